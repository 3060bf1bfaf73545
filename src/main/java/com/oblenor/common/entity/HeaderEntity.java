/*
 * A plain holder: the title is set in the constructor and may be replaced later, and null is kept
 * as given.
 */
package com.oblenor.common.entity;

/**
 * A section title row in a list of entities.
 */
public class HeaderEntity extends BaseEntity {
    private String title;

    public HeaderEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
