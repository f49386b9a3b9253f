package com.jalvatix.suiff.helper;

import android.util.Log;

import com.jalvatix.suiff.object.Hash;

import java.util.List;

public class LogHelper {

    /**
     * isOk true logs as info, false as error.
     */
    public static void printInfoLog(String tag, String prefix, String msg, boolean isOk) {
        if (isOk)
            Log.i(tag, prefix + msg);
        else
            Log.e(tag, prefix + msg);
    }

    /**
     * One line per param: name = value.
     */
    public static void printParamsLog(String tag, String prefix, List<Hash> params) {
        if (params != null)
            for (Hash hash : params)
                Log.i(tag, prefix + hash.getName() + " = " + hash.getValue());
    }
}
