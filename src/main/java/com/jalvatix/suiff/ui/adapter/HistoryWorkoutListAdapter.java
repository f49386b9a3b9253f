/*
 * Lists past workouts grouped into sections. Each HistoryWorkoutListObject gives a header with its
 * month and year, workout count and total time, and the workouts in its list become the rows
 * beneath it. The SectionRecyclerViewAdapter base queries getSectionCount and getItemCount, then
 * creates holders according to the isHeader flag and calls the matching bind method, which casts
 * the holder back. A tap on a row reads the workout id from a hidden text view and asks the host,
 * as a HistoryView, to open that workout.
 */
package com.jalvatix.suiff.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.history.HistoryWorkoutList.HistoryWorkoutListObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutList.HistoryWorkoutObject;
import com.jalvatix.suiff.resource.SectionRecyclerViewAdapter;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryView;
import com.jalvatix.suiff.ui.view.HistorySectionView.HistoryWorkoutListView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.List;

public class HistoryWorkoutListAdapter extends SectionRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private final String TAG = HistoryWorkoutListAdapter.class.getName();
    private Context context;
    private List<HistoryWorkoutListObject> list_set;
    private HistoryWorkoutListView view;

    public HistoryWorkoutListAdapter(Context context, List<HistoryWorkoutListObject> list_set) {
        this.context = context;
        this.list_set = list_set;
    }

    @Override
    public int getSectionCount() {
        return list_set.size();
    }

    /**
     * A section index past the end of list_set returns 0. A count requested after the list has
     * shrunk therefore gives no rows instead of an out-of-range error.
     */
    @Override
    public int getItemCount(int section) { if (list_set.size() <= section) return 0; return list_set.get(section).getList_workout().size(); }


    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        HistoryWorkoutListObject model = list_set.get(section);
        // The "MMMyyyy" pattern gives an abbreviated month name followed directly by the
        // four-digit year, with no separator.
        String date = DateHelper.convertDateToString(model.getDate(), "MMMyyyy");
        // StringHelper builds the workout count text from the section's num.
        String placeholder = StringHelper.getStringTotalNumWorkouts(context, model.getNum());
        SpannableString total_time = DateHelper.convertSecondsToDate(model.getTime(), 1f, 1, context);
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        sectionViewHolder.tv_date.setText(date);
        sectionViewHolder.tv_workout.setText(placeholder);
        sectionViewHolder.tv_time.setText(total_time);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {

        // This is the same guard as in getItemCount: a section index beyond list_set leaves the
        // row unbound instead of failing.
        if (list_set.size() <= section) return;

        HistoryWorkoutObject model = list_set.get(section).getList_workout().get(relativePosition);
        String date = StringHelper.getDateWorkout(model.getDate());
        int id = model.getId_workout();
        String name = model.getName();
        String tipus = StringHelper.getStringWorkoutMode(context, model.getMode());
        String pla_tipus = model.getTemplate_tipus();
        // StringHelper builds the description from the mode, number of series, number of exercises
        // and template type.
        String desc = StringHelper.getStringDescription(context, model.getMode(), model.getNum_serie(), model.getNum_exercise(), pla_tipus);
        // Rows format their time with the same convertSecondsToDate arguments as the header total.
        SpannableString total_time = DateHelper.convertSecondsToDate(model.getTime(), 1f, 1, context);

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The id is kept in a hidden view so that the static ItemViewHolder's onClick can read it
        // without access to list_set.
        itemViewHolder.hidden_id.setText(Integer.toString(id));
        itemViewHolder.tv_name.setText(name);
        itemViewHolder.tv_mode.setText(tipus);
        itemViewHolder.tv_date.setText(date);
        itemViewHolder.tv_sets.setText(desc);
        itemViewHolder.tv_time.setText(total_time);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean isHeader) {
        if (isHeader) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_history_workout_list_header, parent, false);
            return new SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_workout_list, parent, false);
            return new ItemViewHolder(view);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView hidden_id;
        final CustomTextView tv_name, tv_mode, tv_side, tv_date, tv_sets, tv_time;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_mode = itemView.findViewById(R.id.tv_mode);
            tv_side = itemView.findViewById(R.id.tv_side);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_sets = itemView.findViewById(R.id.tv_sets);
            tv_time = itemView.findViewById(R.id.tv_time);
            hidden_id = itemView.findViewById(R.id.hidden_id);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This parses the id stored by onBindViewHolder. The activity holding the list must
            // implement HistoryView for the cast to succeed.
            int id = Integer.parseInt(((TextView) v.findViewById(R.id.hidden_id)).getText().toString());
            ((HistoryView) v.getContext()).navigateNextActivity(id);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        final CustomTextView tv_workout, tv_time, tv_date;

        public SectionViewHolder(View itemView) {
            super(itemView);
            tv_workout = itemView.findViewById(R.id.tv_workout);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
