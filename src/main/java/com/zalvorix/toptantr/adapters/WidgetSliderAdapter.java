/*
 * Supplies campaign slides to the image slider, loading each slide's picture path with Ion. When a
 * slide carries a URL, tapping it sends that URL with "?m=1" appended to the campaign list
 * callback. The SliderModel given to the constructor is the only data source: getCount and every
 * bind read its image list, casting each element to SliderImagesModel.
 */
package com.zalvorix.toptantr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.CampaignListFragment;
import com.zalvorix.toptantr.models.SliderImagesModel;
import com.zalvorix.toptantr.models.SliderModel;
import com.koushikdutta.ion.Ion;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class WidgetSliderAdapter extends
        SliderViewAdapter<WidgetSliderAdapter.SliderAdapterVH> {

    private CampaignListFragment.OnCampaignListFragmentClickButtonListener mCallback;
    private Context context;
    private SliderModel sliderModel;

    public WidgetSliderAdapter(Context context, SliderModel sliderModel, CampaignListFragment.OnCampaignListFragmentClickButtonListener callback) {
        this.context = context;
        this.sliderModel = sliderModel;
        this.mCallback = callback;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_slider, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {

        // Each element of getSliderImages is cast to SliderImagesModel wherever it is read, here
        // and in the URL checks below.
        Ion.with(viewHolder.imageViewBackground).load(((SliderImagesModel) sliderModel.getSliderImages().get(position)).getPicturePath());
        // Only a non-null, non-empty URL makes the slide clickable, so a URL u is delivered as
        // u?m=1. Otherwise the listener is removed, so a reused view does not keep a previous
        // slide's link.
        if (null != ((SliderImagesModel) sliderModel.getSliderImages().get(position)).getUrl() && !((SliderImagesModel) sliderModel.getSliderImages().get(position)).getUrl().isEmpty()) {
            viewHolder.imageViewBackground.setOnClickListener(view -> {
                // With a null callback the tap does nothing.
                if (mCallback != null) {
                    mCallback.OnCampaignListSliderClicked(((SliderImagesModel) sliderModel.getSliderImages().get(position)).getUrl() + "?m=1");
                }
            });
        } else {
            viewHolder.imageViewBackground.setOnClickListener(null);
        }
    }

    @Override
    public int getCount() {
        // The count comes from the same image list that onBindViewHolder indexes, so every
        // position asked for exists in it.
        return sliderModel.getSliderImages().size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.imgvCampaignSlideImage);
            this.itemView = itemView;
        }
    }
}
