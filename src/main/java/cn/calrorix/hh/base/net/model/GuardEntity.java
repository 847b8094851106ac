package cn.calrorix.hh.base.net.model;

/**
 * One guard (watch) relation of a user.
 */
public class GuardEntity {
}
