package cn.calrorix.hh.base.net.model;

/**
 * A user's gift pavilion (gift wall).
 */
public class GiftPavilionEntity {
}
