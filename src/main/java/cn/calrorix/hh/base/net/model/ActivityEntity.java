package cn.calrorix.hh.base.net.model;

/**
 * An activity entry of the room's activity lists.
 */
public class ActivityEntity {
}
