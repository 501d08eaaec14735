/*
 * Contract used by AsyncTaskManager, where the request code tells apart the requests of one
 * listener and state is the HTTP status.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager;

/**
 * 请求回调：doInBackground 在后台线程，onSuccess / onFailure 在主线程
 */
public interface OnDataListener {

    void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException;

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int state, Object result);
}
