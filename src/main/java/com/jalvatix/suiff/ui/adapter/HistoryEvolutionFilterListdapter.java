/*
 * Shows a list of evolution filter choices, either templates or exercises, in a RecyclerView and
 * hands the tapped one back to its host activity. onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder takes the item at each position from the list and passes its fields
 * to the holder's setAdapter, which fills the texts and images. The type given to the constructor
 * decides how the difficulty text, element image and favourite star are drawn. Binding and click
 * handling both read the same list held by the adapter.
 */
package com.jalvatix.suiff.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryEvolutionListFilterActivity;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.List;

public class HistoryEvolutionFilterListdapter extends RecyclerView.Adapter<HistoryEvolutionFilterListdapter.ConnectionListViewHolder> {
    private final String TAG = HistoryEvolutionFilterListdapter.class.getSimpleName();
    /**
     * Type codes for the constructor's tipus argument. TAG_FILTER_TEMPLATE shows a fixed drawable
     * and hides the star. TAG_FILTER_EXERCISE loads the item's image URL and puts the difficulty
     * label before the difficulty.
     */
    public final static int TAG_FILTER_TEMPLATE = 1;
    public final static int TAG_FILTER_EXERCISE = 2;

    private Context context;
    private int tipus;
    /**
     * The constructor keeps the caller's list itself, so later changes to it appear once the
     * adapter is notified.
     */
    private List<EvolutionFilterObject> list;

    public HistoryEvolutionFilterListdapter(Context context, List<EvolutionFilterObject> list, int tipus) {
        this.context = context;
        this.list = list;
        this.tipus = tipus;
    }

    @Override
    public void onViewDetachedFromWindow(ConnectionListViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public ConnectionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_evolution_filter_list, parent, false);
        return new ConnectionListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ConnectionListViewHolder holder, int position) {
        EvolutionFilterObject model = getItem(position);
        holder.setAdapter(
                model.getName(),
                model.getAttribute1(),
                model.getAttribute2(),
                model.isFavorite(),
                model.getUrl_img()
        );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ConnectionListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomTextView tv_name;
        private CustomTextView tv_attribute_1;
        private CustomTextView tv_attribute_2;
        private ImageView img_favorite;
        private ImageView img_element;

        public ConnectionListViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_attribute_1 = itemView.findViewById(R.id.tv_attribute_1);
            tv_attribute_2 = itemView.findViewById(R.id.tv_attribute_2);
            img_favorite = itemView.findViewById(R.id.img_favorite);
            img_element = itemView.findViewById(R.id.img_element);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or its data
            // waits for a layout, and indexing the list with it would fail. Otherwise the item at
            // that position goes to the host, whose context must be a
            // HistoryEvolutionListFilterActivity for the cast to succeed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ((HistoryEvolutionListFilterActivity) v.getContext()).selectElement(list.get(getAdapterPosition()));
        }

        public void setAdapter(String name, String attribute1, String attribute2, boolean favorite, String url_img) {

            tv_name.setText(name);
            tv_attribute_1.setText(attribute1);
            if (attribute2 != null) {
                // Only the first character is upper-cased and the rest is kept as given, so
                // "medium" becomes "Medium". Exercise rows get the difficulty string and a space
                // in front of it.
                String dificultat = attribute2.substring(0, 1).toUpperCase() + attribute2.substring(1);
                if (tipus == TAG_FILTER_EXERCISE) {
                    tv_attribute_2.setText(context.getResources().getString(R.string.exercise_difficullty) + " " + dificultat);
                } else {
                    tv_attribute_2.setText(dificultat);
                }
            } else {
                // The text is cleared explicitly because holders are recycled and would otherwise
                // keep the previous row's difficulty.
                tv_attribute_2.setText("");
            }

            if (tipus == TAG_FILTER_TEMPLATE) {
                ImageHelper.setImagePicasso(context, R.drawable.theme_default, img_element, false);
            } else if (tipus == TAG_FILTER_EXERCISE) {
                ImageHelper.setImagePicasso(context, url_img, img_element);
            }

            // INVISIBLE hides the star but keeps its space in the layout. Every other type shows a
            // filled or grey star, chosen by the favourite flag.
            if (tipus == TAG_FILTER_TEMPLATE) {
                img_favorite.setVisibility(View.INVISIBLE);
            } else {
                img_favorite.setImageBitmap(ImageHelper.getBimapForMipmap(context, (favorite) ? R.drawable.start_select : R.drawable.start_gray));
            }
        }

    }

    /**
     * onBindViewHolder uses this method, and the position must lie between 0 and getItemCount()
     * minus one.
     */
    public EvolutionFilterObject getItem(int position) {
        return list.get(position);
    }
}
