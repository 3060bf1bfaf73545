/*
 * Group response entity that holds the group's own info as a MemberInfo and the cats listed under
 * it. Either one is null when its JSON key is absent.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.device.model.MemberInfo;

import com.oblenor.common.entity.BaseEntity;

public final class GroupDetail extends BaseEntity {

    @SerializedName("group")
    @Nullable
    private MemberInfo group;

    @SerializedName("catList")
    @Nullable
    private List<GroupMember> catList;

    @Nullable
    public final List<GroupMember> getCatList() {
        return this.catList;
    }

    @Nullable
    public final MemberInfo getGroup() {
        return this.group;
    }
}
