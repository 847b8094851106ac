package cn.calrorix.hh.base.net.model;

import java.io.Serializable;

/**
 * The current headline; handed to the headline screen in an Intent.
 */
public class HeadlineEntity implements Serializable {
    private String senderId;

    public String getSenderId() {
        return senderId;
    }
}
