/*
 * Shows queued live notice items in the shared notice banner, each as its content text with no
 * fallback when it is empty.
 */
package cn.calrorix.hh.mt.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.calrorix.hh.base.net.model.LiveNoticeInfo;

/**
 * Noble notices.
 */
public class LiveNoticeLayout extends NoticeQueueLayout<LiveNoticeInfo> {

    public LiveNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence text(LiveNoticeInfo item) {
        return item.getContent();
    }
}
