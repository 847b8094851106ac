/*
 * Holds a gift-list finished notice: the sender's and receiver's names and its text, read through
 * getters only.
 */
package cn.calrorix.hh.base.msg;

/**
 * Gift list finished notice.
 */
public class GiftListFinishMsg {
    private String sendUserName;
    private String receiverUserName;
    private String content;

    public String getSendUserName() {
        return sendUserName;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public String getContent() {
        return content;
    }
}
