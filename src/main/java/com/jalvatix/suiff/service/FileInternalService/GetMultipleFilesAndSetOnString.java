package com.jalvatix.suiff.service.FileInternalService;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.helper.FileHelper;
import com.jalvatix.suiff.ui.interfaces.ProcessRawInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetMultipleFilesAndSetOnString {

    static final String TAG = GetMultipleFilesAndSetOnString.class.getSimpleName();

    private static String data_total;

    /**
     * Reads num files named name_file + "_" + index, for example "log_0", "log_1" and "log_2" for
     * num 3. It joins them in index order, appends data_queue and passes the result to
     * postProcessRaw.
     */
    public static void execute(final ProcessRawInterface processRawInterface, final Context context, final String name_file, int num, final String data_queue){
        data_total = "";
        List<Observable<String>> obs = new ArrayList<>();
        for(int i=0;i<num;i++) {
            int finalI = i;
            obs.add(Observable.just(FileHelper.chargeFile(name_file + "_" + finalI, context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()));
        }

        // concat subscribes to one source at a time, so the pieces are appended in index order.
        Observable.concat(obs)
                .subscribe(new Observer<String>(){

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        data_total += data;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error, onComplete never runs and postProcessRaw is not called.
                        Log.e(TAG, "onError: "+e.getMessage() );

                    }

                    @Override
                    public void onComplete() {
                        data_total += data_queue;
                        // The first character of the joined text is dropped.
                        processRawInterface.postProcessRaw(data_total.substring(1));
                    }
                });
    }



}
