/*
 * Loads a stored file by name into a GifImageView on an RxJava io thread. The boolean returned by
 * FileHelper.chargeBytesFile is delivered on the main thread to the observer that CustomObserver
 * builds for dbListener and obj.
 */
package com.jalvatix.suiff.service.MultimediaService;

import android.content.Context;

import com.jalvatix.suiff.helper.FileHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.resource.CustomObserver;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.felipecsl.gifimageview.library.GifImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoService {

    private static final String TAG = VideoService.class.getSimpleName();

    /**
     * Returns immediately; the file is read later on an io thread, and the result reaches
     * dbListener through the observer together with obj.
     */
    public static void chargeGifVideo(final Context context, DBInterface dbListener, DBObject obj, final String name, final GifImageView view) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(FileHelper.chargeBytesFile(context, name, view));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomObserver.getObserver(context, dbListener, obj));
    }

}
