package cn.calrorix.hh.mt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.calrorix.hh.base.dao.GreenDaoManager;
import cn.calrorix.hh.base.event.Event;
import eventbus.EventBusHelper;
import x.lib.eventbus.XEvent;
import x.lib.utils.XAppManager;

/**
 * Base of the mt module's ButterKnife screens. Subclasses set their own content view, bind it and
 * call init/initViews/initClicks themselves; destroy() is their teardown hook. The base joins the
 * event bus when isRegisterEventbus() and leaves it on destroy.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        XAppManager.getAppManager().addActivity(this);
        if (isRegisterEventbus() && !EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
        XAppManager.getAppManager().finishActivity(this);
    }

    protected void init() {
    }

    protected void initViews() {
    }

    protected void initClicks() {
    }

    /** Public because Context declares a public destroy(). */
    public void destroy() {
    }

    public boolean isRegisterEventbus() {
        return true;
    }

    /** True when a user has signed in on this device. */
    public boolean checkLogin() {
        return !TextUtils.isEmpty(GreenDaoManager.getInstance().getUserDao().getUserId());
    }

    /** Hands the title, subtitle and link to the system share sheet; which is the chosen target. */
    public void share(int which, String title, String subTitle, String pic, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, subTitle + "\n" + url);
        startActivity(Intent.createChooser(intent, title));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onXEventAsync(XEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXEventMainThread(XEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityMedalLevelUpEvent(Event.ActivityMedalLevelUpEvent event) {
    }
}
