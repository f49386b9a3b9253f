/*
 * Shows a list of exercises in a RecyclerView, in a list or a grid layout, with a two-step delete.
 * pendingRemoval puts an item in an undo state, redraws its row with the delete panel showing, and
 * posts a runnable that fires after PENDING_REMOVAL_TIMEOUT. When it fires, the hosting activity's
 * presenter deletes the item by its current index. The button in that panel cancels the runnable
 * and restores the row. The shared state is list, itemsPendingRemoval and pendingRunnables, all
 * keyed by the item object. onItemMove and onItemDismiss reorder or drop rows directly.
 */
package com.jalvatix.suiff.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.resource.ItemTouchHelperAdapter;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity.TemplateUserEditionListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SessionExerciseListAdapter extends RecyclerView.Adapter<SessionExerciseListAdapter.ListExerciseViewHolder> implements ItemTouchHelperAdapter {

    private final String TAG = SessionExerciseListAdapter.class.getSimpleName();

    private List<ExerciseListObject> list;
    private Context context;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so the
     * delayed removal runnables run on that thread.
     */
    private Handler handler = new Handler(); // handler for running delayed runnables

    /**
     * Keyed by item, not position, so the undo button can still find and cancel the runnable after
     * rows have shifted.
     */
    HashMap<ExerciseListObject, Runnable> pendingRunnables = new HashMap<>();
    int lastInsertedIndex;
    /**
     * Delay in milliseconds before a pending removal is carried out: 2000 ms is two seconds.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 2000;

    /**
     * Items whose rows show the undo panel; onBindViewHolder checks membership here on every bind.
     */
    List<ExerciseListObject> itemsPendingRemoval;

    boolean undoOn;
    /**
     * true inflates the list row layout and false the grid cell layout, in onCreateViewHolder.
     */
    private boolean switchList;

    public SessionExerciseListAdapter(Context context, boolean switchList, List<ExerciseListObject> list) {

        this.context = context;
        // Kept by reference, so remove, onItemDismiss and onItemMove change the caller's list too.
        this.list = list;

        this.switchList = switchList;


        itemsPendingRemoval = new ArrayList<>();
        // undo is enabled by default
        undoOn = true;


    }

    public void setUndoOn(boolean undoOn) {
        this.undoOn = undoOn;
    }

    public boolean isUndoOn() {
        return undoOn;
    }

    public void pendingRemoval(int position) {
        final ExerciseListObject item = list.get(position);
        // A second call for an item already pending does nothing, so only one runnable is ever
        // posted per item.
        if (!itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.add(item);


            // this will redraw row in "undo" state
            notifyItemChanged(position);
            // let's create, store and post a runnable to remove the item
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {


                    int position = list.indexOf(item);
                    // The index is looked up again when the timer fires because moves or removals
                    // during the delay may have shifted the item. A result of -1 means the item
                    // has left the list, so nothing is deleted. Otherwise the context must be a
                    // TemplateUserEditionListActivity, or the cast throws.
                    if (position >= 0) {

                        ((TemplateUserEditionListActivity) context).getPresenter().deleteItem(position);

                    }


                }
            };
            // The runnable is stored after posting; the undo button reads it back from
            // pendingRunnables to cancel it.
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnables.put(item, pendingRemovalRunnable);
        }
    }

    public void remove(int position) {
        ExerciseListObject item = list.get(position);
        // Clears the undo state first, so a later reinsertion of an equal item is not bound in the
        // undo state.
        if (itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.remove(item);


        }
        if (list.contains(item)) {
            list.remove(position);

            notifyItemRemoved(position);
        }
    }

    public boolean isPendingRemoval(int position) {
        ExerciseListObject item = list.get(position);
        return itemsPendingRemoval.contains(item);
    }

    @Override
    public ListExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(switchList ? R.layout.adapter_session_exercise_list : R.layout.adapter_session_exercise_grid, parent, false);
        return new SessionExerciseListAdapter.ListExerciseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListExerciseViewHolder holder, final int position) {
        final ExerciseListObject info = getItem(position);
        // Rows in the undo state show ll_delete, and bt_delete works as the undo action for this
        // item.
        if (itemsPendingRemoval.contains(info)) {
            holder.ll_delete.setVisibility(View.VISIBLE);
            holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Undo cancels the posted runnable and drops the item from the pending set. It
                    // then rebinds the row at the item's current index rather than the bound
                    // position, because the item may have moved.
                    Runnable pendingRemovalRunnable = pendingRunnables.get(info);
                    pendingRunnables.remove(info);
                    if (pendingRemovalRunnable != null)
                        handler.removeCallbacks(pendingRemovalRunnable);
                    itemsPendingRemoval.remove(info);
                    // this will rebind the row in "normal" state
                    notifyItemChanged(list.indexOf(info));
                }
            });
        } else {
            // The listener is cleared because holders are recycled; otherwise a reused row could
            // keep another item's undo action.
            holder.ll_delete.setVisibility(View.GONE);
            holder.bt_delete.setOnClickListener(null);
        }
        String difficulty = info.getComplexity();


        String nombre = info.getName();
        String muscle = info.getMuscle();
        String url_image = info.getUrlImage("principal_small", "principal", 1);

        holder.setAdapter(nombre, url_image, difficulty, muscle);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public ExerciseListObject getItem(int position) {
        return list.get(position);
    }


    @Override
    public void onItemDismiss(int position) {

        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the item one step at a time with adjacent swaps, so the rows between keep their
        // order. For example, moving index 1 to 3 in [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B].
        // A single notifyItemMoved then describes the whole shift.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;

    }


    public class ListExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_name, tv_difficulty, tv_muscle;
        private Button bt_delete;
        private ImageView img_photo;
        private LinearLayout ll_delete;


        public ListExerciseViewHolder(View v) {
            super(v);

            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_difficulty = (TextView) v.findViewById(R.id.tv_difficulty);
            tv_muscle = (TextView) v.findViewById(R.id.tv_muscle);
            img_photo = (ImageView) v.findViewById(R.id.img_photo);
            bt_delete = (Button) v.findViewById(R.id.bt_delete);
            ll_delete = (LinearLayout) v.findViewById(R.id.ll_delete);
            // Starts hidden; onBindViewHolder shows it only for items pending removal.
            ll_delete.setVisibility(View.GONE);

            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            v.getId();

        }

        public void setAdapter(final String nombre, final String url_image, String difficulty, String muscle) {
            tv_difficulty.setText(getDescriptionDifficulty(difficulty));
            // A null muscle becomes an empty string before it is passed on to getDescriptionMuscle
            // and setText.
            if (muscle == null) {
                muscle = "";
            }
            tv_muscle.setText(getDescriptionMuscle(muscle));
            tv_name.setText(nombre);
            ImageHelper.setImagePicasso(context, url_image, img_photo);
        }


    }

    public String getDescriptionDifficulty(String difficulty) {
        String text_difficult = "";

        // Null or empty input gives "". Otherwise the result is the label resource, a space, and
        // the difficulty with its first letter upper-cased, so "medium" becomes label + " Medium".
        if (difficulty == null || difficulty.isEmpty()) text_difficult = "";
        else text_difficult = context.getResources().getString(R.string.exercise_difficullty) + " " + difficulty.substring(0, 1).toUpperCase() + difficulty.substring(1);

        if (text_difficult.equals("")) {

        }

        return "" + text_difficult;
    }

    public String getDescriptionMuscle(String muscle) {
        return muscle;
    }

    /**
     * Only swaps the reference and does not notify, so the caller has to trigger a refresh
     * afterwards.
     */
    public void setList(List<ExerciseListObject> list) {
        this.list = list;
    }
}
