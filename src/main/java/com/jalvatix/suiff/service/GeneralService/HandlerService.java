/*
 * Checks a listener's condition for a tag once at construction. While the condition stays false, a
 * background thread polls it. Each poll sleeps time milliseconds and then posts a re-check to the
 * Handler, which calls executeOK or executeKO on the thread that built this object. onDestroy
 * clears the listener and handler, which ends both the loop and any pending posts.
 */
package com.jalvatix.suiff.service.GeneralService;

import android.os.Handler;

import com.jalvatix.suiff.ui.interfaces.HandlerInterface;

public class HandlerService {

    private static final String TAG = HandlerService.class.getName();

    private HandlerInterface listener;
    private Handler handler;
    private Runnable runnable;

    public HandlerService(HandlerInterface listener, int tag, int time){
        this.listener = listener;
        // The no-argument Handler binds to the calling thread's Looper, so the object must be
        // built on a thread that has one, such as the main thread.
        handler = new Handler();
        if(this.listener.isCondition(tag)) {
            this.listener.executeOK(tag);
        }else{
            this.listener.executeKO(tag);
            execute(tag,time);
        }
    }


    public void onDestroy(){
        handler.removeCallbacks(runnable);
        listener = null;
        runnable = null;
        handler = null;
    }

    private synchronized void execute(final int tag, final int time){
        runnable = new Runnable() {

            @Override
            public void run () {
                // stops polling once onDestroy has released the listener
                for(HandlerInterface polled = listener; polled != null && !polled.isCondition(tag); polled = listener) {
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Read into a local because onDestroy may clear the field between this check
                    // and the post.
                    Handler current = handler;
                    if(current == null) {
                        break;
                    }
                    current.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener == null) {
                                return;
                            }
                            if(listener.isCondition(tag)){
                                listener.executeOK(tag);
                            }else{
                                listener.executeKO(tag);
                            }
                        }
                    });
                }
            }

        };
        new Thread(runnable).start();
    }
}
