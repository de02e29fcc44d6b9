/*
 * SDK error codes, each negative and with a fixed message, which FrameSdkException copies into its
 * own code and message.
 */
package com.obralia.aiframesdk.exception;

public enum ErrorCode {
    UNKNOWN_ERROR(-1, "Unknown error"),
    SERVER_RESPONSE_ERROR(-2, "Unreadable server response");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
