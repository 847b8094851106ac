package events;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Named app-wide events as LiveData: observers of forEvent(name) hear each value posted to it while their
 * lifecycle is active.
 */
public final class EventHub {
    private static final Map<String, MutableLiveData<Object>> EVENTS = new HashMap<>();

    private EventHub() {
    }

    public static synchronized MutableLiveData<Object> forEvent(String name) {
        MutableLiveData<Object> data = EVENTS.get(name);
        if (data == null) {
            data = new MutableLiveData<>();
            EVENTS.put(name, data);
        }
        return data;
    }
}
