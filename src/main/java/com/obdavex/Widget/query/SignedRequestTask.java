/*
 * Requests a pair of values from a remote service for a given app id and passes them to a
 * ValueCallback on the UI thread. handleRequest signs the GET URL with the current time and a hex
 * digest of a fixed prefix plus that time. onSuccess reads a status field and, when it matches,
 * two optional fields. When a value or error reaches the callback, it is posted to the main thread
 * and the task is then cancelled.
 */
package com.obdavex.Widget.query;

import android.widget.Toast;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.HashUtil;
import com.obdavex.Widget.fetch.PageLoader;
import com.obdavex.Widget.fetch.ValueCallback;
import com.obdavex.Widget.fetch.WebCodeThread;
import com.obdavex.network.PageLoadError;
import com.obdavex.network.PageSourceEvent;
import com.obdavex.network.WebCodeRequester;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequestTask extends WebCodeThread {
    private static final String TAG = StringDecoder.decrypt("");

    private String appId;

    private PageLoader loader;


    private ValueCallback callback;

    public SignedRequestTask(String appId, PageLoader pl, ValueCallback callback) {
        super(pl.getContext());

        this.appId      = appId;
        this.loader       = pl;
        this.callback   = callback;
    }

    private void reportError(Exception e) {
        callback.onError(e);
    }

    private void deliverSuccess(String fingerprint, String clientId) {
        callback.onValue(fingerprint, clientId);
    }

    private void showToast(String message) {
        Toast.makeText(loader.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void handleRequest(WebCodeRequester requester) {
        final long currentTimestamp = System.currentTimeMillis();
        // The millisecond timestamp goes into both the digest and the URL, so both carry the same
        // value. For example, time 1000 is hashed as the prefix followed by "1000".
        final String check = HashUtil.digestHex(StringDecoder.decrypt("") + currentTimestamp);
        String url = StringDecoder.decrypt("") + appId +
                StringDecoder.decrypt("") + currentTimestamp +
                StringDecoder.decrypt("") + check;
        Request request = new Request.Builder()
                .url(url)
                .addHeader(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                .addHeader(StringDecoder.decrypt(""), System.getProperty(StringDecoder.decrypt("")))

                .get()
                .build();
        requester.request(request, WebCodeRequester.RequestMode.NET_RETURN);
    }

    @Override
    protected void onFailure(PageLoadError error) {
        // Any network error reaches the callback as a NullPointerException with a fixed message,
        // not as the original error.
        failWith(new NullPointerException(StringDecoder.decrypt("")));
    }

    @Override
    protected void onSuccess(PageSourceEvent response) {
        try {
            JSONObject root = new JSONObject(response.getSource());
            String     msg  = root.getString(StringDecoder.decrypt(""));
            // When the status does not match, only a toast appears: the callback gets neither a
            // value nor an error, and the task is not cancelled.
            if(!msg.equals(StringDecoder.decrypt(""))) {
                showMessage(root.getString(StringDecoder.decrypt("")));
            } else {
                // Both fields are optional, but only the first is checked, so the second can reach
                // the callback as null.
                String id   = root.optString(StringDecoder.decrypt(""), null);
                String pin  = root.optString(StringDecoder.decrypt(""), null);
                // The first field arrives as fingerprint and the second as clientId in
                // deliverSuccess.
                if(id != null) succeedWith(id, pin);
                else failWith(new NullPointerException(StringDecoder.decrypt("")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failWith(e);
        } catch (Exception e) {
            // Exceptions other than JSONException are only printed, and no callback runs.
            e.printStackTrace();
        }
    }

    public void failWith(Exception e) {
        loader.getActivity().runOnUiThread(() -> reportError(e));
        // cancel follows the post, so the task stops once an outcome has been sent.
        cancel();
    }

    public void succeedWith(String fingerprint, String clientId) {
        loader.getActivity().runOnUiThread(() -> deliverSuccess(fingerprint, clientId));
        cancel();
    }

    public void showMessage(String msg) {
        loader.getActivity().runOnUiThread(() -> showToast(msg));
    }
}
