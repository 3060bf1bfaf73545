/*
 * Notice mapped by Gson: a status, begin and expire timestamps held as longs, a title and a
 * message. A missing status defaults to 2 and the strings to empty; only status, title and message
 * have getters.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class NoticeEntity extends BaseEntity {
    @SerializedName("status")
    private int status = 2;
    @SerializedName("beginTs")
    private long beginTs;
    @SerializedName("expireTs")
    private long expireTs;
    @SerializedName("title")
    @NotNull
    private String title = "";
    @SerializedName("message")
    @NotNull
    private String message = "";

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final int getStatus() {
        return this.status;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }
}
