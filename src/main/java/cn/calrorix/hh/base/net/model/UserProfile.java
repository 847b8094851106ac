/*
 * Holds one user's profile: id, name, avatar, a profile string, welcome text and its show flag,
 * noble grade and icon, font colour, medal ids, role and medal shiny status. Id, name, avatar and
 * shiny status can only be read here, so they come in already set. Welcome, grade, font colour,
 * medal ids and role can be set but not read through this class. It is Serializable, so a profile
 * can be put into a Bundle or Intent as an extra.
 */
package cn.calrorix.hh.base.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile as carried with each IM message and kept for the signed-in user in a room.
 */
public class UserProfile implements Serializable {
    private String userId;
    private String userName;
    private String userAvatar;
    private String profileString;
    private String welcome;
    private int nobleGrade;
    private boolean showWelcome;
    private String fontColor;
    private String nobleIcon;
    private String medalId;
    private List<String> activitiesMedalIdArr;
    private int userRole;
    private MedalShinyStatus medalShinyStatus;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getProfileString() {
        return profileString;
    }

    public void setProfileString(String profileString) {
        this.profileString = profileString;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public void setNobleGrade(int nobleGrade) {
        this.nobleGrade = nobleGrade;
    }

    public boolean isShowWelcome() {
        return showWelcome;
    }

    public void setShowWelcome(boolean showWelcome) {
        this.showWelcome = showWelcome;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getNobleIcon() {
        return nobleIcon;
    }

    public void setNobleIcon(String nobleIcon) {
        this.nobleIcon = nobleIcon;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    /**
     * The list is stored as given and not copied, so a caller that later changes it also changes
     * this profile's list.
     */
    public void setActivitiesMedalIdArr(List<String> activitiesMedalIdArr) {
        this.activitiesMedalIdArr = activitiesMedalIdArr;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public MedalShinyStatus getMedalShinyStatus() {
        return medalShinyStatus;
    }
}
