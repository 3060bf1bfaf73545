/*
 * Multi-valued map from a parameter name to its string values in the order they were added; add
 * creates the list the first time a key is used, appends on later calls, and keeps duplicates.
 */
package app.net.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class QueryParams {

    public final HashMap params = new HashMap();

    public final void add(String key, String value) {
        List list = (List) params.get(key);
        if (list == null) {
            list = new ArrayList();
            params.put(key, list);
        }
        list.add(value);
    }
}
