package cn.calrorix.hh.mt.audio;

/**
 * A room of its own type; it draws its seats as the voice room does.
 */
public class PersonalRoomActivity extends AudioRoomActivity {
}
