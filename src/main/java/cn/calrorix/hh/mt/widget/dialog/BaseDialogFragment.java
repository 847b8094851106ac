/*
 * Subclasses give the layout id and the transparency flag, and build their view in createView,
 * which runs after the ButterKnife binding. The unbinder taken at bind time is released in
 * onDestroyView. The transparent background is applied in onStart, once the dialog window exists.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Dialog base: inflates getLayoutId(), binds the subclass's @BindView fields, then calls
 * createView. A transparent dialog draws no window background of its own.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract boolean isTransparent();

    protected abstract void initViews();

    protected abstract void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound before createView so the subclass's @BindView fields are set when it runs.
        unbinder = ButterKnife.bind(this, view);
        createView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window are checked for null, so a fragment with no dialog window
        // skips the background change.
        if (isTransparent() && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no view was ever created, so unbind runs only after a binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
