/*
 * Groups the EventBus event classes, each wrapping one IM payload or value, with four payload
 * classes declared at the end that only these events use. Every class has private fields, getters
 * and no setters or constructor arguments, so code here never assigns a field. Whatever builds an
 * event must fill it by other means. Until then, object fields read null and numeric ones read 0.
 */
package cn.calrorix.hh.base.event;

import java.util.List;

import cn.calrorix.hh.base.msg.ActivityMedalLevelUpMsg;
import cn.calrorix.hh.base.msg.AllRoomLotteryMsg;
import cn.calrorix.hh.base.msg.AnnivFinishMsg;
import cn.calrorix.hh.base.msg.DispatchMsg;
import cn.calrorix.hh.base.msg.GiftListChangeMsg;
import cn.calrorix.hh.base.msg.GiftListFinishMsg;
import cn.calrorix.hh.base.msg.HonorLightMsg;
import cn.calrorix.hh.base.msg.MarryCoupleJoinMsg;
import cn.calrorix.hh.base.msg.MarryNoticeMsg;
import cn.calrorix.hh.base.msg.MsgPacket;
import cn.calrorix.hh.base.msg.RtcActivityRankMsg;
import cn.calrorix.hh.base.msg.RtcBattleRoomCrossCmdMsg;
import cn.calrorix.hh.base.msg.RtcBattleRoomInStatusMsg;
import cn.calrorix.hh.base.msg.WishChangeMessage;
import cn.calrorix.hh.base.net.model.HourRankEntity;

/** App-wide EventBus events (nested classes) and the IM payloads reached only through them. */
public class Event {

    public static class ActivityMedalLevelUpEvent {
        private ActivityMedalLevelUpMsg activityMedalLevelUpMsg;

        public ActivityMedalLevelUpMsg getActivityMedalLevelUpMsg() {
            return activityMedalLevelUpMsg;
        }
    }

    public static class AnnGalaFinishEvent {
        private AnnivFinishMsg annivFinishMsg;

        public AnnivFinishMsg getAnnivFinishMsg() {
            return annivFinishMsg;
        }
    }

    /**
     * Carries the order count inside DispatchMsg, so an unfilled event gives a null payload rather
     * than a zero count.
     */
    public static class DispatchCountMessageEvent {
        private DispatchMsg dispatchMsg;

        public DispatchMsg getDispatchMsg() {
            return dispatchMsg;
        }
    }

    /**
     * Wraps FireworkNotifyMsg, declared near the end of this class, whose only content is a
     * firework id.
     */
    public static class FireworkNotifyEvent {
        private FireworkNotifyMsg fireworkNoifyMsg;

        public FireworkNotifyMsg getFireworkNoifyMsg() {
            return fireworkNoifyMsg;
        }
    }

    /**
     * The one event here with two values, a status int and the hour-rank list. getList returns the
     * stored list itself, so a subscriber that changes it changes it for every other holder of the
     * event.
     */
    public static class HourRankStatusChangedEvent {
        private int status;
        private List<HourRankEntity> list;

        public int getStatus() {
            return status;
        }

        public List<HourRankEntity> getList() {
            return list;
        }
    }

    /**
     * LiveRedComeSoonEvent, LiveRedCountDownEvent and RtcLiveStatusEvent all carry a
     * SingleRtcLiveStatusMsg. The payload type is the same in all three, so only the event class
     * tells a subscriber which one it has received.
     */
    public static class LiveRedComeSoonEvent {
        private SingleRtcLiveStatusMsg singleRtcLiveStatusMsg;

        public SingleRtcLiveStatusMsg getSingleRtcLiveStatusMsg() {
            return singleRtcLiveStatusMsg;
        }
    }

    public static class LiveRedCountDownEvent {
        private SingleRtcLiveStatusMsg singleRtcLiveStatusMsg;

        public SingleRtcLiveStatusMsg getSingleRtcLiveStatusMsg() {
            return singleRtcLiveStatusMsg;
        }
    }

    /**
     * This event and MarryNoticeEvent keep their message inside a MsgPacket rather than bare, so a
     * subscriber reaches the message through the packet.
     */
    public static class MarryCoupleJoinEvent {
        private MsgPacket<MarryCoupleJoinMsg> marryCoupleJoinMsg;

        public MsgPacket<MarryCoupleJoinMsg> getMarryCoupleJoinMsg() {
            return marryCoupleJoinMsg;
        }
    }

    public static class MarryNoticeEvent {
        private MsgPacket<MarryNoticeMsg> marryNoticeMsg;

        public MsgPacket<MarryNoticeMsg> getMarryNoticeMsg() {
            return marryNoticeMsg;
        }
    }

    public static class PkBattleStatusEvent {
        private RtcBattleRoomInStatusMsg rtcBattleRoomInStatusMsg;

        public RtcBattleRoomInStatusMsg getRtcBattleRoomInStatusMsg() {
            return rtcBattleRoomInStatusMsg;
        }
    }

    public static class RtcActivityRankEvent {
        private RtcActivityRankMsg activityRankMsg;

        public RtcActivityRankMsg getActivityRankMsg() {
            return activityRankMsg;
        }
    }

    public static class RtcBattleRoomCrossCmdEvent {
        private RtcBattleRoomCrossCmdMsg rtcBattleRoomCrossCmdMsg;

        public RtcBattleRoomCrossCmdMsg getRtcBattleRoomCrossCmdMsg() {
            return rtcBattleRoomCrossCmdMsg;
        }
    }

    public static class RtcGiftListChangeEvent {
        private GiftListChangeMsg giftListChangeMsg;

        public GiftListChangeMsg getGiftListChangeMsg() {
            return giftListChangeMsg;
        }
    }

    public static class RtcGiftListFinshEvent {
        private GiftListFinishMsg giftListFinishMsg;

        public GiftListFinishMsg getGiftListFinishMsg() {
            return giftListFinishMsg;
        }
    }

    public static class RtcHonorLightEvent {
        private HonorLightMsg honorLightChangeMsg;

        public HonorLightMsg getHonorLightChangeMsg() {
            return honorLightChangeMsg;
        }
    }

    public static class RtcLiveStatusEvent {
        private SingleRtcLiveStatusMsg singleRtcLiveStatusMsg;

        public SingleRtcLiveStatusMsg getSingleRtcLiveStatusMsg() {
            return singleRtcLiveStatusMsg;
        }
    }

    public static class RtcRoomAllLotteryEvent {
        private AllRoomLotteryMsg allRoomLotteryMsg;

        public AllRoomLotteryMsg getAllRoomLotteryMsg() {
            return allRoomLotteryMsg;
        }
    }

    /**
     * This event and RtcRoomAllSysEvent wrap the text-only payloads RtcAllRoomNoticeImMsg and
     * RtcAllSysImMsg, declared below.
     */
    public static class RtcRoomAllNoticeEvent {
        private RtcAllRoomNoticeImMsg rtcAllRoomNoticeImMsg;

        public RtcAllRoomNoticeImMsg getRtcAllRoomNoticeImMsg() {
            return rtcAllRoomNoticeImMsg;
        }
    }

    public static class RtcRoomAllSysEvent {
        private RtcAllSysImMsg rtcAllSysImMsg;

        public RtcAllSysImMsg getRtcAllSysImMsg() {
            return rtcAllSysImMsg;
        }
    }

    /**
     * Carries a bare int rather than a message object, so an unfilled event reads 0, not null.
     */
    public static class RtcRoomCrossListenStatusEvent {
        private int enableListen;

        public int getEnableListen() {
            return enableListen;
        }
    }

    public static class RtcWishChangeEvent {
        private WishChangeMessage wishChangeMessage;

        public WishChangeMessage getWishChangeMessage() {
            return wishChangeMessage;
        }
    }

    /**
     * Wraps WinResultMsg, which holds the same playType and snapId pair that
     * SingleRtcLiveStatusMsg carries.
     */
    public static class WinResultEvent {
        private WinResultMsg winResultMsg;

        public WinResultMsg getWinResultMsg() {
            return winResultMsg;
        }
    }

    /** Live / lottery status (play type 101 red packet rain, 102 cake); times in milliseconds. */
    public static class SingleRtcLiveStatusMsg {
        private String roomId;
        private int status;
        /**
         * A long id. WinResultMsg carries a field of the same name and type.
         */
        private long snapId;
        private String msg;
        private int playType;
        private long startTime;
        private long timestamp;
        private long maxEndTime;

        public String getRoomId() {
            return roomId;
        }

        public int getStatus() {
            return status;
        }

        public long getSnapId() {
            return snapId;
        }

        public String getMsg() {
            return msg;
        }

        public int getPlayType() {
            return playType;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getMaxEndTime() {
            return maxEndTime;
        }
    }

    /**
     * Payload of FireworkNotifyEvent.
     */
    public static class FireworkNotifyMsg {
        private String fireworkId;

        public String getFireworkId() {
            return fireworkId;
        }
    }

    public static class RtcAllRoomNoticeImMsg {
        private String notice;

        public String getNotice() {
            return notice;
        }
    }

    /**
     * Payload of RtcRoomAllSysEvent. Title and content are separate fields, so either can be null
     * while the other is set.
     */
    public static class RtcAllSysImMsg {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Payload of WinResultEvent. Both fields are primitives, so an unfilled message reads playType
     * 0, which is neither of the 101 and 102 play types named above.
     */
    public static class WinResultMsg {
        private int playType;
        private long snapId;

        public int getPlayType() {
            return playType;
        }

        public long getSnapId() {
            return snapId;
        }
    }
}
