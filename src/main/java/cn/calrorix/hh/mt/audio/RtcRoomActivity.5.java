package cn.calrorix.hh.mt.audio;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import cn.calrorix.hh.base.msg.MsgPacket;
import cn.calrorix.hh.base.msg.RtcGiftSettleMsg;
import cn.calrorix.hh.base.net.model.ConfigInfo;
import cn.calrorix.hh.base.net.model.GiftEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.SeatMenuInfo;
import cn.calrorix.hh.base.net.model.UserEntity;
import cn.calrorix.hh.base.net.model.WishEntity;
import cn.calrorix.hh.base.utils.DrawableUtils;
import cn.calrorix.hh.base.utils.PrefsUtils;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.activity.GuardActivity;
import cn.calrorix.hh.mt.activity.LoversHomeActivity;
import cn.calrorix.hh.mt.activity.ReportActivity;
import cn.calrorix.hh.mt.activity.UserActivity;
import cn.calrorix.hh.mt.activity.VowCenterActivity;
import cn.calrorix.hh.mt.widget.animation.AnimationInfo;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftPavilionDialog;
import cn.calrorix.hh.mt.widget.dialog.AudioUserDialog;
import cn.calrorix.hh.mt.widget.dialog.FameWallDialog;
import cn.calrorix.hh.mt.widget.dialog.OnlineDisOrderDialog;
import cn.calrorix.hh.mt.widget.dialog.OptionsDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomHostFragment;
import cn.calrorix.hh.mt.widget.dialog.ServeWheatDialog;
import cn.calrorix.hh.mt.widget.dialog.TodayWishDialog;
import com.aidu.chat.app.R;
import com.google.gson.reflect.TypeToken;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import presenter.AudioPresenter;
import presenter.RoomView;
import x.lib.toast.XToast;
import x.lib.utils.XJSONUtils;

/**
 * desc   : 音频房入口
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {
    protected String mRoomId;
    public String mHostUserId;
    String mUserId;
    public AudioPresenter mAudioPresenter;
    protected int mRole;
    protected List<SeatInfo> mSeatList;
    AudioUserDialog mAudioUserDialog;
    RoomInfo mRoomInfo;
    private boolean mIsWholeStation = false;

    /***座位管理***/
    private void showSeatControlDialog(int seatNo, boolean onSeat, SeatInfo seatInfo) {
        List<String> names;
        // Room type 303 uses its own seat names; every other type uses the default list.
        if (mRoomInfo.getRoomType() == 303) {
            names = Arrays.asList(getResources().getStringArray(R.array.seat_marry));
        } else {
            names = Arrays.asList(getResources().getStringArray(R.array.seat));
        }
        List<SeatMenuInfo> menuInfos = new ArrayList<>();
        OptionsDialog<SeatMenuInfo> dialog = new OptionsDialog<SeatMenuInfo>(mContext,
                R.drawable.bg_white_c8) {
            @Override
            public void option(int options) {
                // Dispatch goes by menu id, not position, because entries are left out by seat
                // state and host rights, so the same id can sit at different positions.
                SeatMenuInfo seatMenuInfo = menuInfos.get(options);
                if (seatMenuInfo.getId() == 1) {
                    invokeCheckPermission(RtcRoomActivity.this, seatNo);
                } else if (seatMenuInfo.getId() == 2) {
                    if (seatInfo.getUser() != null)
                        mAudioPresenter.offWheat(mRoomId, seatInfo.getUser().getUserId());
                } else if (seatMenuInfo.getId() == 3) {
                    new RoomHostFragment(mContext, mRoomId)
                            .setSeatList(mSeatList)
                            .setSeatPosition(seatNo)
                            .setRoomType(mRoomInfo.getRoomType())
                            .show(getSupportFragmentManager(), "SHNANG_MAI");
                } else if (seatMenuInfo.getId() == 4) {
                    // Each toggle reads the seat state captured when the menu opened, matching the
                    // label shown, not any later change.
                    if (seatInfo.getSeatLocked() == 1) {
                        mAudioPresenter.unlockSeat(mRoomId, seatNo);
                    } else {
                        mAudioPresenter.lockSeat(mRoomId, seatNo);
                    }
                } else if (seatMenuInfo.getId() == 5) {
                    if (seatInfo.getMicDisabled() == 1) {
                        mAudioPresenter.enableMic(mRoomId, seatNo);
                    } else {
                        mAudioPresenter.disableMic(mRoomId, seatNo);
                    }
                } else if (seatMenuInfo.getId() == 6) {
                    //设置/取消伯爵坐席
                    if (seatInfo.getBossSeat() == 1) {
                        mAudioPresenter.removeBossSeat(mRoomId, seatNo);
                    } else {
                        mAudioPresenter.setBossSeat(mRoomId, seatNo);
                    }
                } else if (seatMenuInfo.getId() == 7) {
                    //设置坐席计时
                    if (seatInfo.getCountDownSeconds() > 0) {
                        // A countdown of 0 clears a running timer; a new time is only offered when
                        // no countdown is active.
                        mAudioPresenter.setCountDown(mRoomId, seatNo, 0);
                    } else {
                        invokeShowTimeDialog(RtcRoomActivity.this, seatNo);
                    }
                }
            }
        };
        // Seat numbers start at 1, so seat 1 takes the first name in the array; a seatNo above the
        // array length throws here.
        dialog.setTitle(names.get(seatNo - 1));
        // The take-seat entry is offered only for a seat that is not yet occupied.
        if (!onSeat) {
            menuInfos.add(new SeatMenuInfo(1, getString(R.string.on_wheat)));
        }
        // The menu is filled after the dialog is created but before setData, so the option
        // callback indexes this same list.
        menuInfos.add(new SeatMenuInfo(3, getString(R.string.put_user_on_wheat)));
        menuInfos.add(new SeatMenuInfo(4, seatInfo.getSeatLocked() == 1 ? getString(R.string.seat_unlock) : getString(R.string.seat_lock)));
        menuInfos.add(new SeatMenuInfo(5, seatInfo.getMicDisabled() == 1 ? getString(R.string.seat_able) : getString(R.string.seat_disable)));
        // Boss-seat and countdown entries are added only when the current user is the room host.
        if (mHostUserId != null && mHostUserId.equals(mUserId)) {
            // Room type 301 never gets the boss-seat entry.
            if (mRoomInfo.getRoomType() != 301) {
                menuInfos.add(new SeatMenuInfo(6, seatInfo.getBossSeat() == 1 ? getString(R.string.remove_boss_seat) : getString(R.string.set_boss_seat)));
            }
            // Seat 9 never gets the countdown entry.
            if (seatInfo.getSeatNo() != 9) {
                menuInfos.add(new SeatMenuInfo(7, seatInfo.getCountDownSeconds() > 0 ? getString(R.string.remove_time_seat) : getString(R.string.set_time_seat)));
            }
        }
        dialog.setData(menuInfos);
        dialog.show();
    }

    //禁言
    private void showSilenceDialog(String userId) {
        String data = (String) PrefsUtils.get(mContext, "FORBIDDEN", "");
        List<ConfigInfo.Forbidden> blacklist = XJSONUtils.fromJson(data, new TypeToken<List<ConfigInfo.Forbidden>>() {
        }.getType());
        OptionsDialog<String> silenceDialog = new OptionsDialog<String>(mContext, R.drawable.bg_white_c8) {
            @Override
            public void option(int options) {
                // The chosen index matches the order of the list passed to setData below, so it
                // picks the duration at that position.
                mAudioPresenter.silenceUser(mRoomId, userId, blacklist.get(options).getOptionDuration(), null);
            }
        };
        silenceDialog.setTitleVisibility(false);
        silenceDialog.setData(blacklist);
        silenceDialog.show();
    }

    //计时
    private void showTimeDialog(int seatNo) {
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.countdown));
        OptionsDialog<SeatMenuInfo> timeDialog = new OptionsDialog<SeatMenuInfo>(mContext, R.drawable.bg_white_c8) {
            @Override
            public void option(int options) {
                // Index 0, and any index not listed, gives 30 seconds; 1 gives 60, 2 gives 120 and
                // 3 gives 300. This mapping follows the order of the countdown string array.
                int mCountdownTime = 30;
                if (options == 1) {
                    mCountdownTime = 60;
                } else if (options == 2) {
                    mCountdownTime = 60 * 2;
                } else if (options == 3) {
                    mCountdownTime = 60 * 5;
                }
                mAudioPresenter.setCountDown(mRoomId, seatNo, mCountdownTime);
            }
        };
        timeDialog.setTitleVisibility(false);
        timeDialog.setData(names);
        timeDialog.show();
    }

    //显示全站礼物动画
    private void showTotalGiftAnim(MsgPacket<RtcGiftSettleMsg> msgPacket, GiftEntity giftInfo) {
        // One-click gifts never play the site-wide animation.
        if (msgPacket.getMsg().getOneClickGift()) return;
        if (giftInfo == null) return;
        // The quantity is stored on the gift before the AnimationInfo is built so the animation
        // carries it.
        giftInfo.set_quantity(msgPacket.getMsg().getQuantity());
        Map<String, String> animations = null;
        if (!TextUtils.isEmpty(giftInfo.getQuantityAnimations())) {
            animations = XJSONUtils.fromJson(giftInfo.getQuantityAnimations(), new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // The map is keyed by quantity as a decimal string, so a quantity of 10 looks up "10" and
        // its value becomes the animation id.
        if (animations != null && animations.containsKey(String.valueOf(msgPacket.getMsg().getQuantity()))) {//按礼物配置文件播放连击礼物动画
            String giftId = animations.get(String.valueOf(msgPacket.getMsg().getQuantity()));
            giftInfo.setAnimationId(giftId);
            AnimationInfo animationInfo = new AnimationInfo(giftInfo);
            // Playback is posted to the UI thread, so this method does not need to run there
            // itself.
            runOnUiThread(() -> playQuantityAnimation(animationInfo));
        } else {
            // With no animation configured for this quantity, the plain gift animation plays only
            // when the gift is flagged animated.
            if (giftInfo.getIsAnimate() == 1) { //未配置连击动画
                AnimationInfo animationInfo = new AnimationInfo(giftInfo);
                runOnUiThread(() -> playGiftAnimation(animationInfo));
            }
        }
    }

    //显示用户弹窗
    private void showUser(Integer seatNo, UserEntity userInfo, Integer configCharm) {
        SeatInfo userSeat = null;
        boolean onSeat = false;
        // A given seat number is matched by number, and that alone marks the user as seated, even
        // before the seat's user is checked. Without one, the seat is found by user id.
        if (seatNo != null) {
            for (SeatInfo info : mSeatList) {
                if (info.getSeatNo() == seatNo) {
                    userSeat = info;
                    onSeat = true;
                    break;
                }
            }
        } else {
            for (SeatInfo info : mSeatList) {
                // userInfo must not be null here or when the dialog is built below.
                if (info.getUser() != null && info.getUser().getUserId().equals(userInfo.getUserId())) {
                    seatNo = info.getSeatNo();
                    userSeat = info;
                    onSeat = true;
                    break;
                }
            }
        }

        // Final copies are needed because seatNo may be reassigned above, and the anonymous dialog
        // class can only capture effectively final values.
        final boolean mOnSeat = onSeat;
        final Integer mSeat = seatNo;
        mAudioUserDialog = new AudioUserDialog(mContext) {
            @Override
            public void onClick(int index) {
                if (index == 1) {
                    dismiss();
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    // A seated recipient is sent with null name and avatar so the seat number
                    // identifies them; otherwise name and avatar are passed.
                    showGift(userInfo.getUserId(), mOnSeat ? null : userInfo.getUserName(), mOnSeat ? null : userInfo.getUserAvatar(), mSeat, null, false);
                } else if (index == 2) {
                    dismiss();
                    Intent intent = new Intent(RtcRoomActivity.this.mContext, UserActivity.class);
                    intent.putExtra("USER_ID", userInfo.getUserId());
                    startActivity(intent);
                } else if (index == 3) {
                    dismiss();
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    RongIM.getInstance().startConversation(RtcRoomActivity.this.mContext, Conversation.ConversationType.PRIVATE, userInfo.getUserId(), userInfo.getUserName(), 0);
                } else if (index == 4) {
                    // Follow toggles without dismissing, so the dialog stays open and the follow
                    // state can update in place.
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    if (mFocus.isChecked()) {
                        mAudioPresenter.cancelFocus(userInfo.getUserId());
                    } else {
                        mAudioPresenter.focusUser(userInfo.getUserId());
                    }
                } else if (index == 5) {
                    dismiss();
                    // With a known seat the user is taken down from it; otherwise the user is
                    // placed on a seat.
                    if (mSeatInfo != null && mSeat != null) {
                        mAudioPresenter.downSeat(mRoomId, mSeat);
                    } else {
                        setUserToSeat(userInfo.getUserId(), null);
                    }
                } else if (index == 6) {
                    dismiss();
                    invokeShowSilenceDialog(RtcRoomActivity.this, userInfo.getUserId());
                } else if (index == 7) {
                    dismiss();
                    mAudioPresenter.offWheat(mRoomId, userInfo.getUserId());
                } else if (index == 8) {
                    invokeShowKickDialog(RtcRoomActivity.this, userInfo.getUserId());
                    dismiss();
                } else if (index == 9) {
                    dismiss();
                    mAudioPresenter.exitRoom(mRoomId);
                } else if (index == 10) {
                    //禁用/解禁麦位
                    if (mSeatInfo != null && mSeat != null) {
                        if (mSeatInfo.getMicDisabled() == 1) {
                            mAudioPresenter.enableMic(mRoomId, mSeat);
                        } else {
                            mAudioPresenter.disableMic(mRoomId, mSeat);
                        }
                    }
                } else if (index == 11) {
                    //举报
                    dismiss();
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    Intent aboutIntent2 = new Intent(RtcRoomActivity.this.mContext, ReportActivity.class);
                    aboutIntent2.putExtra("USER_ID", userInfo.getUserId());
                    startActivity(aboutIntent2);
                } else if (index == 22) {
                    dismiss();
                    // Role 1 is passed when the dialog has no seat or the seat has no user.
                    invokeShowManagerControlDialog(RtcRoomActivity.this,
                            mSeatInfo != null && mSeatInfo.getUser() != null ? mSeatInfo.getUser().getRoomRole() : 1,
                            userInfo.getUserId(), userInfo.getUserName(), userInfo.getUserAvatar());
                } else if (index == 12) {
                    dismiss();
                    if (!((BaseActivity) RtcRoomActivity.this.mContext).checkLogin()) return;
                    showInputMsgDialog(userInfo.getUserId(), userInfo.getUserName(), "@" + userInfo.getUserName() + " ", false, false);
                } else if (index == 13) {
                    dismiss();
                    if (mSeatInfo != null && mSeat != null) {
                        if (mSeatInfo.getCountDownSeconds() > 0) {
                            mAudioPresenter.setCountDown(mRoomId, mSeat, 0);
                        } else {
                            invokeShowTimeDialog(RtcRoomActivity.this, mSeat);
                        }
                    }
                } else if (index == 14) {
                    dismiss();
                    new AudioGiftPavilionDialog(RtcRoomActivity.this.mContext, userInfo.getUserName(), userInfo.getUserId(), userInfo.getUserAvatar()).show();
                } else if (index == 15) {
                    Intent intent = new Intent(RtcRoomActivity.this.mContext, GuardActivity.class);
                    intent.putExtra("userId", userInfo.getUserId());
                    intent.putExtra("USER_NAME", userInfo.getUserName());
                    startActivity(intent);
                } else if (index == 16) {
                    dismiss();
                    new OnlineDisOrderDialog(RtcRoomActivity.this.mContext, userInfo.getUserId(), userInfo.getUserAvatar(),
                            userInfo.getUserName(), mRoomId).show();
                } else if (index == 17) {
                    if (mRoomInfo.getRoomType() == 302) {
                        // Room type 302 opens the wish dialog only when the user has wishes;
                        // otherwise a toast is shown and the dialog stays open.
                        if (mAudioUserDialog.getWishInfo() == null || mAudioUserDialog.getWishInfo().size() == 0) {
                            XToast.showToast(R.string.vow_is_not_setting);
                            return;
                        }
                        TodayWishDialog dialog = new TodayWishDialog(RtcRoomActivity.this.mContext, mHostUserId, TextUtils.equals(mUserId, userInfo.getUserId()));
                        dialog.show();
                        dialog.setOnSendClickListener(new TodayWishDialog.onSendClickListener() {
                            @Override
                            public void onSendClickListener(WishEntity info) {
                                // The wish gift id is passed only while the wish list is
                                // non-empty, read again when send is tapped.
                                showGift(userInfo.getUserId(), mOnSeat ? null : userInfo.getUserName(),
                                        mOnSeat ? null : userInfo.getUserAvatar(), mSeat, (mAudioUserDialog.getWishInfo() == null || mAudioUserDialog.getWishInfo().size() == 0) ? null : info.getGiftId(), false);
                            }
                        });
                    } else {
                        // Tapping one's own profile opens the vow center instead of sending a
                        // gift.
                        if (userInfo.getUserId().equals(mUserId)) {
                            startActivity(new Intent(RtcRoomActivity.this.mContext, VowCenterActivity.class));
                        } else {
                            if (mAudioUserDialog.getWishInfo() == null || mAudioUserDialog.getWishInfo().size() == 0) {
                                XToast.showToast(R.string.vow_is_not_setting);
                                return;
                            }
                            showGift(userInfo.getUserId(), mOnSeat ? null : userInfo.getUserName(), mOnSeat ? null : userInfo.getUserAvatar(), mSeat, null, false);
                        }
                    }
                    // This runs only when no early return above fired, so the toast paths keep the
                    // dialog open.
                    dismiss();
                } else if (index == 18) {
                    dismiss();
                    new AudioGiftPavilionDialog(RtcRoomActivity.this.mContext, userInfo.getUserName(), userInfo.getUserId(), userInfo.getUserAvatar()).show();
                } else if (index == 19) {
                    dismiss();
                    if (userInfo.getCoupleUserInfoVO() != null) {
                        // The marriage sender is always passed first, whichever partner this
                        // profile belongs to.
                        LoversHomeActivity.start(RtcRoomActivity.this.mContext,
                                userInfo.getCoupleUserInfoVO().getIsMarrySender() == 1 ? userInfo.getUserId() : userInfo.getCoupleUserInfoVO().getCoupleUserId(),
                                userInfo.getCoupleUserInfoVO().getIsMarrySender() == 1 ? userInfo.getCoupleUserInfoVO().getCoupleUserId() : userInfo.getUserId());
                    }
                } else if (index == 20) {
                    dismiss();
                    new FameWallDialog(RtcRoomActivity.this.mContext, userInfo.getUserId()).show();
                }
            }
        };
        mAudioUserDialog.setUserInfo(userSeat, userInfo, mRole
                , mAudioPresenter.getCurrentRole() != null, mHostUserId != null && mHostUserId.equals(mUserId)
                , mAudioPresenter.getCurrentRole() != null && mAudioPresenter.getCurrentRole() == 9
                , userInfo.getUserId().equals(mUserId), configCharm, mRoomInfo.getRoomType());
        // mIsWholeStation applies to one dialog only and is reset right after use, so the next
        // dialog starts with it false.
        mAudioUserDialog.setBottomOperateVisible(mIsWholeStation, userInfo.getUserId().equals(mUserId));
        mIsWholeStation = false;
        mAudioUserDialog.show();
    }

    @SuppressLint("CheckResult")
    private void sitSeat(int seat) {
        // In room type 303, seats 1 and 2 can't be taken through this path.
        if (mRoomInfo.getRoomType() == 303 && (seat == 1 || seat == 2))
            return;
        // Free-mic rooms skip the login check and the confirmation dialog and go straight to the
        // permission check.
        if (mRoomInfo.getRoomMicFree() == 1) {
            checkPermission(seat);
            return;
        }
        if (!((BaseActivity) mContext).checkLogin()) return;
        // In room type 301, seat 2 is blocked, but only after the login check has passed.
        if (mRoomInfo.getRoomType() == 301 && seat == 2) {
            return;
        }
        new ServeWheatDialog(mContext)
                .setCancelClickListener(dialog -> onSitSeatCancel(dialog))
                .setConfirmClickListener(dialog -> onSitSeatConfirm(seat, dialog))
                .setCancelText(DrawableUtils.getString(R.string.think_about_again))
                .setConfirmText(DrawableUtils.getString(R.string.ok))
                .show();
    }
}
