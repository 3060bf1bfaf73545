/*
 * Adds to TypedFile a title string, read from the "title" key and empty by default.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import com.oblenor.common.entity.TypedFile;

public final class TitleItem extends TypedFile {

    @SerializedName("title")
    @NotNull
    private String title = "";

    @NotNull
    public final String getTitle() {
        return this.title;
    }
}
