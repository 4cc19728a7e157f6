/*
 * Loads a remote configuration in two network steps on one background thread. It fetches a JSON
 * document through HttpFetcher, fills in default fields the document lacks, and POSTs the result
 * to ConfigKeys.configUrl. The response body is then stored with AppUtils.saveString and passed to
 * the caller's callback. Callers go through the shared static instance, while postRequest is
 * static and can be used on its own. Every failure along the way ends the attempt silently,
 * without a callback.
 */
package com.torteren.acce.ads.itdfl.config;

import android.content.Context;
import android.text.TextUtils;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.rules.ConfigKeys;
import com.torteren.acce.ads.itdfl.util.HttpFetcher;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.DeviceInfo;
import com.torteren.acce.boost.main.PaApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {

    /**
     * Single shared instance; the class keeps no fields of its own, so all state lives in local
     * variables of each call.
     */
    public static final ConfigFetcher instance = new ConfigFetcher();

    /**
     * Sends json as the body of a blocking POST and returns the response body only for status 200;
     * any other status, or any exception, yields null. The context argument is not read, and the
     * call must run off the main thread because execute blocks.
     */
    public static String postRequest(Context context, String url, String json) {
        String responseBody = null;
        HttpPost httpPost = new HttpPost(url);
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            StringEntity ent = new StringEntity(json);
            httpPost.setEntity(ent);
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                responseBody = EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager in finally releases the client whether the
            // request succeeded, returned a non-200 status or threw.
            client.getConnectionManager().shutdown();
        }
        return responseBody;
    }

    // fills in default fields that the fetched JSON lacks
    private String buildPayload(String remote) {
        // Stays empty if remote is not valid JSON, and fetchConfig treats an empty payload as a
        // reason to stop.
        String payload = "";
        try {
            JSONObject jsonObject = new JSONObject(remote);
            if (!jsonObject.has(StringDecoder.decode(""))) {
                jsonObject.put(StringDecoder.decode(""), "");
            }
            if (!jsonObject.has(StringDecoder.decode(""))) {
                // The seconds timestamp is added only when the key is absent, so a value already
                // present in the fetched JSON is kept.
                jsonObject.put(StringDecoder.decode(""), AppUtils.getTimeInSeconds());
            }
            // Unlike the two fields above, this one is replaced by its decoded default both when
            // the key is missing and when its value is an empty string.
            if (!jsonObject.has(StringDecoder.decode(""))) {
                jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                if (TextUtils.isEmpty(jsonObject.optString(StringDecoder.decode("")))) {
                    jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
            payload = jsonObject.toString();
        } catch (JSONException e) {}
        return payload;
    }

    public void fetchConfig(final ConfigCallback callback) {
        // With no network it returns at once on the caller's thread, and the callback is never
        // invoked.
        if (!DeviceInfo.isNetworkConnected()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpFetcher fetcher = new HttpFetcher(PaApplication.instance.getApplicationContext(), StringDecoder.decode(""), null);
                    String result = fetcher.fetch();
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // An empty fetch result or an unparseable document stops here, before any POST
                    // is sent.
                    String payload = buildPayload(result);
                    if (TextUtils.isEmpty(payload)) {
                        return;
                    }
                    String config = postRequest(PaApplication.instance.getApplicationContext(), ConfigKeys.configUrl, payload);
                    if (config == null) {
                        return;
                    }
                    // The config is saved before the callback runs, so a callback that reads the
                    // stored value sees the new data.
                    AppUtils.saveString(PaApplication.instance.getApplicationContext(), config);
                    if (callback != null) {
                        callback.onConfigLoaded(config);
                    }
                } catch (Exception e) {}
            }
        }.start();
    }

    public interface ConfigCallback {
        void onConfigLoaded(String data);
    }
}
