package com.quatara.account.po;

// Stand-in for the Quatara SDK's signed-in user.
public class MobUser {

    private final String email;
    private final String userid;
    private final String type;
    private final String token;

    public MobUser(String email, String userid, String type, String token) {
        this.email = email;
        this.userid = userid;
        this.type = type;
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public String getUserid() {
        return userid;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
