/*
 * Opens the device help activity through its route and checks four things: its fragment shows the
 * outline title, the help list has seven rows, and the first row is the outline text. It also
 * checks that the single link in the fifth row starts device adding and finishes the help screen.
 * Rows are read as real child views, so the list is laid out by hand first.
 */
package com.oblenor.feature.device.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.feature.device.view.fragment.DeviceHelpFragment;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.callback.HelpLinkSpan;
import app.routes.RouteResolver;

/** Device help: the outline of what to check when adding fails, with a link back to adding. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpActivityTest {

    @Test
    public void theOutlineIsListedAndItsLinkOpensDeviceAddingInPlaceOfTheHelp() throws Exception {
        Intent intent = RouteResolver.toStation("melvilia://router/device/help").createIntent(RuntimeEnvironment.getApplication());
        DeviceHelpActivity help = Robolectric.buildActivity(DeviceHelpActivity.class, intent).setup().get();
        assertEquals(R.string.device_help_outline_title, ((DeviceHelpFragment) help.curFragment).getTitleResId());

        RecyclerView rows = help.findViewById(R.id.rv_help);
        // Measuring and laying out by hand at 1080 by 4000 pixels makes the RecyclerView create
        // its child views; without a layout getChildAt has no rows to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals(help.getString(R.string.device_help_outline_content), ((TextView) rows.getChildAt(0)).getText().toString());

        // Index 4 is the fifth row, the only one expected to carry a HelpLinkSpan.
        TextView withLink = (TextView) rows.getChildAt(4);
        HelpLinkSpan[] links = ((Spanned) withLink.getText()).getSpans(0, withLink.length(), HelpLinkSpan.class);
        assertEquals(1, links.length);
        // The span is clicked directly rather than through a touch. The next started activity is
        // read from the shadow, and the help must be finishing, so adding replaces the help
        // instead of stacking over it.
        links[0].onClick(withLink);
        assertEquals(DeviceAddActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }
}
