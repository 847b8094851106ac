// Stand-in for Agora RTC 4.x's IRtcEngineEventHandler (the engine is not served): only the volume report that
// the room reads.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        /** The speaker's user id; 0 is the local user. */
        public int uid;
        public int volume;
    }

    /** The engine's report of who is speaking, and how loud. */
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }
}
