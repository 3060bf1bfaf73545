/*
 * Carries a notification's notifyId and uri from JSON. getUri returns an empty string when uri is
 * null or empty, and notifyId has no accessor here.
 */
package com.oblenor.common.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.lib.utils.ResourceUtil;

public final class NotifyAction extends BaseEntity {
    @SerializedName("notifyId")
    private String notifyId = "";
    @SerializedName("uri")
    private String uri = "";

    public final String getUri() {
        return ResourceUtil.isEmpty(this.uri) ? "" : this.uri;
    }
}
