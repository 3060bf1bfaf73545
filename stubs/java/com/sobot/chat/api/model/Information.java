// Stand-in for the Sobot chat SDK (outside service, not served): the settings a chat is opened with.
package com.sobot.chat.api.model;

import com.sobot.chat.api.enumtype.SobotAutoSendMsgMode;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;

/**
 * Most settings are write-only here: only customer_fields and autoSendMsgMode have getters,
 * whereas the Sobot SDK's Information offers a getter for each setting.
 */
public class Information implements Serializable {
    private String app_key;
    private String partnerid;
    private String user_nick;
    private String user_name;
    private String user_tels;
    private String user_emails;
    private String face;
    private String qq;
    private String remark;
    private String visit_title;
    private String visit_url;
    private boolean artificialIntelligence;
    private boolean useVoice;
    private boolean useRobotVoice;
    private boolean hideMenuFile;
    private int service_mode;
    private HashSet<String> transferKeyWord;
    private Map<String, String> customer_fields;
    private boolean showCloseBtn;
    private boolean showCloseSatisfaction;
    private boolean showLeftBackPop;
    private boolean showSatisfaction;
    private boolean canBackWithNotEvaluation;
    private SobotAutoSendMsgMode autoSendMsgMode = SobotAutoSendMsgMode.Default;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_tels(String user_tels) {
        this.user_tels = user_tels;
    }

    public void setUser_emails(String user_emails) {
        this.user_emails = user_emails;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVisit_title(String visit_title) {
        this.visit_title = visit_title;
    }

    public void setVisit_url(String visit_url) {
        this.visit_url = visit_url;
    }

    public void setArtificialIntelligence(boolean artificialIntelligence) {
        this.artificialIntelligence = artificialIntelligence;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setUseRobotVoice(boolean useRobotVoice) {
        this.useRobotVoice = useRobotVoice;
    }

    public void setHideMenuFile(boolean hideMenuFile) {
        this.hideMenuFile = hideMenuFile;
    }

    public void setService_mode(int service_mode) {
        this.service_mode = service_mode;
    }

    public void setTransferKeyWord(HashSet<String> transferKeyWord) {
        this.transferKeyWord = transferKeyWord;
    }

    public Map<String, String> getCustomer_fields() {
        return customer_fields;
    }

    public void setCustomer_fields(Map<String, String> customer_fields) {
        this.customer_fields = customer_fields;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public void setShowCloseSatisfaction(boolean showCloseSatisfaction) {
        this.showCloseSatisfaction = showCloseSatisfaction;
    }

    public void setShowLeftBackPop(boolean showLeftBackPop) {
        this.showLeftBackPop = showLeftBackPop;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public void setCanBackWithNotEvaluation(boolean canBackWithNotEvaluation) {
        this.canBackWithNotEvaluation = canBackWithNotEvaluation;
    }

    public SobotAutoSendMsgMode getAutoSendMsgMode() {
        return autoSendMsgMode;
    }

    public void setAutoSendMsgMode(SobotAutoSendMsgMode autoSendMsgMode) {
        this.autoSendMsgMode = autoSendMsgMode;
    }
}
