/*
 * Fixed after construction: the constructor sets all three fields and no setter exists, so each
 * notice stays as built.
 */
package cn.calrorix.hh.base.net.model;

/**
 * A noble notice line.
 */
public class LiveNoticeInfo {
    private String type;
    private String content;
    private int nobleLevel;

    public LiveNoticeInfo(String type, String content, int nobleLevel) {
        this.type = type;
        this.content = content;
        this.nobleLevel = nobleLevel;
    }

    public String getContent() {
        return content;
    }
}
