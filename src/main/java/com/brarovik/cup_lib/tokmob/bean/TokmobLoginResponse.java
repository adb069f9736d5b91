package com.brarovik.cup_lib.tokmob.bean;

/** The login answer: the access token sent as "Bearer" on later calls. */
public final class TokmobLoginResponse {
    private Jwt jwt;

    public Jwt getJwt() {
        return jwt;
    }

    public static final class Jwt {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
