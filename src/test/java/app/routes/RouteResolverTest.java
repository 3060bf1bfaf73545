package app.routes;

import android.content.Intent;
import android.net.Uri;

import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.cat.ChartStation;
import com.oblenor.common.router.common.PreviewStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** melvilia:// links resolved by the app's router. */
@RunWith(RobolectricTestRunner.class)
public class RouteResolverTest {

    /** A routed path opens its activity with the link's parameters in its station. */
    @Test
    public void routedLinkOpensItsActivityWithItsParameters() {
        BaseStation station = RouteResolver.toStation("melvilia://router/cat/chart?index=1");
        station.start(RuntimeEnvironment.getApplication());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.oblenor.feature.cat.view.activity.CatChartActivity", started.getComponent().getClassName());
        ChartStation chart = new ChartStation();
        chart.parseIntent(started);
        assertEquals(1, chart.index);
    }

    /** Unknown app paths open Home; another scheme goes out as ACTION_VIEW; router/setting/ap opens the system's hotspot settings. */
    @Test
    public void unroutedLinksFallBackByScheme() {
        assertEquals("com.oblenor.feature.home.view.activity.HomeActivity",
                RouteResolver.toStation("melvilia://router/no/such/page").activityClassName);

        Intent external = RouteResolver.toStation("https://example.org/page")
                .createIntent(RuntimeEnvironment.getApplication());
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(Uri.parse("https://example.org/page"), external.getData());

        Intent settings = RouteResolver.toStation("melvilia://router/setting/ap")
                .createIntent(RuntimeEnvironment.getApplication());
        assertEquals("com.android.settings", settings.getComponent().getPackageName());
    }

    /** The catspring sleep station's path opens the sleep screen, the clean station's the clean screen. */
    @Test
    public void catspringSleepAndCleanPathsOpenTheirOwnScreens() {
        assertEquals("com.oblenor.feature.device.view.activity.DeviceSettingCatspringSleepActivity",
                RouteResolver.toStation("melvilia://" + DeviceRoutes.catspringSleepStation().path).activityClassName);
        assertEquals("com.oblenor.feature.device.view.activity.DeviceSettingCatspringClearActivity",
                RouteResolver.toStation("melvilia://" + DeviceRoutes.catspringClearStation().path).activityClassName);
    }

    /** router/common/preview shows the images its link names. */
    @Test
    public void previewLinkCarriesItsImages() {
        PreviewStation preview = (PreviewStation) RouteResolver.toStation("melvilia://router/common/preview?params="
                + Uri.encode("{\"images\":[\"https://example.org/a.jpg\",\"https://example.org/b.jpg\"],\"position\":1}"));
        assertEquals(Arrays.asList("https://example.org/a.jpg", "https://example.org/b.jpg"), preview.images);
        assertEquals(1, preview.position);
    }
}
