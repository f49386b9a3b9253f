/*
 * Downloads pooled files from the server and stores them on the device, uploads a bitmap as a
 * multipart POST, and keeps the user's profile image and its database flag in step. A download
 * goes from getObjecteServer to a Volley request (an ImageRequest for image entries, a byte-array
 * request otherwise). Its listener hands the result to processImageData or processFileData, which
 * pick a plain save or a delete-then-save depending on whether a file with that name already
 * exists. Each disk write runs on an RxJava io thread and reports on the main thread, where the
 * pool observer removes the FilePoolModel entry once the last write reported true. All requests
 * share one retry policy and go through the HttpQueue singleton.
 */
package com.jalvatix.suiff.service.MultimediaService;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.jalvatix.suiff.bbdd.functions.UserDBFunctions;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.FilePoolFunctions;
import com.jalvatix.suiff.bbdd.model.System.FilePoolModel;
import com.jalvatix.suiff.helper.FileHelper;
import com.jalvatix.suiff.helper.HttpHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.object.DataPart;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.System.FilePoolObject;
import com.jalvatix.suiff.resource.http.HttpQueue;
import com.jalvatix.suiff.resource.volley.InputStreamVolleyRequest;
import com.jalvatix.suiff.resource.volley.VolleyMultipartRequest;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageService {

    private static final String TAG = ImageService.class.getSimpleName();

    /**
     * Timeout in milliseconds for every DefaultRetryPolicy here, paired with one retry and a
     * backoff multiplier of 1. The first attempt waits 60 s; because Volley adds timeout times
     * multiplier before a retry, the single retry waits 120 s.
     */
    private static final int TIME_RETRY = 60000;

    /**
     * Entry point for one pool entry. Image types are decoded to a Bitmap and saved as an image;
     * any other type is fetched as raw bytes and written unchanged. The method returns as soon as
     * the request is queued, and the results arrive asynchronously.
     */
    public static void getObjecteServer(Context context, FilePoolObject obj) {
        if (obj.isTipusFileImage()) {
            getImageServer(context, obj);
        } else {
            getFileServer(context, obj);
        }
    }

    /**
     * Returns true once the delete or save has been scheduled and the have-photo flag updated, not
     * when the file is on disk, since both file operations run asynchronously. It returns false
     * only if something before that point threw.
     */
    public static boolean saveImageProfile(Context context, Bitmap bitmap) {
        boolean isSaved = false;
        try {
            // The file name depends on the logged-in user's id, e.g. id 42 gives profile_42, so
            // GlobalVariables.USER must be set before calling.
            String nameImage = "profile_" + Integer.toString(GlobalVariables.USER.getId());

            // A null bitmap means the photo is being removed; the delete is only scheduled when a
            // stored image exists.
            if (bitmap == null && ImageHelper.existImage(context, nameImage)) {
                ImageService.deleteFile(context, nameImage);
            }
            if (bitmap != null) {
                ImageService.saveImage(context, nameImage, bitmap);
            }
            // The flag is written right away, before the asynchronous save or delete has finished.
            UserDBFunctions.updateHavePhoto(context, GlobalVariables.USER.getId(), (bitmap != null) ? true : false);
            isSaved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSaved;
    }

    /**
     * Sends the bitmap as the multipart part named img, alongside the form fields from HttpHelper.
     * Every path ends by calling httpInterface.onHttpResponse with httpObject holding a two-item
     * array of state and message.
     */
    public static void uploadBitmap(final Context context, final Bitmap bitmap, final String url, HttpInterface.PetitionHttpInterface httpInterface, final HttpObject httpObject) {
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, HttpHelper.getUrlPetition(url, false),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A successful reply must carry both the state and msg keys; if either
                            // is missing, the JSONException path replaces them with ko and the
                            // localized error message.
                            httpObject.setResponse(new String[]{
                                    response.getString("state"),
                                    response.getString("msg")
                            });
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage(), e);
                            httpObject.setResponse(getDataError(context, httpObject.getMsg_error()));
                        } finally {
                            //Llamada a la implementación del usuario para procesar la información recibida
                            httpInterface.onHttpResponse(httpObject);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, error.getMessage(), error);
                        // Network and server errors produce the same ko response as a malformed
                        // reply, so the caller cannot tell them apart from httpObject alone.
                        httpObject.setResponse(getDataError(context, httpObject.getMsg_error()));
                        //Llamada a la implementación del usuario para procesar la información recibida
                        httpInterface.onHttpResponse(httpObject);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return HttpHelper.getHasMapHttp(context , (java.util.List) null);
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // With a null bitmap no file part is added, and the request carries only the form
                // fields.
                if (bitmap != null)
                    params.put("img", new DataPart("img.png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };

        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_RETRY, 1, 1f));
        //Petició
        HttpQueue.getInstance(context).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Writes downloaded bytes under the entry's file name off the main thread; the pool observer
     * removes the entry only if the write reported true.
     */
    public static void saveFile(final Context context,
                                final FilePoolModel file,
                                final byte[] data) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(FileHelper.saveByteFile(context, file.name_file, data));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getPoolObserver(context, file));
    }

    public static byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 80 whatever the bitmap's source; the returned array holds the
        // whole compressed image in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private static void getImageServer(final Context context, final FilePoolObject obj) {
        // Passing 0 and 0 as maximum width and height makes Volley keep the decoded image at its
        // full size.
        ImageRequest imgRequest = new ImageRequest(HttpHelper.getUrlPetition(obj.getUrlFile(), false),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (bitmap != null) {
                            processImageData(context, obj, bitmap);
                        } else {
                            // A null bitmap and a network error are both logged as a failed
                            // download, and neither reaches the pool observer, so the pool entry
                            // stays in place.
                            LogHelper.printInfoLog(TAG, "LOG_DOWNLOAD_IMAGE -> ", "id: " + obj.getId_table() + " tipus: " + obj.getTipus_file(), false);
                        }
                    }
                }, 0, 0,
                null, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogHelper.printInfoLog(TAG, "LOG_DOWNLOAD_IMAGE -> ", "id: " + obj.getId_table() + " tipus: " + obj.getTipus_file(), false);
                    }
                });
        imgRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_RETRY, 1, 1f));

        HttpQueue.getInstance(context).addToRequestQueue(imgRequest);
    }

    private static void processFileData(Context context, FilePoolObject object, byte[] data) {
        // Chooses delete-then-save when a file with this name already exists; the existence check
        // goes through ImageHelper even for files that are not images.
        if (ImageHelper.existImage(context, object.getFile().name_file)) {
            deleteFileAndSaveFile(context, object.getFile(), data);
        } else {
            saveFile(context, object.getFile(), data);
        }
        // Logged as a success as soon as the write is scheduled, before it has actually run.
        LogHelper.printInfoLog(TAG, "LOG_DOWNLOAD_IMAGE -> ", "id: " + object.getId_table() + " tipus: " + object.getTipus_file(), true);
    }

    private static void processImageData(Context context, FilePoolObject object, Bitmap bitmap) {
        if (ImageHelper.existImage(context, object.getFile().name_file)) {
            deleteFileAndSaveImage(context, object.getFile(), bitmap);
        } else {
            ImageService.saveImage(context, object.getFile(), bitmap);
        }
        LogHelper.printInfoLog(TAG, "LOG_DOWNLOAD_IMAGE -> ", "id: " + object.getId_table() + " tipus: " + object.getTipus_file(), true);
    }

    private static void getFileServer(final Context context, final FilePoolObject obj) {
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, HttpHelper.getUrlPetition(obj.getUrlFile(), false),
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            // A null body or any exception thrown while processing is logged as a
                            // failed download, whereas a network error only prints a stack trace
                            // and writes no download log.
                            if (response != null) {
                                processFileData(context, obj, response);
                            } else {
                                LogHelper.printInfoLog(TAG, "LOG_DOWNLOAD_IMAGE -> ", "id: " + obj.getId_table() + " tipus: " + obj.getTipus_file(), false);
                            }
                        } catch (Exception e) {
                            LogHelper.printInfoLog(TAG, "LOG_DOWNLOAD_IMAGE -> ", "id: " + obj.getId_table() + " tipus: " + obj.getTipus_file(), false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }, null);

        request.setRetryPolicy(new DefaultRetryPolicy(TIME_RETRY, 1, 1f));

        HttpQueue.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Used for the profile image. It checks for an existing file itself on the io thread, so it
     * can emit two results, and getObserver only logs them without touching the pool.
     */
    private static void saveImage(final Context context,
                                  final String name,
                                  final Bitmap bitmap) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                if (ImageHelper.existImage(context, name)) {
                    e.onNext(FileHelper.deleteFile(context, name));
                }
                e.onNext(FileHelper.saveImageFile(context, name, bitmap));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver());
    }

    /**
     * Pool variant with no existence check, because processImageData takes this path only when no
     * file with that name is stored.
     */
    private static void saveImage(final Context context,
                                  final FilePoolModel file,
                                  final Bitmap bitmap) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(FileHelper.saveImageFile(context, file.name_file, bitmap));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getPoolObserver(context, file));
    }

    private static void deleteFile(final Context context, final String file_name) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(FileHelper.deleteFile(context, file_name));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver());
    }

    /**
     * The delete runs before the save on the same io thread, so the new file takes the old one's
     * place. The observer keeps only the last emitted value, so a failed delete followed by a
     * successful save still clears the pool entry.
     */
    private static void deleteFileAndSaveImage(final Context context,
                                               final FilePoolModel file,
                                               final Bitmap bitmap) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(FileHelper.deleteFile(context, file.name_file));
                e.onNext(FileHelper.saveImageFile(context, file.name_file, bitmap));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getPoolObserver(context, file));
    }

    /**
     * Same order for raw bytes: for example, delete false and then save true leaves saved true,
     * and the entry is removed in onComplete.
     */
    private static void deleteFileAndSaveFile(final Context context,
                                              final FilePoolModel file,
                                              final byte[] data) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(FileHelper.deleteFile(context, file.name_file));
                e.onNext(FileHelper.saveByteFile(context, file.name_file, data));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getPoolObserver(context, file));
    }

    /**
     * Logging-only observer for writes that have no pool entry; onNext logs the same message
     * whether the value is true or false.
     */
    private static Observer getObserver() {
        return new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean val) {
                Log.i(TAG, "Image processed Ok: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * The pool entry is removed only in onComplete, and only when the last FileHelper result was
     * true. onError leaves the entry in place.
     */
    private static Observer getPoolObserver(final Context context, final FilePoolModel file) {
        return new Observer<Boolean>() {
            // A new observer is built for each call, so concurrent saves of different entries
            // never share this flag.
            private boolean saved = false;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean val) {
                // Overwritten on every emission, so only the latest FileHelper result counts; a
                // null value counts as false.
                saved = Boolean.TRUE.equals(val);
                Log.i(TAG, "Image processed Ok: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onComplete() {
                if (saved) {
                    FilePoolFunctions.deleteFilePool(context, file);
                }
            }
        };
    }

    /**
     * The message comes from a string resource id, so msgError must name an existing resource or
     * getString throws.
     */
    private static String[] getDataError(Context context, int msgError) {
        return new String[]{"ko", context.getString(msgError)};
    }

}
