/*
 * Checks what MainActivity hands to the Quatara SDK and to Unity by reading back log lines: calls
 * into the SDK are logged under the tag "QuataraSDK" and messages to the game under "Unity". Each
 * test gets an activity that UnityHost.start has already driven to resumed, so the first three SDK
 * lines are always the launch ones. The helpers turn the log for a tag into a list of messages in
 * order, which the tests compare whole or read from the end.
 */
package com.quatara.gp.fdws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.quatara.sdk.game.QuataraSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// One test a job of shared/JOBS.md, through MainActivity as the start launches it; what reached the
// SDK and Unity is read from the stand-ins' log lines.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is exactly what UnityPlayer.UnitySendMessage logs for object
     * "AndroidQuataraSdkManager", method "OnReloginResult" and message "true".
     */
    private final static String RELOGIN = "AndroidQuataraSdkManager.OnReloginResult: true";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = UnityHost.start();
        activity = controller.get();
    }

    /**
     * Keeps only the message text, in the order it was logged, so whole call sequences can be
     * compared with one assertEquals.
     */
    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            msgs.add(item.msg);
        return msgs;
    }

    /**
     * With nothing logged under the tag, size() - 1 is -1 and get throws
     * IndexOutOfBoundsException.
     */
    private static String last(String tag) {
        List<String> msgs = logs(tag);
        return msgs.get(msgs.size() - 1);
    }

    @Test
    public void launchKeepsScreenOnAndStartsSdk() {
        // The masked value is nonzero only if MainActivity set FLAG_KEEP_SCREEN_ON on its window.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The order matters: init with client id 1033 and logging on, then the listener, then
        // payment with a null key, then the resume from setup().
        assertEquals(Arrays.asList("initSDK: 1033, true", "setQuataraSDKListener", "initPayment: null", "onResume"),
                logs("QuataraSDK"));
    }

    @Test
    public void lifecycleReachesSdk() {
        Intent request = new Intent("request");
        Intent data = new Intent("data");
        activity.startActivityForResult(request, 7);
        // Delivers onActivityResult for request code 7; RESULT_OK is -1, so the SDK line reads "7,
        // -1, " followed by the intent's text.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        controller.pause().stop().destroy();
        List<String> sdk = logs("QuataraSDK");
        // subList(3, ...) drops the three launch lines, so the list starts at the launch onResume;
        // pause and destroy add onPause and destroy, with no SDK line for stop.
        assertEquals(Arrays.asList("onResume", "handlerResult: 7, -1, " + data, "onPause", "destroy"),
                sdk.subList(3, sdk.size()));
    }

    @Test
    public void loginSendsSignedInUserToUnity() throws Exception {
        activity.doLogin();
        // popLoginView logs "userid, type, token", so user[0] is the id, user[1] the type
        // ("guest") and user[2] the token.
        String[] user = last("QuataraSDK").substring("popLoginView: ".length()).split(", ");
        // The text after the prefix is the JSON the activity sent; showname must be the id,
        // sessionid the type and token the token.
        JSONObject json = new JSONObject(last("Unity").substring("AndroidQuataraSdkManager.OnLoginResult: ".length()));
        assertEquals(user[2], json.getString("token"));
        assertEquals(user[0], json.getString("showname"));
        assertEquals(user[1], json.getString("sessionid"));
    }

    @Test
    public void sdkLogoutSendsRelogin() {
        // Calling the SDK directly goes through the listener's didLogout only, so exactly one
        // relogin reaches Unity.
        QuataraSDK.getInstance().logout();
        assertEquals(Arrays.asList(RELOGIN), logs("Unity"));
    }

    @Test
    public void doLogoutSignsOutAndSendsReloginAtOnce() {
        activity.doLogout();
        assertEquals("logout", last("QuataraSDK"));
        // One from the SDK's didLogout, one from doLogout itself.
        assertEquals(Arrays.asList(RELOGIN, RELOGIN), logs("Unity"));
    }

    @Test
    public void submitReportsRoleAndNonIntegerLevelAsZero() {
        // A level of "12" is passed as 12, while "12a" is not an integer and is passed as 0; the
        // uid field logs as empty.
        activity.doSubmit("1", "S1", "r9", "Hero", "12");
        assertEquals("roleReport: , 1, S1, r9, Hero, 12", last("QuataraSDK"));
        activity.doSubmit("1", "S1", "r9", "Hero", "12a");
        assertEquals("roleReport: , 1, S1, r9, Hero, 0", last("QuataraSDK"));
    }

    @Test
    public void payBeforeLoginOnlyToasts() {
        activity.doPay("Gems", "gem1", "1", "S1", "r9", "Hero", "9.99", "x");
        assertEquals("请先登录.....", ShadowToast.getTextOfLatestToast());
        // The last SDK line is still the launch onResume, which shows paymentDefault was never
        // called.
        assertEquals("onResume", last("QuataraSDK"));
    }

    @Test
    public void payReachesSdkUnpaidAndNonNumberAmountIsZero() {
        activity.doLogin();
        // The guest id from the login becomes the third value (quataraId) of the payment.
        String userId = last("QuataraSDK").substring("popLoginView: ".length()).split(", ")[0];
        activity.doPay("Gems", "gem1", "1", "S1", "r9", "Hero", "9.99", "x");
        // doPay's arguments are reordered: "1, S1" (server), then the user id, "r9, Hero" (role),
        // "gem1, Gems" (item), the price, a fixed "USD", and "x".
        assertEquals("paymentDefault: 1, S1, " + userId + ", r9, Hero, gem1, Gems, 9.99, USD, x", last("QuataraSDK"));
        // Both lines are logged by the activity's payment listener, because the SDK starts every
        // payment and then fails it.
        assertTrue(logs("gamaterSDKforU3D").containsAll(Arrays.asList("paymentStart", "paymentFailed")));
        activity.doPay("Gems", "gem1", "1", "S1", "r9", "Hero", "9.9x", "x");
        // "9.9x" does not parse as a number, so the price goes out as 0.0.
        assertEquals("paymentDefault: 1, S1, " + userId + ", r9, Hero, gem1, Gems, 0.0, USD, x", last("QuataraSDK"));
    }
}
