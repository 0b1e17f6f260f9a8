/*
 * Keeps a lazily created, process-wide singleton list of activities in the order they were added,
 * which callers use to look up, finish or close activities as a group. The list only changes
 * through these methods, so entries added with addActivity stay until removeActivity, a finish
 * method or exit takes them out. exit finishes every entry and then ends the process.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class AppActivityManager {
    private static final String TAG = AppActivityManager.class.getSimpleName();
    private static AppActivityManager instance;
    public List<Activity> activityList = new LinkedList<Activity>();

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {

        if (instance == null) {
            instance = new AppActivityManager();
        }

        return instance;
    }

    // add Activity
    public void addActivity(Activity activity) {
        // Removing an existing entry first moves a re-added activity to the end, so the list never
        // holds it twice and the newest stays last.
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
        activityList.add(activity);
        Log.e("当前活动---->", "---" + activity.getLocalClassName());
    }

    // 关闭每一个list内的activity
    public void exit() {
        // Each pass takes the head and removes it, so activities finish oldest first until the
        // list is empty; the counter i plays no part in stopping the loop.
        for (int i = 0; activityList.size() >= 1; i++) {
            Activity activity = activityList.get(0);
            activity.finish();

            activityList.remove(activity);

        }


        // System.exit(0) ends the whole process right after the finish calls, so nothing after
        // exit() runs.
        System.exit(0);
    }

    /**
     * 除了主Activity其他的都finish
     */
    public void finishActivityExcepMain(Class cls) {
        Activity lastActivity = null;
        // Empties the list, finishing every activity whose class is not exactly cls (a subclass
        // counts as different). If several match, only the last one seen is put back; earlier
        // matches are dropped from the list without being finished.
        for (int i = 0; activityList.size() >= 1; i++) {
            Activity currentActivity = activityList.get(0);
            if (currentActivity.getClass().equals(cls)) {
                lastActivity = currentActivity;

            } else {
                currentActivity.finish();
            }
            activityList.remove(currentActivity);
        }

        if (lastActivity != null) {
            activityList.add(lastActivity);
        }
        System.gc();
    }

    /**
     * 除了主Activity其他的都finish
     */
    public void finishActivityExcepMaingg(Class cls) {

        // Same steps and result as finishActivityExcepMain.
        Activity lastActivity = null;
        for (int i = 0; activityList.size() >= 1; i++) {
            Activity currentActivity = activityList.get(0);

            if (currentActivity.getClass().equals(cls)) {
                lastActivity = currentActivity;
            } else {
                currentActivity.finish();
            }
            activityList.remove(currentActivity);
        }
        if (lastActivity != null) {
            activityList.add(lastActivity);
        }
        System.gc();

    }

    // get current Activity
    public Activity currentActivity() {
        if (activityList == null || activityList.size() == 0) {
            return null;
        }
        // Walks back from the newest entry to the one on top of the running task; the list is
        // left as it is, so exit and the finish methods still reach every entry.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            boolean running = isActivityRunning(activity);
            if (running) {
                return activity;
            }
        }

        return null;
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
        }
    }

    public static boolean isActivityRunning(Activity mContext) {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns only the top task, so this is true only when mContext is that
        // task's top activity.
        List<ActivityManager.RunningTaskInfo> task = activityManager
                .getRunningTasks(1);
        if (task != null && task.size() > 0) {
            ComponentName componentName = task.get(0).topActivity;
            String activityName = mContext.getClass().toString();
            // Class.toString gives text such as "class com.a.B"; cutting after the first space
            // leaves "com.a.B", which is compared, ignoring case, with the top activity's class
            // name.
            activityName = activityName
                    .substring(activityName.indexOf(" ") + 1);

            if (activityName.equalsIgnoreCase(componentName.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 关闭指定的activity,这个针对于同一个Activity可能存在的情况
     */
    public void finishActivity(Class cls) {
        // 效率不高但是避免是同一个activity多次启动的情况，只删除一个。
        for (Activity activity : activityList) {

            // Removing during a for-each would break the iterator on its next step, so the loop
            // stops right after the first match; only the oldest instance of cls is finished.
            if (activity.getClass().equals(cls)) {
                activityList.remove(activity);
                activity.finish();
                break;
            }

        }
        System.gc();
    }

    /**
     * 判断指定的Activity是否存在
     */
    public boolean isActivityRunning(Class cls) {

        // Checks membership in the list only, not whether the activity is on top of the task as
        // the static overload does.
        for (Activity activity : activityList) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取指定的activity实例
     */
    public Activity getActivity(Class cls) {

        // Returns the first, oldest registered instance of exactly cls, or null when there is
        // none.
        for (Activity activity : activityList) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }

        return null;
    }

}
