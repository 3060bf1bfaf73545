/*
 * Immutable item holding two ints, text and icon, and a checked flag, all fixed at construction.
 * It uses TypedItem's no-argument constructor.
 */
package app.device.model2;

import com.oblenor.common.entity.TypedItem;

public final class CheckableItemEntity extends TypedItem {
    private final int text;
    private final int icon;
    private final boolean checked;

    public CheckableItemEntity(int text, int icon, boolean checked) {
        this.text = text;
        this.icon = icon;
        this.checked = checked;
    }

    public boolean getChecked() {
        return this.checked;
    }

    public int getIcon() {
        return this.icon;
    }

    public int getText() {
        return this.text;
    }
}
