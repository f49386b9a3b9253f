/*
 * A RecyclerView adapter that lists Country names from a caller-supplied list. A tap builds a new
 * Country from the tapped entry's attribute and name and passes it to the hosting
 * CountryListActivity's selectCountry. Rows show only the name.
 */
package com.jalvatix.suiff.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.Country;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.CountryListActivity;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryListViewHolder> {

    private final String TAG = CountryListAdapter.class.getSimpleName();

    private List<Country> list;
    private Context context;
    // -----------------------------------------------------------------------------------------------------//
    // CONSTRUCTOR
    // -----------------------------------------------------------------------------------------------------//
    public CountryListAdapter(Context context, List<Country> contentList) {
        this.context = context;
        // Held by reference. Positions are read from it at bind and click time.
        list = contentList;
    }

    @Override
    public void onViewDetachedFromWindow(CountryListViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public CountryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_country_list, parent, false);
        CountryListViewHolder viewHolder = new CountryListViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CountryListViewHolder holder, int position) {
        // Only the name is shown. The attribute is used only when building the selection in
        // onClick.
        holder.setAdapter(getItem(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // Return the row
    public Country getItem(int position) {
        return list.get(position);
    }

    // -----------------------------------------------------------------------------------------------------//
    // VIEWS
    // -----------------------------------------------------------------------------------------------------//
    public class CountryListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private CustomTextView tv_name;


        public CountryListViewHolder(View itemView) {
            super(itemView);
            tv_name = (CustomTextView) itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(this);
        }

        /**
         * Passes a new Country rather than the list element itself. The row's context must be a
         * CountryListActivity, or the cast throws ClassCastException.
         */
        @Override
        public void onClick(View view) {
            ((CountryListActivity) view.getContext()).selectCountry(new Country(list.get(getAdapterPosition()).getAttribute(), list.get(getAdapterPosition()).getName()));
        }

        /**
         * Only sets the name text. The click listener was attached once in the constructor.
         */
        public void setAdapter(String name) {
            tv_name.setText(name);

        }
    }
}
