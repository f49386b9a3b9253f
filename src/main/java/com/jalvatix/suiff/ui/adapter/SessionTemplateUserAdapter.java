/*
 * Shows the user's session templates in a RecyclerView and lets a row be deleted with a short undo
 * window. Each row shows the template's name, its workout mode, a description built from its set
 * and exercise counts, and its date. Tapping a row asks the hosting TemplateSystemView activity to
 * navigate with the template's session id. pendingRemoval marks an item, redraws its row with the
 * undo panel, and posts a runnable that calls view.deleteItem after 2000 ms. Tapping the undo
 * button inside that window cancels the runnable and redraws the row normally, while remove drops
 * the item from the list and notifies the RecyclerView.
 */
package com.jalvatix.suiff.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.session.TemplateList;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemListView;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateSystemSectionView.TemplateSystemView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionTemplateUserAdapter extends RecyclerView.Adapter<SessionTemplateUserAdapter.SessionTemplateListViewHolder>{
    private final String TAG = SessionTemplateUserAdapter.class.getSimpleName();

    private List<TemplateList> list;
    private Context context;
    private TemplateSystemListView view;

    /**
     * Delay in milliseconds between marking a row for removal and the posted runnable asking the
     * view to delete it. The undo button can only cancel the deletion within this window.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 2000; // 2sec
    //Undo
    private Handler handler = new Handler(); // hander for running delayed runnables
    /**
     * Keys each pending item to its posted runnable, so the undo click can find and cancel exactly
     * that callback.
     */
    HashMap<TemplateList, Runnable> pendingRunnables = new HashMap<>(); // map of items to pending runnables, so we can cancel a removal if need be
    /**
     * Items whose rows currently show the undo panel. Lookups use contains and remove, so matching
     * depends on TemplateList equality.
     */
    List<TemplateList> itemsPendingRemoval;
    /**
     * Starts true in the constructor, is changed only through setUndoOn and is read through
     * isUndoOn.
     */
    boolean undoOn; // is undo on

    /**
     * Keeps the caller's list reference, so remove also changes the caller's list. view receives
     * the delete request when a pending removal times out.
     */
    public SessionTemplateUserAdapter(Context context, List<TemplateList> list, TemplateSystemListView view) {
        this.context = context;
        this.list = list;
        this.view = view;

        itemsPendingRemoval = new ArrayList<>();
        undoOn = true;
    }

    @Override
    public SessionTemplateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater  .from(parent.getContext())
                .inflate(R.layout.adapter_session_template_list, parent, false);

        return new SessionTemplateListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SessionTemplateListViewHolder holder, final int position) {
        final TemplateList item = getItem(position);

        // Rows are recycled, so both branches set the panel visibility and the click listener.
        // Otherwise a reused row could keep another item's undo panel or listener.
        if (itemsPendingRemoval.contains(item)) {
            // we need to show the "undo" state of the row
            holder.ll_delete.setVisibility(View.VISIBLE);
            holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // user wants to undo the removal, let's cancel the pending task
                    Runnable pendingRemovalRunnable = pendingRunnables.get(item);
                    pendingRunnables.remove(item);
                    if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
                    itemsPendingRemoval.remove(item);
                    // this will rebind the row in "normal" state
                    notifyItemChanged(list.indexOf(item));
                }
            });
        } else {
            holder.ll_delete.setVisibility(View.GONE);
            holder.bt_delete.setOnClickListener(null);
        }

        // The two empty strings are extra arguments to StringHelper.getStringSets next to the set
        // and exercise counts.
        holder.setAdapter(item.getName(), StringHelper.getStringWorkoutMode(context, item.getMode()),
                StringHelper.getStringSets(context, item.getNum_set(), item.getNum_exercise(), "", ""),
                DateHelper.convertDateToString(item.getDate()));
    }

    public class SessionTemplateListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final String TAG_GIF_CHARGE = "TAG_GIF_CHARGE";

        private CustomTextView tv_name;
        private CustomTextView tv_mode;
        private CustomTextView tv_description;
        private CustomTextView tv_date;

        private Button bt_delete;
        private LinearLayout ll_delete;

        public SessionTemplateListViewHolder(View itemView) {
            super(itemView);

            tv_name = (CustomTextView) itemView.findViewById(R.id.tv_name);
            tv_mode = (CustomTextView) itemView.findViewById(R.id.tv_mode);
            tv_description = (CustomTextView) itemView.findViewById(R.id.tv_description);
            tv_date = (CustomTextView) itemView.findViewById(R.id.tv_date);

            bt_delete = (Button) itemView.findViewById(R.id.bt_delete);
            ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete);

            // The panel starts hidden; onBindViewHolder shows it only for items that are pending
            // removal.
            ll_delete.setVisibility(View.GONE);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while the row has no settled position, for example
            // during a removal, and the click is ignored then. Otherwise the row's Context is cast
            // to TemplateSystemView, so the adapter must live inside that activity.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            ((TemplateSystemView) v.getContext()).navigateNextActivity(list.get(position).getId_session());
        }

        /**
         * Only fills the four text views; the visibility of the undo panel is handled in
         * onBindViewHolder.
         */
        public void setAdapter(String name, String mode, String description, String date) {
            tv_name.setText(name);
            tv_mode.setText(mode);
            tv_description.setText(description);
            tv_date.setText(date);
        }
    }

    @Override
    public void onViewDetachedFromWindow(SessionTemplateListViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public TemplateList getItem(int position) {
        return list.get(position);
    }

    /**
     * Undo
     */

    public void setUndoOn(boolean undoOn) {
        this.undoOn = undoOn;
    }

    /**
     * A second call for an item that is already pending does nothing, so each item has at most one
     * queued runnable. For example, a first call at position 3 marks the item, redraws row 3 in
     * undo state and schedules deletion 2000 ms later.
     */
    public void pendingRemoval(int position) {
        final TemplateList item = list.get(position);
        if (!itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.add(item);
            // this will redraw row in "undo" state
            notifyItemChanged(position);
            // let's create, store and post a runnable to remove the item
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // The index is looked up again when the runnable runs, because other removals
                    // during the delay may have shifted the item's position.
                    int position = list.indexOf(item);
                    view.deleteItem(position);
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            // Stored after posting so the undo click can cancel this same runnable through
            // handler.removeCallbacks.
            pendingRunnables.put(item, pendingRemovalRunnable);
        }
    }

    /**
     * Unmarks the item if it is pending, then takes it out of the list and sends notifyItemRemoved
     * so the RecyclerView animates only that row.
     */
    public void remove(int position) {
        TemplateList item = list.get(position);
        if (itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.remove(item);
        }
        if (list.contains(item)) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Tells whether the row at position is in its undo state, using the same equality-based lookup
     * as onBindViewHolder.
     */
    public boolean isPendingRemoval(int position) {
        TemplateList item = list.get(position);
        return itemsPendingRemoval.contains(item);
    }

    public boolean isUndoOn() {
        return undoOn;
    }
}
