package com.obralia.aiframesdk.exception;

/**
 * An error of a frame cloud call: the server's code and message, or an SDK error code.
 */
public class FrameSdkException extends Exception {
    /**
     * The server's code, or the ErrorCode's code when the SDK raised the error.
     */
    private final int code;

    public FrameSdkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public FrameSdkException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * Takes both the code and the message from the enum entry.
     */
    public FrameSdkException(ErrorCode errorCode) {
        this(errorCode.code, errorCode.message);
    }

    public FrameSdkException(ErrorCode errorCode, Throwable cause) {
        this(errorCode.code, errorCode.message, cause);
    }

    // a wrapped FrameSdkException keeps its code and message; any other cause gives UNKNOWN_ERROR
    public FrameSdkException(Throwable cause) {
        this(cause instanceof FrameSdkException ? ((FrameSdkException) cause).code : ErrorCode.UNKNOWN_ERROR.code,
                cause instanceof FrameSdkException ? cause.getMessage() : null, cause);
    }

    public int getCode() {
        return code;
    }
}
