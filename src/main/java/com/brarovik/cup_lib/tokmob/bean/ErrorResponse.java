package com.brarovik.cup_lib.tokmob.bean;

/** The body of a Tokmob error answer. */
public final class ErrorResponse {
    private String resultCode;
    private String resultMessage;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
