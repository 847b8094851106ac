package cn.calrorix.hh.base.net.model;

/**
 * Yesterday's diamond MVP of a room.
 */
public class DiamondMvpEntity {
}
