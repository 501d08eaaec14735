/*
 * Posts a form-encoded request to the server and stores the HTTP status and response body in an
 * AsyncResult, blocking the calling thread until the body is read. In the shown code it is called
 * from doInBackground, which AsyncTaskManager runs on a worker thread. A non-200 status and every
 * IOException both become HttpException, which is what lets AsyncTaskManager route the call to
 * onFailure.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseAction;

import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduController.MainController.EduApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：在后台线程中同步执行，结果写入 AsyncResult
 */
public class BaseAction {

    /**
     * 以表单方式 POST 到 APP_SERVER_NAME + url
     */
    public void requestTunaiCardPostHttpData(AsyncResult asyncResult, HashMap<String, String> map, String url) throws HttpException {
        try {
            // Each key and value is URL-encoded as UTF-8 and a null value is sent as empty, so
            // {a=1, b=null} becomes "a=1&b=", with pairs in HashMap iteration order.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // The separator goes only between pairs, so an empty map sends an empty body.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            // The url argument is a relative path, such as a ConstansUrl entry, appended directly
            // to the base address.
            HttpURLConnection connection = (HttpURLConnection) new URL(EduApplication.APP_SERVER_NAME + url).openConnection();
            // A connect or read timeout raises an IOException, which is wrapped below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            // The status is recorded before the check so that onFailure still receives it when the
            // code throws.
            int state = connection.getResponseCode();
            asyncResult.setState(state);
            if (state != HttpURLConnection.HTTP_OK) {
                throw new HttpException("HTTP " + state);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, and only the n bytes actually read are copied.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            // The body is stored as a String only after a 200 response, and onSuccess later
            // receives it as its result.
            asyncResult.setResult(body.toString("UTF-8"));
        } catch (IOException e) {
            // The cause is kept, and the message of the new exception is the cause's toString, so
            // it is never null here.
            throw new HttpException(e);
        }
    }
}
