package cn.calrorix.hh.mt.audio;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrorix.hh.base.BaseApp;
import cn.calrorix.hh.base.dao.GreenDaoManager;
import cn.calrorix.hh.base.event.Event;
import cn.calrorix.hh.base.msg.HeadlineLotteryStatusMsg;
import cn.calrorix.hh.base.msg.MsgPacket;
import cn.calrorix.hh.base.net.model.BottomRechargeEntity;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.HourRankEntity;
import cn.calrorix.hh.base.net.model.ReportEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.RoomNoticeInfo;
import cn.calrorix.hh.base.weight.HeadlineNoticeLayout;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.fragment.OnlineDisTabFragment;
import cn.calrorix.hh.mt.helper.MessageHelper;
import cn.calrorix.hh.mt.service.RtcRoomService;
import cn.calrorix.hh.mt.widget.CustomTextSwitcher;
import cn.calrorix.hh.mt.widget.MarqueeNoticeLayout;
import cn.calrorix.hh.mt.widget.RankHoursLayout;
import cn.calrorix.hh.mt.widget.RoomBottomLayout;
import cn.calrorix.hh.mt.widget.RoomControlButton;
import cn.calrorix.hh.mt.widget.RoomTopLayout;
import cn.calrorix.hh.mt.widget.dialog.AudioMenuDialog;
import cn.calrorix.hh.mt.widget.dialog.GiftListSendDialog;
import cn.calrorix.hh.mt.widget.dialog.OptionsDialog;
import cn.calrorix.hh.mt.widget.dialog.PigWebDialog;
import cn.calrorix.hh.mt.widget.dialog.SetRoomQuickWordDialog;
import cn.calrorix.hh.mt.widget.red.RedPacketView;
import com.aidu.chat.app.R;
import com.privobex.chat.fragment.PubScreenMsgFragment;
import io.rong.imlib.model.BlockedMessageInfo;
import io.rong.imlib.model.Message;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.AudioPresenter;
import presenter.RoomView;

import x.lib.eventbus.XEvent;
import x.lib.utils.XLog;

/**
 * 语聊房
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {
	@BindView(R.id.iv_cake)
	ImageView mIvCake;
	@BindView(R.id.room_marquee_notice)
	MarqueeNoticeLayout mMarqueeNoticeLayout;
	@BindView(R.id.room_marquee_headline_notice)
	HeadlineNoticeLayout mHeadlineNoticeLayout;
	@BindView(R.id.room_top)
	RoomTopLayout mRoomTopLayout;
	@BindView(R.id.room_custom)
	FrameLayout mCustomView;
	@BindView(R.id.room_col_queue)
	RoomControlButton mRequestQueueButton;
	@BindView(R.id.room_rank_hours)
	CustomTextSwitcher mRankHours;
	@BindView(R.id.room_bottom)
	protected RoomBottomLayout mRoomBottomLayout;

	@BindView(R.id.red_view)
	RedPacketView mRedPacketView;

	AudioMenuDialog mMenuDialog;
	private List<PubScreenMsgFragment> mPubScreenMsgFragmentList;
	RoomInfo mRoomInfo;
	private String mSnapId;

	@OnClick({
			R.id.room_col_stage, R.id.room_col_queue, R.id.room_dispatch_iv,
			R.id.room_rank_hours, R.id.iv_gift_list, R.id.room_col_seat, R.id.iv_cake, R.id.cl_red_time
	})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.room_col_stage://爱心舞台
				setLoveStage();
				break;
			case R.id.room_col_queue: //上麦申请
				// A login check runs before the queue action; if it fails, nothing else happens.
				if (!((BaseActivity) mContext).checkLogin()) return;
				QueueClick(-1);
				break;
			case R.id.room_dispatch_iv://分发
				OnlineDisTabFragment.newInstance(mRoomId).show(getSupportFragmentManager(), "online");
				break;
			case R.id.room_rank_hours://小时榜
				// With no cached list, the request passes true so that setHourRank opens the panel
				// once the data arrives; later clicks build the panel from the cached list.
				if (mRankList == null) {
					mAudioPresenter.getHourRank(true);
				} else {
					mRankHoursLayout = new RankHoursLayout(mContext);
					mRankHoursLayout.setData(mRankList);
					mRankHoursLayout.showCurRank(!TextUtils.isEmpty(mHourRankUrl));
					mRankHoursLayout.setCallback(new RankHoursLayout.Callback() {
						@Override
						public void dismiss() {
							mCustomView.removeAllViews();
							mCustomView.setVisibility(View.GONE);
						}

						@Override
						public void onItemClick(HourRankEntity el) {
							// Tapping this room's own entry does nothing; only other rooms are
							// entered.
							if (!el.getRoomId().equals(mRoomId)) {
								mAudioPresenter.enterRoom(el.getRoomId(), null, false);
							}
						}

						@Override
						public void onCurRankClick() {
							PigWebDialog.getInstance(getHourRankUrl(RtcRoomActivity.this)).show(getSupportFragmentManager(), "hourRank");
						}
					});
					mCustomView.removeAllViews();
					mCustomView.addView(mRankHoursLayout);
					mCustomView.setVisibility(View.VISIBLE);
					mRankHoursLayout.show();
				}
				break;
			case R.id.iv_gift_list:
				GiftListSendDialog giftListSendDialog = new GiftListSendDialog(mContext, mRoomId);
				giftListSendDialog.show();
				break;
			case R.id.room_col_seat:
				mAudioPresenter.getSeatInfo(mRoomId);
				break;
			case R.id.iv_cake:
			case R.id.cl_red_time:
				mAudioPresenter.receiveSnapPrize(String.valueOf(mSnapId), mRoomId);
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWinResultEvent(Event.WinResultEvent event) {
		// For play type 101, the claim is sent and the rain stopped and hidden only when the
		// presenter exists; play type 102 only hides the cake.
		if (101 == event.getWinResultMsg().getPlayType()) {
			if (mAudioPresenter != null) {
				mAudioPresenter.receiveWinPrize(String.valueOf(event.getWinResultMsg().getSnapId()));
				mRedPacketView.stopRainNow();
				mRedPacketView.setVisibility(View.GONE);
			}
		} else if (102 == event.getWinResultMsg().getPlayType()) {
			mIvCake.setVisibility(View.GONE);
		}
	}


	protected String mRoomId;
	protected int mWheatSize;//队列
	public AudioPresenter mAudioPresenter;
	public boolean mIsRequested;

	@Override
	public void onXEventAsync(XEvent event) {
		super.onXEventAsync(event);
		XLog.e("eventType", event.eventType);
		// For LIVE_MESSAGE the payload is the message string; events that are not
		// OfflineMessageEvent count as online. Exceptions are caught so a bad payload does not
		// break the async handler.
		if (event.eventType.equals("LIVE_MESSAGE")) {
			try {
				if (event instanceof MessageHelper.OfflineMessageEvent) {
					MessageHelper.OfflineMessageEvent offEvent = (MessageHelper.OfflineMessageEvent) event;
					onReceiveMessage((String) event.eventObject, offEvent.isOffline());
				} else {
					onReceiveMessage((String) event.eventObject, false);
				}

			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (event.eventType.equals("LIVE_MESSAGE_SEND")) {
			// For LIVE_MESSAGE_SEND the payload is a Rong Message; its content extra is passed
			// along with the message UId.
			try {
				if (event instanceof MessageHelper.OfflineMessageEvent) {
					MessageHelper.OfflineMessageEvent offEvent = (MessageHelper.OfflineMessageEvent) event;
					Message message = (Message) event.eventObject;
					String content = message.getContent().getExtra();
					onReceiveMessage(content, offEvent.isOffline(), message.getUId());
				} else {
					Message message = (Message) event.eventObject;
					String content = message.getContent().getExtra();
					onReceiveMessage(content, false, message.getUId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onXEventMainThread(XEvent event) {
		super.onXEventMainThread(event);
		if (event.eventType.equals("event_repeat_login")) {
			mAudioPresenter.onDestroy();
			BaseApp.getInstance().stopService(new Intent(mContext, RtcRoomService.class));
		} else if (event.eventType.equals("event_net_ok")) {
			if (mAudioPresenter != null) {
				mAudioPresenter.getRoomInfo(mRoomId);
			}
		} else if (event.eventType.equals("APP_LIFECYCLE")) {
			boolean isForeground = (boolean) event.eventObject;
			if (isForeground) {//回到前台，需要重新刷新下直播间信息
				mAudioPresenter.getRoomInfo(mRoomId);
				mAudioPresenter.refreshRoom(mRoomId);
			}
		} else if (event.eventType.equals("headline:lottery:period:status")) {
			MsgPacket<HeadlineLotteryStatusMsg> msgPacket = (MsgPacket<HeadlineLotteryStatusMsg>) event.eventObject;
			// Period status 1 queues a marquee notice with an empty avatar; for other statuses,
			// the winner banner appears only when a winner is present.
			if (msgPacket.getMsg().getPeriodStatus() == 1) {
				RoomNoticeInfo roomNoticeInfo = new RoomNoticeInfo("headline:lottery:period:status");
				roomNoticeInfo.setUserAvatar("");
				mMarqueeNoticeLayout.put(roomNoticeInfo);
			} else if (msgPacket.getMsg().getWinner() != null) {
				mHeadlineNoticeLayout.showWinner(msgPacket.getMsg());
			}
		} else if (event.eventType.equals("live:heat:change")) {
			mRoomInfo.setRoomHeat((Long) event.eventObject);
			mRoomTopLayout.setHot((Long) event.eventObject);
		} else if (event.eventType.equals("PIG_OVER")) {
			if (!((BaseActivity) mContext).checkLogin()) return;
			mAudioPresenter.refreshPigInfo();
			mAudioPresenter.refreshBalance();
		} else if (event.eventType.equals("AUDIO_GO_SEAT")) {//上麦事件
			int seatNo = (int) event.eventObject;
			// A seat number of -1 means no particular seat and sends applySeat with 1; any other
			// seat goes through checkPermission and stops there.
			if (seatNo != -1) {
				checkPermission(seatNo);
				return;
			}
			mAudioPresenter.applySeat(mRoomId, 1);
		} else if (event.eventType.equals("NEW_MESSAGE")) {
			long i = (long) event.eventObject;
			// Counts above 99 show as "99+", e.g. 150 gives "99+" and 5 gives "5"; zero or less
			// hides the badge.
			mRoomBottomLayout.setMsgTextView(i > 99 ? "99+" : String.valueOf(i));
			mRoomBottomLayout.setMsgTextViewVisible(Long.valueOf(String.valueOf((long) event.eventObject)) <= 0 ? View.GONE :
					View.VISIBLE);
		} else if (event.eventType.equals("MUSIC_STOP")) {

		} else if (event.eventType.equals("REMOVE_ROOM")) {
			showKickDialog((String) event.eventObject);
		} else if (event.eventType.equals("FINISH_BEFORE")) {
			destroy();
		} else if (event.eventType.equals("OPEN_LUCKY_AGAIN")) {
			mAudioPresenter.openLucky(mRoomId, 1);
		} else if (event.eventType.equals("TURNTABLE_LOTTERY_COMPLETE")) {//转盘结束
			ChatEntity e = new ChatEntity();
			e.setType("rtc:turntable:lottery");
			e.setMessage((String) event.eventObject);
			addMessage(e);
		} else if (event.eventType.equals("BATTLE_CROSS_MATCH_ENABLED")) {//是否可以跨房间匹配
			mRoomInfo.setBattleMatchEnabled((int) event.eventObject);
		} else if (event.eventType.equals("SEAT_TIMER_FINISH")) {//上麦倒计时结束
			onSeatTimerFinish((int) event.eventObject);
		} else if (event.eventType.equals("user:medal:shiny:status:changed")) {//个人闪亮状态变化
			// The shiny wealth level is copied from the local user DAO only when the profile and
			// its shiny status both exist.
			if (roomInfo != null &&
					roomInfo.getProfile() != null &&
					roomInfo.getProfile().getMedalShinyStatus() != null) {
				roomInfo.getProfile().getMedalShinyStatus().setWealthLevel(GreenDaoManager.getInstance().getUserDao().getWealthLevelShiny());
			}

		} else if (event.eventType.equals("RTC_GAME_TEXT")) {//游戏文字信息
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ChatEntity e = new ChatEntity();
					e.setMessage((String) event.eventObject);
					e.setType("rtc:game:public:message");
					invokeAddMessage(RtcRoomActivity.this, e);
				}
			});
		} else if (event.eventType.equals("MESSAGE_INTERCEPT")) {
			BlockedMessageInfo blockedMessageInfo = (BlockedMessageInfo) event.eventObject;
			if (blockedMessageInfo == null) {
				return;
			}
			// Only the lists at index 0 and 2 are told about a blocked message, so the list must
			// hold at least three fragments; index 1 is left as it is.
			mPubScreenMsgFragmentList.get(0).notifyBlockMsgChanged(blockedMessageInfo.getBlockMsgUId());
			mPubScreenMsgFragmentList.get(2).notifyBlockMsgChanged(blockedMessageInfo.getBlockMsgUId());
			mPubScreenMsgFragmentList.get(0).addisInterceptList(blockedMessageInfo.getBlockMsgUId());
			mPubScreenMsgFragmentList.get(2).addisInterceptList(blockedMessageInfo.getBlockMsgUId());
		}
	}

	RoomInfoEntity roomInfo;

	@Override
	public void sendWelcomeMessage(String message, String nickName, String userId) {
		// An empty message opens the quick-word setup dialog instead of sending anything.
		if (TextUtils.isEmpty(message)) {
			SetRoomQuickWordDialog setRoomQuickWordDialog = new SetRoomQuickWordDialog(mContext);
			setRoomQuickWordDialog.show();
		} else {
			// The text is sent as "@" + userId + " " + message, and the flag is 1 only when the
			// room type is 302.
			mAudioPresenter.sendWelcomeMessage(nickName, userId, roomInfo.getProfile(), "@" + userId + " " + message, mRoomInfo.getRoomType() == 302 ? 1 : 0, roomInfo.getSingleRtcHisId());
		}
	}

	private RankHoursLayout mRankHoursLayout;
	private List<HourRankEntity> mRankList;
	private String mHourRankUrl;

	@Override
	public void setHourRank(boolean b, String mHourRankUrl, List<HourRankEntity> mRankList) {
		// The url is stored before the null check, so a null list still updates the current-rank
		// link but keeps the previously cached list.
		this.mHourRankUrl = mHourRankUrl;
		if (mRankList == null) return;
		this.mRankList = mRankList;
		String rank = null;
		for (HourRankEntity r : mRankList) {
			// Only the first entry for this room is used, e.g. rankNo 3 gives "No.3"; if the room
			// is absent, only the title is shown.
			if (r.getRoomId().equals(mRoomId)) {
				rank = "No." + r.getRankNo();
				break;
			}
		}
		// The switcher is refreshed only while it is visible; a hidden switcher keeps its old
		// text.
		if (mRankHours.getVisibility() == View.VISIBLE) {
			mRankHours.setInAnimation(R.anim.animation_down_up_in_animation)
					.setOutAnimation(R.anim.animation_down_up_out_animation);
			if (!TextUtils.isEmpty(rank)) {
				mRankHours.bindData(new String[]{getString(R.string.rank_hours), rank}, null,
						new int[]{10});
			} else
				mRankHours.bindData(new String[]{getString(R.string.rank_hours)}, null,
						new int[]{10});
			mRankHours.startSwitch(2000);
		}

		// With b false, only the switcher is refreshed; b true also opens the rank panel.
		if (!b) return;
		mRankHoursLayout = new RankHoursLayout(mContext);
		mRankHoursLayout.setData(this.mRankList);
		mRankHoursLayout.showCurRank(!TextUtils.isEmpty(this.mHourRankUrl));
		mRankHoursLayout.setCallback(new RankHoursLayout.Callback() {
			@Override
			public void dismiss() {
				mCustomView.removeAllViews();
				mCustomView.setVisibility(View.GONE);
			}

			@Override
			public void onItemClick(HourRankEntity el) {
				if (!el.getRoomId().equals(mRoomId)) {
					mAudioPresenter.enterRoom(el.getRoomId(), null, false);
				}
			}

			@Override
			public void onCurRankClick() {
				PigWebDialog.getInstance(getHourRankUrl(RtcRoomActivity.this)).show(getSupportFragmentManager(), "hourRank");
			}
		});
		// Clearing the container first keeps a single rank panel in it when this runs repeatedly.
		mCustomView.removeAllViews();
		mCustomView.addView(mRankHoursLayout);
		mCustomView.setVisibility(View.VISIBLE);
		mRankHoursLayout.show();
	}

	@Override
	public void setQueue(int current) {
		// A count of 0 shows want_to_wheat; otherwise a user who has not applied sees the count
		// before wheat_waiting (3 gives "3" plus that text), and one who has applied sees
		// seat_waiting.
		mRequestQueueButton.setColText(current == 0 ? getString(R.string.want_to_wheat) : (!mIsRequested ?
				current + getString(R.string.wheat_waiting) :
				getString(R.string.seat_waiting)));
		mRequestQueueButton.setColNumber(current);
		this.mWheatSize = current;
	}

	public void setChatEnabled(int enable) {
		if (enable == 0) {
			// Turning chat off (0) clears all three message lists, so the list must already hold
			// at least three fragments.
			mPubScreenMsgFragmentList.get(0).setNewDataNull();
			mPubScreenMsgFragmentList.get(1).setNewDataNull();
			mPubScreenMsgFragmentList.get(2).setNewDataNull();
		}
		if (mRoomInfo != null) {
			mRoomInfo.setRoomChatEnabled(enable);
		}
		if (mMenuDialog != null) {
			// The lock notice state is on only when enable is 1.
			mMenuDialog.setLockNoticeState(enable == 1);
		}
	}

	@Override
	public void setMicFree(int state) {
		if (mRoomInfo != null) {
			mRoomInfo.setRoomMicFree(state);
			// The queue button is hidden when mic-free is 1, and changes only when room info is
			// present.
			mRequestQueueButton.setVisibility(mRoomInfo.getRoomMicFree() == 1 ? View.GONE : View.VISIBLE);
		}
		if (mMenuDialog != null) {
			mMenuDialog.setFreeMicState(state == 1);
		}
	}

	@Override
	public void setOffLineMode(int mode) {
		if (mRoomInfo != null) {
			mRoomInfo.setMode(mode);
		}
		if (mMenuDialog != null) {
			mMenuDialog.setOffLineState(mode == 1);
		}
	}

	@Override
	public void setBottomRecharge(List<BottomRechargeEntity> list) {
		BottomRechargeEntity el = list.get(0);
		if (el != null) {
			mRoomBottomLayout.setCustomVisibility(View.VISIBLE);
			mRoomBottomLayout.setCustomIcon(el.getAction(), el.getImg(), el.getPath());
		}
	}


	public void report(String userId, List<ReportEntity> mReportList) {
		new OptionsDialog<ReportEntity>(mContext) {
			@Override
			public void option(int index) {
				// The chosen index selects from the same list given to setData, so the indices
				// line up.
				mAudioPresenter.reportUser(userId, mReportList.get(index).getReasonId());
			}
		}.setData(mReportList).show();
	}


}
