/*
 * Holds one id read-only; nothing here sets it, leaving it null unset.
 */
package cn.calrorix.hh.base.net.model;

/**
 * One room emoji.
 */
public class EmojiEntity {
    private String expId;

    public String getExpId() {
        return expId;
    }
}
