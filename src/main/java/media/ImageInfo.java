/*
 * Gson-mapped image record. url, path, width and height travel in JSON under their serialized
 * names, while localPath is marked transient, so both Gson and Java serialization skip it. An
 * image received from the server therefore has no local path, and a deserialized one loses it.
 */
package media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image as the server describes it (its URL and path), with the local file it came from when
 * the app uploaded it.
 */
public class ImageInfo implements Serializable {

    @SerializedName("url")
    private String url;

    @SerializedName("path")
    private String path;

    /** Size in pixels, set for uploaded images. */
    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    /** Local file the image was picked from; not sent to the server. */
    private transient String localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        // Width and height are left out of the printed form.
        return "ImageInfo{url='" + url + "', path='" + path + "', localPath='" + localPath + "'}";
    }
}
