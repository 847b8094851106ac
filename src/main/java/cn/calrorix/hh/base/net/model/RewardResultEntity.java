/*
 * Holds a win count and a list of users read-only; nothing here ties the count to the list's size.
 */
package cn.calrorix.hh.base.net.model;

import java.util.List;

/**
 * The winners of a red-envelope rain.
 */
public class RewardResultEntity {
    private int winCount;
    private List<UserEntity> list;

    public int getWinCount() {
        return winCount;
    }

    public List<UserEntity> getList() {
        return list;
    }
}
