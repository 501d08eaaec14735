/*
 * Checked failure carrying either a message, such as "HTTP 500", or a wrapped network or parse
 * cause.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager;

/**
 * 请求或解析失败
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
