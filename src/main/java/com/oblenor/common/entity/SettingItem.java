/*
 * Describes one row of a settings list: title, subtitle, value, optional avatar, badge, model,
 * mode, weekly time info, an arrow flag and a public endItem flag. The constructors take string
 * resource ids and resolve them through ResourceUtil.getString, treating -1 as no resource so the
 * empty default is kept. getModel and getValue turn null into an empty string; the other getters
 * return fields as stored. setItemType lets a row change its TypedItem type after construction.
 */
package com.oblenor.common.entity;

import androidx.annotation.StringRes;

import com.oblenor.lib.utils.ResourceUtil;

public class SettingItem extends TypedItem {
    private TypedFile avatar = null;
    private int badge = -1;
    private String model = "";
    public boolean endItem = false;
    private boolean hasArrow = true;
    private int settingMode = -1;
    private String subTitle = "";
    private WeekTimeSetting timeInfo = null;
    private String title = "";
    private String value = "";

    public SettingItem() {
    }

    public SettingItem(int itemType) {
        super(itemType);
    }

    public SettingItem(int itemType, @StringRes int titleRes, @StringRes int subTitleRes) {
        super(itemType);
        // Only -1 skips the lookup; any other id is passed to getString.
        if (titleRes != -1) {
            this.title = ResourceUtil.getString(titleRes, null);
        }
        if (subTitleRes != -1) {
            this.subTitle = ResourceUtil.getString(subTitleRes, null);
        }
    }

    public SettingItem(int itemType, @StringRes int titleRes, @StringRes int subTitleRes, String value) {
        super(itemType);
        if (titleRes != -1) {
            this.title = ResourceUtil.getString(titleRes, null);
        }
        if (subTitleRes != -1) {
            this.subTitle = ResourceUtil.getString(subTitleRes, null);
        }
        // Stored as given, even null; getValue then reports null as an empty string.
        this.value = value;
    }

    public SettingItem(int itemType, @StringRes int titleRes, String value) {
        super(itemType);
        // Only the title comes from a resource here; subtitle keeps its empty default.
        if (titleRes != -1) {
            this.title = ResourceUtil.getString(titleRes, null);
        }
        this.value = value;
    }

    public SettingItem(int itemType, @StringRes int titleRes, String subTitle, String value) {
        super(itemType);
        if (titleRes != -1) {
            this.title = ResourceUtil.getString(titleRes, null);
        }
        // Here subtitle is a literal string, and it replaces the empty default only when
        // non-empty.
        if (!ResourceUtil.isEmpty(subTitle)) {
            this.subTitle = subTitle;
        }
        this.value = value;
    }

    /**
     * Here hasArrow controls whether the row shows an arrow. The default is true.
     */
    public SettingItem(int itemType, @StringRes int titleRes, boolean hasArrow) {
        super(itemType);
        if (titleRes != -1) {
            this.title = ResourceUtil.getString(titleRes, null);
        }
        // Overrides the true default; value and subtitle stay empty.
        this.hasArrow = hasArrow;
    }

    public final TypedFile getAvatar() {
        return this.avatar;
    }

    public final int getBadge() {
        return this.badge;
    }

    public final String getModel() {
        // Never returns null, because a model set to null reads as an empty string.
        String model = this.model;
        return model == null ? "" : model;
    }

    public final int getSettingMode() {
        return this.settingMode;
    }

    public final String getSubTitle() {
        // Unlike getValue and getModel, this can return null after setSubTitle(null).
        return this.subTitle;
    }

    public final WeekTimeSetting getTimeInfo() {
        return this.timeInfo;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getValue() {
        String value = this.value;
        return value == null ? "" : value;
    }

    public final boolean getHasArrow() {
        return this.hasArrow;
    }

    public final void setAvatar(TypedFile typedFile) {
        this.avatar = typedFile;
    }

    public final void setBadge(int badge) {
        this.badge = badge;
    }

    public final void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setSettingMode(int settingMode) {
        this.settingMode = settingMode;
    }

    public final void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTimeInfo(WeekTimeSetting weekTimeSetting) {
        this.timeInfo = weekTimeSetting;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setItemType(int itemType) {
        // Writes TypedItem's itemType field directly, without going through a constructor.
        this.itemType = itemType;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
