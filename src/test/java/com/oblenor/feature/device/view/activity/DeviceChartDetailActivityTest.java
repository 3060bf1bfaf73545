package com.oblenor.feature.device.view.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A litter box visit on the chart page, matched to a cat in the match dialog: the server relates the visit to that cat. */
@RunWith(RobolectricTestRunner.class)
public class DeviceChartDetailActivityTest {

    @Test
    public void relatesAVisitToTheChosenCat() throws Exception {
        long id = Cloud.addDeviceAfterSignIn("u10");
        JsonObject cat = new JsonObject();
        cat.addProperty("nickname", "Mia");
        long catId = Cloud.call("/cat.CatApi/Add", cat).get("catId").getAsLong();
        long logId = Long.parseLong(Cloud.unique());
        DeviceChartDetailActivity page = DeviceRemindSettingActivityTest.open(DeviceChartDetailActivity.class, id);

        View confirm = new View(page);
        confirm.setId(R.id.btn_confirm);
        confirm.setTag(R.id.id_key_1, logId);
        confirm.setTag(R.id.id_key_2, catId);
        confirm.setTag(R.id.id_key_3, "Mia");
        page.onClick(confirm);

        Cloud.until(() -> Cloud.state().visitCat(logId) != null);
        assertEquals(Long.valueOf(catId), Cloud.state().visitCat(logId));
    }
}
