// Stand-in for vivo Push (outside service, not served): a notification message.
package com.vivo.push.model;

/**
 * No setters exist here, so every value stays 0 or null, whereas vivo's SDK fills these from the
 * notification it receives.
 */
public class UPSNotificationMessage {
    private long msgId;
    private String title;
    private String content;
    private String skipContent;

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
