/*
 * Maps the auto-clean settings with Gson: cycle, mode, date, status, next clean date and auto
 * interval. It also keeps a remembered mode in the shared MultiCache, in both memory and disk,
 * under one fixed key. getOldMode reads that value back. getMode and setMode rewrite it as a side
 * effect, whenever the mode involved is not 1 and differs from the stored value.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.DateTime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.support.CacheManager;
import com.oblenor.lib.utils.MultiCache;

/**
 * 猫砂盆 自动清理
 */
public final class CleanSettingEntity extends BaseEntity {
    /**
     * Every instance uses the same key, so all of them share one remembered mode.
     */
    @NotNull
    private final String KEY_OLD_MODE;
    @SerializedName("cycle")
    private int cycle;
    @SerializedName("mode")
    private int mode;
    @SerializedName("date")
    @Nullable
    public DateTime date;
    @SerializedName("status")
    private boolean statu;
    @SerializedName("nextCleanDate")
    @NotNull
    private String nextCleanDate;
    @SerializedName("autoInterval")
    private int autoInterval;

    public CleanSettingEntity() {
        // A fresh instance starts with mode -1. Calling getMode on it compares -1 with the default
        // stored 2; since -1 is neither 2 nor 1, it stores "-1".
        this.mode = -1;
        this.KEY_OLD_MODE = "catta_clean_old_mode_key";
        this.nextCleanDate = "";
        this.autoInterval = 1;
        this.cycle = 1;
    }

    // Stored mode: memory cache first, then disk cache, default 2
    public int getOldMode() {
        MultiCache cache = CacheManager.getCache();
        String key = this.KEY_OLD_MODE;
        String cached = (String) cache.memoryCache.get(null, key);
        // Only String.valueOf(int) is written under this key, so parseInt can read it back; a
        // non-numeric entry there would throw NumberFormatException.
        return Integer.parseInt(cached == null ? cache.diskCache.getString(key, "2") : cached);
    }

    public int getMode() {
        int oldMode = this.getOldMode();
        int mode = this.mode;
        // Worked example: stored 2 and field 3, so "3" goes to both caches and 3 is returned. With
        // field 1, nothing is written and 1 is returned.
        if (mode != oldMode && mode != 1) {
            MultiCache cache = CacheManager.getCache();
            String key = this.KEY_OLD_MODE;
            String value = String.valueOf(mode);
            // Memory and disk are written together, so getOldMode gets the same value whether it
            // hits memory or falls back to disk.
            cache.memoryCache.put(-1, key, value);
            cache.diskCache.put(key, value, -1);
        }
        return this.mode;
    }

    public void setMode(int mode) {
        // setMode stores the value being replaced, not the new one. Example: stored 2, field 3,
        // setMode(4) stores "3", then the field becomes 4; setMode(1) stores nothing.
        if (this.getOldMode() != mode && mode != 1) {
            int oldMode = this.mode;
            MultiCache cache = CacheManager.getCache();
            String key = this.KEY_OLD_MODE;
            String value = String.valueOf(oldMode);
            cache.memoryCache.put(-1, key, value);
            cache.diskCache.put(key, value, -1);
        }
        this.mode = mode;
    }

    public int getAutoInterval() {
        return this.autoInterval;
    }

    public int getCycle() {
        return this.cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }
}
