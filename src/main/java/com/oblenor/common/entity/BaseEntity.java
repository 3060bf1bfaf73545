/*
 * Common Serializable base for entities that caches a JSON rendering in source for toString and
 * keeps a change flag that defaults to true. Both fields are transient, so Java serialization and
 * Gson skip them by default.
 */
package com.oblenor.common.entity;

import app.support.AppInfo;

import com.oblenor.lib.utils.ResourceUtil;

import java.io.Serializable;
import java.util.Locale;

public abstract class BaseEntity implements Serializable {
    private transient boolean change = true;
    private transient String source = "";

    // Serializes lazily to JSON the first time the entity is printed.
    public String toString() {
        // Filled only once, so later toString calls keep printing the first JSON even after fields
        // change, unless setSource replaces the cache.
        if (ResourceUtil.isEmpty(this.source)) {
            this.source = AppInfo.getGson().toJson(this);
        }
        return String.format(Locale.getDefault(), "%s{source=%s}", new Object[]{getClass().getSimpleName(), this.source});
    }

    public final String getSource() {
        String source = this.source;
        return source == null ? "" : source;
    }

    public final boolean getChange() {
        return this.change;
    }

    public final void setChange(boolean change) {
        this.change = change;
    }

    public final void setSource(String source) {
        this.source = source;
    }
}
