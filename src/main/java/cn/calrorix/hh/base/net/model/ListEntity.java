package cn.calrorix.hh.base.net.model;

import java.util.List;

/**
 * A page of items.
 */
public class ListEntity<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
