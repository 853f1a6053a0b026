/*
 * Bridges a Unity game and a login and payment SDK. onCreate initializes the SDK, and the
 * lifecycle and activity-result hooks forward their events to its singleton. The public do*
 * methods are the entry points the Unity side calls. Login and logout results go back to Unity as
 * messages to the AndroidQuataraSdkManager object through SendMsgToUnity. The user captured by the
 * login listener is shared state: payments read it and are refused with a toast until a login has
 * succeeded.
 */
package com.quatara.gp.fdws;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.quatara.account.po.MobUser;
import com.quatara.define.GPOrder;
import com.quatara.define.PaymentParam;
import com.quatara.payment.QuataraIABListener;
import com.quatara.sdk.game.QuataraSDK;
import com.quatara.sdk.game.QuataraSDKListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    private final static String TAG = "gamaterSDKforU3D";

    /**
     * Assigned in doInit and used directly for listener setup and payments.
     */
    private QuataraSDK quataraSDK;
    /**
     * Null until the login callback first runs; paymentDefault treats null as not logged in, and
     * getPaymentParam relies on that check having passed.
     */
    private MobUser user;
    private FirebaseAnalytics mFirebaseAnalytics;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.d(TAG, System.getProperty("java.class.path"));


        // Initialization runs on every onCreate, so an activity recreated by the system sets up
        // the SDK and its listeners again.
        doInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume:");
        // These checks only confirm that doInit has run. The calls go through
        // QuataraSDK.getInstance(), not through the field.
        if (quataraSDK != null)
            QuataraSDK.getInstance().onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause:");
        if (quataraSDK != null)
            QuataraSDK.getInstance().onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult:");

        if (quataraSDK != null)
            QuataraSDK.getInstance().handlerResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy:");
        if (quataraSDK != null)
            QuataraSDK.getInstance().destroy();
    }

    //sdk初始化
    public void doInit(){
        Log.d(TAG, "doInit:");

        String clientId= "1033";
        boolean isShowLog=true;
        // The returned instance is kept in the field; the other methods reach the SDK through
        // QuataraSDK.getInstance().
        quataraSDK = QuataraSDK.initSDK(this, clientId, isShowLog);

        Log.d(TAG, "setQuataraSDKListener:");
        quataraSDK.setQuataraSDKListener(new QuataraSDKListener() {

            @Override
            public void didLoginSuccess(MobUser user) {
                // Storing the user here is what lets doPay proceed past its login check.
                MainActivity.this.user = user;

                Log.e(TAG + " user", "getEmail" + MainActivity.this.user.getEmail() + "//getUserid:" + MainActivity.this.user.getUserid() + "//getType:" + MainActivity.this.user.getType());

                String token = MainActivity.this.user.getToken();
                String showname = MainActivity.this.user.getUserid();
                String sessionid = MainActivity.this.user.getType();

                // Each key is put in its own try, so a failure on one still sends the others;
                // showname carries the user id and sessionid carries the user type, e.g.
                // {"token":"...","showname":"<userid>","sessionid":"<type>"}.
                JSONObject unityObj = new JSONObject();

                try {
                    unityObj.put("token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "token JSONException e: " + e.toString());
                }
                try {
                    unityObj.put("showname", showname);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "showname JSONException e: " + e.toString());
                }
                try {
                    unityObj.put("sessionid", sessionid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "sessionid JSONException e: " + e.toString());
                }

                // Unity receives the JSON string in the OnLoginResult method of its
                // AndroidQuataraSdkManager object.
                SendMsgToUnity("AndroidQuataraSdkManager", "OnLoginResult", unityObj.toString());
            }

            @Override
            public void didLogout() {

                Log.e(TAG, "didLogout:切换帐号后游戏需要切换到登录界面");

                // The literal "true" tells Unity to go back to its login screen; doLogout sends
                // the same message.
                SendMsgToUnity("AndroidQuataraSdkManager", "OnReloginResult", "true");

            }
        });

        // The payment callbacks only log, so no payment outcome is passed on to Unity from here.
        quataraSDK.initPayment(null, new QuataraIABListener() {
            @Override
            public void setupHelperFailed() {
                Log.e(TAG, "setupHelperFailed");
            }

            @Override
            public void paymentStart(String paymentType) {
                Log.e(TAG, "paymentStart");
            }

            @Override
            public void paymentFailed(String error) {
                Log.e(TAG, "paymentFailed");
            }

            @Override
            public void onPayType(int payType) {

            }

            @Override
            public void otherPaymentFinish() {
                Log.e(TAG, "otherPaymentFinish");
            }

            @Override
            public void paymentSuccess(GPOrder order) {
                Log.e(TAG, "paymentSuccess");
            }
        });


        //====计算签名摘要
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest msgDigest = MessageDigest.getInstance("SHA");
                msgDigest.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignored
        } catch (NoSuchAlgorithmException e) {
            // ignored
        }
    }

    //登陆
    public void doLogin() {
        Log.d(TAG, "doLogin :");
        // The result comes later through the didLoginSuccess listener set in doInit, not as a
        // return value.
        QuataraSDK.getInstance().popLoginView();
    }

    //退出帐号
    public void doLogout() {
        Log.d(TAG, "doLogout exit");
        QuataraSDK.getInstance().logout();

        // Sent directly here rather than waiting for the didLogout callback.
        SendMsgToUnity("AndroidQuataraSdkManager", "OnReloginResult", "true");

    }

    //角色提交
    public void doSubmit(String ZoneID ,String ZoneName ,String roleID ,String roleName ,String roleLevel) {

        // The zone is passed in the SDK's server slots and the role in its character slots.
        // If roleLevel is not an integer, e.g. "12a", the level is reported as 0 instead of
        // failing the report.
        int characterLevel = 0 ;
        try {
            characterLevel = Integer.parseInt(roleLevel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        QuataraSDK.getInstance().roleReport("",
                ZoneID,//区服ID
                ZoneName,//区服名称
                roleID,//角色ID
                roleName,//角色名称
                characterLevel);
    }

    //游戏支付
    public void doPay(String Des ,String productID ,String ServerID ,String ServerName ,String RoleID ,String RoleName ,String MoneyAmount ,String CustomInfo) {

        // Every payment goes through the default path.
        paymentDefault(Des ,productID ,ServerID ,ServerName ,RoleID ,RoleName ,MoneyAmount ,CustomInfo);
    }

    private PaymentParam getPaymentParam(String Des ,String productID ,String ServerID ,String ServerName ,String RoleID ,String RoleName ,String MoneyAmount ,String CustomInfo) {
        // Only paymentDefault calls this, after its null check, so user is set here.
        String quataraId = user.getUserid();
        float totalPrice =0;
        try {
            // "4.99" becomes 4.99f; a non-numeric amount such as "4.99$" leaves totalPrice at 0
            // and the request is still built.
            totalPrice = Float.parseFloat(MoneyAmount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The currency is fixed, so MoneyAmount is always read as US dollars.
        String currency = "USD";

        return new PaymentParam(ServerID, ServerName, quataraId, RoleID, RoleName, productID, Des,
                totalPrice, currency, CustomInfo);
    }


    private void paymentDefault(String Des ,String productID ,String ServerID ,String ServerName ,String RoleID ,String RoleName ,String MoneyAmount ,String CustomInfo) {

        if (user == null) {
            // Without a login the request ends with a long toast, and Unity gets no callback.
            Toast.makeText(this, "请先登录.....", Toast.LENGTH_LONG).show();

        } else {
            // 默认
            quataraSDK.paymentDefault(this, getPaymentParam(Des ,productID ,ServerID ,ServerName ,RoleID ,RoleName ,MoneyAmount ,CustomInfo));
        }
    }

    //U3D message
    public void SendMsgToUnity(String msgObj, String funcName, String msg) {
        try {
            // UnsatisfiedLinkError is caught so that a call made when the Unity native library is
            // not available prints a stack trace instead of ending the app.
            UnityPlayer.UnitySendMessage(msgObj, funcName, msg);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
