/*
 * Adapts a list of exercises to RecyclerView rows that each show a name, difficulty, muscle,
 * photo, a favourite star, a session plus button and a media area that expands to play a video or
 * a GIF. One row at a time may have its media area open; all holders share numVideoPlaying, the
 * adapter position of that row, with -1 meaning none. Clicks pass through onClick to
 * executeOnclick, which toggles favourites, adds to or removes from the session, opens or closes
 * media, or opens the exercise. Video URLs are played through the HttpProxyCacheServer, and GIFs
 * are loaded through VideoService with the outcome coming back to onDBResponse. The host context
 * must implement SesionListExerciseInterface, and for clicks it must also be an
 * ExerciseListActivity.
 */
package com.jalvatix.suiff.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.HttpHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Multimedia.Video;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.service.MultimediaService.VideoService;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HandlerInterface;
import com.jalvatix.suiff.ui.interfaces.SesionListExerciseInterface;
import com.jalvatix.suiff.ui.view.custom.CenterCropVideoView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;
import com.felipecsl.gifimageview.library.GifImageView;

import java.io.File;
import java.util.List;

public class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseListAdapter.ListExerciseViewHolder> {

    private final String TAG = ExerciseListAdapter.class.getSimpleName();

    /**
     * Duration in milliseconds of the expand and collapse animation of the media area.
     */
    public static final int TIME_EXPAND_ANIMATION = 300;
    /**
     * Value of tipus that isCondition checks to decide whether the video has started showing
     * frames.
     */
    private final int TAG_VIDEO_VISIBLE = 1;
    private final int TAG_GIF_VISIBLE = 2;

    private Context context;
    private SesionListExerciseInterface listInterface;

    private List<ExerciseListObject> list;
    /**
     * numVideoPlaying is the adapter position of the row whose media area is open or opening, or
     * -1; heightVideo is the height the area grows to.
     */
    private int numVideoPlaying, heightVideo;

    private HttpProxyCacheServer proxy;
    /**
     * Static, so these flags are shared by every adapter instance and keep their value across
     * adapters.
     */
    private static boolean hiddenAnimationGO = false;
    private static boolean animation_button = false;

    public ExerciseListAdapter(Context context, List<ExerciseListObject> list) {

        this.context = context;
        this.list = list;
        // The cast throws ClassCastException when the context does not implement
        // SesionListExerciseInterface, so the host must implement it.
        this.listInterface = (SesionListExerciseInterface) context;
        // Starts with no media area open.
        numVideoPlaying = -1;
        heightVideo = GeneralHelper.getHeightVideo(context);
        proxy = GlobalVariables.getProxy(context);
    }

    @Override
    public void onViewDetachedFromWindow(ListExerciseViewHolder holder) {

        super.onViewDetachedFromWindow(holder);

        // While the flag is set, the first detached row collapses and stops the open media, then
        // clears the flag so this happens once. animateLayoutVideo and closeVideo find their views
        // through numVideoPlaying, so they act on the open row even if another row is the one
        // being detached.
        if (hiddenAnimationGO) {
            hiddenAnimationGO = false;
            if (numVideoPlaying >= 0) {
                holder.animateLayoutVideo(false);
                holder.closeVideo(list.get(numVideoPlaying));
            }
        }

        // Stops cache progress from reaching this holder once it leaves the window; it is
        // registered in chargeVideo when a remote video starts.
        proxy.unregisterCacheListener(holder);


    }

    @Override
    public ListExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exercise_list, parent, false);
        return new ListExerciseViewHolder(v);
    }

    /**
     * Set adapter view.
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ListExerciseViewHolder holder, int position) {
        final ExerciseListObject exercise = getItem(position);

        // The small principal image fills the photo, and the full principal image is passed on as
        // the preview shown in the media area.
        String principal = exercise.getUrlImage("principal_small", "principal", 1);
        String secondary = exercise.getUrlImage("principal", null, 1);
        holder.setAdapter(exercise.getName(), exercise.isFavorite(), exercise.isSesion(), exercise.getComplexity(), exercise.getMuscle(), principal, secondary);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public ExerciseListObject getItem(int position) {
        return list.get(position);
    }

    /**
     * Stays true until a collapse animation ends, because only onAnimationEnd resets
     * numVideoPlaying to -1.
     */
    public boolean isMultimediaActive() {
        return (numVideoPlaying >= 0);
    }

    public static void setAnimation_button(boolean animation_button) {
        ExerciseListAdapter.animation_button = animation_button;
    }

    public static void setHiddenAnimationGO(boolean hiddenAnimationGO) {
        ExerciseListAdapter.hiddenAnimationGO = hiddenAnimationGO;
    }

    /* *****************************************************
     *
     * LIST EXERCISE VIEW HOLDER
     *
     * *****************************************************
     */
    public class ListExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CacheListener, HandlerInterface, DBInterface {

        // TAG TO CHARGE GIF PICTURE
        private final String TAG_GIF_CHARGE = "TAG_GIF_CHARGE";


        private TextView tv_name, tv_difficulty, tv_muscle;
        private ImageView img_sesion;
        private ImageView img_video;
        private GifImageView img_video_gif;
        private CustomTextView tv_num_sesion;
        /**
         * Reassigned in configureVideo to the VideoView of the open row, which playVideo and
         * clearCurrentFrame then use.
         */
        private CenterCropVideoView video;
        private LinearLayout ll_fav;
        private LinearLayout ll_sesion;
        private LinearLayout ll_photo;
        /**
         * Reassigned in animateLayoutVideo to the media container of the open row, which the
         * running height animator resizes.
         */
        private LinearLayout ll_video;
        private ImageView img_photo, img_fav;
        private ViewGroup root;

        public ListExerciseViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_difficulty = (TextView) itemView.findViewById(R.id.tv_difficulty);
            tv_muscle = (TextView) itemView.findViewById(R.id.tv_muscle);
            img_fav = (ImageView) itemView.findViewById(R.id.img_fav);
            ll_fav = (LinearLayout) itemView.findViewById(R.id.ll_fav);
            ll_fav.setOnClickListener(this);
            img_sesion = (ImageView) itemView.findViewById(R.id.img_sesion);
            ll_sesion = (LinearLayout) itemView.findViewById(R.id.ll_sesion);
            ll_sesion.setOnClickListener(this);
            // Hidden until setAdapter shows it according to whether session mode is active in the
            // host.
            ll_sesion.setVisibility(View.INVISIBLE);
            ll_sesion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it on the same
                    // button.
                    removeExerciseSession();
                    return true;
                }
            });
            tv_num_sesion = (CustomTextView) itemView.findViewById(R.id.tv_num_sesion);
            tv_num_sesion.setVisibility(View.INVISIBLE);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            ll_photo = (LinearLayout) itemView.findViewById(R.id.ll_photo);
            ll_photo.setOnClickListener(this);

            video = (CenterCropVideoView) itemView.findViewById(R.id.video);
            video.setVisibility(View.INVISIBLE);
            ll_video = (LinearLayout) itemView.findViewById(R.id.ll_video);
            ll_video.setOnClickListener(this);
            // The buttons have their own listeners, so this row listener handles taps on the rest
            // of the row and reaches the default branch of executeOnclick.
            itemView.setOnClickListener(this);
            img_video = (ImageView) itemView.findViewById(R.id.img_video);
            img_video_gif = (GifImageView) itemView.findViewById(R.id.img_video_gif);
            root = (ViewGroup) itemView.findViewById(R.id.ll_content);
        }

        @Override
        public void onClick(View v) {

            // IF KEYBOARD IS OPEN, CLOSE THE KEYBOARD AND ENDING WITHOUT CALL TO EXECUTEONCLICK()
            if (((ExerciseListActivity) v.getContext()).isKeyboardOpen()) {
                ((ExerciseListActivity) v.getContext()).clearFocus();
                // With the keyboard open, the first tap only closes it and the click itself is
                // dropped.
                GeneralHelper.hideSoftKeyboard((ExerciseListActivity) v.getContext());


            } else {
                executeOnclick(v);
            }

        }

        private void executeOnclick(View v) {

            switch (v.getId()) {
                case R.id.ll_fav:
                    changeFavorite();
                    break;
                case R.id.ll_sesion:
                    addExerciseSession();
                    break;
                case R.id.ll_photo:
                // Photo and media area share one toggle, so a tap on either opens or closes the
                // media.
                case R.id.ll_video:
                    chargeVideo();
                    break;
                default:
                    // Nothing open: the row opens the exercise screen with its position. Otherwise
                    // chargeVideo takes its closing branch, so tapping any row closes the open
                    // media area.
                    if (numVideoPlaying == -1) {
                        ((ExerciseListActivity) v.getContext()).navigateNextActivity(0, getAdapterPosition());
                    } else {
                        chargeVideo();
                    }
                    break;
            }
        }


        public void setAdapter(String name, boolean isFavorite, boolean isSessionPlus, String difficulty, String muscle, String photoPrincipal, String video) {
            tv_name.setText(name);
            tv_difficulty.setText(getDescriptionDifficulty(difficulty));
            tv_muscle.setText(getDescriptionMuscle((muscle == null) ? "" : muscle));

            ImageHelper.setImagePicasso(context, photoPrincipal, img_photo);
            ImageHelper.setImagePicasso(context, video, img_video);
            // Recycled rows may still show the media of an earlier exercise, so the GIF and
            // preview are hidden on every bind.
            img_video_gif.setVisibility(View.INVISIBLE);
            img_video.setVisibility(View.INVISIBLE);
            setImageFavorite(isFavorite);
            ll_sesion.setVisibility((((SesionListExerciseInterface) context).isActivate()) ? View.VISIBLE : View.INVISIBLE);
            // The plus icon animates each time a row binds in session mode, unless the static
            // animation_button flag is set.
            if (ll_sesion.getVisibility() == View.VISIBLE && !animation_button) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.plus_exercise);
                img_sesion.startAnimation(animation);
            }
            // With animation false this only sets the icon; updateNumSession then reads the count
            // from the host and overrides the icon to match it.
            setImageSesion(isSessionPlus, false);
            // Every bound row starts collapsed; animateLayoutVideo makes the container visible
            // again when it opens.
            ll_video.setVisibility(View.GONE);

        }

        public String getDescriptionMuscle(String muscle) {
            return muscle;
        }

        public String getDescriptionDifficulty(String difficulty) {
            String descriptionDifficulty = "";
            // A null or empty difficulty gives an empty string. Otherwise the first letter is
            // capitalised after the label, for example "easy" gives the label followed by "Easy".
            if (difficulty != null && !difficulty.isEmpty()) {
                descriptionDifficulty = context.getResources().getString(R.string.exercise_difficullty) + " " + difficulty.substring(0, 1).toUpperCase() + difficulty.substring(1);
            }

            if (!descriptionDifficulty.equals("")) {
                descriptionDifficulty = descriptionDifficulty + "";
            }
            return descriptionDifficulty;

        }


        /* *******************************
         *
         * FAVORITE SECTION
         *
         * *******************************
         */
        private void changeFavorite() {
            // getAdapterPosition returns -1 when the holder is not bound to a position, such as
            // during a removal, and the early return keeps list.get(-1) from being called.
            if (getAdapterPosition() == -1) return;

            // INVERT IS FAVORITE PARAMETER
            boolean fav = !(list.get(getAdapterPosition()).isFavorite());
            // CHANGE LOCAL FAVORITE PARAMETER
            list.get(getAdapterPosition()).setFavorite(fav);
            // INSERT CALL TO BBDD
            listInterface.changeFavoriteExerciseBBDD(getAdapterPosition(), list.get(getAdapterPosition()).getId_exercise(), fav);
            // CHANGE BITMAP
            setImageFavorite(fav);

        }

        private void setImageFavorite(boolean isFavorite) {
            // A selected favourite uses the start_select drawable, otherwise start_gray.
            img_fav.setImageBitmap(ImageHelper.getBimapForMipmap(context, (isFavorite) ? R.drawable.start_select : R.drawable.start_gray));
        }

        /* *****************************
         *
         * SESIÓN SECTION
         *
         * *****************************
         */
        // MANAGE SELECTION OF SELECTION SESSION
        private void addExerciseSession() {

            // The host adds the exercise, and updateNumSession then reads back the number the host
            // reports for it.
            if (getAdapterPosition() == -1) return;
            // FOR CHECK WHETHER EXIST IN SESSION
            ((SesionListExerciseInterface) context).addExercise(list.get(getAdapterPosition()).getId_exercise());
            // SHOW NUMBER OF SESSION
            updateNumSession(true);


        }

        private void removeExerciseSession() {

            if (getAdapterPosition() == -1) return;
            // REMOVE IN SESSION AND SHOW NUMBER
            ((SesionListExerciseInterface) context).removeExercise(list.get(getAdapterPosition()).getId_exercise());
            // Redraws the badge from the host's number; when it falls to 0 the badge hides and the
            // plain plus icon returns.
            updateNumSession(true);
        }

        /**
         * With animation true the host also adds or removes the exercise; either way
         * updateNumSession runs last and sets the final icon from the host's number.
         */
        private void setImageSesion(boolean isSelectSesion, boolean animation) {
            if (isSelectSesion) {
                img_sesion.setImageBitmap(ImageHelper.getBimapForMipmap(context, R.drawable.plus_select));
                if (animation) {
                    // FOR CHECK IF EXIST IN SESSION
                    ((SesionListExerciseInterface) context).addExercise(list.get(getAdapterPosition()).getId_exercise());
                }
            } else {
                img_sesion.setImageBitmap(ImageHelper.getBimapForMipmap(context, R.drawable.plus));
                if (animation) {
                    // FOR CHECK IF EXIST IN SESSION
                    ((SesionListExerciseInterface) context).removeExercise(list.get(getAdapterPosition()).getId_exercise());
                }

            }
            // SHOW NUMBER OF SESSION
            updateNumSession(animation);


        }

        private void updateNumSession(boolean animation) {
            // SHOW NUMBER OF SESSION
            int num = ((SesionListExerciseInterface) context).existExercise(list.get(getAdapterPosition()).getId_exercise());
            if (num > 0) {
                tv_num_sesion.setText(StringHelper.returnString2Number(num));
                tv_num_sesion.setVisibility(View.VISIBLE);
                img_sesion.setImageBitmap(ImageHelper.getBimapForMipmap(context, R.drawable.plus_select));
            } else {
                tv_num_sesion.setVisibility(View.INVISIBLE);
                img_sesion.setImageBitmap(ImageHelper.getBimapForMipmap(context, R.drawable.plus));
            }
        }

        /* **************************************
         *
         * VIDEO SECTION
         *
         * **************************************
         */
        private void chargeVideo() {

            // Opening: this row claims numVideoPlaying before expanding, because
            // animateLayoutVideo and getActualLayout look up views by that position.
            if (numVideoPlaying < 0) {
                numVideoPlaying = getAdapterPosition();
                animateLayoutVideo(true);
                ExerciseListObject exercise = list.get(numVideoPlaying);
                // Media loaded earlier reuses the stored type: 1 plays the video, 2 loads the GIF
                // again.
                if (exercise.isChargeMultimedia()) {

                    if (exercise.getTipus_multimedia() == 1) {
                        // VIDEO IS CHARGE ==> ONLY SHOW VIDEO
                        configureVideo(getUrlVideo(exercise));
                    } else if (exercise.getTipus_multimedia() == 2) {
                        // VIDEO IS A GIF ==> CHARGE GIF VIDEO
                        onDBExecute(TAG_GIF_CHARGE);
                    }

                } else {

                    // VIDEO IS NOT CHARGE ==> LOOK IF CAN CHARGE
                    String urlMultimedia = getUrlVideo(exercise);
                    // Not loaded yet: a cached video is tried first, then a remote video when
                    // there is a connection, then the GIF. If none applies, the area expands
                    // empty.
                    String urlGif = exercise.getUrlImage("gif", null, 1);

                    // A fully cached video plays from the proxy without a network check.
                    if (urlMultimedia != null && proxy.isCached(urlMultimedia)) {
                        // VIDEO EXIST ==> CHARGE VIDEO
                        exercise.setTipus_multimedia(1);
                        // SHOW TIPUS OF MULTIMEDIA _ VIDEO
                        showTipusMultimedia(exercise.getTipus_multimedia());
                        // CHARGE LOCAL VIDEO
                        configureVideo(urlMultimedia);
                    } else if (urlMultimedia != null && GeneralHelper.connectionVerify(context)) {
                        // VIDEO EXIST IN SERVIDORS ==> CHARGE VIDEO REMOTE
                        exercise.setTipus_multimedia(1);
                        // SHOW TIPUS OF MULTIMEDIA _ VIDEO
                        showTipusMultimedia(exercise.getTipus_multimedia());
                        // REGISTER LISTENER TO VIDEOCACHER
                        proxy.registerCacheListener(this, urlMultimedia);
                        // The remote video streams through the proxy, and onCacheAvailable marks
                        // the exercise loaded once the download reaches 100%.
                        configureVideo(urlMultimedia);
                    } else if (urlGif != null) {
                        // GIF EXISTS ==> CHARGE GIF IMAGE
                        exercise.setTipus_multimedia(2);
                        // SHOW TIPUS OF MULTIMEDIA _ GIF
                        showTipusMultimedia(exercise.getTipus_multimedia());
                        // CHARGE GIF IMAGE
                        onDBExecute(TAG_GIF_CHARGE);
                    }

                }
            } else {
                // CLOSE
                animateLayoutVideo(false);
                // Closes whichever row numVideoPlaying names, which may be a different row from
                // this holder. The size check keeps list.get from failing if the list has shrunk.
                if (list.size() > numVideoPlaying) {
                    closeVideo(list.get(numVideoPlaying));
                    clearCurrentFrame();
                }
            }

        }

        // FOR ERASE FRAME IN VIDEOVIEW LOCAL
        private void clearCurrentFrame() {

            // Waits 300 ms, the same as TIME_EXPAND_ANIMATION, then suspends the open row's
            // VideoView and toggles it GONE and back to VISIBLE to drop the last frame drawn.
            final Handler initHandler = new Handler();
            initHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (video != null) {
                        video.suspend();
                        video.setVisibility(View.GONE);
                        video.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);


        }


        private String getUrlVideo(ExerciseListObject exercise) {
            // Takes a video of TIPUS_SHORT or TIPUS_LONG kind from the exercise, drops its first
            // character, and builds the request URL with HttpHelper. For example, "/v/a.mp4"
            // becomes "v/a.mp4"; with no video the result is null.
            String urlVideo = exercise.getVideo(Video.TIPUS_SHORT, Video.TIPUS_LONG);
            return (urlVideo != null) ? HttpHelper.getUrlPetition(urlVideo.substring(1), true) : null;
        }


        private void closeVideo(ExerciseListObject exercise) {
            // A GIF is only stopped and hidden. A video is paused through setPlayingVideo; the
            // caller collapses the area.
            if (exercise.getTipus_multimedia() == 2) {
                // A GIF is stopped and hidden; a video is paused through setPlayingVideo. The
                // caller collapses the area.
                showGif(false, false);
            } else if (exercise.getTipus_multimedia() == 1) {
                setPlayingVideo(false);
            }
        }

        private void configureVideo(String url) {

            try {

                // The preview and loading spinner stay visible until playVideo hides them.
                showVideoElements(true, true);
                RelativeLayout layout = getActualLayout();
                if (layout != null) {
                    video = (CenterCropVideoView) layout.findViewById(R.id.video);
                    // The proxy URL streams through the local cache server, so the file is cached
                    // while it plays.
                    String myVideoUri = proxy.getProxyUrl(url); // ACQUIRE PROXY CACHE URL TO LOCAL IP

                    video.setVideoPath(myVideoUri);
                    video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts only once the player is prepared, and setLooping
                            // makes it repeat.
                            playVideo();
                            mp.setLooping(true);
                            Log.d("video", "onPrepared ");

                        }
                    });


                    video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            Log.d("video", "setOnErrorListener ");
                            // Returning true marks the error as handled, so VideoView shows no
                            // error dialog and the spinner remains.
                            return true;
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception is printed and the area stays in its loading state.
                e.printStackTrace();
            }
        }


        /**
         * isPhoto toggles the preview image and isLoading toggles the spinner, both in the open
         * row's layout.
         */
        private void showVideoElements(boolean isPhoto, boolean isLoading) {

            RelativeLayout layout = getActualLayout();
            if (layout != null) {
                layout.findViewById(R.id.img_video).setVisibility((isPhoto) ? View.VISIBLE : View.INVISIBLE);
                layout.findViewById(R.id.loading_video).setVisibility((isLoading) ? View.VISIBLE : View.INVISIBLE);

            }
        }

        private void showGif(boolean isShow, boolean animation) {
            // Showing or hiding the GIF always turns off the spinner and shows the preview behind
            // it.
            showVideoElements(true, false);
            RelativeLayout layout = getActualLayout();
            if (layout != null) {
                GifImageView gif = (GifImageView) layout.findViewById(R.id.img_video_gif);
                if (isShow) {
                    gif.startAnimation();
                    gif.setVisibility(View.VISIBLE);
                } else {
                    gif.stopAnimation();
                    gif.setVisibility(View.INVISIBLE);
                }
            }
        }

        private void showVideo(boolean isShow) {
            RelativeLayout layout = getActualLayout();
            if (layout != null) {
                VideoView video = (VideoView) layout.findViewById(R.id.video);
                // Shown as INVISIBLE rather than GONE, so the view keeps its size within the media
                // area.
                video.setVisibility((isShow) ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * Starts the video at once and hides the preview and spinner after the wait from
         * GeneralHelper.calculateWait; it does nothing when no row is open.
         */
        private void playVideo() {
            if (getActualLayout() != null) {
                final Handler initHandler = new Handler();
                initHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVideoElements(false, false);
                    }
                }, GeneralHelper.calculateWait(video));
                video.start();
            }
        }

        private void animateLayoutVideo(final boolean isExpanded) {

            int start;
            int end;

            if (isExpanded) {
                // Expanding grows the height from 0 to heightVideo and first asks the host to
                // adjust the list around the row; collapsing runs from heightVideo to 0. With
                // heightVideo 600 the height moves from 0 to 600 over 300 ms.
                start = 0;
                end = heightVideo;
                listInterface.adjustPosition(numVideoPlaying);
            } else {
                start = heightVideo;
                end = 0;
            }

            RelativeLayout layout = getActualLayout();
            if (layout != null) {

                ll_video = (LinearLayout) layout.findViewById(R.id.ll_video);
                ll_video.setVisibility(View.VISIBLE);

                // The host is told an animation is running until onAnimationEnd reports false, and
                // hideBlock gets the new expanded state.
                listInterface.activateAnimation(true);
                listInterface.hideBlock(isExpanded);

                ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
                valueAnimator.setDuration(TIME_EXPAND_ANIMATION);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Integer value = (Integer) valueAnimator.getAnimatedValue();
                        // Writes the animated value straight into the layout params and requests a
                        // layout each frame.
                        ll_video.getLayoutParams().height = value.intValue();
                        ll_video.requestLayout();
                    }
                });

                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listInterface.activateAnimation(false);
                        listInterface.disabledItems(numVideoPlaying, isExpanded);
                        // Only a collapse clears numVideoPlaying, and only after the animation
                        // ends, so the row stays open for clicks until then.
                        numVideoPlaying = (isExpanded) ? numVideoPlaying : -1;


                    }
                });
                valueAnimator.start();
            }


        }

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {

            // Only a complete download counts. The exercise marked is the one at numVideoPlaying
            // when the download ends; url is not compared.
            if (percentsAvailable == 100) {
                if (numVideoPlaying != -1 && list.size() > numVideoPlaying) {
                    ExerciseListObject exercise = list.get(numVideoPlaying);
                    exercise.setChargeMultimedia(true);
                }
            }

        }

        private void showTipusMultimedia(int tipusMultimedia) {
            // Type 1 hides the GIF and shows the video; type 2 hides the video, and the GIF
            // appears once onDBResponse reports it loaded.
            if (tipusMultimedia == 1) {
                showGif(false, false);
                showVideo(true);
            } else if (tipusMultimedia == 2) {
                showVideo(false);
            }
        }

        /**
         * Tells the host whether a video is playing. true plays and expands the area; false pauses
         * the open row's VideoView.
         */
        private void setPlayingVideo(boolean isPlaying) {
            ((SesionListExerciseInterface) context).activateVideo(isPlaying);

            if (isPlaying) playVideo();
            else {
                RelativeLayout layout = getActualLayout();
                if (layout != null) {
                    VideoView video = (VideoView) layout.findViewById(R.id.video);

                    video.pause();
                }
            }
            if (isPlaying) animateLayoutVideo(true);
        }

        private RelativeLayout getActualLayout() {
            // The host supplies the layout of the row at numVideoPlaying; with no row open the
            // result is null, and every caller then skips its view work.
            return (numVideoPlaying >= 0) ? ((SesionListExerciseInterface) context).getLayoutVideoPos(numVideoPlaying) : null;
        }

        @Override
        public boolean isCondition(int tipus) {

            try {

                RelativeLayout layout = getActualLayout();
                // For TAG_VIDEO_VISIBLE the condition holds once playback has passed 1 ms, meaning
                // frames are showing; any other tipus is true, and an exception gives false.
                if (tipus == TAG_VIDEO_VISIBLE) {
                    if (layout != null) {
                        VideoView video = (VideoView) layout.findViewById(R.id.video);
                        if (video.getCurrentPosition() > 1) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }


        }

        @Override
        public void executeOK(int tipus) {
            // Hides the preview and spinner of the open row whatever the tipus.
            showVideoElements(false, false);
        }

        @Override
        public void executeKO(int tipus) {

        }

        @Override
        public void onDBExecute(String operation) {

            // The DBObject carries the operation name so onDBResponse can route the result.
            DBObject dbObject = new DBObject(operation);
            switch (operation) {
                case TAG_GIF_CHARGE:
                    RelativeLayout layout = getActualLayout();
                    if (layout != null) {
                        dbObject.setMsg_error(R.string.msg_gif_charge_error);
                        // Loads the GIF URL of this holder's exercise into the open row's
                        // GifImageView and passes this holder so the outcome can return through
                        // onDBResponse; the error message resource is set first.
                        VideoService.chargeGifVideo(context, this, dbObject, list.get(getAdapterPosition()).getUrlImage("gif", null, 1), (GifImageView) layout.findViewById(R.id.img_video_gif));
                    }
                    break;
            }

        }

        @Override
        public void onDBResponse(DBObject dbObject) {

            if (dbObject.isOk()) {

                switch (dbObject.getOperation()) {
                    case TAG_GIF_CHARGE:
                        // On success the open exercise is marked loaded so the next open goes
                        // straight to the GIF, then the GIF is shown and animated.
                        if (numVideoPlaying != -1 && list.size() > numVideoPlaying) {
                            list.get(numVideoPlaying).setChargeMultimedia(true); // VIDEO VERIFY -> CHARGED THE GIF IMAGE
                        }
                        showGif(true, true);


                        break;
                }
            } else {
                // On failure the GIF is stopped and hidden, leaving the preview image in place.
                showGif(false, false);
            }
        }
    }
}
