/*
 * Keeps a process-wide list of live activities in creation order, guarded by the single instance's
 * lock. Every method is synchronized, so lookups and bulk finishing never see a half-updated list.
 * getTopActivity walks back from the newest entry, while the finish methods loop over a copy
 * because they change the list as they go.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's created and not yet destroyed activities, oldest first, fed by the application's
 * lifecycle callbacks.
 */
public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // Null and repeated adds are ignored, so an activity appears at most once and keeps the
        // position of its first add.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Classes are compared with ==, so an instance of a subclass does not match its parent class.
     */
    public synchronized boolean contains(Class<? extends Activity> activityClass) {
        for (Activity activity : activities) {
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    public synchronized Activity getTopActivity() {
        // Entries that are finishing or destroyed but not yet removed are skipped. For example,
        // with [A, B] where B is finishing, A is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void finishAll() {
        // finish only requests the close. The list is then cleared at once rather than waiting for
        // each remove call.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Finishes every activity whose class name differs from the given fully qualified name.
     */
    public synchronized void finishAllExcept(String className) {
        // The name match is exact. Matching activities stay in the list, and every other activity
        // is removed right away.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getName().equals(className)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                activities.remove(activity);
            }
        }
    }
}
