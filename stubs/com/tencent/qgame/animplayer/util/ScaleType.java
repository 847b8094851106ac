// Stand-in for VAP's ScaleType (com.tencent.qgame.animplayer, the player is not served).
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY, CENTER_CROP
}
