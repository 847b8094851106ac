package cn.calrorix.hh.mt.audio;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import bus.EventBusHelper;

import butterknife.BindView;
import cn.calrorix.hh.base.manager.MusicListener;
import cn.calrorix.hh.base.net.model.ChatEntity;
import cn.calrorix.hh.base.net.model.RoomInfo;
import cn.calrorix.hh.base.net.model.RoomInfoEntity;
import cn.calrorix.hh.base.net.model.RoomMenuTab;
import cn.calrorix.hh.base.net.model.SeatInfo;
import cn.calrorix.hh.base.utils.DrawableUtils;
import cn.calrorix.hh.base.utils.PrefsUtils;
import cn.calrorix.hh.mt.activity.BaseActivity;
import cn.calrorix.hh.mt.fragment.chat.MessageDialogFragment;
import cn.calrorix.hh.mt.helper.PkDialogHelper;
import cn.calrorix.hh.mt.widget.RoomBottomLayout;
import cn.calrorix.hh.mt.widget.animation.AnimationView;
import cn.calrorix.hh.mt.widget.dialog.AudioMenuDialog;
import cn.calrorix.hh.mt.widget.dialog.HeartRateListDialog;
import cn.calrorix.hh.mt.widget.dialog.MusicDialogFragment;
import cn.calrorix.hh.mt.widget.dialog.OnlineDialog;
import cn.calrorix.hh.mt.widget.dialog.PigWebDialog;
import cn.calrorix.hh.mt.widget.dialog.RoomHostFragment;
import cn.calrorix.hh.mt.widget.dialog.ServeWheatDialog;
import cn.calrorix.hh.mt.widget.dialog.SetRoomPasswordDialog;
import cn.calrorix.hh.mt.widget.dialog.SetRoomQuickWordDialog;
import cn.calrorix.hh.mt.widget.dialog.TaskCenterDialog;

import com.aidu.chat.app.R;

import config.AppConfigHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import presenter.AudioPresenter;
import presenter.RoomView;

import x.lib.eventbus.XEvent;
import x.lib.toast.XToast;
import x.lib.utils.XJSONUtils;
import x.lib.utils.XLog;

/**
 * Base room screen shared by concrete room activities; it builds the room menu, the music panel
 * and the message and activity web dialogs on top of AudioPresenter.
 */
public abstract class RtcRoomActivity extends BaseActivity implements RoomView {

    @BindView(R.id.room_animation)
    AnimationView mAnimationView;
    public AudioPresenter mAudioPresenter;

    @BindView(R.id.room_bottom)
    protected RoomBottomLayout mRoomBottomLayout;

    public String mHostUserId;

    /**
     * Holds the switch flags the menu reads (password, chat, mic, score, PK, mode, room type); it
     * must be set before showMenuDialog, which always dereferences it.
     */
    RoomInfo mRoomInfo;
    String mUserId;
    /**
     * Supplies live and battle state; showMenuDialog always dereferences it, so it must be
     * non-null as well.
     */
    RoomInfoEntity roomInfo;
    protected String mRoomId;
    protected List<SeatInfo> mSeatList;
    AudioMenuDialog mMenuDialog;
    /**
     * Treated as ordered levels: 2 and above get room management, 3 and above the live toggle, and
     * only 4 the offline mode entry.
     */
    protected int mRole;

    /**
     * Speakerphone starts on and is tracked only here, so the menu shows the last choice each time
     * it opens.
     */
    private boolean mEnableSpeakerphone = true;


    /**
     * 菜单
     */
    private void showMenuDialog() {
        // Each RoomMenuTab id must match a case in onClick below, or tapping it does nothing.
        List<RoomMenuTab> menus = new ArrayList<RoomMenuTab>();
        if (mRole >= 2) {
            menus.add(new RoomMenuTab(4, getString(R.string.room_locked), R.drawable.icon_lockhome_menu, mRoomInfo.getNeedPass()));
            menus.add(new RoomMenuTab(5, getString(R.string.close_screen), R.drawable.icon_closebarrage_menu, mRoomInfo.getRoomChatEnabled()));
            if (mRole == 4) {
                menus.add(new RoomMenuTab(34, getString(R.string.offline), R.drawable.ic_offline_mode, mRoomInfo.getMode()));
            }
            menus.add(new RoomMenuTab(7, getString(R.string.room_seat), R.drawable.icon_seat_menu, -1));
            menus.add(new RoomMenuTab(8, getString(R.string.room_management), R.drawable.icon_setting_menu, -1));
            if (mRole >= 3) {
                // Room type 302 never gets the live toggle, even for role 3 and above.
                if (mRoomInfo.getRoomType() != 302)
                menus.add(new RoomMenuTab(19, getString(roomInfo.isLive() ? R.string.close_live_title : R.string.start_live_title), roomInfo.isLive() ? R.drawable.icon_close_live : R.drawable.icon_start_live, -1));
            }
            // Type 101 gets neither the score entries nor free mic; type 301 gets none of them
            // either.
            if(mRoomInfo.getRoomType() != 101) {
                if (mRoomInfo.getRoomType() != 301) {
                    menus.add(new RoomMenuTab(1, getString(R.string.cardiac), R.drawable.icon_herat_menu, mRoomInfo.getRoomScoreEnabled()));
                    menus.add(new RoomMenuTab(16, getString(R.string.convene_heart_rate_list), R.drawable.icon_heart_list, -1));
                    menus.add(new RoomMenuTab(3, getString(R.string.wheat_income), R.drawable.icon_income_menu, -1));
                }
                if (mRoomInfo.getRoomType() != 301) {
                    menus.add(new RoomMenuTab(2, getString(R.string.free_wheat), R.drawable.icon_microphone_menu, mRoomInfo.getRoomMicFree()));
                }
            }
        }
        // Shown for any role whenever a convene state exists.
        if(mAudioPresenter.getConveneState()!=null) {
            menus.add(new RoomMenuTab(9, getString(R.string.convene_fans_t), R.drawable.icon_convene, -1));
        }
        // Host-only entries; the null check comes first so equals is never called on a null host
        // id.
        if(mHostUserId!=null&&mHostUserId.equals(mUserId)) {
            menus.add(new RoomMenuTab(17, getString(R.string.big_adventure), R.drawable.icon_big_adventure, -1));
            if(roomInfo.isBattleEnabled()){
                menus.add(new RoomMenuTab(18,getString(R.string.pk_hao_to_play),R.drawable.icon_pk_haoto_play,mRoomInfo.getRoomPkIsOpen()));
            }

        }

        roomInfo.getRoom().getRoomType();
        menus.add(new RoomMenuTab(33, getString(R.string.task_center), R.drawable.icon_task_center, -1));
        // Display order comes from RoomMenuTab's own ordering, not from the order of the adds
        // above.
        Collections.sort(menus);

        XLog.i(XJSONUtils.toJson(menus));
        mMenuDialog = new AudioMenuDialog(mContext, menus) {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case 34:
                        // Any mode other than 0 switches back to 0.
                        mAudioPresenter.setRoomMode(mRoomInfo.getMode() == 0 ? 1 : 0, mRoomId);
                        break;
                    case 2:
                        // Only the value 1 counts as on; any other value is turned into 1.
                        mAudioPresenter.setFreeMic(mRoomId, mRoomInfo.getRoomMicFree() == 1 ? 0 : 1);
                        break;
                    case 4:
                        // An already locked room is unlocked at once with a null password; the
                        // password dialog is only opened for an unlocked room.
                        if (mRoomInfo.getNeedPass() == 1) {
                            mAudioPresenter.setRoomPassword(mRoomId, null);
                        } else {
                            dismiss();
                            new SetRoomPasswordDialog(mRoomId)
                                    .show(getSupportFragmentManager()
                                            , "setPwd");
                        }
                        break;
                    case 16:
                        new HeartRateListDialog(mContext, mRoomId).show();
                        break;
                    case 5:
                        mAudioPresenter.setRoomChatEnabled(mRoomId, mRoomInfo.getRoomChatEnabled() == 1 ? 0 : 1);
                        break;
                    case 3:
                        dismiss();
                        // The income list needs the score switch on; otherwise only a toast is
                        // shown.
                        if (mRoomInfo.getRoomScoreEnabled() == 1) {
                            new RoomHostFragment(mContext, mRoomId)
                                    .setSeatList(mSeatList)
                                    .show(getSupportFragmentManager(), "SEAT_SCORE");
                        } else {
                            XToast.showToast(R.string.wheat_position_income);
                        }
                        break;
                    case 6:
                        RtcRoomActivity.invokeShowMusicDialog(RtcRoomActivity.this);
                        dismiss();
                        break;
                    case 1:
                        // Turning the score off asks for confirmation first; turning it on happens
                        // at once.
                        if (mRoomInfo.getRoomScoreEnabled() == 1) {
                            new ServeWheatDialog(mContext)
                                    .setCancelClickListener(Dialog::dismiss)
                                    .setConfirmClickListener(dialog -> {
                                        dialog.dismiss();
                                        mAudioPresenter.setHeartValueEnabled(mRoomId, 0);
                                    })
                                    .setCancelText(DrawableUtils.getString(R.string.cancel))
                                    .setConfirmText(DrawableUtils.getString(R.string.close))
                                    .setTitleText(DrawableUtils.getString(R.string.cardiac_closure))
                                    .setContentText(DrawableUtils.getString(R.string.cardiogram_values_content))
                                    .show();
                        } else {
                            mAudioPresenter.setHeartValueEnabled(mRoomId, 1);
                        }
                        break;
                    case 7:
                        dismiss();
                        QueueClick(-1);
                        break;
                    case 8:
                        Intent intent = new Intent(mContext, AudioManagerActivity.class);
                        intent.putExtra("roomInfo", mRoomInfo);
                        startActivityForResult(intent, 1);
                        dismiss();
                        break;
                    case 9:
                        mAudioPresenter.conveneFans(mRoomId);
                        break;
                    case 19:
                        // Closing a live session needs confirmation, and the menu closes only on
                        // confirm. The break inside this branch keeps startLive from running as
                        // well.
                        if(roomInfo.isLive()){
                            new ServeWheatDialog(mContext)
                                    .setConfirmClickListener(dialog -> {
                                        dialog.dismiss();
                                        mAudioPresenter.closeLive(mRoomId);
                                        dismiss();
                                    })
                                    .setContentText(DrawableUtils.getString(R.string.quit_room_hint))
                                    .setCancelText(DrawableUtils.getString(R.string.think_about_again))
                                    .setConfirmText(DrawableUtils.getString(R.string.quit)).show();
                            break;
                        }
                        mAudioPresenter.startLive(mRoomId);
                        dismiss();
                        break;
                    case 22:
                        // This branch applies the current giftAnimEnabled value and does not
                        // change the flag itself.
                        if (AppConfigHolder.giftAnimEnabled) {
                            mAnimationView.onResume();
                            mAnimationView.setVisibility(View.VISIBLE);
                        } else {
                            mAnimationView.onPause();
                            mAnimationView.setVisibility(View.GONE);
                            onSeatGiftAnimoStop();
                        }
                        break;
                    case 21:
                        // The local flag leads; the presenter and the screen are both set from its
                        // new value.
                        mEnableSpeakerphone = !mEnableSpeakerphone;
                        mAudioPresenter.setEnableSpeakerphone(mEnableSpeakerphone);
                        setSpeakerphone(mEnableSpeakerphone);
                        break;
                    case 33:
                        dismiss();
                        TaskCenterDialog.newInstance().show(getSupportFragmentManager(), "TASK");
                        break;
                    case 32:
                        dismiss();
                        new SetRoomQuickWordDialog(mContext).show();
                        break;
                    case 20:
                        // A null convene state is passed as -1.
                        RtcRoomActivity.setOnlineDialog(RtcRoomActivity.this, OnlineDialog.getInstance(mRoomId, mRole, mAudioPresenter.getConveneState()!=null?mAudioPresenter.getConveneState():-1, mSeatList,roomInfo));
                        RtcRoomActivity.getOnlineDialog(RtcRoomActivity.this).show(getSupportFragmentManager(), "ONLINE");
                        dismiss();
                        break;
                    case 18:
                        dismiss();
                        // The helper is stored before use so later lookups return this instance.
                        RtcRoomActivity.setPkDialogHelper(RtcRoomActivity.this, new PkDialogHelper(mContext, mRoomInfo));
                        if(mRoomInfo.getRoomPkIsOpen()==1){
                            RtcRoomActivity.getPkDialogHelper(RtcRoomActivity.this).showPkOpenDialog();
                        }else if(mRoomInfo.getRoomPkIsOpen()==2){
                            if(roomInfo.getBattleRoomCross()!=null){
                                if(roomInfo.getBattleRoomCross().getRoomId().equals(mRoomId)){
                                    RtcRoomActivity.getPkDialogHelper(RtcRoomActivity.this).showPkBattleDialog(roomInfo.getBattleRoomCross().getTargetRoomName(),
                                            roomInfo.getBattleRoomCross().getTargetRoomCover(),
                                            roomInfo.getBattleRoomCross().getPunish());
                                }else {
                                    RtcRoomActivity.getPkDialogHelper(RtcRoomActivity.this).showPkBattleDialog(roomInfo.getBattleRoomCross().getRoomName(),
                                            roomInfo.getBattleRoomCross().getRoomCover(),
                                            roomInfo.getBattleRoomCross().getPunish());
                                }
                            }
                        }else {
                            RtcRoomActivity.getPkDialogHelper(RtcRoomActivity.this).showPkStartDialog(mRoomInfo.getRoomType());
                        }
                        break;
                    case 17:
                        dismiss();
                        mAudioPresenter.startBigAdventure(mRoomId, 1);
                        break;
                    case 25:
                        dismiss();
                        mAudioPresenter.requestRoomAction(mRoomId, 1);
                        break;
                    case 24:
                        // The key spelling must stay as it is so stored values keep being found.
                        // The cast expects a Boolean to be stored under it.
                        boolean hasFilterMessage = (boolean) PrefsUtils.get(mContext, "IS_FILLTER_MESSAGE", false);
                        PrefsUtils.put(mContext, "IS_FILLTER_MESSAGE", !hasFilterMessage);
                        setMessageState(!hasFilterMessage);
                        ChatEntity entity = new ChatEntity();
                        entity.setType("rtc:change:message");
                        // The text reflects the old value: filtering that was on and is now off
                        // yields close_clear.
                        entity.setMessage(DrawableUtils.getString(hasFilterMessage ? R.string.close_clear : R.string.open_clear));
                        RtcRoomActivity.invokeAddMessage(RtcRoomActivity.this, entity);
                        break;
                }
            }
        };
        // These take 1 as on, except PK, where any non-zero state counts as on. They are set
        // before show so the dialog opens with current values.
        mMenuDialog.setHeartValueState(mRoomInfo.getRoomScoreEnabled() == 1);
        mMenuDialog.setFreeMicState(mRoomInfo.getRoomMicFree() == 1);
        mMenuDialog.setLockNoticeState(mRoomInfo.getRoomChatEnabled() == 1);
        mMenuDialog.setLockRoomState(mRoomInfo.getNeedPass() == 1);
        mMenuDialog.setSpeakerphone(mEnableSpeakerphone);
        mMenuDialog.setPkRoomState(mRoomInfo.getRoomPkIsOpen()==0?false:true);
        mMenuDialog.setGiftAnimState(AppConfigHolder.giftAnimEnabled);
        mMenuDialog.show();
    }

    private void showMusicDialog() {
        // The current mic-selected state of the bottom bar is handed to the music panel; all
        // playback calls go straight to the presenter.
        new MusicDialogFragment(mContext, mRoomBottomLayout.getMacSelected())
                .setMusicListener(new MusicListener() {
                    @Override
                    public void play(String name, String path) {
                        mAudioPresenter.playMusic(path);
                    }

                    @Override
                    public void stop() {
                        mAudioPresenter.stopMusic();
                    }

                    @Override
                    public int getVolume() {
                        return mAudioPresenter.getMusicVolume();
                    }

                    @Override
                    public void resume() {
                        mAudioPresenter.resumeMusic();
                    }

                    @Override
                    public void pause() {
                        mAudioPresenter.pauseMusic();
                    }

                    @Override
                    public void setVolume(int volume) {
                        mAudioPresenter.setMusicVolume(volume);
                    }

                    @Override
                    public void setVoicePreset(int preset) {
                        mAudioPresenter.setVoicePreset(preset);
                    }
                })
                .show(getSupportFragmentManager(), "music");
    }

    private void showMessageFragment() {
        // Nothing opens for a user who is not logged in.
        if (!((BaseActivity) mContext).checkLogin()) {
            return;
        }
        MessageDialogFragment.newInstance().show(getSupportFragmentManager(), "MessageDialogFragment");
        // Posted after the dialog is shown.
        EventBusHelper.getDefault().post(new XEvent("CHECK_IM", null));
    }

    /**
     * 跳转活动H5
     */
    private void showPigDialog(String url) {
        // The login check runs before the URL check, so it applies even when the URL is empty.
        if (!((BaseActivity) mContext).checkLogin()) {
            return;
        }
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PigWebDialog.getInstance(url).show(getSupportFragmentManager(), "activity");
    }
}
