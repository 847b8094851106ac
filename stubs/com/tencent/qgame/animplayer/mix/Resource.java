// Stand-in for VAP's mix Resource (com.tencent.qgame.animplayer, the player is not served): one replaceable
// text or image slot of an animation, named by its tag such as "[text1]".
package com.tencent.qgame.animplayer.mix;

public class Resource {
    private final String tag;

    public Resource(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
