/*
 * Lists the files in the app's external music folder and passes the taps on to a MusicListener: a
 * row plays its file, pause toggles between pause and resume, stop ends playback, the seek bar
 * sets the volume and the radio group picks a voice preset. mPlaying and mPaused follow only this
 * dialog's own taps and start as false on each new instance. The listener must be set before the
 * view is created, because onCreateView reads the volume from it at once.
 */
package cn.calrorix.hh.mt.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.aidu.chat.app.R;

import java.io.File;

import cn.calrorix.hh.base.manager.MusicListener;

/**
 * Background music: the audio files in the app's music folder, a tap plays one; pause/resume,
 * stop, volume, and the voice presets, which apply to the mic and so are enabled only while it is on.
 */
public class MusicDialogFragment extends DialogFragment {
    private final Context mContext;
    private final boolean mMicSelected;
    private MusicListener mListener;
    /**
     * Set to true by a file tap and to false by stop; the pause button does nothing while it is
     * false.
     */
    private boolean mPlaying;
    /**
     * Flipped by the pause button and reset to false when a file starts playing.
     */
    private boolean mPaused;

    public MusicDialogFragment(Context context, boolean micSelected) {
        mContext = context;
        mMicSelected = micSelected;
    }

    public MusicDialogFragment setMusicListener(MusicListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_music, container, false);
        LinearLayout files = view.findViewById(R.id.ll_music_files);
        // listFiles returns null when the folder cannot be listed, and the loop below treats that
        // as no files.
        File[] music = mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles();
        for (File file : music == null ? new File[0] : music) {
            TextView item = new TextView(mContext);
            item.setText(file.getName());
            item.setTextColor(getResources().getColor(R.color.dc_text));
            // These padding values are in pixels.
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(v -> {
                // Both the file name and its absolute path go to the listener.
                mListener.play(file.getName(), file.getAbsolutePath());
                mPlaying = true;
                mPaused = false;
            });
            files.addView(item);
        }
        view.findViewById(R.id.btn_music_pause).setOnClickListener(v -> {
            if (!mPlaying) return;
            // If paused, playback resumes; otherwise it pauses. The flag is then flipped to match.
            if (mPaused) mListener.resume();
            else mListener.pause();
            mPaused = !mPaused;
        });
        view.findViewById(R.id.btn_music_stop).setOnClickListener(v -> {
            mListener.stop();
            // mPaused is left unchanged here; the next file tap resets it.
            mPlaying = false;
        });
        SeekBar volume = view.findViewById(R.id.sb_music_volume);
        // The bar starts at the listener's current volume.
        volume.setProgress(mListener.getVolume());
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user's drag reach the listener.
                if (fromUser) mListener.setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        RadioGroup presets = view.findViewById(R.id.rg_voice_preset);
        String[] names = getResources().getStringArray(R.array.dc_voice_presets);
        for (int i = 0; i < names.length; i++) {
            RadioButton preset = new RadioButton(mContext);
            // Ids start at 1, and the change listener subtracts 1, so the first name maps to
            // preset 0. Example: checking the third name gives id 3 and preset index 2.
            preset.setId(i + 1);
            preset.setText(names[i]);
            // Enabled only if the mic was selected when the dialog was created; this is not
            // updated later.
            preset.setEnabled(mMicSelected);
            presets.addView(preset);
        }
        presets.setOnCheckedChangeListener((group, id) -> mListener.setVoicePreset(id - 1));
        return view;
    }
}
