/*
 * Cancels tagged network requests when a specific activity instance reaches a chosen lifecycle
 * event. bindTag records tag/event pairs in a static map keyed by activity class name plus
 * identity hash. On each event, the callbacks registered by registerLifecycleCallbacks look up
 * that key and hand a task to one background thread. That task calls UmeNetWork's cancelTag for
 * pairs with the matching event and removes them, so each binding fires once. Destroy drops the
 * activity's whole entry but cancels only the pairs bound to DESTROY.
 */
package com.norsabex.android.umehttp.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.lifecycle.ActivityEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReqLifecycleBinder {

    /**
     * Keyed per activity instance, not per class, so two live instances of one activity keep
     * separate sets; entries leave the map only on destroy.
     */
    private static Map<String, Set<TagInfo>> tagsByActivity = new HashMap<>();
    /**
     * One worker thread, so cancellation tasks run one at a time in the order events submitted
     * them, off the thread delivering the lifecycle callbacks.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Tags bound with bindTag are only acted on once these callbacks are registered on the context
     * UmeNetWork holds.
     */
    public static void registerLifecycleCallbacks() {
        UmeNetWork.getInstance().getContext().
                registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        if (activity == null || ActivityEvent.CREATE == null) return;
                        // Key example: an instance of com.example.MainActivity with identity hash
                        // 12345 gives "com.example.MainActivity@12345", the same string bindTag
                        // builds for that instance.
                        String activityName = activity.getClass().getName() + "@" + System.identityHashCode(activity);
                        Set<TagInfo> tagInfoSet = tagsByActivity.get(activityName);
                        // No bindings for this instance, or all already fired and removed, means
                        // no task is queued at all.
                        if (tagInfoSet == null || tagInfoSet.isEmpty()) return;
                        try {
                            // The runnable captures the set itself, so pairs added by bindTag
                            // before it runs are checked too.
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Iteration walks a snapshot of the CopyOnWriteArraySet, so
                                    // removing entries inside the loop is allowed and does not
                                    // disturb the loop.
                                    for (TagInfo tagInfo : tagInfoSet) {
                                        if (ActivityEvent.CREATE.equals(tagInfo.event)) {
                                            UmeNetWork.getInstance().cancelTag(tagInfo.tag);
                                            tagInfoSet.remove(tagInfo);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Only covers handing the task to the executor; anything thrown by
                            // cancelTag inside run happens later on the worker thread and is not
                            // caught here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Start, resume, pause and stop can fire many times per instance; a START
                        // binding is cancelled at the first start after it was bound and then
                        // removed, so later starts do nothing for it.
                        if (activity == null || ActivityEvent.START == null) return;
                        String activityName = activity.getClass().getName() + "@" + System.identityHashCode(activity);
                        Set<TagInfo> tagInfoSet = tagsByActivity.get(activityName);
                        if (tagInfoSet == null || tagInfoSet.isEmpty()) return;
                        try {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (TagInfo tagInfo : tagInfoSet) {
                                        if (ActivityEvent.START.equals(tagInfo.event)) {
                                            UmeNetWork.getInstance().cancelTag(tagInfo.tag);
                                            tagInfoSet.remove(tagInfo);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (activity == null || ActivityEvent.RESUME == null) return;
                        String activityName = activity.getClass().getName() + "@" + System.identityHashCode(activity);
                        Set<TagInfo> tagInfoSet = tagsByActivity.get(activityName);
                        if (tagInfoSet == null || tagInfoSet.isEmpty()) return;
                        try {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Each task filters on its own event constant, so a RESUME
                                    // pair is left alone by the tasks queued for other events.
                                    for (TagInfo tagInfo : tagInfoSet) {
                                        if (ActivityEvent.RESUME.equals(tagInfo.event)) {
                                            UmeNetWork.getInstance().cancelTag(tagInfo.tag);
                                            tagInfoSet.remove(tagInfo);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (activity == null || ActivityEvent.PAUSE == null) return;
                        String activityName = activity.getClass().getName() + "@" + System.identityHashCode(activity);
                        Set<TagInfo> tagInfoSet = tagsByActivity.get(activityName);
                        if (tagInfoSet == null || tagInfoSet.isEmpty()) return;
                        try {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (TagInfo tagInfo : tagInfoSet) {
                                        // Pairs for other events stay in the set, so one tag bound
                                        // to both PAUSE and STOP gets cancelTag at each of those
                                        // events in turn.
                                        if (ActivityEvent.PAUSE.equals(tagInfo.event)) {
                                            UmeNetWork.getInstance().cancelTag(tagInfo.tag);
                                            tagInfoSet.remove(tagInfo);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (activity == null || ActivityEvent.STOP == null) return;
                        String activityName = activity.getClass().getName() + "@" + System.identityHashCode(activity);
                        Set<TagInfo> tagInfoSet = tagsByActivity.get(activityName);
                        if (tagInfoSet == null || tagInfoSet.isEmpty()) return;
                        try {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (TagInfo tagInfo : tagInfoSet) {
                                        if (ActivityEvent.STOP.equals(tagInfo.event)) {
                                            UmeNetWork.getInstance().cancelTag(tagInfo.tag);
                                            tagInfoSet.remove(tagInfo);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Saving state has no matching event here, so bindings are left untouched.
                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (activity == null || ActivityEvent.DESTROY == null) return;
                        String activityName = activity.getClass().getName() + "@" + System.identityHashCode(activity);
                        // remove rather than get: the entry leaves the map before the task runs,
                        // so later lookups for this key find nothing and a fresh set would be
                        // created.
                        Set<TagInfo> tagInfoSet = tagsByActivity.remove(activityName);
                        if (tagInfoSet == null || tagInfoSet.isEmpty()) return;
                        try {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Pairs bound to events that never fired are discarded along
                                    // with the set, without a cancelTag call.
                                    for (TagInfo tagInfo : tagInfoSet) {
                                        if (ActivityEvent.DESTROY.equals(tagInfo.event)) {
                                            UmeNetWork.getInstance().cancelTag(tagInfo.tag);
                                            tagInfoSet.remove(tagInfo);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Adds one tag/event pair for this activity instance; a null activity or event, or a null or
     * empty tag, is ignored. TagInfo keeps Object's equals, so binding the same tag and event
     * twice adds a second entry and cancelTag runs once per entry.
     */
    public static void bindTag(
            Activity activity, String tag,
            ActivityEvent event
    ) {
        if (activity == null || TextUtils.isEmpty(tag) || event == null) return;
        String activityName = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        TagInfo tagInfo = new TagInfo(tag, event);
        Set<TagInfo> tagInfoSet = tagsByActivity.get(activityName);
        if (tagInfoSet == null) {
            // Copy-on-write set lets the worker thread iterate and remove while callers keep
            // adding.
            tagInfoSet = new CopyOnWriteArraySet<>();
            tagInfoSet.add(tagInfo);
            tagsByActivity.put(activityName, tagInfoSet);
        } else {
            tagInfoSet.add(tagInfo);
            tagsByActivity.put(activityName, tagInfoSet);
        }
    }
}
