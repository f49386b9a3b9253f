/*
 * Nests the HTTP callback contracts in one hierarchy rooted at PetitionHttpInterface, which
 * receives a response and a pool execution with a flag for a zero hash total. HttpExecuteInterface
 * adds a direct execute step. The other four interfaces each add a way to build request parameters
 * from a message code, as a JSON object or a Hash list, on either the plain branch or the execute
 * branch.
 */
package com.jalvatix.suiff.ui.interfaces;

import android.content.Context;

import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;

import java.util.List;

import org.json.JSONObject;

public class HttpInterface {
    public interface PetitionHttpInterface {
        void onHttpResponse(HttpObject http);
        void onHttpPoolExecute(Context context, HttpObject http, Boolean flagTotalHashIsZero);
    }

    public interface JsonParamsInterface extends PetitionHttpInterface {
        public JSONObject getJsonObjectParams(String msgCode);
    }

    public interface JsonParamsExecuteInterface extends HttpExecuteInterface {
        public JSONObject getJsonObjectParams(String msgCode);
    }

    public interface HashHttpParamsInterface extends PetitionHttpInterface {
        public List<Hash> getHashHttpParams(String msgCode);
    }

    public interface HashHttpExecuteParamsInterface extends HttpExecuteInterface {
        public List<Hash> getHashHttpParams(String msgCode);
    }

    public interface HttpExecuteInterface extends PetitionHttpInterface {
        void onHttpExecute(Context context, HttpObject http);
    }
}
