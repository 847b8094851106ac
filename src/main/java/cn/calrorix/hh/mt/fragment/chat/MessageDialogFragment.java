package cn.calrorix.hh.mt.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.aidu.chat.app.R;

/**
 * Private messages over the room. The IM stand-in carries chat-room messages only, so the list
 * shows its empty state.
 */
public class MessageDialogFragment extends DialogFragment {

    public static MessageDialogFragment newInstance() {
        return new MessageDialogFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_dialog, container, false);
    }
}
