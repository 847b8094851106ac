package cn.calrorix.hh.base.net.model;

import java.io.Serializable;

/**
 * Which medals of a user shine.
 */
public class MedalShinyStatus implements Serializable {
    private int wealthLevel;

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
