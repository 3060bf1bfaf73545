/*
 * Mutable draft whose toNotificationInfo copies every field into a new NotificationInfo. avatar
 * and subContent are fixed empty and voice and vibration fixed true, so only title, content, mute,
 * notifyId and count vary between drafts.
 */
package app.support;

public final class NotificationDraft {
    public String title = "";
    public final String avatar = "";
    public final String subContent = "";
    public String content = "";
    public final boolean voice = true;
    public boolean mute = false;
    public final boolean vibration = true;
    public int notifyId = 0;
    public int count = 0;

    public final NotificationInfo toNotificationInfo() {
        NotificationInfo info = new NotificationInfo();
        info.title = title;
        info.avatar = avatar;
        info.subContent = subContent;
        info.content = content;
        info.vibration = vibration;
        info.voice = voice;
        info.mute = mute;
        info.notifyId = notifyId;
        info.count = count;
        return info;
    }
}
