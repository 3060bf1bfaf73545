/*
 * Logs the given message with its arguments, then returns a new, empty LinkedList typed by the
 * caller, so no list is shared between calls.
 */
package outline;

import com.oblenor.lib.log.LogUtil;

import java.util.LinkedList;

/**
 * Makes the empty item list of a page build and logs what it is built from.
 */
public final class ListFactory {

    private ListFactory() {
    }

    public static <T> LinkedList<T> create(String message, Object[] args) {
        LogUtil.d(message, args);
        return new LinkedList<>();
    }
}
