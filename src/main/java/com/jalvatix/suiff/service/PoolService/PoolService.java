/*
 * Base class for services that push one queued batch of local operations to the server by HTTP
 * POST and report the outcome to a DBSynchronizeInterface. Subclasses fill list_id with the ids of
 * the operations they handle, then call onHttpExecute. HttpPost answers through onHttpResponse,
 * which logs the result, passes list_id and the success flag to onFinallyPool, and then clears the
 * context and listener with onDestroy. onHttpPoolExecute only logs and, when the URL was not
 * found, reports a connection error; it calls neither onFinallyPool nor onDestroy.
 */
package com.jalvatix.suiff.service.PoolService;

import android.content.Context;

import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

public class PoolService implements HttpInterface.HttpExecuteInterface {

    private final static String TAG = PoolService.class.getName();

    // --- Clase
    protected Context context;
    /**
     * Listener that receives the final result of the batch; onDestroy sets it to null, so it must
     * be used before the pool is torn down.
     */
    protected DBSynchronizeInterface dbSynchronizeInterface;

    // --- Principal
    protected List<Integer> list_id;

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- INIT
    -----------------------------------------------------------------------------------------------------------------
     */

    public PoolService(Context context, DBSynchronizeInterface dbSynchronizeInterface) {
        this.context = context;
        this.dbSynchronizeInterface = dbSynchronizeInterface;
        // Starts empty; subclasses add the id of each queued operation they process, so
        // onFinallyPool can settle all of them together.
        this.list_id = new ArrayList<>();
    }

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- HTTP
    -----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onHttpExecute(Context context, HttpObject httpObject) {

        // Passes this object as the callback, so HttpPost answers through onHttpResponse or
        // onHttpPoolExecute.
        HttpPost.execute(context, this, httpObject);
    }

    @Override
    public void onHttpResponse(HttpObject httpObject) {

        LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                "START-HTTP-OPERATION - "+httpObject.getUrl(), true);

        if (!httpObject.isResponseOk())
            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                    "ERROR-HTTP-OPERATION - "+httpObject.getUrl(), false);
        else
            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                    "SUCCESS-HTTP-OPERATION - "+httpObject.getUrl(), true);

        // The same list_id is reported whether the request succeeded or failed; the boolean tells
        // the listener which.
        dbSynchronizeInterface.onFinallyPool(list_id, httpObject.isResponseOk());

        // Must come after onFinallyPool, because it nulls the listener used there.
        onDestroy();
    }

    @Override
    public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean urlNotFound) {

        LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ",
                "ERROR-HTTP-OPERATION - " + httpObject.getUrl(), false);

        // Only a not-found URL is passed on to the listener; other failures on this path are only
        // logged.
        if (urlNotFound)
            dbSynchronizeInterface.onErrorConnection();

    }

    /*
    -----------------------------------------------------------------------------------------------------------------
    --- METHOD
    -----------------------------------------------------------------------------------------------------------------
     */

    protected void onDestroy() {
        // --- Clase
        context = null;
        // After this, any callback that reaches context or dbSynchronizeInterface gets null;
        // list_id is left untouched.
        dbSynchronizeInterface = null;
    }

}
