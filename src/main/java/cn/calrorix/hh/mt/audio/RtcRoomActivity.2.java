package cn.calrorix.hh.mt.audio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.calrorix.hh.base.BaseApp;
import cn.calrorix.hh.base.dialog.MainDialog;
import cn.calrorix.hh.base.msg.RtcActivityRankMsg;
import cn.calrorix.hh.base.net.model.ActivityData;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.utils.PrefsUtils;
import cn.calrorix.hh.base.utils.ResourceUtils;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.activity.PackageAuthActivity;
import cn.calrorix.hh.mt.activity.WebViewActivity;
import cn.calrorix.hh.mt.service.RtcRoomService;
import cn.calrorix.hh.mt.widget.DoubleClickNoticeLayout;
import cn.calrorix.hh.mt.widget.ImageViewHolder;
import cn.calrorix.hh.mt.widget.LoveRoomNoticeLayout;
import cn.calrorix.hh.mt.widget.MarqueeNoticeLayout;
import cn.calrorix.hh.mt.widget.animation.VapAnimView;
import cn.calrorix.hh.mt.widget.dialog.ServeWheatDialog;

import com.aidu.chat.app.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.tencent.qgame.animplayer.mix.Resource;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

import mvp.AudioPresenter;
import mvp.RoomView;
import x.lib.task.BackgroundTasks;
import x.lib.toast.XToast;
import x.lib.utils.XLog;
import x.lib.utils.XOnClickListener;
import x.lib.utils.XPermissionUtil;

/**
 * 音频房间Activity
 *
 * @package: cn.calrorix.hh.mt.audio
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {

    public AudioPresenter mAudioPresenter;
    @BindView(R.id.room_marquee_notice)
    MarqueeNoticeLayout mMarqueeNoticeLayout;
    @BindView(R.id.room_combo_notice)
    DoubleClickNoticeLayout mDoubleClickNoticeLayout;
    @BindView(R.id.love_room_notice)
    LoveRoomNoticeLayout mLoveRoomNoticeLayout;
    @BindView(R.id.room_activity_pager)
    ConvenientBanner mActivityPager;
    @BindView(R.id.room_activity_view)
    View mActivityView;
    @BindView(R.id.room_activity_notice)
    VapAnimView mNoticeVapAnimView;

    /**
     * pk开场白题目
     */
    String mPkTopic;
    RoomInfoEntity roomInfo;

    RoomInfo mRoomInfo;

    /**
     * 房间号
     */
    protected String mRoomId;

    /**
     * 当前用户ID
     */
    String mUserId;

    private String mPkPunish;

    /**
     * 麦位列表
     */
    protected List<SeatInfo> mSeatList;
    /**
     * Starts true, so notices can play before any foreground change is recorded.
     */
    private boolean inForeground = true;
    /**
     * Pending rank notices, played in arrival order.
     */
    private List<RtcActivityRankMsg> mRtcActivityRankMsgs;


    private void setRightActivities(final List<ActivityData> activityData) {
        // The banner area is hidden when there are no activities.
        mActivityView.setVisibility(activityData == null || activityData.isEmpty() ? View.GONE : View.VISIBLE);
        if (activityData.size() > 1) {
            // 多个自动轮播
            mActivityPager.setCanLoop(true);
        } else {
            mActivityPager.setCanLoop(false);
        }
        mActivityPager.setPages(new l0.a_2<ImageViewHolder>() {
            @Override
            public ImageViewHolder createHolder() {

                return new ImageViewHolder();
            }

        }, activityData).setOnItemClickListener(new m0.a_2() {
            @Override
            public void onItemClick(int position) {
                if (activityData.size() < position) {
                    return;
                }
                ActivityData data = activityData.get(position);
                // Activities without a web URL do nothing when tapped.
                if (TextUtils.isEmpty(data.getWebUrl())) {
                    return;
                }
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", data.getWebUrl());
                startActivity(intent);
            }
        });
        notifyDataSetChangeActivityBanner();
    }

    private void showActivityNotice() {
        // Nothing is dropped on these early returns. Queued messages stay and are played by a
        // later call once the view is idle and the activity is in the foreground.
        if (mRtcActivityRankMsgs.isEmpty()) {
            return;
        }
        if (mNoticeVapAnimView.isRunning()) {
            return;
        }
        if (true != inForeground) {
            return;
        }
        // The head message is only read here, not removed. It leaves the queue when its clip
        // completes, so the list head is always the message being played.
        final RtcActivityRankMsg activityRankMsg = mRtcActivityRankMsgs.get(0);
        mNoticeVapAnimView.setVapAnimListener(new VapAnimView.VapAnimListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoComplete() {
                // Drop the finished message, then try the next one after 200 ms. This chains the
                // queue one clip at a time, and only while the activity is still alive and in the
                // foreground.
                if (!mRtcActivityRankMsgs.isEmpty()) {
                    mRtcActivityRankMsgs.remove(0);
                }
                BackgroundTasks.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((!isFinishing()) && inForeground) {
                            showActivityNotice();
                        }
                    }
                }, 200);

            }

            @Override
            public void onVideoFailed() {

            }
        });

        mNoticeVapAnimView.setVapFetchResource(new VapAnimView.VapFetchResource() {
            @Override
            public void fetchText(@NotNull Resource resource, @NotNull Function1<? super String, Unit> onResult) {
                String mText = resource.getTag();
                if ("[text1]".equals(mText)) {
                    // Names longer than 6 characters are cut to their first 5 plus "...", so
                    // "abcdefg" becomes "abcde...". A name of exactly 6 characters is shown whole.
                    onResult.invoke(getString(R.string.notice_activity_title,
                            activityRankMsg.getSendUserName().length() > 6 ? activityRankMsg.getSendUserName().substring(0, 5) + "..." : activityRankMsg.getSendUserName(),
                            activityRankMsg.getReceiveUserName().length() > 6 ? activityRankMsg.getReceiveUserName().substring(0, 5) + "..." : activityRankMsg.getReceiveUserName()));
                } else if ("[text2]".equals(mText)) {
                    // Gift rank picks the amount shown, using the same thresholds as the clip
                    // choice below. For example, 400000 gives "334400", 520000 or more gives
                    // "520000", and anything under 334400 gives "188000".
                    String value = activityRankMsg.getGiftRank() >= 520000 ? "520000" : activityRankMsg.getGiftRank() >= 334400 ? "334400" : "188000";
                    onResult.invoke(getString(R.string.notice_activity_text, value));
                }
            }

            @Override
            public void fetchImage(@NotNull Resource resource, @NotNull Function1<? super Bitmap, Unit> onResult) {

            }

        });

        // Clip tier follows the same thresholds as the text above: lv3 from 520000, lv2 from
        // 334400, lv1 below that.
        mNoticeVapAnimView.startPlay(getAssets(), activityRankMsg.getGiftRank() >= 520000 ? "vap/notice_activity_lv3.mp4" : activityRankMsg.getGiftRank() >= 334400 ? "vap/notice_activity_lv2.mp4" : "vap/notice_activity_lv1.mp4");
    }


    /**
     * Leaves the room but keeps the activity and the room service running.
     */
    private void quitRoomWithoutStopping(ServeWheatDialog dialog) {
        dialog.dismiss();
        mAudioPresenter.leaveRoom(mRoomId);
    }

    /**
     * The presenter is torn down before the activity finishes, and the room service is stopped
     * last.
     */
    private void quitRoomAndStopService(ServeWheatDialog dialog) {
        dialog.dismiss();
        mAudioPresenter.onDestroy();
        finish();
        BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
    }

    private void openPackageAuthAndDismiss(MainDialog dialog) {
        mContext.startActivity(new Intent(mContext, PackageAuthActivity.class));
        dialog.dismiss();
    }

    private void onLoveNoticeClick(View view) {
        XLog.v("Rtc", "room>>>" + mLoveRoomNoticeLayout.getRoomNoticeInfo());
        if (XOnClickListener.isFastDoubleClick()) {
            return;
        }
        if (mLoveRoomNoticeLayout.getRoomNoticeInfo() == null) {
            return;
        }
        if (mLoveRoomNoticeLayout.getRoomNoticeInfo().getType().equals("rtc:love:notice")) {
            // A notice that points to the current room is ignored.
            if (mLoveRoomNoticeLayout.getRoomNoticeInfo().getRoomId().equals(mRoomId)) {
                return;
            }
            // In room type 302, jumping to another room is blocked while the mic status is 0. A
            // null status does not block it.
            if (mRoomInfo.getRoomType() == 302) {
                if (mAudioPresenter.getRoomMicStatus() != null && mAudioPresenter.getRoomMicStatus() == 0) {
                    return;
                }
            }
            mAudioPresenter.enterRoom(mLoveRoomNoticeLayout.getRoomNoticeInfo().getRoomId(), null, false);
        }
    }

    private void onMarqueeNoticeClick(View view) {
        if (XOnClickListener.isFastDoubleClick()) {
            return;
        }
        if (mMarqueeNoticeLayout.getRoomNoticeInfo() == null) {
            return;
        }
        if (mMarqueeNoticeLayout.getRoomNoticeInfo().getType().equals("live:lottery:comment")) { //猪猪活动进去评论
            showPigDialog(mMarqueeNoticeLayout.getRoomNoticeInfo().getUrl());
        } else if (mMarqueeNoticeLayout.getRoomNoticeInfo().getType().equals("rtc:gift:notice")
            || mMarqueeNoticeLayout.getRoomNoticeInfo().getType().equals("rtc:love:notice")) {
            // A notice that points to the current room is ignored.
            if (mMarqueeNoticeLayout.getRoomNoticeInfo().getRoomId().equals(mRoomId)) {
                return;
            }
            if (mRoomInfo.getRoomType() == 302) {
                if (mAudioPresenter.getRoomMicStatus() != null && mAudioPresenter.getRoomMicStatus() == 0) {
                    return;
                }
            }
            mAudioPresenter.enterRoom(mMarqueeNoticeLayout.getRoomNoticeInfo().getRoomId(), null, false);
        } else if (mMarqueeNoticeLayout.getRoomNoticeInfo().getType().equals("headline:lottery:period:status")) {
            enterHeadline();
        }
    }

    private void onDoubleClickNoticeClick(View view) {
        if (XOnClickListener.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(mDoubleClickNoticeLayout.getCurrnetRoomId())) {
            return;
        }
        // Already in this room, so there is nothing to enter.
        if (mDoubleClickNoticeLayout.getCurrnetRoomId().equals(mRoomId)) {
            return;
        }
        if (mRoomInfo.getRoomType() == 302) {
            if (mAudioPresenter.getRoomMicStatus() != null && mAudioPresenter.getRoomMicStatus() == 0) {
                return;
            }
        }
        mAudioPresenter.enterRoom(mDoubleClickNoticeLayout.getCurrnetRoomId(), null, false);
    }

    /**
     * Callbacks are detached before the room is reset, so the reset does not report back to this
     * activity. Does nothing without a presenter.
     */
    private void resetAudioPresenterState() {
        if (mAudioPresenter != null) {
            mAudioPresenter.setRtcCallback(null);
            mAudioPresenter.setMessageListener(null);
            mAudioPresenter.resetRoom(mRoomId);
        }
    }

    /**
     * Type 2 removes a moderator and type 3 an administrator. Any other type only closes the
     * dialog.
     */
    private void removeRoomHostDialogConfirmed(int mUserMenuType, String userId, ServeWheatDialog dialog) {
        if (2 == mUserMenuType) {
            mAudioPresenter.removeModerator(mRoomId, userId);
        } else if (3 == mUserMenuType) {
            mAudioPresenter.removeAdministrator(mRoomId, userId);
        }
        dialog.dismiss();
    }

    private void applyRoomData() {
        if (roomInfo.getBattleRoomIn() != null) {
            mPkTopic = roomInfo.getBattleRoomIn().getTopic();
        }

        // A cross-room battle's topic replaces an in-room battle's topic.
        if (roomInfo.getBattleRoomCross() != null) {
            mPkTopic = roomInfo.getBattleRoomCross().getTopic();
            mPkPunish = roomInfo.getBattleRoomCross().getPunish();
        }
        // The cross-room battle is checked second, so when both battles have status 201 the flag
        // ends as 2.
        if (roomInfo.getBattleRoomIn() != null && roomInfo.getBattleRoomIn().getBattleStatus() == 201) {
            mRoomInfo.setRoomPkIsOpen(1);
        }
        if (roomInfo.getBattleRoomCross() != null && roomInfo.getBattleRoomCross().getBattleStatus() == 201) {
            mRoomInfo.setRoomPkIsOpen(2);
        }
        // The seat list is replaced only by a non-empty list. Otherwise the previous list is kept.
        if (roomInfo.getSeats() != null && !roomInfo.getSeats().isEmpty()) {
            mSeatList = roomInfo.getSeats();
        }
        // The rule pops up only when a rule exists, the room type is not 303, and the preference
        // flag for this room id is not set.
        if (!TextUtils.isEmpty(mRoomInfo.getRoomRule()) && mRoomInfo.getRoomType() != 303 &&
            !(boolean) PrefsUtils.get(mContext, "ROOM_RULE" + mRoomId, false)) {
            // 延迟1.5s后自动弹出房间规则
            BackgroundTasks.getInstance().postDelayed(ruleRunnable, 1500);
        }
        // 计算我在麦位列表中的索引位
        SeatInfo mineSeatInfo = null;
        // The first seat holding the current user decides the seat index. If no seat holds the
        // user, no index is set here.
        for (SeatInfo seatInfo : mSeatList) {
            if (seatInfo.getUser() != null) {
                if (seatInfo.getUser().getUserId().equals(mUserId)) {
                    mineSeatInfo = seatInfo;
                    mAudioPresenter.setSeatIndex(mSeatList.indexOf(seatInfo));
                    break;
                }
            }
        }

        if (mineSeatInfo != null) {
            // The mic counts as muted if the seat is either disabled or silenced (value 1). The
            // first argument is true whenever the presenter already has a mic status.
            mAudioPresenter.updateRoomState(mAudioPresenter.getRoomMicStatus() != null, mineSeatInfo.getMicDisabled() == 1 || mineSeatInfo.getMicSilenced() == 1, mRoomInfo.getRoomWelcome(),
                roomInfo.getAuthInfo(), roomInfo);
        } else {
            mAudioPresenter.updateRoomState(mAudioPresenter.getRoomMicStatus() != null, false, mRoomInfo.getRoomWelcome(), roomInfo.getAuthInfo(), roomInfo);
        }
    }

    private void onSitSeatConfirmed(final int serialNumber, ServeWheatDialog dialog) {
        dialog.dismiss();
        // Microphone permission must be granted before any sit request is sent. If it is denied,
        // only a toast is shown.
        XPermissionUtil.getRxPermission(this).l(Manifest.permission.RECORD_AUDIO).T(new x7.d_2<i7.a_2>() {
            @Override

            public void accept(i7.a_2 permission) {
                if (permission.b) {
                    XLog.d(this, "同意：" + permission.a);
                    // In room type 301, seat 1 maps to direction 1 and every other seat to
                    // direction 2. Other room types send the seat number itself.
                    if (mRoomInfo.getRoomType() == 301) {
                        int direction;
                        if (serialNumber == 1) {
                            direction = 1;
                        } else {
                            direction = 2;
                        }
                        mAudioPresenter.requestSitSeatWithType(mRoomId, direction);
                    } else {
                        mAudioPresenter.requestSitSeat(mRoomId, serialNumber);
                    }
                } else {
                    XLog.d(this, "拒绝：" + permission.a);
                    XToast.showToast(R.string.please_authorize_relevant_permissions_and_try_again);
                }
            }
        });
    }

    /**
     * Same as the three-argument form with null as the last argument.
     */
    @SuppressLint("CheckResult")
    private void onReceiveMessage(String msg, boolean offline) throws Exception {
        onReceiveMessage(msg, offline, null);
    }


    /**
     * 移除主持人、管理员弹窗
     *
     * @param userId       用户id
     * @param mUserMenuType 用户权限,2：主持人；3：管理员；
     */
    private void removeRoomHostDialog(String userId, int mUserMenuType) {
        // Type 3 uses the administrator texts. Every other type uses the moderator texts.
        new ServeWheatDialog(mContext).setCancelClickListener(dialog -> removeRoomHostDialogCancelled(dialog))
            .setConfirmClickListener(dialog -> removeRoomHostDialogConfirmed(mUserMenuType, userId, dialog))
            .setCancelText(ResourceUtils.getString(R.string.cancel)).setConfirmText(ResourceUtils.getString(R.string.ok)).setTitleText(
            ResourceUtils.getString(mUserMenuType == 3 ?
                R.string.cancel_administrator_title : R.string.cancel_moderator_title)).setContentText(ResourceUtils.getString(mUserMenuType == 3 ?
                R.string.want_user_administrator : R.string.user_host_content)).show();
    }


}
