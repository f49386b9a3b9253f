/*
 * Shows an exercise's media: a looping video streamed through an HTTP caching proxy, or a GIF as a
 * fallback, with a still image on top. configureMedia picks the source from whether the video is
 * already cached, whether the device is online, and whether a GIF exists, and runs on every
 * onResume and also at creation when the close button is shown. A video that is still downloading
 * shows the GIF while waiting; onCacheAvailable starts it at 100%. Once playback begins, the
 * HandlerInterface callbacks hide the still image; GIF loading goes out through onDBExecute and
 * comes back through onDBResponse.
 */
package com.jalvatix.suiff.ui.fragment.ExerciseFragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.HttpHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Multimedia.Video;
import com.jalvatix.suiff.service.GeneralService.HandlerService;
import com.jalvatix.suiff.service.MultimediaService.VideoService;
import com.jalvatix.suiff.ui.interfaces.ConnectFragmentToActivityInterface;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HandlerInterface;
import com.jalvatix.suiff.ui.view.custom.CenterCropVideoView;
import com.felipecsl.gifimageview.library.GifImageView;

import java.io.File;

public class MediaFragment extends Fragment implements CacheListener, HandlerInterface, DBInterface {
    public static final String TAG = MediaFragment.class.getName();

    private Handler handler;
    private Runnable runnable;
    private ConnectFragmentToActivityInterface listener;

    /**
     * Both come from the arguments: isBtClose shows the close image and loads media immediately at
     * creation; isAutoShowVideo decides whether video or GIF starts by itself or only the
     * initial-position image is shown.
     */
    private boolean isBtClose, isAutoShowVideo;

    private String tipus_video;

    private CenterCropVideoView video;
    private ImageView img, img_up;
    private GifImageView img_gif;
    private ProgressBar loading;
    private HttpProxyCacheServer proxy;
    private HandlerService handlerService;

    /**
     * Starts at 0, which matches neither constant below, so showVideo does nothing to video or GIF
     * until configureMedia assigns a type.
     */
    private int tipus_multimedia;

    /**
     * Id passed to HandlerService and switched on in executeOK.
     */
    private final int TAG_VIDEO_VISIBLE = 1;

    private final String TAG_GIF_CHARGE = "TAG_GIF_CHARGE";

    private final int TAG_MULTIMEDIA_VIDEO = 1, TAG_MULTIMEDIA_GIF = 2;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run while proxy is still set, since proxy is nulled a few lines below.
        proxy.unregisterCacheListener(this);

        handlerService = null;
        video = null;
        listener = null;
        tipus_video = null;
        proxy = null;
        loading = null;
        img.setImageDrawable(null);
        img_gif.setImageDrawable(null);
        img_up.setImageDrawable(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending spinner timeout set in configureMedia.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Media are set up again on every resume, which repeats the cache check and may register
        // the cache listener again.
        configureMedia();
    }

    public void setListener(ConnectFragmentToActivityInterface listener){
        this.listener = listener;
    }

    public static MediaFragment newInstance(Bundle arguments) {
        MediaFragment f = new MediaFragment();
        if (arguments != null){
            f.setArguments(arguments);
        }
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        Bundle bundle = getArguments();
        isBtClose = bundle.getBoolean("isBtClose");
        isAutoShowVideo = bundle.getBoolean("isAutoShowVideo");
        tipus_video = bundle.getString("tipus_video");

        // Requires an Activity here; proxy is used by configureMedia, onDestroy and the cache
        // callback.
        proxy = GlobalVariables.getProxy(getActivity());
        handler = new Handler();

        configureView(view);

        // When isBtClose is false, media are first configured by onResume instead.
        if (isBtClose){
            configureMedia();
        }

        return view;
    }

    private void configureView(View view) {
        video = (CenterCropVideoView) view.findViewById(R.id.video);
        img = (ImageView) view.findViewById(R.id.img);
        img_up = (ImageView) view.findViewById(R.id.img_up);
            img_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onExecute(TAG);
                }
            });
            // INVISIBLE keeps the close image's space in the layout even when there is no close
            // button.
            img_up.setVisibility(isBtClose ? View.VISIBLE : View.INVISIBLE);
        img_gif = (GifImageView) view.findViewById(R.id.img_gif);
        loading = (ProgressBar) view.findViewById(R.id.loading);
    }

    /**
     * An empty stored video path means no short video exists and yields null; otherwise the first
     * character of the path is dropped before HttpHelper builds the request URL.
     */
    private String getUrlVideo(){
        String video = listener.getExercise().getVideo(tipus_video, Video.TIPUS_SHORT);
        if (video.equals("")){
            return null;
        }

        return HttpHelper.getUrlPetition(video.substring(1), true);
    }

    /**
     * Needs listener to be set before it runs, since every URL comes from listener.getExercise().
     */
    public void configureMedia(){
            final String url_video = getUrlVideo();
            String url_gif = listener.getExercise().getUrlImage("gif", null, 1);
            String url_img = listener.getExercise().getUrlImage("principal", null, 1);
        // Already cached: playback can begin at once and no spinner is needed.
        if (url_video != null && proxy.isCached(url_video)){
            // Load from Video
            tipus_multimedia = TAG_MULTIMEDIA_VIDEO;
            loading.setVisibility(View.INVISIBLE);

            if (isAutoShowVideo){
                showVideo();
            }
        } else {
                // Online but not cached: the proxy downloads the video, reporting progress to
                // onCacheAvailable, while the GIF fills the gap.
                if (url_video != null && GeneralHelper.connectionVerify(getActivity())){
                    // Load from URL
                    tipus_multimedia = TAG_MULTIMEDIA_VIDEO;

                    proxy.registerCacheListener(this, url_video);
                    loading.setVisibility(View.VISIBLE);

                    showGif();

                    // Kept in runnable so onPause can cancel it; after 10000 ms the spinner is
                    // hidden if the video still is not playing.
                    handler.postDelayed(runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (video != null && !video.isPlaying()){
                                loading.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 10000L);
                } else {
                    if (url_gif != null ){
                        // Load Gif
                        loading.setVisibility(View.VISIBLE);
                        tipus_multimedia = TAG_MULTIMEDIA_GIF;
                        showGif();
                    }else{
                        // No video and no GIF: tipus_multimedia is left as it was, so on a first
                        // call it stays 0 and neither media type is started later.
                        video.setVisibility(View.INVISIBLE);
                    }
                }
        }

        // Even when the video is only partly downloaded, the path is the proxy URL, so playback
        // reads through the cache.
        if (isAutoShowVideo){
            ImageHelper.setImagePicasso(getActivity(), url_img, img);

            if (tipus_multimedia == TAG_MULTIMEDIA_VIDEO){
                // Show Video
                video.setVisibility(View.VISIBLE);
                video.setVideoPath(proxy.getProxyUrl(url_video));
                video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                    }
                });
                video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so VideoView shows no error
                        // dialog and the still image stays visible.
                        return true;
                    }
                });
            }
        }else {
            showInitialPositionImage();
        }

        // The still image is shown in every path; executeOK or onDBResponse hides it once moving
        // media is actually playing.
        img.setVisibility(View.VISIBLE);
    }

    private void showGif(){
        img_gif.setVisibility(View.VISIBLE);
        video.setVisibility(View.INVISIBLE);

        // Loading the GIF goes through the DB callback path, so its result arrives in
        // onDBResponse.
        onDBExecute(TAG_GIF_CHARGE);
    }

    private void showInitialPositionImage(){
            String url = listener.getExercise().getUrlImage("position_init", null, 1);
        ImageHelper.setImagePicasso(getActivity(), url, img);
        loading.setVisibility(View.INVISIBLE);
        video.setVisibility(View.INVISIBLE);
        img_gif.setVisibility(View.INVISIBLE);
    }

    private void showVideo(){
            String url_img = null;

        // Returns early when no listener is set, for example after onDestroy has cleared it.
        if (listener == null) return;

        url_img = listener.getExercise().getUrlImage("principal", null, 1);

        ImageHelper.setImagePicasso(getActivity(), url_img, img);

        if (tipus_multimedia == TAG_MULTIMEDIA_VIDEO){
            img_gif.setVisibility(View.INVISIBLE);
            video.setVisibility(View.VISIBLE);
            video.start();
            loading.setVisibility(View.INVISIBLE);
            // With id TAG_VIDEO_VISIBLE and 50; isCondition and executeOK are the callbacks that
            // hide the still image once playback has moved on.
            handlerService = new HandlerService(this, TAG_VIDEO_VISIBLE, 50);
        } else {
            if(tipus_multimedia == TAG_MULTIMEDIA_GIF) {
                showGif();
            }
        }
    }

    /**
     * Only a full download starts the video; partial progress updates are ignored.
     */
    @Override public void onCacheAvailable(File cachefile, String url, int percentsAvailable) {
        if (percentsAvailable == 100 && isAutoShowVideo){
            showVideo();
        }
    }

    @Override
    public boolean isCondition(int numHandler) {
        // A position above 1 ms means frames are really playing, so the still image can be removed
        // without a blank gap.
        return (video != null) && (video.getCurrentPosition() > 1);
    }

    @Override
    public void executeOK(int numHandler) {
        switch (numHandler) {
            // Hides only the still image; the video itself was already made visible by showVideo.
            case TAG_VIDEO_VISIBLE : img.setVisibility(View.INVISIBLE);
                                    break;
        }
    }

    @Override
    public void executeKO(int numHandler) {

    }

    @Override
    public void onDBExecute(String TAG) {
        // The parameter shadows the class TAG; the switch and the DBObject use the operation name
        // passed in.
        DBObject dbObject = new DBObject(TAG);
        switch (TAG) {
            case TAG_GIF_CHARGE :  dbObject.setMsg_error(R.string.msg_gif_charge_error);
                       VideoService.chargeGifVideo(
                               getActivity(), this, dbObject, listener.getExercise().getUrlImage("gif", null, 1), img_gif
                       );

                       break;
        }
    }

    @Override
    public void onDBResponse(DBObject dbObject) {
        if (dbObject.isOk()){
            switch (dbObject.getOperation()) {
                case TAG_GIF_CHARGE :
                                    // A GIF that loads while auto-show is off stays loaded but
                                    // still, and the initial-position image stays in front.
                                    if (isAutoShowVideo){
                                        img.setVisibility(View.INVISIBLE);
                                        img_gif.startAnimation();
                                    }
                       break;
            }
        }
    }
}
