/*
 * Serializable bean with public fields that can be read and written directly or through accessors.
 * userId, name, authToken, secret and review have getters but no setters here.
 */
package app.user;

import android.text.TextUtils;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import java.io.Serializable;

/**
 * The signed-in account as the server returns it at login and the session keeps it; authToken
 * and secret sign each request.
 */
public class UserInfo extends BaseEntity implements Serializable {
    public int userId;
    public String phone;
    public String nickname;
    public String name;
    /**
     * 1 male, 2 female, anything else unset.
     */
    public int gender;
    public TypedFile avatar;
    public String authToken;
    public String secret;
    /**
     * Starts as an empty string rather than null, so getScene returns non-null unless null is
     * assigned later.
     */
    public String scene = "";
    public boolean wechatBound;
    public boolean review;

    public int getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public TypedFile getAvatar() {
        return avatar;
    }

    public void setAvatar(TypedFile avatar) {
        this.avatar = avatar;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getSecret() {
        return secret;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isWechatBound() {
        return wechatBound;
    }

    public void setWechatBound(boolean wechatBound) {
        this.wechatBound = wechatBound;
    }

    public boolean isReview() {
        return review;
    }

    /**
     * An account counts as bound to a phone once it has a phone number.
     */
    public boolean isBindPhone() {
        // TextUtils.isEmpty treats both null and the empty string as no phone, so an account whose
        // phone is empty reports false.
        return !TextUtils.isEmpty(phone);
    }

    @Override
    public String toString() {
        // Prints only id, nickname and scene; phone, token and secret are left out of the text.
        return "UserInfo{userId=" + userId + ", nickname=" + nickname + ", scene=" + scene + "}";
    }
}
