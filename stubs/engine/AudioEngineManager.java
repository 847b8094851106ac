/*
 * Stand-in for the audio (RTC) engine's device side: it keeps what it is told (the channel joined,
 * mic and speaker state, the music file and its volume, the voice preset) and plays or records nothing;
 * what the device would hear is handed in through reportVolumes.
 */
package engine;

import java.io.File;
import java.util.Arrays;

import io.agora.rtc2.IRtcEngineEventHandler;

public final class AudioEngineManager {
    private static final AudioEngineManager INSTANCE = new AudioEngineManager();
    private boolean started;
    private String channel;
    private boolean micMuted = true;
    private boolean remoteMuted;
    private boolean speakerphone = true;
    private String music;
    private boolean musicPaused;
    private int musicVolume = 50;
    private int voicePreset;
    private IRtcEngineEventHandler handler;

    private AudioEngineManager() {
    }

    public static AudioEngineManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public void joinChannel(String channel) {
        this.channel = channel;
    }

    public void leaveChannel() {
        channel = null;
        music = null;
        micMuted = true;
    }

    public void setEventHandler(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** The speakers heard now, reported to the event handler as the engine does. */
    public void reportVolumes(IRtcEngineEventHandler.AudioVolumeInfo... speakers) {
        if (handler != null) handler.onAudioVolumeIndication(speakers, Arrays.stream(speakers).mapToInt(s -> s.volume).max().orElse(0));
    }

    public String getChannel() {
        return channel;
    }

    public void muteLocalAudio(boolean muted) {
        micMuted = muted;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void muteAllRemoteAudio(boolean muted) {
        remoteMuted = muted;
    }

    public boolean isRemoteMuted() {
        return remoteMuted;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
    }

    /** False (and nothing kept) when the file does not exist. */
    public boolean startMusic(String path) {
        music = path != null && new File(path).exists() ? path : null;
        musicPaused = false;
        return music != null;
    }

    public void stopMusic() {
        music = null;
    }

    public void pauseMusic(boolean paused) {
        musicPaused = paused;
    }

    public String getMusic() {
        return musicPaused ? null : music;
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    public void setVoicePreset(int preset) {
        voicePreset = preset;
    }
}
