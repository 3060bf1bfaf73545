/*
 * Tests the cat charts end to end under Robolectric against the server state Cloud holds. Two
 * tests call CatChartPresenter directly and capture the list it delivers through listener(). The
 * others go through the real screens: catTab() opens HomeActivity on the Cat tab and waits for a
 * text, chartPage() taps a card there and builds the CatChartActivity that the tap started, and
 * the test then inspects the chart drawn in its list. Data is seeded first, either over HTTP with
 * CatApi paths or by writing weighings and device records into Cloud.state(), and must be in place
 * before any screen opens.
 */
package com.oblenor.feature.cat.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.app.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.google.gson.JsonObject;
import com.oblenor.app.Screens;
import com.oblenor.common.router.home.HomeStation;
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView;
import com.oblenor.feature.cat.view.activity.CatChartActivity;
import com.oblenor.feature.cat.view.fragment.CatExcretedChartFragment;
import com.oblenor.feature.cat.view.fragment.CatWeightChartFragment;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.feature.home.view.fragment.CatInfoFragment;
import com.oblenor.feature.cat.view.viewholder.CatExcretedChartViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.oblenor.feature.cat.view.viewholder.CatWeightChartViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.oblenor.melvilia.R;

import app.cat.ApiClient;
import app.cat.model.CatProfile;
import app.cat.model.CatRecord;
import app.cat.model.CatRecordList;
import com.oblenor.common.entity.TypedItem;
import app.cat.repository.CatMatchRepository;
import app.listener.ListChangeListener;
import app.routes.HomeRoutes;
import app.parse.CatApi;
import datasource.RemoteCatDataSource;
import network.HttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cat charts: weighings of the last 30 days, one average a day; visits, a count a day and each of the day's entries; the Cat tab they open from. */
@RunWith(RobolectricTestRunner.class)
public class CatChartPresenterTest {

    @Test
    public void weightChartShowsTodaysAverageOfTheCatsWeighings() throws Exception {
        // The cat is created at 4000 g, and a weighing of 4600 g is added the same day.
        Cloud.signIn("13900006001");
        CatApi api = new CatApi();
        HashMap<String, Object> cat = new HashMap<>();
        cat.put("nickname", "Luna");
        cat.put("realWeight", 4000);
        // Cloud.await blocks until the request's result comes back and returns the created profile
        // with its server id.
        CatProfile luna = Cloud.await(HttpClient.getInstance().request(api.buildUrl(api.addCatPath), cat, CatProfile.class, false, true));
        HashMap<String, Object> weighing = new HashMap<>();
        weighing.put("catId", luna.getId());
        weighing.put("realWeight", 4600);
        Cloud.await(HttpClient.getInstance().request(api.buildUrl(api.updateCatPath), weighing, String.class, false, true));

        AtomicReference<List<TypedItem>> rows = new AtomicReference<>();
        // The presenter pushes its rows into the AtomicReference through the listener, and that
        // reference is what the loop below polls.
        CatChartPresenter presenter = new CatChartPresenter(listener(rows), new CatMatchRepository(new ApiClient(api), new RemoteCatDataSource()));
        presenter.loadCatWeight(null, luna.getId());
        // Polls for up to 400 rounds of 25 ms, about ten seconds, running main-looper tasks each
        // round so the presenter's callback can land.
        for (int i = 0; i < 400 && rows.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // The first row holds the weight records; only today has data, so there is one entry.
        CatRecordList records = (CatRecordList) rows.get().get(0);
        assertEquals(luna.getId(), records.getCatId());
        assertEquals(1, records.getList().size());
        CatRecord today = records.getList().get(0);
        // The day's value is the average of its weighings: (4000 + 4600) / 2 = 4300.
        assertEquals(Integer.valueOf(4300), today.getValue());
        assertTrue(today.getDateLabel().length() > 0);
    }

    /**
     * The excretion chart screen, opened from the cat's visits card on the Cat tab: a visit related to the cat counts
     * today, and today's entries, the device's records of them, are drawn below the chart.
     */
    @Test
    public void excretionChartDrawsTheVisitsRelatedToTheCat() throws Exception {
        // The visit is stamped now, in seconds since the epoch, so it falls in today's bar.
        catWithVisit("Milo", System.currentTimeMillis() / 1000, "Milo stayed 2 minutes");

        // the Cat tab lists Milo; the visits card of Milo's page opens the charts
        RecyclerView list = chartPage(catTab("Milo"), R.id.fl_bar_chart, CatExcretedChartFragment.class);

        // Waits until the entry text appears once the list is laid out; entries load after the
        // chart page opens.
        Cloud.until(() -> Screens.texts(Screens.laidOut(list)).contains("Milo stayed 2 minutes"));
        assertTrue(Screens.texts(list).contains("Milo stayed 2 minutes"));
        // a bar for each of the last 30 days: today's visit, none the day before
        BarChart drawn = ((CatExcretedChartViewHolder) list.findViewHolderForAdapterPosition(0)).chart;
        BarData bars = drawn.getData();
        // One entry per day over 30 days: index 29 is today and index 28 is yesterday.
        assertEquals(30, bars.getEntryCount());
        assertEquals(1f, bars.getDataSetByIndex(0).getEntryForIndex(29).getY(), 0f);
        assertEquals(0f, bars.getDataSetByIndex(0).getEntryForIndex(28).getY(), 0f);
        // today's bar, drawn on the latest days once its rise has ended, shows on the chart's background,
        // also once the page is laid out narrower again (the chart opens on the latest days at the width it is drawn)
        ((CatExcretedChartViewHolder) list.findViewHolderForAdapterPosition(0)).moveToX(30f);
        // Lets two seconds of main-looper time pass so the bar's rise animation ends before the
        // chart is drawn to a bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Lays the list out again at 320 px wide, so the check also covers a chart drawn at a
        // narrower width than the one it opened at.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 5000);
        Bitmap screen = Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.draw(new Canvas(screen));
        // Maps today's bar (x 29) at half its height of 1 to pixels, a point inside the bar.
        MPPointD today = drawn.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(29f, 0.5f);
        // A pixel near the bottom-left corner stands for the background; the bar must be drawn in
        // a different colour.
        assertNotEquals(screen.getPixel(1, drawn.getHeight() - 2), screen.getPixel((int) today.x, (int) today.y));
    }

    /** The weight chart, opened from the cat's weight card: a tap on a day shows its change since the last days weighed half a month and a month before it. */
    @Test
    public void weightChartComparesWithHalfAMonthAndAMonthBefore() throws Exception {
        Cloud.signIn();
        CatApi api = new CatApi();
        HashMap<String, Object> cat = new HashMap<>();
        cat.put("nickname", "Oreo");
        cat.put("realWeight", 4000);
        CatProfile oreo = Cloud.await(HttpClient.getInstance().request(api.buildUrl(api.addCatPath), cat, CatProfile.class, false, true));
        long now = System.currentTimeMillis() / 1000;
        // Weighings 20 and 40 days back, so the 30-day chart holds only the 3500 g one plus
        // today's 4000 g from creation.
        Cloud.state().addWeighing(oreo.getId(), now - 20 * 86400, 3500);
        Cloud.state().addWeighing(oreo.getId(), now - 40 * 86400, 4600);

        RecyclerView list = chartPage(catTab("Oreo"), R.id.fl_line_chart, CatWeightChartFragment.class);
        // Waits until holder 0 is the weight chart and its data has been set, since getTransformer
        // needs the axes in place.
        Cloud.until(() -> Screens.laidOut(list).findViewHolderForAdapterPosition(0) instanceof CatWeightChartViewHolder
                && ((CatWeightChartViewHolder) list.findViewHolderForAdapterPosition(0)).chart.getData() != null);
        // a tap on today's point, the second day weighed in the last 30
        LineChart line = ((CatWeightChartViewHolder) list.findViewHolderForAdapterPosition(0)).chart;
        // Today's point is at x index 1, after the weighing from 20 days ago at index 0, and at
        // 4000 on the left axis.
        MPPointD today = line.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(1, 4000);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same pixel count as a tap and select that point.
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) today.x, (float) today.y, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float) today.x, (float) today.y, 0));
        // The comparison texts appear only after the tap, so this waits for the month label.
        Cloud.until(() -> Screens.texts(Screens.laidOut(list)).contains("kg since a month before"));
        // today's 4 kg: 0.5 kg up on the 3.5 kg of 20 days ago, 0.6 kg down on the 4.6 kg of 40 days ago
        assertEquals("0.5", ((TextView) list.findViewById(R.id.tv_half_weight)).getText().toString());
        assertEquals("kg since half a month before", ((TextView) list.findViewById(R.id.tv_half_weight_content)).getText().toString());
        assertEquals("0.6", ((TextView) list.findViewById(R.id.tv_one_weight)).getText().toString());
    }

    /** A new user's Cat tab shows its empty item, with its word. */
    @Test
    public void catTabOfAUserWithNoCatsShowsTheEmptyItem() throws Exception {
        Cloud.signIn();
        assertTrue(Screens.texts(catTab("Add a cat")).contains("Add a cat"));
    }

    /** Taps this chart card of the Cat tab and opens the chart page it starts; the list of this page of the charts. */
    private static RecyclerView chartPage(RecyclerView tab, int card, Class<?> kind) {
        // The tap only asks the app to start CatChartActivity; Robolectric records the intent and
        // does not build the screen.
        tab.findViewById(card).performClick();
        // Builds the chart activity from the intent the tap recorded, so it receives the same
        // extras the app sent.
        CatChartActivity chart = Robolectric.buildActivity(CatChartActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Picks the chart fragment by class because the activity holds more than one fragment.
        View page = chart.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).findFirst().get().getView();
        return ((RefreshRecyclerView) page.findViewById(R.id.rv_chart)).getRecyclerView();
    }

    /** The home screen opened on the Cat tab, once its list shows this text; the list. */
    private static RecyclerView catTab(String shown) throws Exception {
        // Sets the route's tab to "cat" so HomeActivity opens on the Cat tab.
        HomeStation tab = HomeRoutes.homeStation();
        tab.tab = "cat";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab.createIntent(RuntimeEnvironment.getApplication()))
                .setup().windowFocusChanged(true).get();
        CatInfoFragment cats = (CatInfoFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CatInfoFragment).findFirst().get();
        RecyclerView pages = cats.getRecyclerView().getRecyclerView();
        // Waits until the laid-out list shows the given text, which shows the tab's data has
        // loaded.
        Cloud.until(() -> Screens.texts(Screens.laidOut(pages)).contains(shown));
        return pages;
    }

    /** Signs in a new user with a cat of this name and a u10 whose record of a visit at this time is related to the cat; the cat's id. */
    private static long catWithVisit(String name, long ts, String text) throws Exception {
        Cloud.signIn();
        CatApi api = new CatApi();
        HashMap<String, Object> cat = new HashMap<>();
        cat.put("nickname", name);
        CatProfile profile = Cloud.await(HttpClient.getInstance().request(api.buildUrl(api.addCatPath), cat, CatProfile.class, false, true));
        JsonObject id = new JsonObject();
        id.addProperty("catId", profile.getId());
        // Registers a u10 device with Cloud and returns its id, which the visit record belongs to.
        long litter = Cloud.addDevice("u10", "1.0.0");
        JsonObject visit = new JsonObject();
        // Reads the cat's groupId from GetInfo, since the relation call needs the group along with
        // the record's logId and catId.
        visit.add("groupId", Cloud.call("/cat.CatApi/GetInfo", id).get("groupId"));
        visit.addProperty("logId", Cloud.state().addRecord(litter, "excreted", ts, text));
        visit.addProperty("catId", profile.getId());
        // Relating the device record to the cat is what makes it count on the cat's excretion
        // chart.
        Cloud.call("/catta.HistoryApi/RelationCat", visit);
        return profile.getId();
    }

    /** A visit the device recorded yesterday noon counts yesterday, whenever it is related to the cat. */
    @Test
    public void aVisitCountsOnTheDayTheDeviceRecordedIt() throws Exception {
        // Yesterday at 12:00 local time, in epoch seconds; noon keeps the stamp well clear of
        // either day boundary.
        long noon = java.time.LocalDate.now().minusDays(1).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        long nala = catWithVisit("Nala", noon, "Nala stayed 3 minutes");

        AtomicReference<List<TypedItem>> rows = new AtomicReference<>();
        new CatChartPresenter(listener(rows), new CatMatchRepository(new ApiClient(new CatApi()), new RemoteCatDataSource()))
                .loadCatExcreted(null, nala);
        // Cloud.until waits for the presenter to deliver its rows before they are read.
        Cloud.until(() -> rows.get() != null);

        List<app.cat.model.CatExcretedItem> days = ((app.cat.model.CatEntryList) rows.get().get(0)).getList();
        // Yesterday's visit counts at index 28 and today at index 29 stays 0, so the day comes
        // from the device's timestamp and not from when the relation was made.
        assertEquals(Integer.valueOf(1), days.get(28).getCount());
        assertEquals(Integer.valueOf(0), days.get(29).getCount());
    }

    /**
     * Keeps only the latest list delivered; the loading callbacks are ignored and loadMore is not
     * looked at.
     */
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
