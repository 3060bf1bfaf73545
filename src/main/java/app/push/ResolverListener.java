/*
 * Single-method callback that hands over a resolved push's title and content with a Context.
 */
package app.push;

import android.content.Context;

/**
 * Receives a push message once it is resolved into its title and content.
 */
public interface ResolverListener {

    void onResolved(Context context, String title, String content);
}
