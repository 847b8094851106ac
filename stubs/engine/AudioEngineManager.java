/*
 * Stand-in for the audio (RTC) engine's device side: it keeps whether the engine was started and
 * plays or records nothing.
 */
package engine;

public final class AudioEngineManager {
    private static final AudioEngineManager INSTANCE = new AudioEngineManager();
    private boolean started;

    private AudioEngineManager() {
    }

    public static AudioEngineManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }
}
