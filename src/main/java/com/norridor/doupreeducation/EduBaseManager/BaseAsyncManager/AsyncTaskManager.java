/*
 * Runs a listener's doInBackground on a cached thread pool with a fresh AsyncResult. It then posts
 * onSuccess or onFailure to the main looper with the same request code. Each call binds its own
 * listener, so a request code only has to be unique within one listener.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行请求，再把结果交回主线程
 */
public class AsyncTaskManager {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void request(final int requestCode, final OnDataListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final AsyncResult asyncResult = new AsyncResult();
                String error = null;
                try {
                    listener.doInBackground(requestCode, asyncResult);
                } catch (HttpException e) {
                    // Only HttpException is caught, so any other exception ends on the worker
                    // thread and no callback is posted.
                    error = e.getMessage();
                }
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both no exception and a non-null result. Otherwise
                        // onFailure gets the status, which is 0 if it was never set, and the
                        // message, which is null when doInBackground returned without storing a
                        // result.
                        if (message == null && asyncResult.getResult() != null) {
                            listener.onSuccess(requestCode, asyncResult.getResult());
                        } else {
                            listener.onFailure(requestCode, asyncResult.getState(), message);
                        }
                    }
                });
            }
        });
    }
}
