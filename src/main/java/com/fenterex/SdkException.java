package com.fenterex;

public final class SdkException extends Exception {

    public SdkException() {
        super();
    }

    /**
     * @param message 详细的异常 信息
     */
    public SdkException(String message) {
        super(message);
    }

    /**
     * @param cause 引起这个异常原因的 异常
     */
    public SdkException(Throwable cause) {
        super(cause);
    }

}
