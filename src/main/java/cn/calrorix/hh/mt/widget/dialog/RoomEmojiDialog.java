/*
 * newInstance stores the emoji list and setCallback sets where a tap goes. Each grid cell shows
 * the emoji's expId as text in the options row layout. Grid positions match positions in mList, so
 * a tap closes the grid and hands back the entity at that index.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.aidu.chat.app.R;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;
import cn.calrorix.hh.base.net.model.EmojiEntity;

/**
 * The room's emoji grid: one cell per emoji; a tap closes the grid and hands the emoji to the
 * callback.
 */
public class RoomEmojiDialog extends DialogFragment {
    /**
     * Held in a field, so the list must be given through newInstance before the view is created.
     */
    private List<EmojiEntity> mList;
    private DataCallback<EmojiEntity> mCallback;

    public static RoomEmojiDialog newInstance(List<EmojiEntity> list) {
        RoomEmojiDialog dialog = new RoomEmojiDialog();
        dialog.mList = list;
        return dialog;
    }

    public RoomEmojiDialog setCallback(DataCallback<EmojiEntity> callback) {
        mCallback = callback;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.dialog_room_emoji, container, false);
        List<String> names = new ArrayList<>();
        // The expId is the only text shown for each emoji.
        for (EmojiEntity emoji : mList) names.add(emoji.getExpId());
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.dialog_options_item, names));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The callback must be set before any tap, since it is read here.
            mCallback.data(mList.get(position));
        });
        return grid;
    }
}
