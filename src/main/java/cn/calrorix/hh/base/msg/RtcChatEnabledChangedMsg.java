package cn.calrorix.hh.base.msg;

/**
 * "rtc:change:ce": public chat opened (1) or closed.
 */
public class RtcChatEnabledChangedMsg {
    private int chatEnabled;

    public int getChatEnabled() {
        return chatEnabled;
    }
}
