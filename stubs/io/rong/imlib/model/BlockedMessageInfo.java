// Stand-in for RongCloud IMLib's BlockedMessageInfo (not served): the UId of a message the IM service withheld.
package io.rong.imlib.model;

public class BlockedMessageInfo {
    private final String blockMsgUId;

    public BlockedMessageInfo(String blockMsgUId) {
        this.blockMsgUId = blockMsgUId;
    }

    public String getBlockMsgUId() { return blockMsgUId; }
}
