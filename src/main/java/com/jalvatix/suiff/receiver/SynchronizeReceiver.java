package com.jalvatix.suiff.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Passed to DBSynchronizeService as an extra named after this class; forwards its results
 * (-1 finished, 0 connection error) to the Receiver.
 */
public class SynchronizeReceiver extends ResultReceiver {

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver receiver;

    public SynchronizeReceiver(Handler handler, Receiver receiver) {
        super(handler);
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) receiver.onReceiveResult(resultCode, resultData);
    }
}
