package cn.calrorix.hh.mt.audio;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import cn.calrorix.hh.base.dao.GreenDaoManager;
import cn.calrorix.hh.base.net.model.AnniversarEntity;
import cn.calrorix.hh.base.net.model.BigadventureConfigEntity;
import cn.calrorix.hh.base.net.model.LotteryGameEntity;
import cn.calrorix.hh.base.net.model.LuckyDrawEntity;
import cn.calrorix.hh.base.net.model.RewardResultEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.net.model.UserEntity;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.fragment.LuckyFragment;
import cn.calrorix.hh.mt.widget.dialog.AudioGiftDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.AudioMoreDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.PeakFamilDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomRedEnRainDialog;
import cn.calrorix.hh.mt.widget.dialog.TextMsgInputDialog;
import cn.calrorix.hh.mt.widget.dialog.WinningResultDialog;
import cn.calrorix.hh.mt.widget.red.RedPacketView;
import com.aidu.chat.app.R;
import java.util.List;
import java.util.concurrent.TimeUnit;

import r7.h_2;

import presenter.AudioPresenter;
import presenter.RoomView;

import v7.b_2;

import x.lib.toast.XToast;
import x.lib.utils.XKeyboardUtil;
import x.lib.utils.XOnClickListener;

/**
 * <p>
 *   语聊房
 *
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {
    private Fragment mFragment;
    protected String mRoomId;
    String mUserId;
    public String mHostUserId;
    RoomInfo mRoomInfo;
    RoomInfoEntity roomInfo;
    protected int mRole;
    private boolean mIsWholeStation = false;
    protected List<SeatInfo> mSeatList;
    public AudioPresenter mAudioPresenter;
    AudioGiftDialogFragment mGiftFragment;
    AudioMoreDialogFragment mDialogMoreFragment;
    @BindView(R.id.iv_cake)
    ImageView mIvCake;         //砸蛋
    private LuckyFragment mLuckyFragment;  //幸运大转盘
    @BindView(R.id.red_view)
    RedPacketView mRedPacketView;    //红心雨
    @BindView(R.id.cl_red_time)
    ConstraintLayout mClRedTime;             //窗口红包站位
    private b_2 mDisposable;
    private String mSnapId;

    TextMsgInputDialog mInputDialog;

    public void showInputMsgDialog(String targetId, String targetName, String content, boolean isNumber, boolean isFromGiftNum) {
        mInputDialog = new TextMsgInputDialog(mContext) {
            @Override
            public void onClickSendMessage(String value,String fontColorHex) {
                // Sending is blocked when room chat is off (value other than 1), except for the
                // gift-quantity dialog. With no room info loaded, the check is skipped.
                if (mRoomInfo != null && mRoomInfo.getRoomChatEnabled() != 1 && !isFromGiftNum) {
                    XToast.showToast(getString(R.string.close_chat));
                    return;
                }
                dismiss();
                mEditText.setText("");
                XKeyboardUtil.hideKeyboard(mActivity);
                if(isNumber){  //数字弹框，赠送礼物数量
                    if (mGiftFragment != null && mGiftFragment.isVisible()) {
                        // An empty quantity falls back to 1. The 9-digit limit keeps the value at
                        // or below 999,999,999, inside the int range of Integer.valueOf.
                        mGiftFragment.setNumber(!TextUtils.isEmpty(value) ? Integer.valueOf(value) : 1);
                    }
                }else{
                    //文字聊天发送
                    roomInfo.getProfile().setFontColor(TextUtils.isEmpty(fontColorHex) ? null :fontColorHex);
                    // Room type 302 is sent as 1 and every other type as 0.
                    mAudioPresenter.sendTextMessage(mTargetId, mTargetUserName, roomInfo.getProfile(), value,mRoomInfo.getRoomType()==302?1:0,roomInfo.getSingleRtcHisId());

                }
            }
        };
        mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputDialog.setOnTopMessageListener(() -> onTopMessageClick());

        mInputDialog.setInputType(isNumber);
        mInputDialog.setTargetUser(targetId, targetName);
        mInputDialog.setEditText(content);
        if(isNumber) {
            mInputDialog.setMaxLength(9);
        }else{
            // Role 1 is limited to 30 characters, and all other roles pass null.
            mInputDialog.setMaxLength(mRole==1?30:null);
        }
        mInputDialog.show();

    }

    //打开更多面板
    public void showMoreDialog() {
        // The more button also closes an open gift panel; in that case the more panel is not
        // opened.
        if (mGiftFragment != null && mGiftFragment.isVisible()){
            dismissGift();
            return;
        }
        mDialogMoreFragment = AudioMoreDialogFragment.newInstance(mRoomInfo.getRoomType(),roomInfo.getIsSingleRtcAnchorOnline() == 1,TextUtils.equals(mHostUserId,mUserId));

        mDialogMoreFragment.setOnMoreItemClicklistner(new AudioMoreDialogFragment.OnMoreItemClicklistener() {
            @Override
            public void onMoreClicklistener(String roomId) {
                // Picking the current room does nothing and leaves the panel open.
                if(!TextUtils.equals(roomId,mRoomId)){
                    mDialogMoreFragment.dismiss();
                    mAudioPresenter.enterRoom(roomId,null,false);
                }
            }
        });
        switchContent(mFragment, mDialogMoreFragment, null);
    }

    //周星top
    @Override
    public void showPeakFamilDialog(String title, int day, List<AnniversarEntity> list) {
        PeakFamilDialog dialog = new PeakFamilDialog(mContext);
        dialog.show();
        dialog.setData(title,day,list);
    }

    @Override
    public void showRedBgActivityUI(LuckyDrawEntity entity) {
        // Only a start still in the future shows the banner. For example, start 30,000 ms from now
        // with a 60,000 ms run gives countdown 30,000 and progress 60,000.
        if (System.currentTimeMillis() < entity.getStartTime()) {
            mClRedTime.setVisibility(View.VISIBLE);
            mSnapId = entity.getSnapId();
            long countDownTime = entity.getStartTime() - System.currentTimeMillis(); //倒计时时间
            long progress = entity.getEndTime() - entity.getStartTime(); //进度条总时间
            startRedCountDown(countDownTime,progress);
        }
    }

    //房间红包雨
    @Override
    public void showRedRemainDialog(LotteryGameEntity entity) {
        RoomRedEnRainDialog dialog = new RoomRedEnRainDialog(mContext);
        dialog.show();
        dialog.setData(entity);
    }

    //红包赢家
    @Override
    public void showWinResultDialog(RewardResultEntity entity) {
        if (entity == null) return;
        WinningResultDialog dialog = new WinningResultDialog(mContext);
        dialog.show();
        dialog.setData(entity.getWinCount(), entity.getList());
    }

    //砸蛋倒计时
    @Override
    public void startCakeCountDown(LuckyDrawEntity entity) {
        // Nothing happens once the start time has passed, so a late call never shows the cake
        // icon.
        if (System.currentTimeMillis() < entity.getStartTime()) {
            mSnapId = entity.getSnapId();
            // The chain held from an earlier call is disposed before the field is overwritten, so
            // repeated calls do not lose the reference to it.
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            long startTime = entity.getStartTime();
            // Milliseconds are truncated to whole seconds below, so 2,500 ms becomes 2.
            long time1 = startTime - System.currentTimeMillis();

            //倒计时
            mDisposable = h_2.E(0, time1 / 1000, 0, 1, TimeUnit.SECONDS)
                    .K(t7.a_2.a())
                    .q(new x7.d_2<Long>() {
                        @Override
                        public void accept(Long aLong){

                        }
                    })
                    .n(new x7.a_2() {
                        @Override
                        public void run() throws Exception {
                            mIvCake.setVisibility(View.VISIBLE);
                        }
                    }).S();
        }

    }

    @Override
    public void showUserInfo(Integer seatNo, UserEntity user, Integer roomRole) {
        showUser(seatNo, user, roomRole);
        mAudioPresenter.loadUserCardList(user.getUserId(),1,4);
        mAudioPresenter.loadUserRelation(user.getUserId());
        mAudioPresenter.loadUserStatus(user.getUserId());
        mAudioPresenter.loadUserHonors(user.getUserId());
        mAudioPresenter.loadUserExtras(user.getUserId());

    }

    public void showUserProfle(String userId, int roomRole , boolean isWholeStation) {
        // The flag is stored here for later use. The query passes a null seat number because the
        // card is not opened from a seat.
        mIsWholeStation = isWholeStation;
        mAudioPresenter.queryUserInfo(null, userId, roomRole);
    }

    //大转盘
    @Override
    public void turntableLottery(List<BigadventureConfigEntity> entity) {
        if (entity == null) return;
        // An open wheel is closed before a new instance replaces it.
        if (mLuckyFragment != null && mLuckyFragment.isVisible()) {
            dismissLucky();
        }
        // The host flag is true only when a host id is known and equals the current user's id.
        mLuckyFragment = LuckyFragment.newInstance(mRoomId, entity, mHostUserId != null && mHostUserId.equals(mUserId));
        switchContent(mFragment, mLuckyFragment, null);
    }

    //显示麦位点击面板
    public void showSeat(int seatNo) {
        if (XOnClickListener.isFastDoubleClick()) return;
        // A seat number past the end of the list is ignored.
        if (mSeatList == null || seatNo >= mSeatList.size())
            return;

        SeatInfo info = mSeatList.get(seatNo);
        if (info.getUser() == null) {

            if (mAudioPresenter.getMySeatNo() != null || info.getSeatLocked() == 1) {
                if (mAudioPresenter.getMySeatNo() != null && mRole >= 2 && seatNo != 0) {
                    showSeatControlDialog(seatNo, mAudioPresenter.getMySeatNo() == null ? false : true, info);
                }
            } else {
                // A free seat 0 goes through the permission check, and only for role 2 or higher.
                // Other free seats are taken directly.
                if (seatNo == 0) {
                    if (mRole >= 2) {
                        checkPermission(seatNo);
                    }
                } else {
                    sitSeat(seatNo);
                }
            }
        } else {
            // An occupied seat opens that user's card.
            mAudioPresenter.queryUserInfo(seatNo, info.getUser().getUserId(), info.getUser().getRoomRole());
        }
    }

    //显示红包雨
    @Override
    public void startRedBgRain(LuckyDrawEntity entity) {
        // The rain runs only until the end time, receiving the remaining milliseconds.
        if (System.currentTimeMillis() < entity.getEndTime()) {
            mRedPacketView.setVisibility(View.VISIBLE);
            /*
             * 传进去剩余时长，红包雨View里面会自己倒数
             */
            mRedPacketView.startRain(entity.getEndTime() - System.currentTimeMillis());
        }
    }

    @Override
    public void updateNobilityIcon(String noebleIcon) {
        if (roomInfo != null) {
            roomInfo.getProfile().setNobleIcon(noebleIcon);
        }
    }

    //更新勋章
    @Override
    public void updateUserProfile(UserEntity userEntity) {
        if (roomInfo == null) return;
        if(userEntity == null) return;
        // A user without a medal clears the stored medal id.
        if (userEntity.getMedal()!=null) {
            roomInfo.getProfile().setMedalId(userEntity.getMedal().getMedalId());
        }else {
            roomInfo.getProfile().setMedalId(null);
        }
        GreenDaoManager.getInstance().updateUser(userEntity);

    }

}
