/*
 * Summary header list item whose title and subtitle start empty and hold built-in texts once their
 * setters run.
 */
package app.cat.model;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

public final class SummaryHeader extends TypedItem {

    @Nullable
    private String title = "";

    @Nullable
    private String subTitle = "";

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    // 固定文案，传入值不使用
    public final void setSubTitle(@Nullable String value) {
        // Until this setter runs, getSubTitle returns the empty default.
        this.subTitle = "今日猫咪入厕/饮水数据以及猫咪健康概况";
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    // 固定文案，传入值不使用
    public final void setTitle(@Nullable String value) {
        // Until this setter runs, getTitle returns the empty default.
        this.title = "今日概况";
    }
}
