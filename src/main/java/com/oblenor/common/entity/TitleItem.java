/*
 * Typed list item that carries a title, starting empty. Unlike the final item classes it can be
 * subclassed. Its item type comes from the constructor argument, or defaults to 0.
 */
package com.oblenor.common.entity;

public class TitleItem extends TypedItem {

    private String title;

    public TitleItem() {
        super();
        this.title = "";
    }

    public TitleItem(int type) {
        super(type);
        this.title = "";
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }
}
