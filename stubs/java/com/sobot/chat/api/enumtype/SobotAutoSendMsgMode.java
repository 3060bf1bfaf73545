// Stand-in for the Sobot chat SDK (outside service, not served): whom the first message goes to when a chat opens.
package com.sobot.chat.api.enumtype;

public enum SobotAutoSendMsgMode {
    Default,
    SendToRobot,
    SendToOperator,
    SendToAll;

    private String content;

    public SobotAutoSendMsgMode setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }
}
