package app.events;

import android.content.Context;

/**
 * Runnable that carries a cache-clear request to the pool executor; mode selects disk or memory
 * clearing.
 */
public final class ClearCacheTask implements Runnable {
    public final int mode;
    public final CacheEventHandler cacheHandler;
    public final Context context;

    public ClearCacheTask(CacheEventHandler cacheEventHandler, Context context, int mode) {
        this.mode = mode;
        this.cacheHandler = cacheEventHandler;
        this.context = context;
    }

    @Override
    public final void run() {
        // Only 0 means disk; 1, as sent by CacheEventHandler, and any other value clear memory.
        switch (mode) {
            case 0: {
                CacheEventHandler.realClearDisk(this.context);
                break;
            }
            default: {
                CacheEventHandler.realClearMemory(this.context);
                break;
            }
        }
    }
}
