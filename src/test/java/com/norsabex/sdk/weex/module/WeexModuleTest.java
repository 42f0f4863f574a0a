/*
 * Calls WeexModule.callNative on a WXSDKInstance over a Robolectric AppCompatActivity and reads
 * the status from the JSON string the callback gets. The helper returns 0 when the callback never
 * ran, which tells a refused or still-pending call from one answered at once. One test saves a
 * permission grade for this instance's weex id in WeexDataManager, and another finishes a started
 * screen through instance.onActivityResult.
 */
package com.norsabex.sdk.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.norsabex.sdk.common.weex.s2c.S2cWeexInfo;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A Weex page's WeexModule.callNative(name, params, callback), through the JS API whitelist to
 * JsCommonProcess, with the answer read from the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexModuleTest {
    private AppCompatActivity activity;
    private WXSDKInstance instance;
    /**
     * Last value handed to the callback; null means no answer yet.
     */
    private Object answer;

    /**
     * Both invoke methods store the same way, so keep-alive answers are read like one-shot ones.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answer = data;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answer = data;
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted in setUp so every test starts with network-state permission; getNetworkType is
        // among the calls expected to answer.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        instance = new WXSDKInstance(activity);
    }

    private int callNative(String name, String params) throws Exception {
        // Cleared first so that an earlier call's answer is never read as this one's.
        answer = null;
        instance.callModuleMethod("WeexModule", "callNative", name, params, callback);
        // The answer is a JSON string, and its status field is returned; 0 stands for no answer at
        // all.
        return answer == null ? 0 : new JSONObject((String) answer).getInt("status");
    }

    @Test
    public void callNativeAnswersThePage() throws Exception {
        // Each row is name, params string and expected status; an empty params string is passed
        // through unchanged.
        Object[][] cases = {
                {"getReqHeader", "", 11111},
                {"getNetworkType", "", 11111},
                {"clearCache", "", 11111},
                {"getSessionParams", "", 11111},
                {"useProtocol", "{\"flightNo\":\"MU5101\",\"activityId\":\"a1\",\"ctsParams\":\"p\"}", 11111},
                {"jsUploadXlog", "{\"level\":\"W\",\"content\":\"slow\"}", 11111},
                {"isOpenMsg", "", 11111},
                {"uploadH5Log", "{\"e\":\"click\"}", 11111},
                {"setFullscreen", "{\"isOpen\":true}", 11111},
                // malformed: the number is no string
                {"callUp", "{\"phoneNumber\":[1]}", 10003},
                {"fireNotification", "[]", 10003},
                {"commonShare", "", 0},
        };
        for (Object[] c : cases) {
            // The message names the row, so a failure shows which call and params broke.
            assertEquals(c[0] + " " + c[1], c[2], callNative((String) c[0], (String) c[1]));
        }
    }

    @Test
    public void pageOfGradeOneOnlyReachesWhitelistedNames() throws Exception {
        S2cWeexInfo info = new S2cWeexInfo();
        info.setWeexId("9001");
        info.setPermissionGrade(1);
        // Saves grade 1 for weex id 9001 and maps this instance to it; without that mapping
        // getReqHeader answers 11111, as in callNativeAnswersThePage.
        WeexDataManager.getInstance().saveWeexInfo("9001", info);
        WeexDataManager.getInstance().saveCurId(instance.getInstanceId(), "9001");

        // refused: never dispatched, never answered
        assertEquals(0, callNative("getReqHeader", ""));
        // getNetworkType still answers, so the grade filters by name and does not block the page
        // as a whole.
        assertEquals(11111, callNative("getNetworkType", ""));
    }

    @Test
    public void otherScreensAnswerThroughTheActivityResult() throws Exception {
        // With contacts permissions granted, chooseContact answers nothing at once and starts an
        // ACTION_PICK screen for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        assertEquals(0, callNative("chooseContact", ""));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // A cancelled result for the pick's request code answers the waiting callback with status
        // 10001.
        instance.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(10001, new JSONObject((String) answer).getInt("status"));

        answer = null;
        // A second result with code 1100, sent after the pending pick was answered, reaches no
        // callback.
        instance.onActivityResult(1100, Activity.RESULT_CANCELED, null);
        assertNull(answer);
    }
}
