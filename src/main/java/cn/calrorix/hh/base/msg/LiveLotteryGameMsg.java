/*
 * Read-only game reward notice with six fields and getters only, so values arrive by reflection. A
 * missing rewardValue or priceType reads 0, which looks the same as a 0 that was actually sent.
 */
package cn.calrorix.hh.base.msg;

/**
 * "live:battle:royale:game:reward": game reward notice.
 */
public class LiveLotteryGameMsg {
    private String gameType;
    private String gameName;
    private String roomName;
    private String userName;
    private long rewardValue;
    private int priceType;

    public String getGameType() {
        return gameType;
    }

    public String getGameName() {
        return gameName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getUserName() {
        return userName;
    }

    public long getRewardValue() {
        return rewardValue;
    }

    public int getPriceType() {
        return priceType;
    }
}
