/*
 * Typed list item that carries one text string, starting empty. Only the no-argument constructor
 * exists, so its item type stays 0.
 */
package com.oblenor.common.entity;

/**
 * 文字
 */
public final class TextItem extends TypedItem {

    private String content;

    public TextItem() {
        super();
        this.content = "";
    }


    public final void  setContent(String content){
        this.content = content;
    }

    public final String getContent() {
        return content;
    }
}
