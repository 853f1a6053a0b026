package com.quatara.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quatara.account.po.MobUser;
import com.quatara.define.PaymentParam;
import com.quatara.payment.QuataraIABListener;

import java.util.UUID;

// Stand-in for the Quatara SDK, a sign-in and billing service that can't be had here: every call
// is logged, a guest is signed in at once, and no payment is ever made.
public class QuataraSDK {

    private final static String TAG = "QuataraSDK";

    private static QuataraSDK instance;

    private QuataraSDKListener listener;
    private QuataraIABListener iabListener;

    public static QuataraSDK initSDK(Activity activity, String clientId, boolean isShowLog) {
        Log.d(TAG, "initSDK: " + clientId + ", " + isShowLog);
        instance = new QuataraSDK();
        return instance;
    }

    public static QuataraSDK getInstance() {
        return instance;
    }

    public void setQuataraSDKListener(QuataraSDKListener listener) {
        Log.d(TAG, "setQuataraSDKListener");
        this.listener = listener;
    }

    public void initPayment(Object key, QuataraIABListener iabListener) {
        Log.d(TAG, "initPayment: " + key);
        this.iabListener = iabListener;
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void handlerResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "handlerResult: " + requestCode + ", " + resultCode + ", " + data);
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    // No login view: a guest with a new id and token is signed in at once.
    public void popLoginView() {
        MobUser user = new MobUser(null, UUID.randomUUID().toString(), "guest", UUID.randomUUID().toString());
        Log.d(TAG, "popLoginView: " + user.getUserid() + ", " + user.getType() + ", " + user.getToken());
        listener.didLoginSuccess(user);
    }

    public void logout() {
        Log.d(TAG, "logout");
        listener.didLogout();
    }

    public void roleReport(String uid, String serverId, String serverName, String roleId, String roleName, int roleLevel) {
        Log.d(TAG, "roleReport: " + uid + ", " + serverId + ", " + serverName + ", " + roleId + ", " + roleName + ", " + roleLevel);
    }

    // Billing can't be had here: the payment starts, then fails unpaid.
    public void paymentDefault(Activity activity, PaymentParam p) {
        Log.d(TAG, "paymentDefault: " + p.serverId + ", " + p.serverName + ", " + p.quataraId + ", " + p.characterId + ", "
                + p.characterName + ", " + p.itemId + ", " + p.itemName + ", " + p.totalPrice + ", " + p.currency + ", " + p.ext);
        iabListener.paymentStart("default");
        iabListener.paymentFailed("unpaid");
    }
}
