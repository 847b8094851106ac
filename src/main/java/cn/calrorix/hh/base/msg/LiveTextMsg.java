package cn.calrorix.hh.base.msg;

/**
 * "live:msg:text": a chat text, optionally mentioning a user.
 */
public class LiveTextMsg {
    private String text;
    private String mentionUserId;

    public String getText() {
        return text;
    }

    public String getMentionUserId() {
        return mentionUserId;
    }
}
