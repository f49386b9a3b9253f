/*
 * Shows a workout's sets as a sectioned list built on SectionRecyclerViewAdapter. Each Set becomes
 * a header with its name, and each ExerciseWorkout in it becomes an item row with image, names,
 * reps, mean force and tonnage converted through the global settings. Item rows change appearance
 * with the exercise state: 2 is the current exercise, and 4 is a completed one, which also shows
 * its measure panel and stores its history and exercise ids in hidden text views. A click on a row
 * whose measure panel is visible reads those ids back and asks the hosting TemplateWorkoutActivity
 * to navigate with code 11. Binding casts the context to TemplateWorkoutActivity to read its last
 * activity code and session type, so the adapter works only with that activity as its context.
 */
package com.jalvatix.suiff.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.exercise.ExerciseWorkout;
import com.jalvatix.suiff.object.session.Set;
import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateWorkoutPresenter;
import com.jalvatix.suiff.resource.SectionRecyclerViewAdapter;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateWorkoutActivity;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.List;

public class WorkoutListAdapter extends SectionRecyclerViewAdapter<RecyclerView.ViewHolder>{
    private final String TAG = WorkoutListAdapter.class.getName();
    private List<Set> list_set;
    private Context context;
    private TemplateWorkoutPresenter presenter;

    public WorkoutListAdapter(Context context, List<Set> list_set) {
        this.context = context;
        this.list_set = list_set;
    }

    /**
     * One section per Set, so the header count equals the number of sets.
     */
    @Override
    public int getSectionCount() {
        return list_set.size();
    }

    /**
     * The items in a section are that set's exercises; for example, a set holding 4 exercises
     * gives 4 rows under its header.
     */
    @Override
    public int getItemCount(int section) {
        return list_set.get(section).getList().size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Here position is the section index, and it picks the Set whose name becomes the header
        // title.
        String title = list_set.get(position).getName();

        SectionViewHolder sectionViewHolder = (WorkoutListAdapter.SectionViewHolder) holder;
        sectionViewHolder.sectionTitle.setText(title);
        sectionViewHolder.sectionTitle.setTextColor(context.getResources().getColor(R.color.gray_letter));
        sectionViewHolder.ll_section.setBackgroundColor(context.getResources().getColor(R.color.colorSecondary));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // section selects the Set and relativePosition selects the exercise inside it.
        ExerciseWorkout exerciseWorkout = list_set.get(section).getList().get(relativePosition);
        String url_img = exerciseWorkout.getUrlImage("principal_small", "principal", 1);
        String name = exerciseWorkout.getName();
        String name_exercise = exerciseWorkout.getName_exercise();
        // Reps, mean force and tonnage are turned into strings. Mean force and tonnage are then
        // parsed back to float for the metric-system conversion, so a mean of 12.5 becomes "12.5"
        // and then 12.5f.
        String rep = Integer.toString(exerciseWorkout.getNum_rep());
        String mean = Double.toString(exerciseWorkout.getMean_force());
        String tonnage = Double.toString(exerciseWorkout.getTonnage());

        ((ItemViewHolder) holder).tv_name.setText(name_exercise);
        ((ItemViewHolder) holder).tv_mode.setText(name);
        // The values are placed in bold tags and rendered with Html.fromHtml, so only the number
        // appears bold after its label.
        ImageHelper.setImagePicasso(context, url_img, ((ItemViewHolder) holder).img_photo);
        ((ItemViewHolder) holder).tv_rep.setText(Html.fromHtml(context.getString(R.string.txt_min_reps) + " " + "<b>" + rep + " </b>"));
        ((ItemViewHolder) holder).tv_mean.setText(Html.fromHtml(context.getString(R.string.txt_min_mean_force_short) + " " + "<b>" + StringHelper.colonToDot(context, GlobalVariables.SETTINGS().getMetricSystem(Float.parseFloat(mean)) + " </b>" + StringHelper.getStringMetricSystem(context))));
        ((ItemViewHolder) holder).tv_tonnage.setText(Html.fromHtml(context.getString(R.string.txt_min_tonnage) + " " + "<b>" + StringHelper.colonToDot(context, GlobalVariables.SETTINGS().getMetricSystemString(Float.parseFloat(tonnage))) + " </b>" + StringHelper.getStringMetricSystem(context)));

        // getSide must not be null, since equals is called on it. For a right or left exercise,
        // the last four characters of the exercise name are cut and the side is shown in tv_lado,
        // so a 10-character name keeps its first 6. A name shorter than four characters would make
        // substring throw.
        if (exerciseWorkout.getSide().equals("right")) {
            String txt = context.getResources().getString(R.string.dialog_unilateral_side) + " " + context.getResources().getString(R.string.dialog_unilateral_right);
            ((ItemViewHolder) holder).tv_lado.setText(txt);
            String name_partial = name_exercise.substring(0, name_exercise.length() - 4);
            ((ItemViewHolder) holder).tv_name.setText(name_partial);
            ((ItemViewHolder) holder).tv_lado.setVisibility(View.VISIBLE);
        } else if (exerciseWorkout.getSide().equals("left")) {
            String txt = context.getResources().getString(R.string.dialog_unilateral_side) + " " + context.getResources().getString(R.string.dialog_unilateral_left);
            ((ItemViewHolder) holder).tv_lado.setText(txt);
            String name_partial = name_exercise.substring(0, name_exercise.length() - 4);
            ((ItemViewHolder) holder).tv_name.setText(name_partial);
            ((ItemViewHolder) holder).tv_lado.setVisibility(View.VISIBLE);
        } else {
            ((ItemViewHolder) holder).tv_lado.setVisibility(View.GONE);
        }

        ((ItemViewHolder) holder).ll_reps_time.setVisibility(View.GONE);
        // The reps/time panel is hidden first and shown only when the activity's last activity
        // code is 30. Reps take priority over duration, so num_rep 0 with duration 45 shows "45 s"
        // without the reps label, and if neither is positive the panel stays hidden.
        if(((TemplateWorkoutActivity) context).getLastActivity()==30){

            if (exerciseWorkout.getNum_rep() > 0) {
                ((ItemViewHolder) holder).tv_num_rep.setText(Integer.toString(exerciseWorkout.getNum_rep()));
                ((ItemViewHolder) holder).tv_name_rep.setText(context.getString(R.string.txt_min_reps));
                ((ItemViewHolder) holder).tv_name_rep.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).ll_reps_time.setVisibility(View.VISIBLE);
            } else if (exerciseWorkout.getDuration() > 0) {
                ((ItemViewHolder) holder).tv_num_rep.setText(Integer.toString(exerciseWorkout.getDuration())+" s");
                ((ItemViewHolder) holder).ll_reps_time.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).tv_name_rep.setVisibility(View.GONE);
            }

        }

        //Hide name or mode depending on the session type
        if(((TemplateWorkoutActivity) context).getPresenter().getSession().getTipus().equals("vertical")){
            ((ItemViewHolder) holder).tv_name.setVisibility(View.GONE);
        }else if(((TemplateWorkoutActivity) context).getPresenter().getSession().getTipus().equals("circuit")){
            ((ItemViewHolder) holder).tv_mode.setVisibility(View.GONE);
        }

        // State 2 marks the current exercise: the current marker is shown, the text is darker, and
        // the status icon is INVISIBLE so it keeps its space. The measure panel is hidden, so
        // clicking this row does nothing.
        if(exerciseWorkout.getState()==2){
            ((ItemViewHolder) holder).ll_actual.setVisibility(View.VISIBLE);

            int color = context.getResources().getColor(R.color.colorSecondary);
            ((ItemViewHolder) holder).ll_background.setBackgroundColor(color);

            int color_gray_dark_plus = context.getResources().getColor(R.color.gray_dark_plus);
            ((ItemViewHolder) holder).tv_name.setTextColor(color_gray_dark_plus);
            ((ItemViewHolder) holder).tv_num_rep.setTextColor(color_gray_dark_plus);
            ((ItemViewHolder) holder).tv_name_rep.setTextColor(color_gray_dark_plus);

            ((ItemViewHolder) holder).img_sesion.setVisibility(View.INVISIBLE);
            ((ItemViewHolder) holder).ll_measure.setVisibility(View.GONE);
        }else{
            ((ItemViewHolder) holder).ll_actual.setVisibility(View.INVISIBLE);

            // In every other state the text is gray and the current marker is hidden, although
            // state 4 makes the marker visible again below.
            int color_gray = context.getResources().getColor(R.color.gray_letter);
            ((ItemViewHolder) holder).tv_mode.setTextColor(color_gray);
            ((ItemViewHolder) holder).tv_name.setTextColor(color_gray);
            ((ItemViewHolder) holder).tv_num_rep.setTextColor(color_gray);
            ((ItemViewHolder) holder).tv_name_rep.setTextColor(color_gray);

            // A completed row shows the check icon and the measure panel, and it writes its ids
            // into the hidden views. The visible panel and those ids are exactly what onClick
            // needs to navigate.
            if (exerciseWorkout.getState() == 4) { //COMPLETED
                ((ItemViewHolder) holder).ll_actual.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).img_sesion.setVisibility(View.VISIBLE);
                ImageHelper.setImagePicasso(context, R.drawable.icon_navigate_check, ((ItemViewHolder) holder).img_sesion, false);

                ((ItemViewHolder) holder).ll_measure.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).img_sesion.setVisibility(View.VISIBLE);

                int color_blue = context.getResources().getColor(R.color.colorSecondary);
                ((ItemViewHolder) holder).ll_background.setBackgroundColor(color_blue);

                ((ItemViewHolder) holder).hidden_id_history.setText(Integer.toString( exerciseWorkout.getId_exercise_history()));
                ((ItemViewHolder) holder).hidden_id_exercise.setText(Integer.toString( exerciseWorkout.getId_exercise()));
            } else {
                ((ItemViewHolder) holder).ll_measure.setVisibility(View.GONE);

                // For any state other than 2 or 4, the measure panel is hidden, so the row cannot
                // be clicked through to details.
                int color = context.getResources().getColor(R.color.colorSecondary);
                ((ItemViewHolder) holder).ll_background.setBackgroundColor(color);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean viewType) {
        // true builds a header holder and false builds an item holder. onBindHeaderViewHolder and
        // onBindViewHolder cast to these types, so the flag and the binder used must agree.
        if (viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_section, parent, false);
            return new WorkoutListAdapter.SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_workout, parent, false);
            return new WorkoutListAdapter.ItemViewHolder(view);
        }
    }

    /**
     * Static holder with no reference to the adapter; its click reaches the activity through the
     * row view's Context.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final CustomTextView tv_name;
        final CustomTextView tv_mode;
        final CustomTextView tv_lado;
        final ImageView img_photo;
        final ImageView img_sesion;
        final CustomTextView tv_rep;
        final CustomTextView tv_mean;
        final CustomTextView tv_tonnage;

        final LinearLayout ll_actual;
        final LinearLayout ll_measure;
        final LinearLayout ll_background;
        final LinearLayout ll_reps_time;

        final CustomTextView tv_num_rep;
        final CustomTextView tv_name_rep;

        /**
         * Hidden text views that carry the history and exercise ids from binding to the click
         * handler as text.
         */
        final TextView hidden_id_history;
        final TextView hidden_id_exercise;

        public ItemViewHolder(View v) {
            super(v);
            tv_name= (CustomTextView) v.findViewById(R.id.tv_name);
            tv_mode = (CustomTextView) v.findViewById(R.id.tv_mode);
            tv_lado = (CustomTextView) v.findViewById(R.id.tv_lado);
            img_photo = (ImageView) v.findViewById(R.id.img_photo);
            img_sesion = (ImageView) v.findViewById(R.id.img_sesion);
            tv_rep = (CustomTextView) v.findViewById(R.id.tv_rep);
            tv_mean = (CustomTextView) v.findViewById(R.id.tv_mean);
            tv_tonnage = (CustomTextView) v.findViewById(R.id.tv_tonnage);

            ll_actual = (LinearLayout) v.findViewById(R.id.ll_actual);
            ll_measure = (LinearLayout) v.findViewById(R.id.ll_measure);
            ll_background = (LinearLayout) v.findViewById(R.id.ll_background);
            ll_reps_time = (LinearLayout) v.findViewById(R.id.ll_reps_time);

            hidden_id_history = (TextView) v.findViewById(R.id.hidden_id_history);
            hidden_id_exercise = (TextView) v.findViewById(R.id.hidden_id_exercise);

            tv_num_rep = (CustomTextView) v.findViewById(R.id.tv_num_rep);
            tv_name_rep = (CustomTextView) v.findViewById(R.id.tv_name_rep);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The visibility of the measure panel is the gate: only state-4 rows show it, and only
            // those rows ever have both ids written. The ids are parsed back with Integer.parseInt
            // and passed with code 11 to the activity.
            if(v.findViewById(R.id.ll_measure).getVisibility()==View.VISIBLE) { //measures visibility
                int id_hist = Integer.parseInt(((TextView) v.findViewById(R.id.hidden_id_history)).getText().toString());
                int id_sec = Integer.parseInt(((TextView) v.findViewById(R.id.hidden_id_exercise)).getText().toString());

                ((TemplateWorkoutActivity) v.getContext()).navigateNextActivity(11, id_hist, id_sec);
            }
        }
    }

    /**
     * Header holder that holds the section title and its background layout, which
     * onBindHeaderViewHolder colors on every bind.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView sectionTitle;
        final LinearLayout ll_section;

        public SectionViewHolder(View view) {
            super(view);
            sectionTitle = (TextView) view.findViewById(R.id.sectionTitle);
            ll_section = (LinearLayout) view.findViewById(R.id.ll_section);
        }
    }
}
