package cn.calrorix.hh.mt.helper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import cn.calrorix.hh.base.event.Event;
import cn.calrorix.hh.base.msg.GrabHeadALLMsg;
import cn.calrorix.hh.base.msg.HeadlineLotteryStatusMsg;
import cn.calrorix.hh.base.msg.MsgPacket;
import eventbus.EventBusHelper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import x.lib.eventbus.XEvent;
import x.lib.utils.XJSONUtils;

/**
 * Hands the bound room's chat-room messages to the room as XEvents: every JSON packet as "LIVE_MESSAGE" (a chat text as "LIVE_MESSAGE_SEND" with its message; offline when
 * it was sent before the server timestamp), and the types the room takes as their own events (headline lottery
 * status, PK status, live status, the games' countdown, end and result, the marriage room's couple and marriage notices, all-room notices,
 * the grabbed headline, the host's present list and its completion, wishes, honor lights, fireworks, the hour rank's status,
 * the dispatch count, cross-room listening, the room's heat).
 */
public class MessageHelper {
    private static final MessageHelper INSTANCE = new MessageHelper();

    private String roomId;
    private long serverTimestamp;
    /** Server time minus local time, from the last setServerTimestamp. */
    private long offset;

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    public void reset() {
        roomId = null;
        serverTimestamp = 0;
        offset = 0;
    }

    public void setServerTimestamp(long timestamp) {
        serverTimestamp = timestamp;
        offset = timestamp - System.currentTimeMillis();
    }

    /** From now on, messages sent before this moment (e.g. score changes from before a PK) count as offline. */
    public void clear() {
        serverTimestamp = System.currentTimeMillis() + offset;
    }

    public void onPkRoomStarted(String roomId) {
        if (roomId.equals(this.roomId)) clear();
    }

    public void bindRoom(String roomId) {
        this.roomId = roomId;
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            onMessage(message);
            return false;
        });
        RongIMClient.getInstance().joinChatRoom(roomId, -1, null);
    }

    private void onMessage(Message message) {
        if (!message.getTargetId().equals(roomId) || message.getContent() == null) return;
        String json = message.getContent().getExtra();
        if (json == null) return;
        JsonObject msg = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("msg");
        boolean offline = msg.get("timestamp").getAsLong() < serverTimestamp;
        String type = msg.get("type").getAsString();
        // A chat text goes with its IM message, whose UId a blocked-message notice (MESSAGE_INTERCEPT) names.
        boolean text = type.equals("live:msg:text");
        EventBusHelper.getDefault().post(new OfflineMessageEvent(text ? "LIVE_MESSAGE_SEND" : "LIVE_MESSAGE", text ? message : json, offline));
        if (offline) return;
        if (type.equals("headline:lottery:period:status")) {
            MsgPacket<HeadlineLotteryStatusMsg> packet = XJSONUtils.fromJson(json, new TypeToken<MsgPacket<HeadlineLotteryStatusMsg>>() {
            }.getType());
            EventBusHelper.getDefault().post(new XEvent(type, packet));
        } else if (type.equals("rtc:battle:roomin:status") || type.equals("rtc:battle:roomcross:status")) {
            post("rtcBattleRoomInStatusMsg", msg, Event.PkBattleStatusEvent.class);
        } else if (type.equals("single:rtc:live:status")) {
            post("singleRtcLiveStatusMsg", msg, Event.RtcLiveStatusEvent.class);
        } else if (type.equals("rtc:battle:roomcross:cmd")) {
            post("rtcBattleRoomCrossCmdMsg", msg, Event.RtcBattleRoomCrossCmdEvent.class);
        } else if (type.equals("rtc:activity:rank")) {
            post("activityRankMsg", msg, Event.RtcActivityRankEvent.class);
        } else if (type.startsWith("rtc:all:room:notice")) {
            boolean style = type.endsWith(":style"), sys = type.endsWith(":v2");
            post(style ? "allRoomLotteryMsg" : sys ? "rtcAllSysImMsg" : "rtcAllRoomNoticeImMsg", msg, style ? Event.RtcRoomAllLotteryEvent.class
                    : sys ? Event.RtcRoomAllSysEvent.class : Event.RtcRoomAllNoticeEvent.class);
        } else if (type.equals("rtc:grab:headline")) {
            EventBusHelper.getDefault().post(new Gson().fromJson(msg, GrabHeadALLMsg.class));
        } else if (type.equals("rtc:gift:list:change")) {
            post("giftListChangeMsg", msg, Event.RtcGiftListChangeEvent.class);
        } else if (type.startsWith("lottery:game:")) {
            post(type.endsWith(":win") ? "winResultMsg" : "singleRtcLiveStatusMsg", msg, type.endsWith(":countdown") ? Event.LiveRedCountDownEvent.class
                    : type.endsWith(":soon") ? Event.LiveRedComeSoonEvent.class : Event.WinResultEvent.class);
        } else if (type.equals("rtc:activity:finish")) {
            post("annivFinishMsg", msg, Event.AnnGalaFinishEvent.class);
        } else if (type.equals("rtc:marry:couple:join") || type.equals("rtc:marry:notice")) {
            boolean join = type.endsWith(":join");
            post(join ? "marryCoupleJoinMsg" : "marryNoticeMsg", new Gson().fromJson(json, JsonObject.class), join ? Event.MarryCoupleJoinEvent.class : Event.MarryNoticeEvent.class);
        } else if (type.equals("wish:task:status:change")) {
            post("wishChangeMessage", msg, Event.RtcWishChangeEvent.class);
        } else if (type.equals("live:gift:present")) {
            post("giftListFinishMsg", msg, Event.RtcGiftListFinshEvent.class);
        } else if (type.equals("honor:wall:light:notice")) {
            post("honorLightChangeMsg", msg, Event.RtcHonorLightEvent.class);
        } else if (type.equals("rtc:firework:notify")) {
            post("fireworkNoifyMsg", msg, Event.FireworkNotifyEvent.class);
        } else if (type.equals("rtc:dispatch:count")) {
            post("dispatchMsg", msg, Event.DispatchCountMessageEvent.class);
        } else if (type.equals("rtc:hour:rank:status") || type.equals("rtc:battle:roomcross:listen")) {
            EventBusHelper.getDefault().post(new Gson().fromJson(msg, type.endsWith(":status") ? Event.HourRankStatusChangedEvent.class
                    : Event.RtcRoomCrossListenStatusEvent.class));
        } else if (type.equals("live:heat:change")) {
            EventBusHelper.getDefault().post(new XEvent(type, msg.get("heatValue").getAsLong()));
        }
    }

    /** Posts the room's typed Event whose field holds the message. */
    private static void post(String field, JsonElement value, Class<?> eventClass) {
        JsonObject event = new JsonObject();
        event.add(field, value);
        EventBusHelper.getDefault().post(new Gson().fromJson(event, eventClass));
    }

    /** A "LIVE_MESSAGE" XEvent that says whether the message was sent before the room was entered. */
    public static class OfflineMessageEvent extends XEvent {
        private final boolean offline;

        public OfflineMessageEvent(String eventType, Object eventObject, boolean offline) {
            super(eventType, eventObject);
            this.offline = offline;
        }

        public boolean isOffline() {
            return offline;
        }
    }
}
