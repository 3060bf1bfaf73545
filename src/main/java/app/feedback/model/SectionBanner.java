/*
 * Mutable holder for a titled section made of a router string and a list of SettingItem entries;
 * it declares no SerializedName keys and exposes a setter for each field.
 */
package app.feedback.model;

import com.oblenor.common.entity.SettingItem;
import com.oblenor.common.entity.TypedItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SectionBanner extends TypedItem {

    /**
     * Router and title start empty, so their getters return "" until they are set.
     */
    @NotNull
    private String router = "";
    @NotNull
    private String title = "";
    @Nullable
    private List<? extends SettingItem> list;

    public final List<? extends SettingItem> getList() {
        return list;
    }

    public final String getRouter() {
        return router;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Stores the caller's list reference as given; the wildcard type accepts a list of any
     * SettingItem subtype.
     */
    public final void setList(List<? extends SettingItem> list) {
        this.list = list;
    }

    public final void setRouter(String router) {
        this.router = router;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
