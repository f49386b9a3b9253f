/*
 * Uploads a byte array as a multipart POST and reports the outcome through an HttpObject. The
 * success listener and the error listener both fill httpObject with a two-element
 * state-and-message array, then pass it to httpInterface.onHttpResponse. The request is added to
 * the queue from HttpQueue.getInstance.
 */
package com.jalvatix.suiff.service.MultimediaService;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvatix.suiff.helper.HttpHelper;
import com.jalvatix.suiff.object.DataPart;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.resource.http.HttpQueue;
import com.jalvatix.suiff.resource.volley.VolleyMultipartRequest;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileService {

    /**
     * 60000 ms, so each attempt may wait 60 seconds. Volley's default retry count and backoff
     * multiplier apply on top of this.
     */
    private static final int TIME_RETRY = 60000 * 1;

    private static final String TAG = FileService.class.getSimpleName();

    public static void uploadFile(final Context context, final byte[] file, String petition, final HttpInterface.PetitionHttpInterface httpInterface, final HttpObject httpObject)
    {

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, HttpHelper.getUrlPetition(petition, false),
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        String[] data;
                        try {

                            // A reply missing either key throws JSONException and falls back to
                            // the local error pair. The finally block calls onHttpResponse on both
                            // paths.
                            data = new String[]{response.getString("state"), response.getString("msg")};
                            httpObject.setResponse(data);

                        }catch (JSONException e)
                        {
                            Log.e(TAG,e.getMessage(),e);
                            data = getDataError(context,httpObject.getMsg_error());
                            httpObject.setResponse(data);
                        }finally {
                            httpInterface.onHttpResponse(httpObject);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley sends network errors, timeouts after the last retry and HTTP
                        // error statuses here. Each produces the same ko pair as a malformed
                        // reply.
                        Log.d(TAG,error.getMessage(),error);
                        String[] data = getDataError(context,httpObject.getMsg_error());
                        httpObject.setResponse(data);
                        httpInterface.onHttpResponse(httpObject);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return HttpHelper.getHasMapHttp(context,(List) null);
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The whole file goes in a single part named bbdd, with filename suiff.
                params.put("bbdd", new DataPart("suiff", file));
                return params;
            }
        };

        multipartRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                    TIME_RETRY,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        HttpQueue.getInstance(context).addToRequestQueue(multipartRequest);
    }

    /**
     * Builds the fallback in the same state-then-message order as a server reply: state "ko" and
     * the text of the given string resource id.
     */
    private static String[] getDataError(Context context, int msg) {
        return new String[]{"ko", context.getString(msg)};
    }

}
