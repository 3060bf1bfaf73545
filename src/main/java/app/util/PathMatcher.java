/*
 * Linear scan using equals, so matching is exact and case-sensitive. A null array or null path
 * gives false, and null entries never match because path.equals(null) is false.
 */
package app.util;

/**
 * Route path lookup: whether a path is one of a route's registered paths.
 */
public final class PathMatcher {

    private PathMatcher() {
    }

    public static boolean matches(String[] paths, String path) {
        if (paths == null || path == null) {
            return false;
        }
        for (String candidate : paths) {
            if (path.equals(candidate)) {
                return true;
            }
        }
        return false;
    }
}
