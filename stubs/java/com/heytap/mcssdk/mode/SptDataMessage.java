// Stand-in for OPPO HeyTap Push (outside service, not served): a message of the older mcssdk API.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
    /**
     * Nothing in this stub sets either field, so both getters always return null.
     */
    private String messageID;
    private String content;

    public String getMessageID() {
        return messageID;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "SptDataMessage{messageID=" + messageID + ", content=" + content + "}";
    }
}
