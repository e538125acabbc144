/*
 * Feeds the main page list, which mixes header rows holding an image slider with campaign rows.
 * The row type comes from the item's class, SliderModel or not, and each type has its own layout
 * and holder. A campaign row with its timer enabled runs a CountDownTimer that writes the
 * remaining seconds back into the model on each tick, so a rebound or reattached row picks up from
 * the stored value. Timers are cancelled on rebind and when a row leaves the window; taps go to
 * the campaign listener and long taps to the share callback.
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
import com.zalvorix.toptantr.models.ListItem;
import com.zalvorix.toptantr.models.SaleCampaignModel;
import com.zalvorix.toptantr.models.SliderModel;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.koushikdutta.ion.Ion;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

public class MainPageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The constructor copies the given items into this list, so later changes to the caller's list
     * do not reach the adapter.
     */
    private List<ListItem> list = new ArrayList<>();

    /**
     * A header row shows its slider only when this is 0; any other value hides it.
     */
    private int campaignPosition;
    private Context mContext;

    SaleCampaignModel currentItem;
    private PreferenceHelper mPreferenceHelper;
    public IShareCallback shareCallbackDelegate = null;
    private CampaignListFragment.OnCampaignListFragmentClickButtonListener mCallback;

    public MainPageRecyclerViewAdapter(List<ListItem> itemList, int pos, Context context, CampaignListFragment.OnCampaignListFragmentClickButtonListener _mCallback) {
        list.clear();
        list.addAll(itemList);
        notifyDataSetChanged();

        campaignPosition = pos;
        mContext = context;

        this.mCallback = _mCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_campaign_slider, parent, false);
            return new VHSlider(view);
        } else {
            View view = inflater.inflate(R.layout.item_campaign, parent, false);
            return new VHItem(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VHSlider) {
            // This cast holds because getItemViewType returns the header type only for SliderModel
            // items.
            SliderModel currentImage = (SliderModel) list.get(position);

            VHSlider VHslider = (VHSlider) holder;

            // The slider is shown only when campaignPosition is 0 and the header has at least one
            // image; otherwise it is hidden, so a recycled header does not show slides from an
            // earlier bind.
            if (campaignPosition == 0 && currentImage != null) {

                if (currentImage.getSliderImages().size() > 0) {

                    VHslider.sliderView.setVisibility(View.VISIBLE);

                    // A new slider adapter is made on each bind and given the campaign listener,
                    // so taps on slides go to the same listener as taps on campaign rows.
                    WidgetSliderAdapter adapter = new WidgetSliderAdapter(mContext, currentImage, mCallback);

                    VHslider.sliderView.setSliderAdapter(adapter);
                    VHslider.sliderView.setIndicatorAnimation(IndicatorAnimations.SLIDE);
                    VHslider.sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);

                } else {
                    VHslider.sliderView.setVisibility(View.GONE);
                }

            } else {
                VHslider.sliderView.setVisibility(View.GONE);
            }

        } else if (holder instanceof VHItem) {
            SaleCampaignModel item = (SaleCampaignModel) list.get(position);
            final VHItem VHitem = (VHItem) holder;

            mPreferenceHelper = new PreferenceHelper();

            VHitem.cardvwMainTitle.setText(item.getName());
            VHitem.cardvwSubTitle.setText(item.getShortDescription());

            Ion.with(VHitem.campaignImage)
                    .load(item.getPictureUrl());

            VHitem.cardMainCampaigns.setOnClickListener(view -> {
                if (mCallback != null) {
                    mCallback.OnCampaignListAdapterCampaignClicked(item);
                }
            });

            // The long tap is consumed only when the campaign listener is set; it passes the value
            // of getSeName to the share callback.
            VHitem.cardMainCampaigns.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mCallback != null) {
                        shareCallbackDelegate.onShareText(item.getSeName());
                        return true;
                    }
                    return false;
                }
            });

            // A recycled holder may still be running the timer of the campaign it showed before;
            // that timer is cancelled so two timers never write to the same text view.
            if (VHitem.timer != null) {
                VHitem.timer.cancel();
            }

            if (item.isTimerEnabled()) {
                VHitem.campaignItemTimerContainer.setVisibility(View.VISIBLE);

                // Counts down from the model's remaining seconds, which earlier ticks may already
                // have lowered.
                startTimer(VHitem, item);
            } else {
                VHitem.campaignItemTimerContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Starts the row's countdown from the remaining seconds stored in the model.
     */
    private void startTimer(final VHItem holder, final SaleCampaignModel item) {
        // Multiplying by 1000L makes the product a long, so large second counts do not overflow
        // int; the timer ticks once a second.
        holder.timer = new CountDownTimer(item.getDateDifferenceInSeconds() * 1000L, 1000) {

            @Override
            public void onTick(long l) {
                // Writing the remaining time back into the model lets a later bind or reattach
                // continue from here instead of from the starting value.
                item.setDateDifferenceInSeconds((int) (l / 1000));

                holder.campaignItemTimer.setText(convertSecondsToReadableDate(l / 1000));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Only SliderModel items count as headers; every other ListItem is drawn as a campaign row and
     * cast to SaleCampaignModel.
     */
    private boolean isPositionHeader(int position) {
        return list.get(position) instanceof SliderModel;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VHItem extends RecyclerView.ViewHolder {
        public View mView;
        TextView cardvwMainTitle, cardvwSubTitle, campaignItemTimer;

        ImageView campaignImage;

        /**
         * Set by startTimer and cleared on detach; while it is non-null the attach listener does
         * not start a second timer.
         */
        CountDownTimer timer;

        CardView cardMainCampaigns;
        RelativeLayout campaignItemTimerContainer;

        VHItem(View view) {
            super(view);
            mView = view;
            cardMainCampaigns = view.findViewById(R.id.cardMainCampaigns);
            cardvwMainTitle = mView.findViewById(R.id.cardvwMainTitle);
            cardvwSubTitle = mView.findViewById(R.id.cardvwSubTitle);
            campaignImage = mView.findViewById(R.id.campaignImage);
            campaignItemTimer = mView.findViewById(R.id.campaignItemTimer);
            campaignItemTimerContainer = mView.findViewById(R.id.campaignItemTimerContainer);

            // The countdown runs only while the row is attached to the window.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    int position = getAdapterPosition();
                    // A timer is started on attach only when none is held, the holder is bound to
                    // a position, and that item is a campaign with its timer enabled; it counts
                    // down from the seconds saved by earlier ticks.
                    if (timer == null && position != RecyclerView.NO_POSITION
                            && list.get(position) instanceof SaleCampaignModel) {
                        SaleCampaignModel item = (SaleCampaignModel) list.get(position);
                        if (item.isTimerEnabled()) {
                            startTimer(VHItem.this, item);
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Cancelling and clearing the timer on detach stops off-screen ticks and lets
                    // the next attach start a fresh one.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            });
        }
    }

    class VHSlider extends RecyclerView.ViewHolder {
        SliderView sliderView;

        public VHSlider(View view) {
            super(view);
            sliderView = (SliderView) view.findViewById(R.id.imageSlider);
        }
    }

    /**
     * Splits a second count into days, hours, minutes and seconds with no zero padding, adding a
     * day count before "gün" only when at least one full day remains. Example: 90061 gives 1501
     * minutes and 1 second, then 25 hours and 1 minute, then 1 day and 1 hour, so "1 gün 1:1:1";
     * 3725 gives "1:2:5".
     */
    private String convertSecondsToReadableDate(long seconds) {
        int totalSeconds = (int) seconds;
        int totalMinutes = totalSeconds / 60;
        int sec = totalSeconds % 60;
        int totalHours = totalMinutes / 60;
        int minute = totalMinutes % 60;
        int day = totalHours / 24;
        int hour = totalHours % 24;

        if (day == 0) {
            return (hour + ":" + minute + ":" + sec);
        } else {
            return (day + " gün " + hour + ":" + minute + ":" + sec);
        }
    }
}
