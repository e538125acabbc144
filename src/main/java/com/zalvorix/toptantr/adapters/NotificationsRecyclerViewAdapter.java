/*
 * Renders notifications as rows of send date, title, body and an optional picture, and forwards
 * taps on a row to the fragment's listener. onBindViewHolder stores the bound model in the
 * holder's mItem. The click handler reads that field at tap time, so it reports the model the
 * recycled row currently shows. The list and listener are held as given. With a null listener,
 * taps do nothing.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.NotificationsFragment;
import com.zalvorix.toptantr.models.NotificationModel;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class NotificationsRecyclerViewAdapter extends RecyclerView.Adapter<NotificationsRecyclerViewAdapter.ViewHolder> {

    private final List<NotificationModel> mValues;
    private final NotificationsFragment.OnListFragmentInteractionListener mListener;

    public NotificationsRecyclerViewAdapter(List<NotificationModel> items, NotificationsFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Saved on the holder so the click lambda below reports the notification bound last, not
        // one from an earlier bind of this recycled row.
        holder.mItem = mValues.get(position);
        holder.txtvNotificationItemDate.setText(mValues.get(position).getSendDate());
        holder.txtvNotificationItemTitle.setText(mValues.get(position).getMessageTitle());
        holder.txtvNotificationItemMessage.setText(mValues.get(position).getMessageBody());

        // A null or empty picture URL hides the image with GONE, so it takes no space; any other
        // string shows it and starts an Ion load. Visibility is set in both branches because a
        // recycled holder may still carry the picture state of its previous notification.
        if (mValues.get(position).getPictureUrl() == null || mValues.get(position).getPictureUrl().equals("")) {
            holder.imgvNotificationItemPicture.setVisibility(View.GONE);
        }else{
            holder.imgvNotificationItemPicture.setVisibility(View.VISIBLE);
            Ion.with(holder.imgvNotificationItemPicture)
                    .load(mValues.get(position).getPictureUrl());
        }

        holder.mView.setOnClickListener( view -> {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            if (null != mListener) {
                mListener.onNotificationsFragmentOnClickedNotification(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtvNotificationItemDate;
        public final TextView txtvNotificationItemTitle;
        public final TextView txtvNotificationItemMessage;
        public final ImageView imgvNotificationItemPicture;
        /**
         * Reassigned on every bind; it is the notification whose texts this row currently shows.
         */
        public NotificationModel mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtvNotificationItemDate = view.findViewById(R.id.txtvNotificationItemDate);
            txtvNotificationItemTitle = view.findViewById(R.id.txtvNotificationItemTitle);
            txtvNotificationItemMessage = view.findViewById(R.id.txtvNotificationItemMessage);
            imgvNotificationItemPicture = view.findViewById(R.id.imgvNotificationItemPicture);
        }
    }
}
