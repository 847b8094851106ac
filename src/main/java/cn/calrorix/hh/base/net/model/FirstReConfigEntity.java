package cn.calrorix.hh.base.net.model;

/**
 * One first-recharge offer.
 */
public class FirstReConfigEntity {
}
