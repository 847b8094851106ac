/*
 * Describes one seat: its number, the user on it, its boss, mic and lock flags, its countdown and
 * score, and a check mark. Every value but seatNo has a setter, so code holding a seat updates it
 * in place. It is Serializable, and its user, a SeatUserEntity, is Serializable as well, so both
 * are written out together.
 */
package cn.calrorix.hh.base.net.model;

import java.io.Serializable;

/**
 * One seat of a room.
 */
public class SeatInfo implements Serializable {
    private int seatNo;
    /**
     * user may be null, as nothing here requires it; setUser(null) clears it.
     */
    private SeatUserEntity user;
    private int bossSeat;
    private int micDisabled;
    private int micSilenced;
    private int seatLocked;
    private long countDownSeconds;
    private long seatScore;
    /**
     * is_check is a primitive boolean, so it starts false.
     */
    private boolean is_check;

    public int getSeatNo() {
        return seatNo;
    }

    public SeatUserEntity getUser() {
        return user;
    }

    public void setUser(SeatUserEntity user) {
        this.user = user;
    }

    public int getBossSeat() {
        return bossSeat;
    }

    public void setBossSeat(int bossSeat) {
        this.bossSeat = bossSeat;
    }

    public int getMicDisabled() {
        return micDisabled;
    }

    public void setMicDisabled(int micDisabled) {
        this.micDisabled = micDisabled;
    }

    public int getMicSilenced() {
        return micSilenced;
    }

    public void setMicSilenced(int micSilenced) {
        this.micSilenced = micSilenced;
    }

    public int getSeatLocked() {
        return seatLocked;
    }

    public void setSeatLocked(int seatLocked) {
        this.seatLocked = seatLocked;
    }

    public long getCountDownSeconds() {
        return countDownSeconds;
    }

    public void setCountDownSeconds(long countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    public long getSeatScore() {
        return seatScore;
    }

    public void setSeatScore(long seatScore) {
        this.seatScore = seatScore;
    }

    public boolean is_check() {
        return is_check;
    }

    public void set_check(boolean is_check) {
        this.is_check = is_check;
    }
}
