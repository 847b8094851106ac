package cn.calrorix.hh.base.net.model;

/**
 * One love-match pair of a love room.
 */
public class LoveMathInfo {
}
