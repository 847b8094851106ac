// Stand-in for RongCloud IMLib's MessageContent (not served): base type of message bodies; the extra
// carries the app's JSON packet.
package io.rong.imlib.model;

public abstract class MessageContent {
    private String extra;

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }
}
