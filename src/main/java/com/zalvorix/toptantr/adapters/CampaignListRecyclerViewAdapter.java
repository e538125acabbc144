/*
 * Shows sale campaigns as cards with a name, short description and an image loaded through Ion.
 * Campaigns with the timer enabled also get a countdown. A tap sends the campaign to the fragment
 * callback. A long press sends its SE name to shareCallbackDelegate. Each holder owns one
 * CountDownTimer: a new bind cancels the old timer, detaching from the window cancels it and marks
 * it paused, and reattaching rebinds. Every tick writes the remaining seconds back into the model,
 * so a restarted timer continues from the time left rather than from the original duration.
 */
package com.zalvorix.toptantr.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.CampaignListFragment;
import com.zalvorix.toptantr.interfaces.IShareCallback;
import com.zalvorix.toptantr.models.SaleCampaignModel;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class CampaignListRecyclerViewAdapter extends RecyclerView.Adapter<CampaignListRecyclerViewAdapter.ViewHolder> {

    private List<SaleCampaignModel> mSaleCampaigns;
    private Context mContext;
    private CampaignListFragment.OnCampaignListFragmentClickButtonListener mCallback;

    PreferenceHelper mPreferenceHelper;

    /**
     * The long-press handler calls this whenever mCallback is set, so it must be assigned in that
     * case.
     */
    public IShareCallback shareCallbackDelegate = null;

    public interface OnCampaignListRVAdapterInteractionListener {
        void OnCampaignListRVAdapterInteraction();
    }

    public CampaignListRecyclerViewAdapter(List<SaleCampaignModel> models, Context mContext, CampaignListFragment.OnCampaignListFragmentClickButtonListener listener) {
        mSaleCampaigns = models;
        this.mContext = mContext;
        mCallback = listener;
    }

    @Override
    public CampaignListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_campaign, parent, false);

        return new CampaignListRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return mSaleCampaigns.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final SaleCampaignModel item = mSaleCampaigns.get(position);

        mPreferenceHelper = new PreferenceHelper();

        holder.cardvwMainTitle.setText(item.getName());
        holder.cardvwSubTitle.setText(item.getShortDescription());

        // Ion loads the campaign's picture URL into the card's image view.
        Ion.with(holder.campaignImage)
                .load(mSaleCampaigns.get(position).getPictureUrl());

        holder.cardMainCampaigns.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback
                        .OnCampaignListAdapterCampaignClicked(item);
            }
        });

        // Returning true consumes the long press. Returning false, when there is no callback, lets
        // the view handle it as usual.
        holder.cardMainCampaigns.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCallback != null) {
                    shareCallbackDelegate.onShareText(item.getSeName());
                    return true;
                }
                return false;
            }
        });

        // A recycled holder may still be running the previous item's countdown
        if (holder.timer != null)
            holder.timer.cancel();
        // Clearing the flag keeps the attach listener from binding this holder a second time.
        holder.timerPaused = false;

        if (mSaleCampaigns.get(position).isTimerEnabled()) {
            holder.campaignItemTimerContainer.setVisibility(View.VISIBLE);

            // The seconds are multiplied by 1000L so the product is computed as a long and cannot
            // overflow an int. For example, 90 seconds gives 90000 ms, ticking once a second.
            holder.timer = new CountDownTimer((mSaleCampaigns.get(position).getDateDifferenceInSeconds() * 1000L), 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The model is fetched again on each tick, by the position captured when this
                    // holder was bound.
                    SaleCampaignModel model = mSaleCampaigns.get(position);

                    int dateDifferenceInSeconds = (int) (millisUntilFinished / 1000);

                    // Storing the remaining seconds is what lets a rebind after detach or
                    // recycling resume from the current time.
                    model.setDateDifferenceInSeconds(dateDifferenceInSeconds);

                    holder.campaignItemTimer.setText(convertSecondsToReadableDate(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                }
            };
            holder.timer.start();
        } else
            holder.campaignItemTimerContainer.setVisibility(View.GONE);
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, without zero padding. For
     * example, 93784 gives "1 gün 2:3:4", and 3725 gives "1:2:5". The value is cast to int first.
     */
    private String convertSecondsToReadableDate(long seconds) {
        int iSeconds = (int) seconds;
        int SECONDS = iSeconds % 60;
        int MINUTES = (iSeconds / 60) % 60;
        int HOURS = (iSeconds / 3600) % 24;
        int DAYS = (iSeconds / (3600 * 24));

        if (DAYS == 0)
            return HOURS + ":" + MINUTES + ":" + SECONDS;
        else
            return DAYS + " gün " + HOURS + ":" + MINUTES + ":" + SECONDS;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final CardView cardMainCampaigns;
        public final TextView cardvwMainTitle;
        public final TextView cardvwSubTitle;
        public final ImageView campaignImage;
        public final TextView campaignItemTimer;
        public final RelativeLayout campaignItemTimerContainer;
        /**
         * The timer is null until a timed campaign is first bound. timerPaused records that a
         * detach stopped the timer.
         */
        CountDownTimer timer;
        boolean timerPaused;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            cardMainCampaigns = view.findViewById(R.id.cardMainCampaigns);
            cardvwMainTitle = view.findViewById(R.id.cardvwMainTitle);
            cardvwSubTitle = view.findViewById(R.id.cardvwSubTitle);
            campaignImage = view.findViewById(R.id.campaignImage);
            campaignItemTimer = view.findViewById(R.id.campaignItemTimer);
            campaignItemTimerContainer = view.findViewById(R.id.campaignItemTimerContainer);
            // Stops the countdown while the row is off screen and rebinds on return, so ticks
            // never update a detached view.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The position can be NO_POSITION while the row is being removed. In that case
                    // nothing is rebound.
                    int position = getAdapterPosition();
                    if (timerPaused && position != RecyclerView.NO_POSITION)
                        onBindViewHolder(ViewHolder.this, position);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Only a row that has a timer is marked paused, so rows without a countdown
                    // are never rebound on attach.
                    if (timer != null) {
                        timer.cancel();
                        timerPaused = true;
                    }
                }
            });
        }
    }
}
