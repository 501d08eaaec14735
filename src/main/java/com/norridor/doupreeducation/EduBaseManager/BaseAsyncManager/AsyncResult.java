/*
 * Carries the HTTP status and response body of one request from the worker thread that writes them
 * to the main-thread callback.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager;

/**
 * 异步请求的结果：后台线程写入，主线程读取
 */
public class AsyncResult {
    private int state;
    private Object result;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
