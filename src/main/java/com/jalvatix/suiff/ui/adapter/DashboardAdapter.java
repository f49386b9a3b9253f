/*
 * A RecyclerView adapter for dashboard cards, each with an image resource, a title and a
 * description from a caller-supplied list. Binding loads the image through Picasso at a height
 * chosen by screen size and hides the title band when the title is empty. A tap either opens the
 * card's URL in the browser or navigates to the card's activity number, both through the hosting
 * MainActivity.
 */
package com.jalvatix.suiff.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.DashboardCardObject;
import com.jalvatix.suiff.ui.activity.PrincipalSectionActivity.MainActivity;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ListDashboardViewHolder> {

    private final String TAG = DashboardAdapter.class.getSimpleName();

    private List<DashboardCardObject> list;
    /**
     * Cast to Activity in setAdapter, so the adapter must be built with an Activity context.
     */
    private Context context;
    // -----------------------------------------------------------------------------------------------------//
    // CONSTRUCTOR
    // -----------------------------------------------------------------------------------------------------//
    public DashboardAdapter(Context context, List<DashboardCardObject> contentList) {
        this.context = context;
        list = contentList;
    }

    @Override
    public void onViewDetachedFromWindow(ListDashboardViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public ListDashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_dashboard_list, parent, false);
        ListDashboardViewHolder viewHolder = new ListDashboardViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ListDashboardViewHolder holder, int position) {
        DashboardCardObject item = getItem(position);

        // The photo is an image resource id, passed on to Picasso.
        holder.setAdapter(item.getPhoto(), item.getTxt(), item.getDescription());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // Return the row
    public DashboardCardObject getItem(int position) {
        return list.get(position);
    }

    // -----------------------------------------------------------------------------------------------------//
    // VIEWS
    // -----------------------------------------------------------------------------------------------------//
    public class ListDashboardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private CustomTextView tv_txt, tv_description;
        private ImageView iv_image;
        private LinearLayout ll_background_menu;

        public ListDashboardViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_txt = (CustomTextView) itemView.findViewById(R.id.tv_title);
            tv_description = (CustomTextView) itemView.findViewById(R.id.tv_description);
            ll_background_menu = (LinearLayout) itemView.findViewById(R.id.ll_background_menu);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // An activity number of 0 marks a link card that opens its URL. Any other number, for
            // example 3, is passed to navigateNextActivity. The host context must be a
            // MainActivity.
            if (list.get(getAdapterPosition()).getNumActivity() == 0) {
                ((MainActivity) view.getContext()).openURLBrowser(list.get(getAdapterPosition()).getUrlPage());
            } else {
                ((MainActivity) view.getContext()).navigateNextActivity(list.get(getAdapterPosition()).getNumActivity());
            }
        }

        public void setAdapter(int imageId, String txt, String description) {

            // A screen dimension below 4.2 loads the image 200 pixels high, otherwise 300. A width
            // of 0 lets Picasso keep the aspect ratio.
            if (GeneralHelper.getScreenDimension((Activity) context) < 4.2) {
                Picasso.with(context)
                        .load(imageId)
                        .resize(0, 200)
                        .into(iv_image);
            } else {
                Picasso.with(context)
                        .load(imageId)
                        .resize(0, 300)
                        .into(iv_image);
            }

            tv_txt.setText(txt);
            tv_description.setText(description);

            // A card with an empty title shows only its image. A non-empty title makes the band
            // visible again, which also resets recycled holders.
            if (tv_txt.getText().toString().isEmpty()) {
                ll_background_menu.setVisibility(View.GONE);
            } else {
                ll_background_menu.setVisibility(View.VISIBLE);
            }

        }
    }
}
