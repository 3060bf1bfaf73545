// Stand-in for the status-bar helper of a UI library under the minified name dd.h_2 (the app reads its private cache directly): the cached status-bar height.
package dd;

public final class h_2 {
    /** Status-bar height in pixels; -1 until computed. */
    public static int a = -1;
}
