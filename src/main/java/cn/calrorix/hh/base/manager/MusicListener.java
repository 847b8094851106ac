package cn.calrorix.hh.base.manager;

/**
 * What the music panel asks of the room's player: play a file, stop, pause and resume it, its volume and the
 * voice preset.
 */
public interface MusicListener {
    void play(String name, String path);

    void stop();

    int getVolume();

    void resume();

    void pause();

    void setVolume(int volume);

    void setVoicePreset(int preset);
}
