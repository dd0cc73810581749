/*
 * Stand-in for the cloud-video SDK's checked exception (com.videogo.exception.BaseException).
 */
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final ErrorInfo errorInfo;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorInfo = new ErrorInfo(errorCode, message);
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
