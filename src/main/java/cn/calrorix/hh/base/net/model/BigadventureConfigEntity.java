package cn.calrorix.hh.base.net.model;

/**
 * One prize slot of the big-adventure wheat.
 */
public class BigadventureConfigEntity {
}
