package cn.calrorix.hh.mt.audio;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import event.EventBusHelper;

import butterknife.BindView;

import com.aidu.chat.app.R;

import cn.calrorix.hh.base.BaseApp;
import cn.calrorix.hh.base.dialog.MainDialog;
import cn.calrorix.hh.base.manager.APIHelper;
import cn.calrorix.hh.base.manager.DialogUtils;
import cn.calrorix.hh.base.manager.GiftCache;
import cn.calrorix.hh.base.msg.AdventureChangeMsg;
import cn.calrorix.hh.base.msg.BaseImMsg;
import cn.calrorix.hh.base.msg.LiveHeatChangeMsg;
import cn.calrorix.hh.base.msg.LiveLotteryCommentMsg;
import cn.calrorix.hh.base.msg.LiveLotteryGameMsg;
import cn.calrorix.hh.base.msg.LiveNobleNoticeMsg;
import cn.calrorix.hh.base.msg.LiveTextMsg;
import cn.calrorix.hh.base.msg.LiveUserJoinMsg;
import cn.calrorix.hh.base.msg.MsgPacket;
import cn.calrorix.hh.base.msg.RoomDispatchMessage;
import cn.calrorix.hh.base.msg.RtcBackgroundChangedMsg;
import cn.calrorix.hh.base.msg.RtcChatEnabledChangedMsg;
import cn.calrorix.hh.base.msg.RtcCountDownMsg;
import cn.calrorix.hh.base.msg.RtcExitSeatMsg;
import cn.calrorix.hh.base.msg.RtcFacialMsg;
import cn.calrorix.hh.base.msg.RtcGiftNoticeMsg;
import cn.calrorix.hh.base.msg.RtcGiftSettleMsg;
import cn.calrorix.hh.base.msg.RtcLeaveSeatMsg;
import cn.calrorix.hh.base.msg.RtcLoveChoseMsg;
import cn.calrorix.hh.base.msg.RtcLoveNoticeMsg;
import cn.calrorix.hh.base.msg.RtcLoveStageChangedMsg;
import cn.calrorix.hh.base.msg.RtcMicDisabledMsg;
import cn.calrorix.hh.base.msg.RtcMicFreeChangedMsg;
import cn.calrorix.hh.base.msg.RtcMicSilencedMsg;
import cn.calrorix.hh.base.msg.RtcQueueJoinMsg;
import cn.calrorix.hh.base.msg.RtcQueueLeaveMsg;
import cn.calrorix.hh.base.msg.RtcRoleChangedMsg;
import cn.calrorix.hh.base.msg.RtcRoomLockedMsg;
import cn.calrorix.hh.base.msg.RtcRoomWishMsg;
import cn.calrorix.hh.base.msg.RtcScoreChangedMsg;
import cn.calrorix.hh.base.msg.RtcScoreEnabledChangedMsg;
import cn.calrorix.hh.base.msg.RtcSeatLockMsg;
import cn.calrorix.hh.base.msg.RtcSitSeatMsg;
import cn.calrorix.hh.base.msg.RtcVipSeatMsg;
import cn.calrorix.hh.base.msg.TurntableLotteryMsg;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.GiftAnimationEntity;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.LiveNoticeInfo;
import cn.calrorix.hh.base.net.model.LiveUserBlackMsg;
import cn.calrorix.hh.base.net.model.LoveAnimInfo;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.RoomNoticeInfo;
import cn.calrorix.hh.base.net.model.RtcBossSeatMsg;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.utils.LoveAnimHelper;
import cn.calrorix.hh.base.utils.DrawableUtils;
import cn.calrorix.hh.base.utils.PrefsUtils;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.fragment.LuckyFragment;
import cn.calrorix.hh.mt.im.RepeatChatMsg;
import cn.calrorix.hh.mt.service.RtcRoomService;
import cn.calrorix.hh.mt.task.HeartValueTask;
import cn.calrorix.hh.mt.widget.DoubleClickNoticeLayout;
import cn.calrorix.hh.mt.widget.EnterLayout;
import cn.calrorix.hh.mt.widget.LiveNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueeNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueePagLayout;
import cn.calrorix.hh.mt.widget.RoomBottomLayout;
import cn.calrorix.hh.mt.widget.RoomTopLayout;
import cn.calrorix.hh.mt.widget.animation.AnimationInfo;
import cn.calrorix.hh.mt.widget.animation.AnimationView;
import com.google.gson.reflect.TypeToken;
import java.util.List;

import callback.DataCallback;

import presenter.AudioPresenter;
import presenter.RoomView;

import x.SeatTextUtils;
import x.lib.eventbus.XEvent;
import x.lib.task.BackgroundTasks;
import x.lib.utils.XJSONUtils;
import x.lib.utils.XLog;

/**
 * Base screen for a voice room. onReceiveMessage routes each incoming IM packet by type to seat,
 * mic, gift, notice and chat handling.
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {

    @BindView(R.id.room_top)
    RoomTopLayout mRoomTopLayout;
    @BindView(R.id.room_bottom)
    protected RoomBottomLayout mRoomBottomLayout;
    @BindView(R.id.room_dispatch_iv)
    ImageView mIvRoomDispatchIv;
    @BindView(R.id.tv_dispatch_order_num)
    TextView mTvDispatchOrderNum;

    public AudioPresenter mAudioPresenter;

    public String mHostUserId;

    RoomInfo mRoomInfo;
    String mUserId;

    @BindView(R.id.room_combo_notice)
    DoubleClickNoticeLayout mDoubleClickNoticeLayout;

    @BindView(R.id.room_marquee_notice)
    MarqueeNoticeLayout mMarqueeNoticeLayout;

    @BindView(R.id.room_marquee_page_notice)
    MarqueePagLayout mMarqueePagLayout;

    @BindView(R.id.room_enter)
    EnterLayout mEnterLayout;

    @BindView(R.id.room_noble_notice)
    LiveNoticeLayout mNobleNoticeLayout;

    @BindView(R.id.room_animation_mount)
    AnimationView mMountAnimationView;

    /**
     * Last (timestamp, userId) seen by onReceiveMessage, used to drop a packet that repeats it.
     * Null until the first packet with a sender id.
     */
    private RepeatChatMsg mJoinMsg;
    private LuckyFragment mLuckyFragment;
    /**
     * Indexed by seat number: the seat handlers call get(seatNo), so position N must hold seat N.
     */
    protected List<SeatInfo> mSeatList;

    protected int mRole;

    protected String mRoomId;

    /**
     * Created lazily on the first score change. Its repeat() decides whether a score packet is
     * dropped.
     */
    protected HeartValueTask mHeartValueTask;

    /**
     * True while the local user is in the seat queue. Set by queue join and cleared by queue leave
     * for the user's own id.
     */
    public boolean mIsRequested;

    RoomInfoEntity roomInfo;

    private String mTurntableResult;//转盘抽奖结果

    @SuppressLint("CheckResult")
    private void onReceiveMessage(String message, boolean history, String fromAccount) throws Exception {
        // Nothing is handled until the room has loaded. Later branches read mRoomInfo directly: PK
        // flag, room type, mic-free flag, background and heat.
        if (mRoomInfo == null) {
            return;
        }
        MsgPacket<BaseImMsg> packet = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<BaseImMsg>>() {
        }.getType());
        if (packet == null) {
            return;
        }

        if (packet.getSenderProfile() != null) {
            packet.getSenderProfile().setProfileString(packet.getSenderProfile().getProfileString());
        }
        // 第一层解决重复
        if (packet.getSenderProfile() != null && !TextUtils.isEmpty(packet.getSenderProfile().getUserId())) {
            // Removes repeats in one step by comparing with the single last (timestamp, userId)
            // pair kept in mJoinMsg. Only a packet that repeat() matches against that last pair is
            // dropped. Any other packet replaces the pair, so an earlier packet that comes back
            // after a different one is not caught. Packets with no sender profile or an empty user
            // id skip this check and leave the pair unchanged.
            if (mJoinMsg == null) {
                mJoinMsg = new RepeatChatMsg(packet.getMsg().getTimestamp(), packet.getSenderProfile().getUserId());
            } else {
                if (mJoinMsg.repeat(packet.getMsg().getTimestamp(), packet.getSenderProfile().getUserId())) {
                    //处理重复的消息
                    XLog.e("RepeatChatMsg", "处理一条重复");
                    return;
                } else {
                    mJoinMsg.setId(packet.getSenderProfile().getUserId());
                    mJoinMsg.setTime(packet.getMsg().getTimestamp());
                }
            }
        }

        if (packet.getMsg().getType().equals("live:msg:text")) {
            MsgPacket<LiveTextMsg> mm = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveTextMsg>>() {
            }.getType());
            if (!TextUtils.isEmpty(mm.getTargetId()) && !mm.getTargetId().equals(mRoomId)) {
                return;
            }
            ChatEntity entity = new ChatEntity();
            entity.setUid(fromAccount);
            entity.setType(packet.getMsg().getType());
            entity.setMessage(mm.getMsg().getText());
            entity.setUserProfile(packet.getSenderProfile());
            entity.setMentionUserId(mm.getMsg().getMentionUserId());
            entity.setMentionProfile(packet.getMentionProfile());
            // A senderId of 0 means no numeric sender id, so the profile's user id is used. If the
            // profile is also null, the id becomes "0".
            if (packet.getSenderId() == 0 && packet.getSenderProfile() != null) {
                entity.setUserId(packet.getSenderProfile().getUserId());
            } else {
                entity.setUserId(String.valueOf(packet.getSenderId()));
            }
            entity.setRtc(true);
            addMessage(entity);
        } else {
            // Every type below is live-only; see the method comment for why history is skipped.
            if (history) {
                return;
            }
            switch (packet.getMsg().getType()) {
                case "rtc:score:changed"://心动值
                    if (mRoomInfo.getRoomPkIsOpen() == 1) return;
                    MsgPacket<RtcScoreChangedMsg> scoreChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcScoreChangedMsg>>() {
                    }.getType());
                    if (mHeartValueTask == null) {
                        mHeartValueTask = new HeartValueTask();
                    }
                    if (mHeartValueTask.repeat(mSeatList, scoreChangedMsg)) {
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSeatScoreChanged(scoreChangedMsg.getMsg().getUserId(), scoreChangedMsg.getMsg().getScoreValue());
                            onHeadCapShow();
                            onCapShow();
                        }
                    });
                    break;
                case "rtc:winner:exhibition:notice":
                    MsgPacket<RtcRoomWishMsg> wishRoomMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcRoomWishMsg>>() {
                    }.getType());
                    RtcRoomWishMsg rtcRoomMsg = wishRoomMsg.getMsg();
                    if (rtcRoomMsg == null) return;

                    // A missing notice type is treated as 3. That value qualifies for both outputs
                    // below: the marquee takes types 2 and 3, and the chat line takes types 1 and
                    // 3.
                    if (rtcRoomMsg.getNoticeType() == null) {
                        rtcRoomMsg.setNoticeType(3);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // history is always false here because of the return above, so only
                            // the type decides. The marquee is posted before the room check, so it
                            // also plays for winners in other rooms.
                            if (wishRoomMsg != null && !history && (rtcRoomMsg.getNoticeType() == 3 || rtcRoomMsg.getNoticeType() == 2)) {
                                mMarqueePagLayout.put(wishRoomMsg.getMsg());
                            }
                        }
                    });

                    // From here on, only messages for this room add a chat line.
                    if (!TextUtils.equals(mRoomId, rtcRoomMsg.getRoomId())) return;

                    if (rtcRoomMsg.getNoticeType() == 1 || rtcRoomMsg.getNoticeType() == 3) {
                        ChatEntity entity = new ChatEntity();
                        entity.setType("rtc:winner:exhibition:notice");
                        entity.setReceiveUserName(rtcRoomMsg.getReceiveUserName());
                        entity.setSendUserName(rtcRoomMsg.getSendUserName());
                        entity.setGiftName(rtcRoomMsg.getGiftName());
                        entity.setGiftIcon(rtcRoomMsg.getGiftIcon());
                        addMessage(entity);
                    }
                    break;
                case "rtc:facial:expression"://表情信息
                    if (!packet.getGroupId().equals(mRoomId)) {
                        return;
                    }
                    MsgPacket<RtcFacialMsg> facialMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcFacialMsg>>() {
                    }.getType());
                    // A negative seat number means the sender has no seat. The emoji is not drawn
                    // on any seat, but the chat line below is still added.
                    if (facialMsg.getMsg().getSeatNo() >= 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showEmoji(facialMsg.getMsg().getSeatNo(), facialMsg.getMsg().getExpUrl(), facialMsg.getMsg().getPlayTimes(), facialMsg.getMsg().getFinalFrame());
                            }
                        });
                    }
                    ChatEntity entity = new ChatEntity("rtc:facial:expression");
                    entity.setAnimUrl(facialMsg.getMsg().getExpUrl());
                    entity.setAnimFinalFrame(facialMsg.getMsg().getFinalFrame());
                    entity.setPlayTimes(facialMsg.getMsg().getPlayTimes());
                    entity.setUserProfile(packet.getSenderProfile());
                    entity.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(entity);
                    break;
                case "rtc:gift:settle"://礼物结算
                    XLog.e("礼物结算");
                    XLog.e(message);
                    MsgPacket<RtcGiftSettleMsg> giftSettleMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcGiftSettleMsg>>() {
                    }.getType());
                    GiftEntity gift = GiftCache.getInstance().getGift(giftSettleMsg.getMsg().getGiftId());
                    giftSettleMsg.getMsg().getOneClickGift();
                    if (gift == null){
                        APIHelper.getInstance(mContext).request(new APIHelper.ResultCallback<GiftEntity>() {
                            @Override
                            public void onNext(GiftEntity entity) {
                                // The gift was not in GiftCache, so it is fetched by id and the
                                // animation runs when the request returns, after later packets may
                                // already be handled. The last argument is true when the
                                // settlement belongs to another room.
                                invokeShowGiftAnim(RtcRoomActivity.this, giftSettleMsg, entity, history, !giftSettleMsg.getMsg().getRoomId().equals(mRoomId));
                            }

                            @Override
                            public void error(Throwable e) {

                            }
                        }).setShowLoading(false).build().getGiftById(giftSettleMsg.getMsg().getGiftId());
                    } else {
                        // Cache hit: same call as the fetch path, but synchronous on the receiving
                        // thread.
                        showGiftAnim(giftSettleMsg, gift, history, !giftSettleMsg.getMsg().getRoomId().equals(mRoomId));
                    }
                    break;
                case "rtc:gift:notice"://语聊房礼物通知
                    XLog.e("语聊房礼物通知");
                    MsgPacket<RtcGiftNoticeMsg> noticeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcGiftNoticeMsg>>() {
                    }.getType());
                    GiftEntity giftNotice = GiftCache.getInstance().getGift(noticeMsg.getMsg().getGiftId());
                    if (giftNotice == null) {
                        APIHelper.getInstance(mContext).request(new APIHelper.ResultCallback<GiftEntity>() {
                            @Override
                            public void onNext(GiftEntity o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Fetched gift may be null. The icon then becomes an empty
                                        // string, and the notice is still shown.
                                        noticeMsg.getMsg().set_giftIcon(o == null ? "" : o.getGiftIcon());
                                        // A positive float-screen animation id sends the notice to
                                        // the combo layout. Anything else, including history, goes
                                        // through invokeShowGiftNotice. The cached branch below
                                        // applies the same rule.
                                        if (noticeMsg.getMsg().getFloatScreenAnimationId() != null && noticeMsg.getMsg().getFloatScreenAnimationId() > 0 && !history) {
                                            mDoubleClickNoticeLayout.put(noticeMsg.getMsg());
                                        } else {
                                            invokeShowGiftNotice(RtcRoomActivity.this, noticeMsg, o, history);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void error(Throwable e) {

                            }
                        }).setShowLoading(false).build().getGiftById(noticeMsg.getMsg().getGiftId());
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (noticeMsg.getMsg().getFloatScreenAnimationId() != null && noticeMsg.getMsg().getFloatScreenAnimationId() > 0 && !history) {
                                    mDoubleClickNoticeLayout.put(noticeMsg.getMsg());
                                } else {
                                    invokeShowGiftNotice(RtcRoomActivity.this, noticeMsg, giftNotice, history);
                                }
                            }
                        });
                    }
                    break;
                case "rtc:leave:seat"://用户下麦
                    if (!packet.getGroupId().equals(mRoomId)) {
                        return;
                    }
                    MsgPacket<RtcLeaveSeatMsg> leaveSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcLeaveSeatMsg>>() {
                    }.getType());
                    ChatEntity leaveSeat = new ChatEntity();
                    leaveSeat.setType("rtc:leave:seat");

                    // Room type 303 builds the seat text without the boss-seat flag. All other
                    // types ask isBossSeat for the seat.
                    if (mRoomInfo.getRoomType() == 303) {
                        leaveSeat.setMessage(SeatTextUtils.getSeatText(leaveSeatMsg.getMsg().getSeatNo()));
                    } else {
                        leaveSeat.setMessage(SeatTextUtils.getSeatText(leaveSeatMsg.getMsg().getSeatNo(), isBossSeat(leaveSeatMsg.getMsg().getSeatNo())));
                    }
                    leaveSeat.setUserProfile(packet.getSenderProfile());
                    leaveSeat.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(leaveSeat);
                    // The local current seat is cleared when its index equals the vacated seat
                    // number. The user id in the message is not checked for this.
                    if(mAudioPresenter.getSeatIndex()!=null && mAudioPresenter.getSeatIndex() == leaveSeatMsg.getMsg().getSeatNo()){
                        mAudioPresenter.setCurrentSeat(null);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the local user leaving resets the cross-room PK host-seat
                            // state.
                            if(leaveSeatMsg.getMsg().getUserId().equals(mUserId)){
                                setCrossRoomPkHostSeat(false);
                            }
                            onSeatLeave(leaveSeatMsg.getMsg().getSeatNo());

                        }
                    });
                    break;
                case "rtc:sit:seat"://用户上麦
                    if (!packet.getGroupId().equals(mRoomId)) {
                        return;
                    }
                    MsgPacket<RtcSitSeatMsg> sitSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcSitSeatMsg>>() {
                    }.getType());
                    ChatEntity sitSeat = new ChatEntity();
                    sitSeat.setType("rtc:sit:seat");

                    if (mRoomInfo.getRoomType() == 303) {
                        sitSeat.setMessage(SeatTextUtils.getSeatText(sitSeatMsg.getMsg().getSeatNo()));
                    } else {
                        sitSeat.setMessage(SeatTextUtils.getSeatText(sitSeatMsg.getMsg().getSeatNo(), isBossSeat(sitSeatMsg.getMsg().getSeatNo())));
                    }

                    sitSeat.setUserProfile(packet.getSenderProfile());
                    sitSeat.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(sitSeat);

                    // The seat list is reloaded before the local user is treated as seated. The
                    // callback order matters: current seat first, then mic on but muted, then seat
                    // status 1 is reported, then any open sheet is closed through SHEET_CLOSE.
                    mAudioPresenter.loadSeatList(mRoomId, new DataCallback<List<SeatInfo>>() {
                        @Override
                        public void data(List<SeatInfo> data) {
                            checkMarryStatus(sitSeatMsg.getMsg().getSeatNo(), data);

                            if(sitSeatMsg.getMsg().getUser().getUserId().equals(mUserId)){
                                // Seat 0 counts as the PK host seat only while the cross-room PK
                                // view is visible.
                                if(sitSeatMsg.getMsg().getSeatNo()==0 && isCrossRoomPkViewVisible()){
                                    setCrossRoomPkHostSeat(true);
                                }
                                mAudioPresenter.setCurrentSeat(sitSeatMsg.getMsg().getSeatNo());
                                mAudioPresenter.setMicOn(true);
                                mAudioPresenter.setMicMuted(true);
                                mAudioPresenter.setSeatStatus(mRoomId, 1);
                                EventBusHelper.getInstance().post(new XEvent("SHEET_CLOSE",null));
                            }
                        }
                    });
                    // The queue is refreshed only when free mic is off (not 1). With free mic on,
                    // users sit directly without queueing.
                    if (mRoomInfo.getRoomMicFree() != 1) {
                        mAudioPresenter.refreshSeatQueue(mRoomId);
                    }
                    // Posted right away, not from the seat-list callback. The seat is drawn before
                    // or after the reload finishes, whichever comes first.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSeatSit(sitSeatMsg.getMsg().getSeatNo(), sitSeatMsg.getMsg().getUser());
                        }
                    });
                    break;
                case "rtc:exit:seat"://有人下麦
                    MsgPacket<RtcExitSeatMsg> exitSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcExitSeatMsg>>() {
                    }.getType());
                    // An empty room id counts as this room. Only a non-empty id from another room
                    // is ignored.
                    if (!TextUtils.isEmpty(exitSeatMsg.getMsg().getRoomId()) && !exitSeatMsg.getMsg().getRoomId().equals(mRoomId)) {
                        //不是本房间的
                        return;
                    }
                    // Cleared for any exit that reaches this point, whatever the seat number.
                    // leaveSeat() then runs after the seat view is reset.
                    mAudioPresenter.setCurrentSeat(null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSeatLeave(exitSeatMsg.getMsg().getSeatNo());
                            leaveSeat();
                        }
                    });
                    break;
                case "rtc:queue:leave"://用户离开排队
                    // The queue event is posted on the bus before parsing, so listeners get it
                    // even for other users.
                    EventBusHelper.getInstance().post(new XEvent("rtc:queue:leave", null));
                    MsgPacket<RtcQueueLeaveMsg> queueLeaveMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcQueueLeaveMsg>>() {
                    }.getType());
                    // mIsRequested follows only the local user's own queue request. Other users'
                    // leave and join packets only refresh the queue.
                    if (queueLeaveMsg.getMsg().getUserId().equals(mUserId)) {
                        mIsRequested = false;
                    }
                    mAudioPresenter.refreshSeatQueue(mRoomId);
                    break;
                case "rtc:queue:clear":
                    EventBusHelper.getInstance().post(new XEvent("rtc:queue:clear", null));
                    mAudioPresenter.refreshSeatQueue(mRoomId);
                    break;
                case "rtc:queue:join"://用户加入排队
                    EventBusHelper.getInstance().post(new XEvent("rtc:queue:join", null));
                    MsgPacket<RtcQueueJoinMsg> queueJoinMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcQueueJoinMsg>>() {
                    }.getType());
                    if (queueJoinMsg.getMsg().getUserId().equals(mUserId)) {
                        mIsRequested = true;
                    }
                    mAudioPresenter.refreshSeatQueue(mRoomId);

                    break;
                case "rtc:mic:disabled"://禁用/解禁麦克风
                    MsgPacket<RtcMicDisabledMsg> disabledMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcMicDisabledMsg>>() {
                    }.getType());
                    // mSeatList is indexed directly by seat number, so seat N must be at position
                    // N. The model is changed on the receiving thread, and only the redraw is
                    // posted.
                    final SeatInfo dSeatInfo = mSeatList.get(disabledMsg.getMsg().getSeatNo());
                    dSeatInfo.setMicDisabled(disabledMsg.getMsg().getDisabled());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSeatInfo(dSeatInfo);
                        }
                    });
                    if (mAudioPresenter.getSeatIndex() != null) {
                        if (disabledMsg.getMsg().getSeatNo().intValue() == mAudioPresenter.getSeatIndex().intValue()) {
                            // Only the local user's seat changes the mic. The mic stays muted
                            // while either the disabled or the silenced flag is 1, so lifting one
                            // flag does not unmute if the other is still set.
                            mAudioPresenter.setMicMuted(dSeatInfo.getMicDisabled() == 1 || dSeatInfo.getMicSilenced() == 1);
                        }
                    }
                    break;
                case "rtc:mic:silenced"://禁言/取消禁言
                    MsgPacket<RtcMicSilencedMsg> silencedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcMicSilencedMsg>>() {
                    }.getType());
                    final SeatInfo mSeatInfo = mSeatList.get(silencedMsg.getMsg().getSeatNo());
                    mSeatInfo.setMicSilenced(silencedMsg.getMsg().getSilenced());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For the local user's seat, both the mic button state and the
                            // presenter mute follow the silenced flag (1 means silenced).
                            if (mSeatInfo.getUser() != null && mSeatInfo.getUser().getUserId().equals(mUserId)) {
                                mRoomBottomLayout.setMacSelected(silencedMsg.getMsg().getSilenced() == 1);
                                mAudioPresenter.setMicMuted(silencedMsg.getMsg().getSilenced() == 1);
                            }
                            setSeatInfo(mSeatInfo);
                        }
                    });
                    break;
                case "rtc:seat:lock"://锁定/解锁座位
                    MsgPacket<RtcSeatLockMsg> lockMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcSeatLockMsg>>() {
                    }.getType());
                    final SeatInfo lockSeatInfo = mSeatList.get(lockMsg.getMsg().getSeatNo());
                    lockSeatInfo.setSeatLocked(lockMsg.getMsg().getLocked());
                    runOnUiThread(() -> onSeatLockChanged(lockSeatInfo));
                    break;
                case "rtc:vip:seat"://VIP座位是否展示
                    MsgPacket<RtcVipSeatMsg> vipSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcVipSeatMsg>>() {
                    }.getType());
                    // Unlike the other view hooks, this is called on the receiving thread, not
                    // through runOnUiThread.
                    onVipSeatVisible(vipSeatMsg.getMsg().getVisible() == 1);
                    break;
                case "rtc:boss:seat"://老板麦
                    MsgPacket<RtcBossSeatMsg> bossSeatMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcBossSeatMsg>>() {
                    }.getType());
                    final SeatInfo bSeatInfo = mSeatList.get(bossSeatMsg.getMsg().getSeatNo());
                    // The seat model is updated before the view hook is posted, so the hook reads
                    // the new boss-seat action.
                    bSeatInfo.setBossSeat(bossSeatMsg.getMsg().getAction());
                    runOnUiThread(() -> onBossSeatChanged(bSeatInfo));
                    break;
                case "rtc:change:ce"://打开/禁止聊天
                    MsgPacket<RtcChatEnabledChangedMsg> chatEnabledChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcChatEnabledChangedMsg>>() {
                    }.getType());
                    runOnUiThread(() -> onChatEnabledChanged(chatEnabledChangedMsg));
                    ChatEntity chatEnabledChanged = new ChatEntity();
                    chatEnabledChanged.setType("rtc:change:ce");
                    // A value of 1 means chat was opened. Any other value shows the closed text.
                    chatEnabledChanged.setMessage(DrawableUtils.getText(chatEnabledChangedMsg.getMsg().getChatEnabled() == 1?R.string.open_chat:R.string.close_chat));
                    chatEnabledChanged.setUserProfile(packet.getSenderProfile());
                    chatEnabledChanged.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(chatEnabledChanged);
                    break;
                case "rtc:change:mf"://打开/禁止免费上麦
                    MsgPacket<RtcMicFreeChangedMsg> micFreeChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcMicFreeChangedMsg>>() {
                    }.getType());
                    ChatEntity micFreeChanged = new ChatEntity();
                    micFreeChanged.setType("rtc:change:mf");
                    // A value of 1 means free mic was opened. Any other value shows the closed
                    // text.
                    micFreeChanged.setMessage(DrawableUtils.getText(micFreeChangedMsg.getMsg().getMicFree() == 1?R.string.open_free_mic:R.string.close_free_mic));
                    micFreeChanged.setUserProfile(packet.getSenderProfile());
                    micFreeChanged.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(micFreeChanged);
                    runOnUiThread(() -> onMicFreeChanged(micFreeChangedMsg));
                    break;
                case "rtc:change:se"://是否显示心动值
                    MsgPacket<RtcScoreEnabledChangedMsg> scoreEnabledChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcScoreEnabledChangedMsg>>() {
                    }.getType());
                    runOnUiThread(() -> onScoreEnabledChanged(scoreEnabledChangedMsg));
                    break;
                case "rtc:room:locked"://是否锁房间
                    MsgPacket<RtcRoomLockedMsg> roomLockedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcRoomLockedMsg>>() {
                    }.getType());
                    ChatEntity roomLocked = new ChatEntity();
                    roomLocked.setType("rtc:room:locked");
                    roomLocked.setMessage(DrawableUtils.getText(roomLockedMsg.getMsg().getLocked() == 1?R.string.locked_room:R.string.unlock_room));
                    roomLocked.setUserProfile(packet.getSenderProfile());
                    roomLocked.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(roomLocked);
                    // The room's password requirement takes the locked value from the message, so
                    // 1 requires a password.
                    mRoomInfo.setNeedPass(roomLockedMsg.getMsg().getLocked());
                    runOnUiThread(() -> onRoomLockedChanged());
                    break;
                case "rtc:love:chose":
                    MsgPacket<RtcLoveChoseMsg> loveChoseMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcLoveChoseMsg>>() {
                    }.getType());

                    runOnUiThread(() -> onLoveChose(loveChoseMsg));
                    break;
                case "rtc:mvp:change":
                    mAudioPresenter.refreshMvp(mRoomId);
                    EventBusHelper.getInstance().post(new XEvent("rtc:mvp:change",null));
                    break;
                case "rtc:love:stage:changed":
                    // The love stage is refreshed from the server as well as applied from the
                    // message.
                    mAudioPresenter.refreshLoveStage(mRoomId);
                    MsgPacket<RtcLoveStageChangedMsg> loveStageChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcLoveStageChangedMsg>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoveStage(loveStageChangedMsg.getMsg().getStage());
                            // Stage 5 with a non-null match list also shows the match result.
                            // Other stages only update the stage view.
                            if (loveStageChangedMsg.getMsg().getStage() == 5 && loveStageChangedMsg.getMsg().getLoveMatchList() != null) {
                                onLoveMath(loveStageChangedMsg.getMsg().getLoveMatchList());
                            }
                        }
                    });
                    break;
                case "rtc:role:changed"://角色发生变化
                    MsgPacket<RtcRoleChangedMsg> roleChangedMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcRoleChangedMsg>>() {
                    }.getType());
                    // Only changes aimed at the local user change mRole. Action 1 takes the new
                    // room role, and any other action falls back to role 1.
                    if (roleChangedMsg.getMsg().getUserId().equals(mUserId)) {
                        if (roleChangedMsg.getMsg().getAction() == 1) {
                            mRole = roleChangedMsg.getMsg().getRoomRole();
                        } else {
                            mRole = 1;
                        }
                    }
                    // Runs for every role change, including other users'. In that case the
                    // unchanged mRole is written back.
                    roomInfo.setRole(mRole);
                    roomInfo.getProfile().setUserRole(mRole);
                    // A chat line is added only when role 2 or 3 is granted. Role 2 uses the host
                    // text and role 3 uses the manager text; removals add nothing.
                    if (roleChangedMsg.getMsg().getAction() == 1
                            && (roleChangedMsg.getMsg().getRoomRole() == 2
                            || roleChangedMsg.getMsg().getRoomRole() == 3)) {
                        ChatEntity chatEntity = new ChatEntity("rtc:role:changed");
                        if (roleChangedMsg.getMsg().getRoomRole() == 2) {
                            chatEntity.setMessage(getString(R.string.to_be_host));
                        } else {
                            chatEntity.setMessage(getString(R.string.to_be_manager));
                        }

                        chatEntity.setUserProfile(packet.getSenderProfile());
                        chatEntity.setUserId(String.valueOf(packet.getSenderId()));
                        addMessage(chatEntity);
                    }
                    break;
                case "live:user:forbidden"://禁言
                    ChatEntity userForbidden = new ChatEntity("live:user:forbidden");
                    userForbidden.setUserProfile(packet.getSenderProfile());
                    userForbidden.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(userForbidden);
                    break;
                case "live:word:forbidden":
                    ChatEntity wordForbidden = new ChatEntity("live:word:forbidden");
                    wordForbidden.setUserProfile(packet.getSenderProfile());
                    wordForbidden.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(wordForbidden);
                    break;
                case "rtc:count:down":
                    MsgPacket<RtcCountDownMsg> countDownMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcCountDownMsg>>() {
                    }.getType());
                    // Both checks are needed because the seat list is written inside the posted
                    // runnable, indexed by seat number.
                    if (countDownMsg.getMsg() == null) return;

                    if (mSeatList == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSeatList.get(countDownMsg.getMsg().getSeatNo()).setCountDownSeconds(countDownMsg.getMsg().getSeconds());
                            onSeatTimer(countDownMsg.getMsg().getSeatNo(), countDownMsg.getMsg().getSeconds());
                        }
                    });

                    break;
                case "rtc:background:changed":
                    MsgPacket<RtcBackgroundChangedMsg> backgroundMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcBackgroundChangedMsg>>() {
                    }.getType());

                    // The message's background fields are saved first. The choice below reads
                    // roomInfo.getRoom(), not mRoomInfo.
                    mRoomInfo.setBackgroundId(backgroundMsg.getMsg().getBackgroundId());
                    mRoomInfo.setBackgroundName(backgroundMsg.getMsg().getBackgroundName());
                    mRoomInfo.setBackgroundUrl(backgroundMsg.getMsg().getBackgroundUrl());
                    mRoomInfo.setBackgroundIsDynamic(backgroundMsg.getMsg().getBackgroundIsDynamic());
                    mRoomInfo.setDynamicFile(backgroundMsg.getMsg().getDynamicFile());

                    // The dynamic file is matched by suffix, case-sensitive: only "mp4" or "MP4"
                    // selects mode 4. For example, "bg.mp4" gives mode 4. A non-mp4 dynamic file
                    // gives mode 1 only when backgroundIsDynamic is 1. Otherwise the static URL is
                    // used with -1.
                    if (!TextUtils.isEmpty(roomInfo.getRoom().getDynamicFile())
                            && (roomInfo.getRoom().getDynamicFile().endsWith("mp4")
                            || roomInfo.getRoom().getDynamicFile().endsWith("MP4"))) {
                        setBackground(roomInfo.getRoom().getDynamicFile(), 4);
                    } else if (mRoomInfo.getBackgroundIsDynamic() == 1 && !TextUtils.isEmpty(roomInfo.getRoom().getDynamicFile())) {
                        setBackground(roomInfo.getRoom().getDynamicFile(), 1);
                    } else {
                        setBackground(roomInfo.getRoom().getBackgroundUrl(), -1);
                    }

                    break;
                case "rtc:love:notice"://开始匹配红蓝
                    MsgPacket<RtcLoveNoticeMsg> loveNoticeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RtcLoveNoticeMsg>>() {
                    }.getType());
                    RoomNoticeInfo info = new RoomNoticeInfo("rtc:love:notice", String.format(getString(R.string.love_math), loveNoticeMsg.getMsg().getRtcLoveMatch().getRedUserName(), loveNoticeMsg.getMsg().getRtcLoveMatch().getBlueUserName(), loveNoticeMsg.getMsg().getRoomName()));
                    info.setRoomId(loveNoticeMsg.getMsg().getRoomId());
                    info.setRoomName(loveNoticeMsg.getMsg().getRoomName());
                    info.setRedUserName(loveNoticeMsg.getMsg().getRtcLoveMatch().getRedUserName());
                    info.setBlueUserName(loveNoticeMsg.getMsg().getRtcLoveMatch().getBlueUserName());
                    info.setUserAvatar(loveNoticeMsg.getMsg().getRtcLoveMatch().getRedUserAvatar());
                    info.setReceiveUserAvatar(loveNoticeMsg.getMsg().getRtcLoveMatch().getBlueUserAvatar());
                    // The notice is shown only when LoveAnimHelper has an animation for the
                    // match's total score. Without one, the message is dropped.
                    if (LoveAnimHelper.getInstance().getLoveAnim(loveNoticeMsg.getMsg().getRtcLoveMatch().getTotalScore()) != null) {
                        LoveAnimInfo animInfo = LoveAnimHelper.getInstance().getLoveAnim(loveNoticeMsg.getMsg().getRtcLoveMatch().getTotalScore());
                        info.setAnimationFile(animInfo.getAnimationFile());
                        info.setAnimationType(animInfo.getAnimationFormat());

                        runOnUiThread(() -> showLoveNotice(info));
                    }
                    break;
                case "rtc:turntable:lottery"://幸运大转盘
                    MsgPacket<TurntableLotteryMsg> turntableMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<TurntableLotteryMsg>>() {
                    }.getType());
                    Fragment fragment = mLuckyFragment;
                    // The delayed turntableRunnable shows the stored result only when the lucky
                    // fragment is not on screen. While it is visible, only the event below
                    // delivers the result.
                    if (fragment == null || !fragment.isVisible()) {
                        mTurntableResult = turntableMsg.getMsg().getLotteryReward();
                        // Posting is delayed by the message's animation duration, so the result
                        // appears after the wheel animation ends.
                        BackgroundTasks.getInstance().postDelayed(turntableRunnable, turntableMsg.getMsg().getAnimationDuration());
                    }

                    // Posted for every lottery message, whether or not the fragment is visible.
                    EventBusHelper.getInstance().post(new XEvent("TURNTABLE_LOTTERY_RESULT", turntableMsg.getMsg().getLotteryResult()));
                    break;
                case "live:nobility:notice":
                    MsgPacket<LiveNobleNoticeMsg> liveNobleNoticeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveNobleNoticeMsg>>() {
                    }.getType());
                    XLog.e("LIVE_NOBILITY_NOTICE msg = " + message);
                    // onNobilityNotice is posted before the null check, so it runs even when the
                    // message body is missing.
                    runOnUiThread(() -> onNobilityNotice());
                    if (liveNobleNoticeMsg.getMsg() == null) return;

                    // Only animate type 0 builds an on-screen notice. Its animation file and
                    // format are set only when the animation id is cached in GiftCache.
                    if (liveNobleNoticeMsg.getMsg().getAnimateType() == 0) {
                        RoomNoticeInfo notice = new RoomNoticeInfo("live:nobility:notice", liveNobleNoticeMsg.getMsg().getNoticeContent());
                        notice.setUserName(liveNobleNoticeMsg.getMsg().getUserName());
                        notice.setUserAvatar(liveNobleNoticeMsg.getMsg().getUserAvatar());
                        notice.setAnimationId(liveNobleNoticeMsg.getMsg().getAnimateId());
                        GiftAnimationEntity animateEntity = GiftCache.getInstance().getAnimation(String.valueOf(liveNobleNoticeMsg.getMsg().getAnimateId()));
                        if (animateEntity != null) {
                            XLog.e("animateEntity.getAnimationFile() = " + animateEntity.getAnimationFile());
                            notice.setAnimationFile(animateEntity.getAnimationFile());
                            notice.setAnimationType(animateEntity.getAnimationFormat());
                        }
                        runOnUiThread(() -> showNobilityNotice(notice));
                    }
                    break;
                case "live:noble:notice":
                    MsgPacket<LiveNobleNoticeMsg> nobleNoticeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveNobleNoticeMsg>>() {
                    }.getType());
                    if (nobleNoticeMsg.getMsg() == null) return;

                    runOnUiThread(() -> mNobleNoticeLayout.put(new LiveNoticeInfo("live:noble:notice", nobleNoticeMsg.getMsg().getNoticeContent(), nobleNoticeMsg.getMsg().getNobleLevel())));
                    break;
                case "live:user:join"://用户入房间
                    if (!packet.getGroupId().equals(mRoomId)) {
                        return;
                    }
                    MsgPacket<LiveUserJoinMsg> livePacket = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveUserJoinMsg>>() {}.getType());
                    if(packet.getSenderProfile().getUserName() == null) return;

                    if (packet.getSenderProfile() != null) {
                        packet.getSenderProfile().setWelcome(livePacket.getMsg().getWelcome());
                        packet.getSenderProfile().setNobleGrade(livePacket.getMsg().getNobleGrade());
                    }
                    ChatEntity userJoin = new ChatEntity();
                    userJoin.setType("live:user:join");
                    userJoin.setUserProfile(packet.getSenderProfile());
                    // A welcome button is offered only while the local user holds a seat and the
                    // newcomer is someone else.
                    userJoin.setShowWelcome(mAudioPresenter.getSeatIndex() != null && !TextUtils.equals(mUserId, String.valueOf(packet.getSenderId())));
                    userJoin.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(userJoin);
                    // The fans plate is cleared before each entry is queued, so no earlier plate
                    // carries over.
                    mEnterLayout.setFansPlate(null);
                    if (mAudioPresenter != null) {
                        packet.getSenderProfile().setShowWelcome(mAudioPresenter.getSeatIndex() != null && !TextUtils.equals(mUserId, String.valueOf(packet.getSenderId())));
                        if (mAudioPresenter.getSeatIndex() != null) {
                            // The listener is replaced on every join, so a welcome click always
                            // targets the most recent joiner.
                            mEnterLayout.setOnWelcomClickListener(new EnterLayout.onWelComeClickListener() {
                                @Override
                                public void onWelcomeClick() {
                                    mAudioPresenter.sendWelcome(2, String.valueOf(packet.getSenderId()), packet.getSenderProfile().getUserName());
                                }
                            });
                        }
                    }
                    mEnterLayout.put(packet.getSenderProfile());
                    if (livePacket.getMsg().getMounts() != null && !TextUtils.isEmpty(String.valueOf(livePacket.getMsg().getMounts().getAnimationId()))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMountAnimationView.putAnimation(new AnimationInfo(String.valueOf(livePacket.getMsg().getMounts().getAnimationId())));
                            }
                        });
                    }
                    break;
                case "live:battle:royale:game:reward":
                    MsgPacket<LiveLotteryGameMsg> gameLotteryMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveLotteryGameMsg>>() {
                    }.getType());
                    RoomNoticeInfo info1 = new RoomNoticeInfo("live:battle:royale:game:reward", "");
                    info1.setAnimateType(gameLotteryMsg.getMsg().getGameType());
                    info1.setGiftName(gameLotteryMsg.getMsg().getGameName());
                    info1.setRoomName(gameLotteryMsg.getMsg().getRoomName());
                    info1.setSenderUserName(gameLotteryMsg.getMsg().getUserName());
                    info1.setGiftValue(gameLotteryMsg.getMsg().getRewardValue());
                    info1.setPriceType(gameLotteryMsg.getMsg().getPriceType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMarqueeNoticeLayout.put(info1);
                        }
                    });
                    break;
                case "live:lottery:comment":
                    MsgPacket<LiveLotteryCommentMsg> lotteryCommentMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveLotteryCommentMsg>>() {
                    }.getType());
                    int noticeType = lotteryCommentMsg.getMsg().getNoticeType();
                    // Notice type 1 applies only to this room, while types 2 and 3 are accepted
                    // from any group. Type 3 also goes to the marquee.
                    if (noticeType == 1 && !packet.getGroupId().equals(mRoomId)) {
                        //不在本房间
                        XLog.e("RtcRoom", "不在本房间");
                        return;
                    }
                    mRoomInfo.getRoomType();
                    if (noticeType == 3) {
                        RoomNoticeInfo lotteryNotice = new RoomNoticeInfo("live:lottery:comment", lotteryCommentMsg.getMsg().getContent());
                        lotteryNotice.setUrl(lotteryCommentMsg.getMsg().getActivityUrl());
                        lotteryNotice.setSenderUserName(lotteryCommentMsg.getMsg().getUserName());
                        lotteryNotice.setUserAvatar(lotteryCommentMsg.getMsg().getUserAvatar());
                        lotteryNotice.setGiftName(lotteryCommentMsg.getMsg().getRewardName());
                        lotteryNotice.setGiftValue(lotteryCommentMsg.getMsg().getRewardValue());
                        lotteryNotice.setGiftQuantity(lotteryCommentMsg.getMsg().getQuantity());
                        lotteryNotice.setPriceType(lotteryCommentMsg.getMsg().getPriceType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMarqueeNoticeLayout.put(lotteryNotice);
                            }
                        });
                    }

                    // The filter preference hides only the chat line. The marquee notice above has
                    // already been posted.
                    if ((Boolean) PrefsUtils.get(mContext, "IS_FILLTER_MESSAGE", Boolean.FALSE)) return;
                    ChatEntity entity4 = new ChatEntity("live:lottery:comment");
                    entity4.setUserProfile(packet.getSenderProfile());
                    entity4.setNoticeType(lotteryCommentMsg.getMsg().getNoticeType());
                    entity4.setUserName(lotteryCommentMsg.getMsg().getUserName());
                    entity4.setActivityName(lotteryCommentMsg.getMsg().getActivityName());
                    entity4.setActivityIcon(lotteryCommentMsg.getMsg().getActivityIcon());
                    entity4.setActivityUrl(lotteryCommentMsg.getMsg().getActivityUrl());
                    entity4.setQuantity(lotteryCommentMsg.getMsg().getQuantity());
                    entity4.setRewardName(lotteryCommentMsg.getMsg().getRewardName());
                    entity4.setRewardValue(lotteryCommentMsg.getMsg().getRewardValue());
                    entity4.setPriceType(lotteryCommentMsg.getMsg().getPriceType());
                    entity4.setUserId(String.valueOf(packet.getSenderId()));
                    addMessage(entity4);
                    break;
                case "live:lottery:comment:integrate":
                    MsgPacket<LiveLotteryCommentMsg> integrateMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveLotteryCommentMsg>>() {
                    }.getType());
                    int integrateNoticeType = integrateMsg.getMsg().getNoticeType();
                    // Same rules as "live:lottery:comment": type 1 stays in this room, type 3 also
                    // goes to the marquee, and the filter preference hides only the chat line.
                    if (integrateNoticeType == 1 && !packet.getGroupId().equals(mRoomId)) {
                        //不在本房间
                        XLog.e("RtcRoom", "不在本房间");
                        return;
                    }
                    mRoomInfo.getRoomType();
                    if (integrateNoticeType == 3) {
                        RoomNoticeInfo noticeInfoGame = new RoomNoticeInfo("live:lottery:comment:integrate", integrateMsg.getMsg().getContent());
                        noticeInfoGame.setUrl(integrateMsg.getMsg().getActivityUrl());
                        noticeInfoGame.setSenderUserName(integrateMsg.getMsg().getUserName());
                        noticeInfoGame.setUserAvatar(integrateMsg.getMsg().getUserAvatar());
                        noticeInfoGame.setGiftName(integrateMsg.getMsg().getActivityName());
                        noticeInfoGame.setGiftValue(integrateMsg.getMsg().getRewardValue());
                        noticeInfoGame.setGiftQuantity(integrateMsg.getMsg().getQuantity());
                        noticeInfoGame.setPriceType(integrateMsg.getMsg().getPriceType());
                        noticeInfoGame.setMessage(integrateMsg.getMsg().getGiftInfo());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMarqueeNoticeLayout.put(noticeInfoGame);
                            }
                        });
                    }

                    if ((Boolean) PrefsUtils.get(mContext, "IS_FILLTER_MESSAGE", Boolean.FALSE)) return;
                    ChatEntity integrateEntity = new ChatEntity("live:lottery:comment:integrate");
                    integrateEntity.setUserProfile(packet.getSenderProfile());
                    integrateEntity.setNoticeType(integrateMsg.getMsg().getNoticeType());
                    integrateEntity.setUserName(integrateMsg.getMsg().getUserName());
                    integrateEntity.setActivityName(integrateMsg.getMsg().getActivityName());
                    integrateEntity.setActivityIcon(integrateMsg.getMsg().getActivityIcon());
                    integrateEntity.setActivityUrl(integrateMsg.getMsg().getActivityUrl());
                    integrateEntity.setQuantity(integrateMsg.getMsg().getQuantity());
                    integrateEntity.setRewardName(integrateMsg.getMsg().getRewardName());
                    integrateEntity.setRewardValue(integrateMsg.getMsg().getRewardValue());
                    integrateEntity.setPriceType(integrateMsg.getMsg().getPriceType());
                    integrateEntity.setUserId(String.valueOf(packet.getSenderId()));
                    integrateEntity.setMessage(integrateMsg.getMsg().getGiftInfo());
                    addMessage(integrateEntity);
                    break;
                case "live:user:black":
                    MsgPacket<LiveUserBlackMsg> liveUserBlackMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveUserBlackMsg>>() {
                    }.getType());
                    ChatEntity chatEntity2 = new ChatEntity("live:user:black");
                    chatEntity2.setUserProfile(packet.getSenderProfile());
                    chatEntity2.setUserId(String.valueOf(packet.getSenderId()));
                    if (liveUserBlackMsg.getMsg() != null) {
                        chatEntity2.setMasterUserId(liveUserBlackMsg.getMsg().getMasterUserId());
                        chatEntity2.setMasterUserName(liveUserBlackMsg.getMsg().getMasterUserName());
                    }
                    addMessage(chatEntity2);
                    // Posted for every removed user so listeners can drop them from room lists.
                    EventBusHelper.getInstance().post(new XEvent("REMOVE_ROOM_SUCCESS", String.valueOf(packet.getSenderId())));

                    // When the local user is the one removed, the presenter is destroyed and the
                    // room service stopped before the dialog. The screen only closes when the
                    // dialog is dismissed.
                    if (String.valueOf(packet.getSenderId()).equals(mUserId)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAudioPresenter.onDestroy();
                                BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
                                DialogUtils.showConfirm(mContext, getString(R.string.live_black_word_self,
                                        (liveUserBlackMsg.getMsg() == null ? "" : liveUserBlackMsg.getMsg().getMasterUserName())), false, (MainDialog dialog) -> {
                                    dialog.dismiss();
                                    finish();
                                });
                            }
                        });
                    }
                    break;
                case "rtc:change:big:adventure"://大冒险开启/關閉
                    MsgPacket<AdventureChangeMsg> adventureMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<AdventureChangeMsg>>() {
                    }.getType());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When adventure is enabled, only non-host users react: they close a
                            // visible lucky panel and then refresh the adventure. The host and a
                            // null mHostUserId do nothing. When it is disabled, the panel is
                            // closed for everyone.
                            if (adventureMsg.getMsg().getBigAdventureEnabled() == 1) {
                                if (mHostUserId != null && !mHostUserId.equals(mUserId)) {
                                    if (getLuckyFragment(RtcRoomActivity.this) != null
                                            && getLuckyFragment(RtcRoomActivity.this).isVisible()) {
                                        dismissLucky();
                                    }
                                    mAudioPresenter.refreshAdventure(mRoomId);
                                }
                            } else {
                                dismissLucky();
                            }
                        }
                    });

                    break;
                case "live:heat:change":
                    MsgPacket<LiveHeatChangeMsg> liveHeatChangeMsg = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<LiveHeatChangeMsg>>() {
                    }.getType());
                    // Heat is saved on the room model before the top bar is updated on the UI
                    // thread.
                    mRoomInfo.setRoomHeat(liveHeatChangeMsg.getMsg().getHeatValue());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRoomTopLayout.setHot(liveHeatChangeMsg.getMsg().getHeatValue());
                        }
                    });
                    break;
                case "rtc:skill:order:room:change":
                    MsgPacket<RoomDispatchMessage> roomDispatchMessage = XJSONUtils.fromJson(message, new TypeToken<MsgPacket<RoomDispatchMessage>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (roomDispatchMessage.getMsg() != null) {
                                mIvRoomDispatchIv.setVisibility(View.VISIBLE);
                                // A null message body leaves the dispatch views unchanged. An
                                // order count of 0 keeps the icon visible but hides the count
                                // badge.
                                mTvDispatchOrderNum.setVisibility(roomDispatchMessage.getMsg().getOrderCount() == 0 ? View.GONE : View.VISIBLE);
                                mTvDispatchOrderNum.setText(String.valueOf(roomDispatchMessage.getMsg().getOrderCount()));
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

}
