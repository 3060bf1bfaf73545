/*
 * Holds a user's profile parsed by Gson: avatar, nickname, role number and user token. The
 * constructor starts nickname and token as empty strings.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserProfile extends BaseEntity {
    /**
     * 用户头像
     */
    @SerializedName("avatar")
    @Nullable
    private TypedFile avatar;

    /**
     * 用户昵称
     */
    @SerializedName("nickname")
    @NotNull
    private final String nickname;

    /**
     * 用户角色
     */
    @SerializedName("role")
    private int role;

    /**
     * 用户token
     */
    @SerializedName("userToken")
    @NotNull
    private final String userToken;

    public UserProfile() {
        this.nickname = "";
        this.userToken = "";
    }

    /**
     * Null when the JSON has no avatar.
     */
    public TypedFile getAvatar() {
        return this.avatar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getUserToken() {
        return this.userToken;
    }

    /**
     * True only for role 1; any other role, including the default 0 when the key is missing, gives
     * false.
     */
    public boolean isAdmin() {
        return this.role == 1;
    }
}
