/*
 * Shows system session templates in a RecyclerView, with an image, title, intensity, difficulty,
 * time in minutes, description and a favorite star on each row. A tap on the star flips the item's
 * favorite flag and reports it to the hosting view, which the constructor casts from the context.
 * A tap elsewhere on the row sets the activity's loading flag and opens the template detail screen
 * with the session id. The context must be an Activity that implements TemplateSystemView, and the
 * click context must be a TemplateListActivity, or the casts throw.
 */
package com.jalvatix.suiff.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.session.TemplateList;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateListActivity;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class SessionTemplateSystemAdapter extends RecyclerView.Adapter<SessionTemplateSystemAdapter.SessionTemplateListViewHolder> {

    private final String TAG = SessionTemplateUserAdapter.class.getSimpleName();

    private List<TemplateList> list;
    private Context context;
    private TemplateSystemView systemInterface;

    public SessionTemplateSystemAdapter(Context context, List<TemplateList> list) {
        // The cast fails with ClassCastException unless the context implements TemplateSystemView.
        this.systemInterface = (TemplateSystemView) context;
        this.context = context;
        this.list = list;

    }


    @Override
    public void onViewDetachedFromWindow(SessionTemplateSystemAdapter.SessionTemplateListViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public SessionTemplateSystemAdapter.SessionTemplateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_session_template_system_list, parent, false);
        return new SessionTemplateSystemAdapter.SessionTemplateListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SessionTemplateListViewHolder holder, int position) {
        TemplateList templateList = getItem(position);

        String title = templateList.getName();
        String intensity = templateList.getIntensity();
        String difficulty = templateList.getDifficulty();
        // This value is in seconds; setAdapter converts it to minutes for display.
        int min_time = templateList.getMin_time();
        boolean favorite = templateList.isFavorite();


        String description = templateList.getDescriptionTemplate();

        String url_image = templateList.getUrlImage("principal_small", "principal");

        holder.setAdapter(title,favorite, intensity, difficulty, min_time,  url_image, description);

    }


    @Override
    public int getItemCount() {


        return list.size();
    }

    public TemplateList getItem(int position) {
        return list.get(position);
    }


    public class SessionTemplateListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final String TAG_GIF_CHARGE = "TAG_GIF_CHARGE";

        private CustomTextView tv_title, tv_description, tv_min_time, tv_intensity, tv_difficulty;

        private ImageView img_favorite, iv_background;


        public SessionTemplateListViewHolder(View v) {
            super(v);

            tv_title = (CustomTextView) v.findViewById(R.id.tv_title);

            tv_description = (CustomTextView) v.findViewById(R.id.tv_description);
            tv_min_time = (CustomTextView) v.findViewById(R.id.tv_min_time);
            tv_intensity = (CustomTextView) v.findViewById(R.id.tv_intensity);
            tv_difficulty = (CustomTextView) v.findViewById(R.id.tv_difficulty);

            iv_background = (ImageView) v.findViewById(R.id.image_background);
            img_favorite = (ImageView) v.findViewById(R.id.img_favorite);

            // The star and the whole row share this listener; executeOnclick tells them apart by
            // view id.
            img_favorite.setOnClickListener(this);


            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            executeOnclick(v);
        }

        private void executeOnclick(View v) {

            // Clicks on any view other than the star fall to the default branch and open the
            // detail screen.
            switch (v.getId()) {
                case R.id.img_favorite:
                    changeFavorite();


                    break;



                default:
                    if (canExecuteClick(v)) {
                        List<Hash> parametros = new ArrayList<>();
                        // The tapped row's id_session is passed to the next screen as a string
                        // parameter named "id_session".
                        parametros.add(new Hash("id_session", Integer.toString(list.get(getAdapterPosition()).getId_session())));
                        ((TemplateListActivity) v.getContext()).setLoadingSystem(true);
                        // The loading flag is set before navigating so that canExecuteClick
                        // refuses further taps until the activity clears it. The builder then
                        // opens TEMPLATE_SYSTEM_DETAIL with close mode STATE_CLOSE_NONE_ACTIVITY.
                        new ActivityHelper.Builder()
                                .setActualActivity(((Activity) context))
                                .setParams(parametros)
                                .setNextActivity(ActivityHelper.TEMPLATE_SYSTEM_DETAIL)
                                .setClose(ActivityHelper.STATE_CLOSE_NONE_ACTIVITY)
                                .goToNextActivity();
                    }

                    break;
            }


        }

        /**
         * Returns false while the activity reports it is loading, or when the holder has no
         * adapter position (-1).
         */
        private boolean canExecuteClick(View v) {
            return (list.size() >= getAdapterPosition()) && !((TemplateListActivity) v.getContext()).isLoadingSystem() && (getAdapterPosition() != -1);

        }

        /**
         * The difficulty arrives in the parameter type and is shown in tv_difficulty.
         */
        public void setAdapter(String title, boolean favorite, String intensity, String type, int time, String url_image, String description) {

            ImageHelper.setImagePicassoSession(context, url_image, iv_background, false);


            tv_title.setText(title);
            tv_intensity.setText(intensity);
            tv_difficulty.setText(type);

            // time is treated as seconds, so a value of 600 is turned into 10 by
            // DateHelper.secondsToMinutes before display.
            int time_min = DateHelper.secondsToMinutes(time);


            tv_min_time.setText(String.valueOf(time_min));


            tv_description.setText(description);


            setImageFavorite(favorite);

        }

        private void changeFavorite() {
            // Returns early when the holder has no adapter position (-1), which would otherwise
            // index the list with -1.
            if (getAdapterPosition() == -1)
                return;
            // Flips the model first, so that a later rebind shows the new state. It then asks the
            // view to persist the change with the position, template id, table id and new value.
            // The star is redrawn directly instead of through notifyItemChanged.
            boolean isFavorite = !list.get(getAdapterPosition()).isFavorite();
            list.get(getAdapterPosition()).setFavorite(isFavorite);
            systemInterface.changeFavoriteTemplateBBDD(getAdapterPosition(),list.get(getAdapterPosition()).getId_session_template(),list.get(getAdapterPosition()).getId_table(),isFavorite);
            setImageFavorite(isFavorite);

        }

        private void setImageFavorite(boolean isFavorite) {
            // Picks the filled star drawable for favorites and the outline one otherwise.
            img_favorite.setImageBitmap(ImageHelper.getBimapForMipmap(context, isFavorite ? R.drawable.start_white_full : R.drawable.start_white));
        }


    }

}
