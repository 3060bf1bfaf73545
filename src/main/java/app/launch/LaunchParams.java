/*
 * Holds mutable parameters for a launch request: target strings, an intent, a callback, extras and
 * header maps, two lists, counters and a state value, bound to the context given at construction.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.LaunchCallback;

public final class LaunchParams {
    public String action;

    public String dataUri;

    public String targetClass;

    public String extraKey;

    public String tag;

    public LaunchCallback callback;

    public Intent intent;

    public Map extras;

    public Map headers;

    public List items;

    public List entries;

    public int count;

    public int pendingCount;

    public int retryCount;

    public String mimeType;

    public String label;

    public int flags;

    public int state;

    public String message;

    public final Context context;

    /**
     * Collections start empty rather than null, and every counter and the state start at zero, so
     * callers can add to them right away.
     */
    public LaunchParams(Context context) {
        this.extras = new HashMap();
        this.headers = new HashMap();
        this.items = new ArrayList();
        this.entries = new ArrayList();
        this.count = 0;
        this.pendingCount = 0;
        this.retryCount = 0;
        this.state = 0;
        this.context = context;
    }

}
