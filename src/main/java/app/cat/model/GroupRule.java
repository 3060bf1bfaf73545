/*
 * Group rule entity read from JSON that holds a group id, matching and permission flags, and the
 * match rule text, all exposed read-only.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import com.oblenor.common.entity.BaseEntity;

public final class GroupRule extends BaseEntity {

    @SerializedName("groupId")
    private int groupId;

    @SerializedName("matching")
    private boolean matching;

    @SerializedName("permission")
    private boolean permission;

    /**
     * Defaults to an empty string, so getMatchRule returns text when the key is absent.
     */
    @NotNull
    @SerializedName("matchRule")
    private String matchRule = "";

    @NotNull
    public final String getMatchRule() {
        return this.matchRule;
    }

    public final boolean isMatching() {
        return this.matching;
    }

    public final boolean isPermission() {
        return this.permission;
    }
}
