/*
 * Carries one room's identity, display, switch and background values, and is Serializable so a
 * whole RoomInfo can be written out and read back. Identity and display values (id, type, number,
 * name, covers, category, rule, welcome) have only getters. The switches, mode, heat and
 * background values have setters too, so code that already holds a room can update those in place.
 */
package cn.calrorix.hh.base.net.model;

import java.io.Serializable;

/**
 * A room's settings.
 */
public class RoomInfo implements Serializable {
    private String roomId;
    private int roomType;
    private String roomNo;
    private String roomName;
    private String roomCover;
    private String roomHorizontalCover;
    private String categoryId;
    private String categoryName;
    private String roomRule;
    private String roomWelcome;
    private int needPass;
    /**
     * The room switches are stored as ints, not booleans, so callers compare against a number;
     * this class fixes no meaning for any value.
     */
    private int roomChatEnabled;
    private int roomMicFree;
    private int roomScoreEnabled;
    private int roomPkIsOpen;
    private int battleMatchEnabled;
    private int mode;
    /**
     * roomHeat is a boxed Long, null when unset, so unboxing it without a check throws
     * NullPointerException; setRoomHeat accepts null too.
     */
    private Long roomHeat;
    /**
     * Each background value has its own setter and nothing here keeps them in step, so changing
     * the background means setting the url, the dynamic flag and the file one by one.
     */
    private String backgroundId;
    private String backgroundName;
    private String backgroundUrl;
    private int backgroundIsDynamic;
    private String dynamicFile;

    public String getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public String getRoomHorizontalCover() {
        return roomHorizontalCover;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getRoomRule() {
        return roomRule;
    }

    public String getRoomWelcome() {
        return roomWelcome;
    }

    public int getNeedPass() {
        return needPass;
    }

    public void setNeedPass(int needPass) {
        this.needPass = needPass;
    }

    public int getRoomChatEnabled() {
        return roomChatEnabled;
    }

    public void setRoomChatEnabled(int roomChatEnabled) {
        this.roomChatEnabled = roomChatEnabled;
    }

    public int getRoomMicFree() {
        return roomMicFree;
    }

    public void setRoomMicFree(int roomMicFree) {
        this.roomMicFree = roomMicFree;
    }

    public int getRoomScoreEnabled() {
        return roomScoreEnabled;
    }

    public void setRoomScoreEnabled(int roomScoreEnabled) {
        this.roomScoreEnabled = roomScoreEnabled;
    }

    public int getRoomPkIsOpen() {
        return roomPkIsOpen;
    }

    public void setRoomPkIsOpen(int roomPkIsOpen) {
        this.roomPkIsOpen = roomPkIsOpen;
    }

    public void setBattleMatchEnabled(int battleMatchEnabled) {
        this.battleMatchEnabled = battleMatchEnabled;
    }

    public int getMode() {
        return mode;
    }

    /**
     * mode is a plain int with no range check, so any value a caller passes is stored as given.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public Long getRoomHeat() {
        return roomHeat;
    }

    public void setRoomHeat(Long roomHeat) {
        this.roomHeat = roomHeat;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setBackgroundName(String backgroundName) {
        this.backgroundName = backgroundName;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getBackgroundIsDynamic() {
        return backgroundIsDynamic;
    }

    public void setBackgroundIsDynamic(int backgroundIsDynamic) {
        this.backgroundIsDynamic = backgroundIsDynamic;
    }

    public String getDynamicFile() {
        return dynamicFile;
    }

    public void setDynamicFile(String dynamicFile) {
        this.dynamicFile = dynamicFile;
    }
}
