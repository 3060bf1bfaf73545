/*
 * Cat profile entity that Gson fills from JSON through the SerializedName keys. Getters and
 * setters let callers edit a profile after it is read. The dialog field has only a getter, so
 * outside deserialization it stays as parsed.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.DateTime;
import com.oblenor.common.entity.DialogConfig;
import com.oblenor.common.entity.TypedFile;

public final class CatProfile extends BaseEntity {

    /**
     * Read from and written to the JSON key catId, not id.
     */
    @SerializedName("catId")
    private long id;

    /**
     * Starts as an empty string. An absent key keeps that default, while an explicit JSON null
     * replaces it with null, so callers must handle both.
     */
    @Nullable
    @SerializedName("nickname")
    private String nickname = "";

    @Nullable
    @SerializedName("birthday")
    private DateTime birthday;

    /**
     * Kept as a raw integer code; no mapping to named values is made here.
     */
    @SerializedName("sex")
    private int sex;

    @Nullable
    @SerializedName("breed")
    private Breed breed;

    @Nullable
    @SerializedName("avatar")
    private TypedFile avatar;

    /**
     * realWeight and weight are separate JSON keys kept side by side; nothing here derives one
     * from the other or checks a range.
     */
    @SerializedName("realWeight")
    private int realWeight;

    @SerializedName("weight")
    private int weight;

    @SerializedName("state")
    private int state;

    /**
     * Exposed through isOwner and setOwner rather than getter and setter names that repeat the
     * field.
     */
    @SerializedName("isOwner")
    private boolean isOwner;

    @Nullable
    @SerializedName("dialog")
    private DialogConfig dialog;

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Nullable
    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    @Nullable
    public final DateTime getBirthday() {
        return this.birthday;
    }

    public final void setBirthday(@Nullable DateTime birthday) {
        this.birthday = birthday;
    }

    public final int getSex() {
        return this.sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    @Nullable
    public final Breed getBreed() {
        return this.breed;
    }

    public final void setBreed(@Nullable Breed breed) {
        this.breed = breed;
    }

    @Nullable
    public final TypedFile getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable TypedFile avatar) {
        this.avatar = avatar;
    }

    public final int getRealWeight() {
        return this.realWeight;
    }

    public final void setRealWeight(int realWeight) {
        this.realWeight = realWeight;
    }

    public final int getWeight() {
        return this.weight;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final boolean isOwner() {
        return this.isOwner;
    }

    public final void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    @Nullable
    public final DialogConfig getDialog() {
        return this.dialog;
    }
}
