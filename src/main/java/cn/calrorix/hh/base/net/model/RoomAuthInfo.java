package cn.calrorix.hh.base.net.model;

import java.io.Serializable;

/**
 * The audio channel auth a room entry carries; handed to the presenter as is.
 */
public class RoomAuthInfo implements Serializable {
}
