/*
 * A RecyclerView adapter over a caller-supplied list of Device objects. Each row shows the
 * device's bluetooth name and address, with a check icon and a completion colour when the device
 * is connected. Tapping a row stores that device's bluetooth object on the global device and then
 * asks the hosting ConnectionListActivity to connect it. The list is held as given, so the
 * caller's changes appear after it notifies the adapter.
 */
package com.jalvatix.suiff.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionListActivity;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.List;

public class ConnectionListAdapter extends RecyclerView.Adapter<ConnectionListAdapter.ConnectionListViewHolder> {

    private final String TAG = ConnectionListAdapter.class.getSimpleName();

    private List<Device> list;
    private Context context;
    // -----------------------------------------------------------------------------------------------------//
    // CONSTRUCTOR
    // -----------------------------------------------------------------------------------------------------//
    public ConnectionListAdapter(Context context, List<Device> contentList) {
        this.context = context;
        // The list reference is kept, not copied. getItemCount and the click handler read it live.
        list = contentList;
    }

    @Override
    public void onViewDetachedFromWindow(ConnectionListViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public ConnectionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.adapter_connection_list, parent, false);
        ConnectionListViewHolder viewHolder = new ConnectionListViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ConnectionListViewHolder holder, int position) {
        Device item = getItem(position);
        // Devices without a bluetooth object clear the name and address, so a recycled holder
        // does not keep what its previous row showed.
        if (item.getBluetooth() == null) {
            holder.setAdapter("", "", item.isConnect());
            return;
        }
        holder.setAdapter(item.getBluetooth().getName(), item.getBluetooth().getAddress(), item.isConnect());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // Return the row
    public Device getItem(int position) {
        // Indexes straight into the list. An out-of-range position throws
        // IndexOutOfBoundsException.
        return list.get(position);
    }

    // -----------------------------------------------------------------------------------------------------//
    // VIEWS
    // -----------------------------------------------------------------------------------------------------//
    public class ConnectionListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private CustomTextView tv_name, tv_mac;
        private ImageView iv_icon, img_bluetooth;
        private LinearLayout ll_check;


        public ConnectionListViewHolder(View itemView) {
            super(itemView);
            tv_name = (CustomTextView) itemView.findViewById(R.id.tv_name);
            tv_mac = (CustomTextView) itemView.findViewById(R.id.tv_mac);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

            ll_check = (LinearLayout) itemView.findViewById(R.id.ll_check);
            img_bluetooth = (ImageView) itemView.findViewById(R.id.img_bluetooth);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The global device is updated before connectDevice is called. The cast requires the
            // row's context to be a ConnectionListActivity, or it throws ClassCastException.
            GlobalVariables.getDevice(context).setBluetooth(list.get(getAdapterPosition()).getBluetooth());
            ((ConnectionListActivity) view.getContext()).connectDevice(list.get(getAdapterPosition()));
        }

        /**
         * Both branches set the icon and the background, so a recycled holder never keeps a
         * previous row's connected look.
         */
        public void setAdapter(String name, String mac, boolean connect) {
            tv_name.setText(name);
            tv_mac.setText(mac);

            // The same drawable is loaded into img_bluetooth on every bind, whatever the device.
            ImageHelper.setImagePicasso(context, R.drawable.suiff, img_bluetooth, false);

            if (connect == true) {
                iv_icon.setImageDrawable(ImageHelper.getDrawable(context, R.drawable.icon_check));
                ll_check.setBackgroundColor(context.getResources().getColor(R.color.complete));
            } else {
                iv_icon.setImageDrawable(null);
                ll_check.setBackgroundColor(context.getResources().getColor(R.color.colorSecondary));
            }
        }
    }
}
