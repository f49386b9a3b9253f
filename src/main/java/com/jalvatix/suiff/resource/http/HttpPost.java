/*
 * Sends a POST request described by an HttpObject, but only after a connectivity check, and
 * reports the outcome through a PetitionHttpInterface callback. execute checks isOnline on an io
 * thread and continues on the main thread. When the device is offline or the check fails, the
 * HttpObject gets ko plus a not-connected message, and onHttpPoolExecute is called. When it is
 * online, sendHttpPetition builds a Volley JSON request and queues it through
 * HttpQueue.getInstance. On a reply or an error it writes a status array, and any data object,
 * into the HttpObject and then calls onHttpResponse. The HttpObject carries the request in and the
 * result out.
 */
package com.jalvatix.suiff.resource.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.HttpHelper;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPost {

    /** TAG of class */
    private static final String TAG = HttpPost.class.getSimpleName();
    /**
     * Passed to DefaultRetryPolicy as its initial timeout in milliseconds, so each attempt waits
     * up to 60 seconds, with Volley's default retry count and backoff multiplier.
     */
    private static final int TIME_RETRY = 60000;

    public static void execute(final Context context, final HttpInterface.PetitionHttpInterface interfaceHttp, final HttpObject httpObject)
    {
        // Emits a single connectivity result and never completes; if isOnline throws, the
        // observer's onError takes the offline path.
        Observable<Boolean> connection = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(HttpCheckConnection.isOnline(context));
            }
        });

        Observer<Boolean> observer = new Observer<Boolean>()
        {
            @Override public void onSubscribe(Disposable d) {}
            @Override public void onComplete() {}

            @Override
            public void onError(Throwable e) {
                errorConnection(context, interfaceHttp, httpObject);
            }

            @Override
            public void onNext(Boolean isOnline) {

                if(isOnline)
                    sendHttpPetition(context, interfaceHttp, httpObject);
                else
                    errorConnection(context, interfaceHttp, httpObject);
            }
        };

        // The connectivity check runs on an io thread so the caller is not blocked, and the online
        // or offline branch is chosen on the main thread.
        connection.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * In case don't be online send response no connection
     *
     * @param context Context of call
     * @param interfaceHttp Http Interface
     * @param httpObject Http Object
     */
    private static void errorConnection(Context context, HttpInterface.PetitionHttpInterface interfaceHttp, HttpObject httpObject){
        // Two-element status array of ko and the localized not-connected message, unlike the three
        // slots used for server replies.
        httpObject.setResponse(new String[]{"ko",
                context.getString(R.string.msg_not_connection)});
        // Offline is reported through onHttpPoolExecute with true, not through onHttpResponse, so
        // callers must handle both callbacks.
        interfaceHttp.onHttpPoolExecute(context, httpObject, true);
    }

    /**
     * Send to server a request Http
     *
     * @param context Context of call
     * @param interfaceHttp Http Interface
     * @param httpObject Http Object
     */
    private static void sendHttpPetition(final Context context,
                                         final HttpInterface.PetitionHttpInterface interfaceHttp,
                                         final HttpObject httpObject)
    {

        HashMap<String, String> params;

        // A preset JSON object is sent as the body as is; otherwise the params are converted to a
        // string map and wrapped in a JSONObject for the body.
        if(httpObject.getJsonObject() != null) {
            HttpHelper.getHasMapHttp(context, httpObject.getJsonObject());
            params = null;
        }
        else
            params = HttpHelper.getHasMapHttp(context, httpObject.getParams());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                HttpHelper.getUrlPetition(httpObject.getUrl(), false),
                httpObject.getJsonObject() != null ?
                        httpObject.getJsonObject() :
                        new JSONObject(params),
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // The third slot holds the optional code and stays null when the reply has
                        // none.
                        String [] data = new String[3];

                        try
                        {
                            // Status is read from state first, then estado, and defaults to ko
                            // when neither is present.
                            if(response.has("state"))
                                data[0] = response.getString("state");
                            else if(response.has("estado"))
                                data[0] = response.getString("estado");
                            else
                                data[0] = "ko";

                            // msg is mandatory: getString throws JSONException when it is missing,
                            // which replaces the whole result with the generic error array and
                            // skips data.
                            data[1] = response.getString("msg");

                            if(response.has("code"))
                                data[2] = response.getString("code");

                            httpObject.setResponse(data);

                            // data is set only when present, so otherwise any value already held
                            // by the HttpObject is left untouched.
                            if(response.has("data"))
                                httpObject.setData(response.getJSONObject("data"));
                        }
                        catch (JSONException e)
                        {
                            Log.e(TAG, e.getMessage(), e);
                            data = getDataError(context, httpObject.getMsg_error());
                            httpObject.setResponse(data);
                        }
                        finally
                        {
                            // Runs on success and on parse failure alike, so the caller gets
                            // exactly one onHttpResponse per reply.
                            interfaceHttp.onHttpResponse(httpObject);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, error.getMessage(), error);

                        // Network, timeout and HTTP errors all collapse into ko plus the
                        // HttpObject's own error message resource.
                        String [] data = getDataError(context, httpObject.getMsg_error());

                        httpObject.setResponse(data);
                        interfaceHttp.onHttpResponse(httpObject);
                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                TIME_RETRY,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HttpQueue.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Obtain message error
     *
     * @param context Context of call
     * @param idText Code text error
     *
     * @return Data error
     */
    private static String [] getDataError(Context context, int idText)
    {
        // idText must be a string resource id; the result has only two elements, so callers must
        // not read a third slot.
        return new String[]{"ko", context.getString(idText)};
    }
}
