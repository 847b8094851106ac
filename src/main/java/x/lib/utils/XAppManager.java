package x.lib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's list of open activities, in the order they were created.
 */
public class XAppManager {
    private static final XAppManager INSTANCE = new XAppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static XAppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Removes the activity from the list and finishes it unless it is already finishing. */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every listed activity of exactly this class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }
}
