package com.quatara.sdk.game;

import com.quatara.account.po.MobUser;

// Stand-in for the Quatara SDK's sign-in listener.
public interface QuataraSDKListener {

    void didLoginSuccess(MobUser user);

    void didLogout();
}
