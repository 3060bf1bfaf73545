/*
 * Describes a firmware file by title, download url, size and md5 checksum from JSON; the string
 * fields default to empty, and only the title has a getter.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class FirmwareFile extends BaseEntity {

    @SerializedName("title")
    @NotNull
    private String title = "";

    @SerializedName("url")
    @NotNull
    private String url = "";


    @SerializedName("size")
    private int size;

    @SerializedName("md5")
    @NotNull
    private String md5 = "";

    public FirmwareFile() {
    }

    public String getTitle() {
        return title;
    }

}
