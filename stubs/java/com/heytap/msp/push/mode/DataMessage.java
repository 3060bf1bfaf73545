// Stand-in for OPPO HeyTap Push (outside service, not served): a data message.
package com.heytap.msp.push.mode;

public class DataMessage {
    /**
     * Nothing in this stub sets these fields, so every getter returns null.
     */
    private String messageID;
    private String title;
    private String content;

    public String getMessageID() {
        return messageID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DataMessage{messageID=" + messageID + ", title=" + title + ", content=" + content + "}";
    }
}
