package com.brarovik.cup_lib.tokmob.bean;

/** Login with the Tokmob user and password from the settings. */
public final class TokmobLoginRequest {
    private final String user;
    private final String password;

    public TokmobLoginRequest(String user, String password) {
        this.user = user;
        this.password = password;
    }
}
