/*
 * A transparent BaseDialogFragment on the task-center layout. It sets the title and a back button
 * that dismisses it. The inflated view is kept in onViewCreated, so initViews must not run before
 * onViewCreated while mView is still null. createView does nothing.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aidu.chat.app.R;

/**
 * 任务中心: the titled panel with a back button; the code names no task content for its container.
 */
public class TaskCenterDialog extends BaseDialogFragment {
    private View mView;

    public static TaskCenterDialog newInstance() {
        return new TaskCenterDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task_center;
    }

    @Override
    protected boolean isTransparent() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stored first because initViews reaches its views through mView.
        mView = view;
        initViews();
    }

    @Override
    protected void initViews() {
        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.task_center);
        mView.findViewById(R.id.iv_finish).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }
}
