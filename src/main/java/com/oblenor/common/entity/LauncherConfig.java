/*
 * Holds launcher settings from JSON: a boxed Long launcherShowMillTs that is null when absent, and
 * showCatNotMatch, read from the matchCatOffline key and false by default.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class LauncherConfig extends BaseEntity {
    @SerializedName("launcherShowMillTs")
    @Nullable
    private Long launcherShowMillTs;
    @SerializedName("matchCatOffline")
    private boolean showCatNotMatch;

    @Nullable
    public final Long getLauncherShowMillTs() {
        return this.launcherShowMillTs;
    }

    public final boolean getShowCatNotMatch() {
        return this.showCatNotMatch;
    }
}
