/*
 * Sends JSON POST requests whose body combines the app's common request parameters with the
 * caller's fields. getInstance returns one eagerly created sender. postJson parses the caller's
 * JSON, copies each key over the common parameters, encodes the merged object with the configured
 * request key, and returns the Call from HttpRequests.sendPost.
 */
package com.syvetor.basis.net.request;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.syvetor.basis.net.HttpRequests;
import com.syvetor.basis.net.RequestQueueFactory;
import com.syvetor.basis.net.RequestParams;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ApiConfig;

import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONObject;

public class JsonRequestSender{

    private static final JsonRequestSender instance = new JsonRequestSender();
    protected RequestQueue requestQueue;

    protected JsonRequestSender() {
        requestQueue = RequestQueueFactory.getRequestQueue(AppContextHolder.getContext());
    }

    public static JsonRequestSender getInstance() {
        return instance;
    }

    //json 请求
    public Call postJson(String url, String json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception{

        JSONObject jsonObject = RequestParams.getCommonParams(AppContextHolder.getContext());
        try {
            JSONObject jsonObject2 = new JSONObject(json);
            Iterator keys = jsonObject2.keys();
            while (keys.hasNext()) {
                String str = (String) keys.next();
                // Caller keys overwrite common parameters of the same name. For example, a common
                // "uid" of 5 and a caller "uid" of 9 send 9.
                jsonObject.put(str, jsonObject2.get(str));
            }
        } catch (Exception e) {
            // Malformed JSON is rethrown, so nothing is sent and the caller must handle the
            // exception.
            throw e;
        }

        return  HttpRequests.sendPost(url,RequestParams.buildRequestBody(jsonObject, ApiConfig.getRequestKey()),listener,errorListener);

    }

}
