package com.oblenor.feature.cat.presenter;

import android.os.Looper;

import com.oblenor.app.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.google.gson.JsonObject;

import app.cat.ApiClient;
import app.cat.model.CatEntryList;
import app.cat.model.CatExcretedItem;
import app.cat.model.CatProfile;
import app.cat.model.CatRecord;
import app.cat.model.CatRecordList;
import com.oblenor.common.entity.TypedItem;
import app.cat.repository.CatMatchRepository;
import app.listener.ListChangeListener;
import app.parse.CatApi;
import datasource.RemoteCatDataSource;
import network.HttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cat charts' data: weighings of the last 30 days, one average a day; visits, a count a day. */
@RunWith(RobolectricTestRunner.class)
public class CatChartPresenterTest {

    @Test
    public void weightChartShowsTodaysAverageOfTheCatsWeighings() throws Exception {
        Cloud.signIn("13900006001");
        CatApi api = new CatApi();
        HashMap<String, Object> cat = new HashMap<>();
        cat.put("nickname", "Luna");
        cat.put("realWeight", 4000);
        CatProfile luna = Cloud.await(HttpClient.getInstance().request(api.buildUrl(api.addCatPath), cat, CatProfile.class, false, true));
        HashMap<String, Object> weighing = new HashMap<>();
        weighing.put("catId", luna.getId());
        weighing.put("realWeight", 4600);
        Cloud.await(HttpClient.getInstance().request(api.buildUrl(api.updateCatPath), weighing, String.class, false, true));

        AtomicReference<List<TypedItem>> rows = new AtomicReference<>();
        CatChartPresenter presenter = new CatChartPresenter(listener(rows), new CatMatchRepository(new ApiClient(api), new RemoteCatDataSource()));
        presenter.loadCatWeight(null, luna.getId());
        for (int i = 0; i < 400 && rows.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        CatRecordList records = (CatRecordList) rows.get().get(0);
        assertEquals(luna.getId(), records.getCatId());
        assertEquals(1, records.getList().size());
        CatRecord today = records.getList().get(0);
        assertEquals(Integer.valueOf(4300), today.getValue());
        assertTrue(today.getDateLabel().length() > 0);
    }

    /** The excretion chart: a visit related to the cat counts today, and today's entries follow the chart. */
    @Test
    public void excretionChartCountsTheVisitsRelatedToTheCat() throws Exception {
        Cloud.signIn();
        CatApi api = new CatApi();
        HashMap<String, Object> cat = new HashMap<>();
        cat.put("nickname", "Milo");
        CatProfile milo = Cloud.await(HttpClient.getInstance().request(api.buildUrl(api.addCatPath), cat, CatProfile.class, false, true));
        JsonObject id = new JsonObject();
        id.addProperty("catId", milo.getId());
        JsonObject visit = new JsonObject();
        visit.add("groupId", Cloud.call("/cat.CatApi/GetInfo", id).get("groupId"));
        visit.addProperty("logId", 77);
        visit.addProperty("catId", milo.getId());
        Cloud.call("/catta.HistoryApi/RelationCat", visit);

        AtomicReference<List<TypedItem>> rows = new AtomicReference<>();
        new CatChartPresenter(listener(rows), new CatMatchRepository(new ApiClient(api), new RemoteCatDataSource()))
                .loadCatExcreted(null, milo.getId());
        for (int i = 0; i < 400 && rows.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        List<?> shown = rows.get();
        CatEntryList days = (CatEntryList) shown.get(0);
        assertEquals(30, days.getList().size());
        assertEquals(Integer.valueOf(1), days.getList().get(29).getCount());
        assertEquals(Integer.valueOf(0), days.getList().get(28).getCount());
        assertEquals(4, shown.size());
        assertEquals(Integer.valueOf(1), ((CatExcretedItem) shown.get(3)).getCount());
    }

    private static ListChangeListener<TypedItem> listener(AtomicReference<List<TypedItem>> rows) {
        return new ListChangeListener<TypedItem>() {
            @Override
            public void onListChanged(List<TypedItem> ts, boolean loadMore) {
                rows.set(ts);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }
        };
    }
}
