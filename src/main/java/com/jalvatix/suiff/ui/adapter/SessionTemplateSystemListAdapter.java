/*
 * Shows a workout template as sections, one per Set, with a header holding the set's name and rows
 * for its ExerciseWorkout entries. Rows are addressed by section and relative position into
 * list_set and each set's list. A row shows either the mode name or the exercise name, an optional
 * side label, and reps or duration. The exercise id is stored as text in a hidden view when the
 * row is bound. A tap reads that id back and hands it to
 * TemplateSystemDetailActivity.navigateNextActivity. onCreateViewHolder also records, in static
 * fields, a running creation count and the count at which each header was created.
 */
package com.jalvatix.suiff.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.exercise.ExerciseWorkout;
import com.jalvatix.suiff.object.session.Set;
import com.jalvatix.suiff.resource.SectionRecyclerViewAdapter;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class SessionTemplateSystemListAdapter extends SectionRecyclerViewAdapter<RecyclerView.ViewHolder> {


    private final String TAG = SessionTemplateSystemListAdapter.class.getName();
    /**
     * Static, so every instance of this adapter shares one list and it keeps growing across
     * instances.
     */
    private static List<Integer> headerAdapter = new ArrayList<>();

    /**
     * Starts at -1 so that the first holder created gets index 0.
     */
    private static int count = -1;

    private List<Set> list_set;

    private int mItemSelected = 0;

    private Context context;

    public SessionTemplateSystemListAdapter(Context context, List<Set> list_set) {

        this.context = context;

        this.list_set = list_set;


    }

    @Override
    public int getSectionCount() {

        return list_set.size();
    }

    @Override
    public int getItemCount(int section) {

        // A section has as many rows as its set has exercises; an empty set contributes only its
        // header.
        return (list_set.get(section).getList().size());
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        // Both colors are set on every bind, so a recycled header always gets the same styling.
        String sectionName = (list_set.get(section).getName());
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        sectionViewHolder.sectionTitle.setText(sectionName);
        sectionViewHolder.sectionTitle.setTextColor(context.getResources().getColor(R.color.gray_letter));
        sectionViewHolder.ll_section.setBackgroundColor(context.getResources().getColor(R.color.colorSecondary));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        ExerciseWorkout info = list_set.get(section).getList().get(relativePosition);
        String url_imagen = info.getUrlImage("principal_small", "principal", 1);
        String mode = info.getName();
        String name = info.getName_exercise();

        // The id is stored in the hidden view so the click handler can read it back from the row
        // itself.
        String id = Integer.toString(info.getId_exercise());

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.hidden_id_exercise.setText(id);

        itemViewHolder.tv_name.setText(name);
        // A non-empty mode replaces the exercise name: only one of tv_mode and tv_name is visible.
        if (mode.equals("")) {
            itemViewHolder.tv_mode.setVisibility(View.GONE);
            itemViewHolder.tv_name.setVisibility(View.VISIBLE);

        } else {
            itemViewHolder.tv_mode.setText(mode);
            itemViewHolder.tv_mode.setVisibility(View.VISIBLE);
            itemViewHolder.tv_name.setVisibility(View.GONE);
        }
        ImageHelper.setImagePicasso(context, url_imagen, itemViewHolder.img_photo);

        itemViewHolder.ll_background.setBackgroundColor(context.getResources().getColor(R.color.colorSecondary));

        // For "right" or "left" the side label is built from resources, and the name loses its
        // last four characters; a 10-character name shows its first 6. Because tv_name is hidden
        // when the mode is non-empty, the shortened name only shows in the empty-mode case. Any
        // other side hides the label.
        if (info.getSide().equals("right")) {
            String lado = context.getResources().getString(R.string.dialog_unilateral_side) + " " + context.getResources().getString(R.string.dialog_unilateral_right);
            itemViewHolder.tv_lado.setText(lado);

            String nombreCambio = name.substring(0, name.length() - 4);

            itemViewHolder.tv_name.setText(nombreCambio);
            itemViewHolder.tv_lado.setVisibility(View.VISIBLE);
        } else if (info.getSide().equals("left")) {
            String lado = context.getResources().getString(R.string.dialog_unilateral_side) + " " + context.getResources().getString(R.string.dialog_unilateral_left);
            itemViewHolder.tv_lado.setText(lado);

            String nombreCambio = name.substring(0, name.length() - 4);
            itemViewHolder.tv_name.setText(nombreCambio);
            itemViewHolder.tv_lado.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tv_lado.setVisibility(View.GONE);
        }

        // Reps take priority over duration, and duration is shown in seconds with an " s" suffix.
        // When neither is above zero, these two views are cleared.
        if (info.getNum_rep() > 0) {
            // A count of 12 shows "12" with the reps label; the label is made visible again
            // because holders are recycled.
            itemViewHolder.tv_num_rep.setText(Integer.toString(info.getNum_rep()));
            itemViewHolder.tv_name_rep.setText(context.getString(R.string.txt_min_reps));
            itemViewHolder.tv_name_rep.setVisibility(View.VISIBLE);
        } else if (info.getDuration() > 0) {
            // The label view is hidden here, so a duration of 45 appears only as "45 s".
            itemViewHolder.tv_num_rep.setText(Integer.toString(info.getDuration()) + " s");
            itemViewHolder.tv_name_rep.setVisibility(View.GONE);
        } else {
            itemViewHolder.tv_num_rep.setText("");
            itemViewHolder.tv_name_rep.setText("");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean viewType) {
        // Increments for every holder created, header or row, so it works as a running creation
        // index rather than an adapter position.
        count = count + 1;

        // true creates a header holder and false creates an exercise row holder.
        if (viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_section, parent, false);
            // Stores the creation index at which each header holder was made.
            headerAdapter.add(count);


            return new SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_template_system, parent, false);
            return new ItemViewHolder(view);
        }

    }

    // position minus the number of recorded headers that come before it
    private static int getHeaderCount(int section) {
        // Only headers recorded strictly before section are counted; with headers [0,3], section 5
        // gives 5 - 2 = 3, while section 3 gives 3 - 1 = 2.
        int headerCount = 0;
        for (int i = 0; i < headerAdapter.size(); i++) {
            if (section > headerAdapter.get(i)) {
                headerCount++;
            }
        }
        return section - headerCount;
    }

    // view holder - header --------------------------------------------------------------------------------
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Header views are looked up once here and filled in by onBindHeaderViewHolder.
         */
        final TextView sectionTitle;
        final LinearLayout ll_section;


        public SectionViewHolder(View view) {
            super(view);
            sectionTitle = (TextView) view.findViewById(R.id.sectionTitle);
            ll_section = (LinearLayout) view.findViewById(R.id.ll_section);
        }
    }


    // view holder - child --------------------------------------------------------------------------------

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Views are found once per holder, so binds only set their text and visibility.
         */
        final CustomTextView tv_name, tv_mode, tv_lado, tv_num_rep, tv_name_rep;

        final ImageView img_photo;
        final LinearLayout ll_background;
        final TextView hidden_id_history, hidden_id_exercise;


        public ItemViewHolder(View v) {
            super(v);

            tv_name = (CustomTextView) v.findViewById(R.id.tv_name);
            tv_mode = (CustomTextView) v.findViewById(R.id.tv_mode);

            tv_lado = (CustomTextView) v.findViewById(R.id.tv_lado);
            tv_num_rep = (CustomTextView) v.findViewById(R.id.tv_num_rep);

            tv_name_rep = (CustomTextView) v.findViewById(R.id.tv_name_rep);


            img_photo = (ImageView) v.findViewById(R.id.img_photo);
            ll_background = (LinearLayout) v.findViewById(R.id.ll_background);

            hidden_id_history = (TextView) v.findViewById(R.id.hidden_id_history);
            hidden_id_exercise = (TextView) v.findViewById(R.id.hidden_id_exercise);

            // The whole row is the click target; onClick finds the hidden id view inside it.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {


        // Every id falls into the default branch. The hidden text was written from getId_exercise,
        // so it parses back to the same int, which is passed with the fixed arguments 1 and 0. The
        // context must be a TemplateSystemDetailActivity, or the cast throws.
        switch (v.getId()) {
                default:

                    ((TemplateSystemDetailActivity) v.getContext()).navigateNextActivity(1, Integer.parseInt(((TextView) v.findViewById(R.id.hidden_id_exercise)).getText().toString()), 0);


                    break;
            }

        }



    }
}
