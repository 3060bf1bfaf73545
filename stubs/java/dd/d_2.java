// Stand-in for the display helper of a UI library under the minified name dd.d_2: dp to pixels.
package dd;

import android.content.Context;

public final class d_2 {
    public static int a(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
