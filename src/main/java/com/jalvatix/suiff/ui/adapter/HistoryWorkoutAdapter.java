/*
 * Lists the exercises of one past workout as a sectioned RecyclerView. Each
 * HistoryExerciseListObject in list_set becomes a header, and the exercises in its list become the
 * rows under it. The SectionRecyclerViewAdapter base asks for section and row counts, then calls
 * onCreateViewHolder with an isHeader flag and the matching bind method. Headers get a
 * SectionViewHolder and rows get an ItemViewHolder, and the bind methods cast them back to those
 * types. Row taps read the ids stored in hidden text views and pass them to the host
 * HistoryWorkoutActivity.
 */
package com.jalvatix.suiff.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.history.HistoryWorkoutDetail.HistoryExerciseListObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutDetail.HistoryExerciseObject;
import com.jalvatix.suiff.resource.SectionRecyclerViewAdapter;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutActivity;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.List;

public class HistoryWorkoutAdapter extends SectionRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private final String TAG = HistoryWorkoutAdapter.class.getName();
    private Context context;
    private List<HistoryExerciseListObject> list_set;

    public HistoryWorkoutAdapter(Context context, List<HistoryExerciseListObject> list_set) {
        this.context = context;
        this.list_set = list_set;
    }

    @Override
    public int getSectionCount() {
        return list_set.size();
    }

    @Override
    public int getItemCount(int section) {
        return list_set.get(section).getList().size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        HistoryExerciseListObject model = list_set.get(section);
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        // The measure column label is the same for every section. Only the title and the set label
        // depend on the section's mode.
        sectionViewHolder.tv_history_workout_measure.setText(context.getString(R.string.mean_force_short));
        sectionViewHolder.tv_title.setText(getHeaderName(model));
        sectionViewHolder.tv_set.setText(getHeaderSetName(model));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // relativePosition indexes the section's own exercise list, which is why the lookup goes
        // through list_set.get(section).
        HistoryExerciseObject model = list_set.get(section).getList().get(relativePosition);
        String nom = model.getName();
        // Only the first entry of the num_rep array is shown as the repetition count.
        String rep = Integer.toString(model.getNum_rep()[0]);
        String force = Float.toString(model.getForce());
        String unitat = StringHelper.getStringMetricSystem(context);
        String numero = StringHelper.getTimeInt(model.getTime(), false);
        String id = Integer.toString(model.getId());
        String id_exercise = Integer.toString(model.getId_exercise());
        String side = model.getSide();
        // This tonnage text, formatted with the metric setting, is what tv_time shows below.
        String mean_num = MathHelper.kgOrTonsMetric(context, model.getTonnage(), 1, GlobalVariables.SETTINGS().isMetric());

        // "both" gives an empty side label and "right" gives the R string. Any other value gives
        // the L string.
        if (side.equals("both")) {
            side = "";
        } else if (side.equals("right")) {
            side = context.getString(R.string.history_adapter_workout_side_r);
        } else {
            side = context.getString(R.string.history_adapter_workout_side_l);
        }


        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.tv_name.setText(nom);
        itemViewHolder.tv_side.setText(side);
        itemViewHolder.tv_rep.setText(rep);
        itemViewHolder.tv_time.setText(mean_num);
        // The ids go into hidden views because ItemViewHolder is static and cannot reach the
        // adapter's list. onClick parses them back from these texts.
        itemViewHolder.hidden_id.setText(id);
        itemViewHolder.hidden_id_exercise.setText(id_exercise);

        // The force goes from float to string and back to float. It is then formatted by the
        // settings' metric system and passed through colonToDot, and a space and the unit from
        // getStringMetricSystem are added after it.
        itemViewHolder.tv_force.setText(StringHelper.colonToDot(context, GlobalVariables.SETTINGS().getMetricSystemString(Float.parseFloat(force))) + " " + unitat);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean isHeader) {
        // isHeader comes from the section base class and selects the header or row layout.
        if (isHeader) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_history_workout_header, parent, false);
            return new SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_workout, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * unilateral, only_exercise and vertical use the section's name as the title. For circuit the
     * title is the set string, a space and the number, so num 3 gives the set string followed by "
     * 3". Any other mode leaves the title empty.
     */
    private String getHeaderName(HistoryExerciseListObject model) {
        String rdo = "";

        switch (model.getMode()) {
            case "unilateral":
            case "only_exercise":
            case "vertical":
                rdo = model.getName();
                break;
            case "circuit":
                rdo = context.getString(R.string.txt_set) + " " + Integer.toString(model.getNum());
                break;
        }

        return rdo;
    }

    /**
     * Circuit sections already carry the set number in their title, so their column label is the
     * exercise string. Every other mode labels the column with the set string.
     */
    private String getHeaderSetName(HistoryExerciseListObject model) {
        String rdo;

        if (model.getMode().equals("circuit")) {
            rdo = context.getString(R.string.txt_exercise);
        } else {
            rdo = context.getString(R.string.txt_set);
        }

        return rdo;

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView hidden_id;
        final TextView hidden_id_exercise;
        final CustomTextView tv_name, tv_side, tv_rep, tv_force, tv_time;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_side = itemView.findViewById(R.id.tv_side);
            tv_rep = itemView.findViewById(R.id.tv_rep);
            tv_force = itemView.findViewById(R.id.tv_force);
            tv_time = itemView.findViewById(R.id.tv_time);
            hidden_id = itemView.findViewById(R.id.hidden_id);
            hidden_id_exercise = itemView.findViewById(R.id.hidden_id_exercise);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both ids are read back from the hidden views of the tapped row. The host context
            // must be a HistoryWorkoutActivity for the cast below.
            int id = Integer.parseInt(((TextView) v.findViewById(R.id.hidden_id)).getText().toString());
            int id_exercise = Integer.parseInt(((TextView) v.findViewById(R.id.hidden_id_exercise)).getText().toString());
            ((HistoryWorkoutActivity) v.getContext()).navigateNextActivity(id, id_exercise);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder{
        final CustomTextView tv_history_workout_measure;
        final CustomTextView tv_title, tv_set;

        public SectionViewHolder(View itemView){
            super(itemView);
            tv_history_workout_measure = itemView.findViewById(R.id.tv_history_workout_measure);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_set = itemView.findViewById(R.id.tv_set);
        }

    }
}
