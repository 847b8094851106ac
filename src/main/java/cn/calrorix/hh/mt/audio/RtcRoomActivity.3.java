package cn.calrorix.hh.mt.audio;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import eventbus.EventBusHelper;

import butterknife.BindView;
import callback.DataCallback;
import cn.calrorix.hh.base.manager.APIHelper;
import cn.calrorix.hh.base.manager.GiftCache;
import cn.calrorix.hh.base.manager.UserActionManager;
import cn.calrorix.hh.base.msg.MsgPacket;
import cn.calrorix.hh.base.msg.RtcGiftNoticeMsg;
import cn.calrorix.hh.base.msg.RtcGiftSettleMsg;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.GiftAnimationEntity;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.IntKeyValueEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.RoomNoticeInfo;
import cn.calrorix.hh.base.utils.PrefsUtils;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.widget.ComboLayout;
import cn.calrorix.hh.mt.widget.LoadingView;
import cn.calrorix.hh.mt.widget.MarqueeNoticeLayout;
import cn.calrorix.hh.mt.widget.RoomBottomLayout;
import cn.calrorix.hh.mt.widget.RoomTopLayout;
import cn.calrorix.hh.mt.widget.animation.VapAnimView;
import cn.calrorix.hh.mt.widget.dialog.OptionsDialog;
import cn.calrorix.hh.mt.widget.gift.GiftPagLayout;
import cn.calrorix.hh.mt.widget.reward.SendGiftBean;
import com.aidu.chat.app.R;
import com.privobex.chat.dialog.RoomTopMsgDialog;

import java.util.ArrayList;
import java.util.List;

import config.AppConfigHolder;
import presenter.AudioPresenter;
import presenter.RoomView;

public abstract class RtcRoomActivity extends BaseActivity
        implements RoomView {
    public AudioPresenter mAudioPresenter;
    protected String mRoomId;
    public String mHostUserId;
    protected int mRole;
    String mUserId;
    @BindView(R.id.room_top)
    protected RoomTopLayout mRoomTopLayout;
    @BindView(R.id.room_bottom)
    protected RoomBottomLayout mRoomBottomLayout;
    @BindView(R.id.room_combo_view)
    ComboLayout mComboLayout;
    @BindView(R.id.room_gift_combo)
    GiftPagLayout mGiftComboLayout;
    @BindView(R.id.room_marquee_notice)
    MarqueeNoticeLayout mMarqueeNoticeLayout;
    @BindView(R.id.room_seat_content)
    public FrameLayout mSeatFrame;
    @BindView(R.id.room_more_fl)
    FrameLayout mRoomFrame;

    RoomInfoEntity roomInfo;
    RoomInfo mRoomInfo;
    private boolean isLoading;

    /**
     * Turns one gift-settle packet into a chat entry, combo and seat effects, and total-gift
     * animations, each gated by the packet's flags.
     */
    private void showGiftAnim(MsgPacket<RtcGiftSettleMsg> msgObj, GiftEntity giftEntity, boolean isHadExpandsed,
                              boolean allrom) {
        String targetUserNames = "";
        ChatEntity chatEntity = new ChatEntity();
        // When allSeat is 1, the all-seat label replaces the target names. Otherwise names are
        // comma-joined in the map's iteration order.
        if (msgObj.getMsg().getAllSeat() == 1) {
            targetUserNames = getString(R.string.all_wheat);
        } else {
            for (String userId : msgObj.getMsg().getTargetUsers().keySet()) {
                if (TextUtils.isEmpty(targetUserNames)) {
                    targetUserNames = msgObj.getMsg().getTargetUsers().get(userId);
                } else {
                    targetUserNames += "," + msgObj.getMsg().getTargetUsers().get(userId);
                }
            }
        }

        chatEntity.setType("rtc:gift:settle");
        chatEntity.setUserProfile(msgObj.getSenderProfile());
        chatEntity.setGiftId(msgObj.getMsg().getGiftId());
        chatEntity.setGiftName(giftEntity.getGiftName());
        chatEntity.setGiftIcon(giftEntity.getGiftIcon());
        chatEntity.setGiftPrice(giftEntity.getGiftPrice());
        chatEntity.setQuantity(msgObj.getMsg().getQuantity());
        chatEntity.setTarget(msgObj.getMsg().getTargetUsers());
        chatEntity.setTargetCount(msgObj.getMsg().getTargetUsers().size());
        chatEntity.setAllSeat(msgObj.getMsg().getAllSeat());
        chatEntity.setUserId(String.valueOf(msgObj.getSenderId()));
        chatEntity.setCombo(msgObj.getMsg().getCombo());
        chatEntity.setComboKeyHash(msgObj.getMsg().getComboKeyHash());
        chatEntity.setShowInComment(msgObj.getMsg().isShowInComment());
        chatEntity.setComboTimeout(msgObj.getMsg().isComboTimeout());
        chatEntity.setIsCombo(msgObj.getMsg().isCombo());
        chatEntity.setPriceType(msgObj.getMsg().getGiftPriceType());
        chatEntity.setAllRoom(allrom);
        // A chat entry is added only when the packet asks to show it in comments or the combo has
        // timed out. Intermediate combo hits don't add a line.
        if (chatEntity.isShowInComment() || chatEntity.isComboTimeout()) {
            addMessage(chatEntity);
        }
        // Whole-room messages go only to the chat list. Combo, seat and total-gift animations are
        // skipped for them.
        if (allrom) {
            return;
        }
        if (chatEntity.getCombo() >= 1 && chatEntity.isCombo()) {
            // combo礼物展示
            final String giftId = giftEntity.getGiftId();
            final long combo = msgObj.getMsg().getCombo();
            final String giftIcon = giftEntity.getGiftIcon();
            final String userAvatar = msgObj.getSenderProfile().getUserAvatar();
            final String userName = msgObj.getSenderProfile().getUserName();
            final String giftName = giftEntity.getGiftName();
            final boolean comboTimeout = msgObj.getMsg().isComboTimeout();
            final String comboKeyHash = msgObj.getMsg().getComboKeyHash();
            // Sender and target names are cut to 4 characters plus "..."; e.g. "Alexander" becomes
            // "Alex...". The target cut applies to the whole comma-joined list.
            final String user = getString(R.string.combo_user,
                    userName.length() > 4 ? msgObj.getSenderProfile().getUserName().substring(0, 4) + "..." : msgObj.getSenderProfile().getUserName());
            final String content = getString(R.string.combo_content,
                    (targetUserNames.length() > 4 ? targetUserNames.substring(0, 4) + "..." : targetUserNames) + " " + giftEntity.getGiftName(), String.valueOf(msgObj.getMsg().getQuantity()));
            final SendGiftBean sendGiftBean = new SendGiftBean(giftId, combo, giftIcon, userAvatar,
                    giftName, comboTimeout, comboKeyHash, user, content);
            sendGiftBean.setUserId(msgObj.getSenderId());
            sendGiftBean.setStayTime(3000);
            sendGiftBean.setComboAnimationId(msgObj.getMsg().getComboAnimationId());
            sendGiftBean.setComboAnimationLevel(msgObj.getMsg().getComboAnimationLevel());

            // 取了一个随机赠送用户的头像
            sendGiftBean.setTargetUserAvatar(msgObj.getMsg().getRandomTargetUserAvatar());

            // runOnUiThread runs the block at once on the main thread, or posts it there from any
            // other thread. The views below must only be touched on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGiftComboLayout.put(sendGiftBean);// 显示可使用互动动画的礼物

                    // The combo counter only follows the current user's own sends. mUserId must be
                    // a numeric string here, or Long.valueOf throws.
                    if (msgObj.getSenderId() == Long.valueOf(mUserId)) {
                        mComboLayout.comboChanged(msgObj.getMsg().getCombo());
                    }

                    if (msgObj.getMsg().getTargetSeats() != null && !msgObj.getMsg().getTargetSeats().isEmpty()) {
                        for (Integer index : msgObj.getMsg().getTargetSeats()) {
                            onSeatGiftShow(index, giftEntity.getGiftIcon());
                            if (giftEntity.getIsFunAnimation() == 1 && AppConfigHolder.animationEnabled) {
                                onSeatGiftAnimoShow(index, giftEntity.getFunAnimationId());
                            }
                        }
                    }
                }
            });
        } else {
            // Outside a combo, seats get only the fun animation, and only when the gift has one
            // and animations are on. No seat gift icon is shown on this path.
            if (msgObj.getMsg().getTargetSeats() != null && !msgObj.getMsg().getTargetSeats().isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Integer index : msgObj.getMsg().getTargetSeats()) {
                            if (giftEntity.getIsFunAnimation() == 1 && AppConfigHolder.animationEnabled) {
                                onSeatGiftAnimoShow(index, giftEntity.getFunAnimationId());
                            }
                        }
                    }
                });
            }
        }
        // With animations off, everything after this point is skipped. Chat entries and seat icons
        // above have already been handled.
        if (!AppConfigHolder.animationEnabled) {
            return;
        }
        showTotalGiftAnim(msgObj, giftEntity);
        // Gift type 6 carries sub-gift ids, and each non-empty id gets its own total-gift
        // animation. A cached gift is used directly; an uncached one is fetched.
        if (msgObj.getMsg().getGiftType() == 6 && msgObj.getMsg().getSubGiftIds() != null &&
                msgObj.getMsg().getSubGiftIds().size() != 0) {
            for (String id : msgObj.getMsg().getSubGiftIds()) {
                if (TextUtils.isEmpty(id)) continue;
                GiftEntity e = GiftCache.getInstance().getGift(id);
                if (e == null) {
                    APIHelper.with(mContext)
                            .setCallback(new APIHelper.ResultCallback<GiftEntity>() {
                                @Override
                                public void onNext(GiftEntity giftEntity) {
                                    invokeShowTotalGiftAnim(RtcRoomActivity.this,msgObj,giftEntity);
                                }

                                @Override
                                public void error(Throwable e) {
                                }
                            })
                            .setShowLoading(false).build()
                            .getGiftInfo(id);
                    // The first sub-gift missing from GiftCache is fetched from the API and the
                    // method returns, so later ids in getSubGiftIds() are not animated for this
                    // message. Only the fetched gift is shown, once its callback arrives; a fetch
                    // error shows nothing.
                    return;
                }
                showTotalGiftAnim(msgObj, e);
            }
        }
    }

    /**
     * Adds a gift broadcast to chat unless filtered, then always queues a marquee notice for it.
     */
    private void showGiftNotice(MsgPacket<RtcGiftNoticeMsg> msgObj,
                                GiftEntity giftEntity,
                                boolean expanded) {
        // When the filter preference is true, broadcast-style (101) notices are kept out of the
        // chat list. The marquee notice below is still shown.
        Boolean isHadExpandsed = (Boolean) PrefsUtils.get(mContext, "IS_FILLTER_MESSAGE", false);
        if (msgObj.getMsg().getNoticeStyle() == 101) {// 礼物广播
            if (!isHadExpandsed) {
                ChatEntity chatEntity = new ChatEntity("rtc:gift:notice");
                chatEntity.setUserProfile(msgObj.getSenderProfile());
                chatEntity.setUserName(msgObj.getMsg().getSenderUserName());
                chatEntity.setQuantity(msgObj.getMsg().getQuantity());
                chatEntity.setRewardName(msgObj.getMsg().getGiftName());
                if (giftEntity != null) {
                    chatEntity.setGiftPrice(giftEntity.getGiftPrice());
                    chatEntity.setPriceType(giftEntity.getGiftPriceType());
                }
                chatEntity.setNoticeStyle(msgObj.getMsg().getNoticeStyle());
                chatEntity.setReceiveUserName(msgObj.getMsg().getReceiveUserName());
                if (!TextUtils.isEmpty(msgObj.getMsg().getReceiveUserId())) {
                    chatEntity.setReceiveUserId(msgObj.getMsg().getReceiveUserId());
                }
                chatEntity.setUserId(String.valueOf(msgObj.getSenderId()));
                addMessage(chatEntity);
            }
        }
        // From here giftEntity is dereferenced without a check, so callers must pass a non-null
        // gift. The null check above only guards the chat entry.
        msgObj.getMsg().set_giftIcon(giftEntity.getGiftIcon());
        RoomNoticeInfo noticeInfo = new RoomNoticeInfo("rtc:gift:notice",
                msgObj.getMsg().getContent());
        noticeInfo.setRoomId(msgObj.getMsg().getRoomId());
        noticeInfo.setRoomName(msgObj.getMsg().getRoomName());
        noticeInfo.setSenderUserName(msgObj.getSenderProfile().getUserName());
        noticeInfo.setGiftName(msgObj.getMsg().getGiftName());
        // The float-screen count is quantity times combo, with a null combo counting as 1; e.g.
        // quantity 10 at combo 3 shows 30. The product is a long cast to int.
        noticeInfo.setGiftQuantity((int) (msgObj.getMsg().getQuantity() *
                (msgObj.getMsg().getCombo() == null ? 1L : msgObj.getMsg().getCombo())));
        noticeInfo.setGiftIcon(msgObj.getMsg().get_giftIcon());
        noticeInfo.setUserAvatar(msgObj.getMsg().getSenderUserAvatar());
        noticeInfo.setReceiveUserName(msgObj.getMsg().getReceiveUserName());
        noticeInfo.setAnimationId(msgObj.getMsg().getValueAnimationId());
        noticeInfo.setReceiveUserAvatar(msgObj.getMsg().getReceiverAvatar());
        noticeInfo.setStayTime(msgObj.getMsg().getFloatScreenStayTime());
        noticeInfo.setGiftValue(giftEntity.getGiftPrice());
        noticeInfo.setPriceType(giftEntity.getGiftPriceType());
        // The animation file comes from GiftCache by animation id. If it is not cached, the notice
        // is shown without a file or type.
        GiftAnimationEntity animationEntity = GiftCache.getInstance().getGiftAnimation(String.valueOf(msgObj.getMsg().getValueAnimationId()));
        if (animationEntity != null) {
            noticeInfo.setAnimationFile(animationEntity.getAnimationFile());
            noticeInfo.setAnimationType(animationEntity.getAnimationFormat());
        }
        mMarqueeNoticeLayout.put(noticeInfo);
    }

    private void showGrabHeadDialog() {
        RtcRoomActivity activity = this;
        // The callback calls back into this activity once the dialog reports back.
        new RoomTopMsgDialog(mContext, mRoomId, () -> activity.grabHeadDialogCallback()).show();
    }

    private void showKickDialog(final String userId) {
        OptionsDialog<String> kickDialog = new OptionsDialog<String>(mContext, R.drawable.bg_white_c8) {

            @Override
            public void option(int type) {
                // Option indexes follow the setData order: 0 is the timed kick, 1 is the permanent
                // kick.
                if (type == 0) {
                    mAudioPresenter.kickOut(mRoomId, userId, "300000", null);
                } else if (type == 1) {
                    mAudioPresenter.kickOut(mRoomId, userId, "-1", null);
                }
            }
        };
        kickDialog.setTitleVisibility(false);
        kickDialog.setData(getString(R.string.kick_for_minutes), getString(R.string.forever_kick_out));
        kickDialog.show();
    }

    /**
     * Hides the room UI behind a loading animation. Tapping it leaves the room, and the
     * animation's start triggers loading the room.
     */
    private void showLoading() {
        isLoading = true;
        mRoomTopLayout.setVisibility(View.GONE);
        mRoomBottomLayout.setVisibility(View.GONE);
        mSeatFrame.setVisibility(View.GONE);
        LoadingView loadingView = new LoadingView(this);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView.loading(new VapAnimView.VapAnimListener() {
            @Override
            public void onVideoStart() {
                //加载成功， 获取房间数据加入房间
                if (mAudioPresenter == null) {
                    // The presenter is created lazily, so a presenter that already exists is
                    // reused.
                    mAudioPresenter = new AudioPresenter(mContext, RtcRoomActivity.this);
                }
                // A cached roomInfo skips the network fetch. Either path registers for events
                // before setRoomData.
                if (roomInfo == null) {
                    mAudioPresenter.getRoomInfo(mRoomId, null, new DataCallback<RoomInfoEntity>(){
                        @Override
                        public void data(RoomInfoEntity entity) {
                            roomInfo = entity;
                            //更新角色和房间信息
                            mRole = entity.getRole();
                            mRoomInfo = entity.getRoom();
                            // The isRegistered check keeps repeated calls from registering this
                            // activity twice.
                            if (!EventBusHelper.getDefault().isRegistered(RtcRoomActivity.this)) {
                                EventBusHelper.getDefault().register(RtcRoomActivity.this);
                            }
                            //设置房间信息
                            setRoomData();
                        }
                    });
                } else {
                    if (!EventBusHelper.getDefault().isRegistered(RtcRoomActivity.this)) {
                        EventBusHelper.getDefault().register(RtcRoomActivity.this);
                    }
                    setRoomData();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoFailed() {
            }
        });
        mRoomFrame.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRoomFrame.setVisibility(View.VISIBLE);
        mRoomFrame.setBackgroundColor(Color.BLACK);
    }

    // 管理员设置
    private void showManagerControlDialog(final int userRole, final String userId,
                                          final String userName, final String userAvatar) {
        final List<IntKeyValueEntity> temp = new ArrayList<>();
        // Role 99 gets the account-level actions (ban and the resets) in addition to the room
        // actions.
        if (mRole == 99) {
            //超管
            temp.add(new IntKeyValueEntity(1, getString(R.string.user_banned)));
            temp.add(new IntKeyValueEntity(2, getString(R.string.reset_user)));
            temp.add(new IntKeyValueEntity(3, getString(R.string.reset_avatar)));
            temp.add(new IntKeyValueEntity(4, getString(R.string.reset_sign)));
        }
        // mRoomInfo is only set once room data has loaded, so this dialog must not open before
        // then.
        if (mRoomInfo.getRoomType() == 302) {
            // 语聊
            if (mHostUserId != null && mHostUserId.equals(mUserId)) {
                temp.add(new IntKeyValueEntity(5,
                        userRole == 3
                                ? getString(R.string.cancel_administrator)
                                : getString(R.string.set_as_administrator)));
            }
        } else {
            // 语音直播间
            if (mRole >= 4) {
                //房主或超管
                temp.add(new IntKeyValueEntity(6,
                        userRole == 2
                                ? getString(R.string.cancel_the_host)
                                : getString(R.string.set_as_host)));
                //设置/取消管理员
                temp.add(new IntKeyValueEntity(5,
                        userRole == 3
                                ? getString(R.string.cancel_administrator)
                                : getString(R.string.set_as_administrator)));
            } else {
                temp.add(new IntKeyValueEntity(6, userRole == 2 ?
                        getString(R.string.cancel_the_host) : getString(R.string.set_as_host)));
            }
        }
        OptionsDialog<IntKeyValueEntity> dialog =
                new OptionsDialog<IntKeyValueEntity>(mContext, R.drawable.bg_white_c8) {
                    @Override
                    public void option(int type) {
                        // Dialog indexes do not equal action keys, because the list is built per
                        // role and room type. Each index is mapped through temp to its key, so
                        // temp must stay the same list that was passed to setData.
                        switch (temp.get(type).getKey()) {
                            case 1:
                                UserActionManager.getInstance(mContext).banUser(userId,userAvatar,userName);
                                break;
                            case 2:
                                UserActionManager.getInstance(mContext).resetUserName(userId,userName);
                                break;
                            case 3:
                                UserActionManager.getInstance(mContext).resetAvatar(userId,userName);
                                break;
                            case 4:
                                UserActionManager.getInstance(mContext).resetSignature(userId,userName);
                                break;
                            case 5:
                                //设置或取消管理员
                                if (userRole == 3) {
                                    // 取消管理员
                                    invokeRemoveRoomHostDialog(RtcRoomActivity.this,userId,3);
                                } else {
                                    mAudioPresenter.setAdministrator(mRoomId, userId);
                                }
                                break;
                            case 6: {
                                // 设置房主或取消房主
                                if (userRole == 2) {
                                    // 取消房主
                                    invokeRemoveRoomHostDialog(RtcRoomActivity.this,userId,2);
                                } else {
                                    // 设置房主
                                    mAudioPresenter.setHost(mRoomId, userId);
                                }
                                break;
                            }
                        }
                    }
                };
        dialog.setTitleVisibility(false);
        dialog.setData(temp);
        dialog.show();
    }

}
