/*
 * Plain notification data, filled by NotificationDraft and read by
 * NotificationHelper.showNotification, where notifyId selects the channel, the PendingIntent
 * request code and the post id. toString joins labelled fields with no separators for logging,
 * such as title:Hiavatar:null.
 */
package app.support;

public final class NotificationInfo {
    public String title;
    public String avatar;
    public String subContent;
    public String content;
    public boolean voice;
    public boolean vibration;
    public boolean mute;
    public int notifyId;
    public int count;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("title:").append(title)
            .append("avatar:").append(avatar)
            .append("content:").append(content)
            .append("subContent:").append(subContent)
            .append("notifyId:").append(notifyId)
            .append("vibration:").append(vibration)
            .append("voice:").append(voice)
            .append("mute:").append(mute)
            .append("count:").append(count);
        return builder.toString();
    }
}
