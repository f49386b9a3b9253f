/*
 * Reads a numbered series of internal files and joins their contents into one string for a
 * ProcessRawInterface callback. It builds one Observable per part, and each reads name_file plus
 * an underscore and the index on the io scheduler. Observable.concat subscribes to them one at a
 * time, so contents are appended in index order. For example, name_file "log" with num 3 reads
 * "log_0", "log_1", "log_2".
 */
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
import java.util.concurrent.Callable;

public class GetMultipleFilesAndSetOnString {

    static final String TAG = GetMultipleFilesAndSetOnString.class.getSimpleName();

    public static void execute(final ProcessRawInterface processRawInterface, final Context context, final String name_file, int num, final String data_queue){
        // Appended from onNext and onComplete, which each part's observeOn delivers on the main
        // thread.
        final StringBuilder data_total = new StringBuilder();
        List<Observable<String>> obs = new ArrayList<>();
        for(int i=0;i<num;i++) {
            final int finalI = i;
            obs.add(Observable.fromCallable(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            return FileHelper.chargeFile(name_file + "_" + finalI, context);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()));
        }

        Observable.concat(obs)
                .subscribe(new Observer<String>(){

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        data_total.append(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. Once onError runs, onComplete does not, so
                        // postProcessRaw is not called and parts read earlier are not delivered.
                        Log.e(TAG, "onError: "+e.getMessage() );

                    }

                    @Override
                    public void onComplete() {
                        data_total.append(data_queue);
                        // data_queue goes after every part, then the first character of the joined
                        // string is removed. With num 0 the callback gets data_queue without its
                        // first character.
                        processRawInterface.postProcessRaw(data_total.substring(1));
                    }
                });
    }



}
