// Stand-in for com.smarteist.autoimageslider.SliderView (the autoimageslider library, which no
// registry here serves). Not the real library: a FrameLayout holding an androidx ViewPager whose
// PagerAdapter creates and binds one SliderViewAdapter view holder per page. The indicator and
// transform animations are only stored; there is no indicator and no auto-cycling.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {

    private final ViewPager viewPager;
    private SliderViewAdapter<?> sliderAdapter;
    private IndicatorAnimations indicatorAnimation;
    private SliderAnimations sliderTransformAnimation;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        this.sliderAdapter = sliderAdapter;
        viewPager.setAdapter(sliderAdapter == null ? null : new PagerAdapterWrapper(sliderAdapter));
    }

    public void setIndicatorAnimation(IndicatorAnimations indicatorAnimation) {
        this.indicatorAnimation = indicatorAnimation;
    }

    public void setSliderTransformAnimation(SliderAnimations sliderTransformAnimation) {
        this.sliderTransformAnimation = sliderTransformAnimation;
    }

    /**
     * Each page's object is its view holder; the page view is the holder's itemView.
     */
    private static final class PagerAdapterWrapper extends PagerAdapter {

        private final SliderViewAdapter<?> adapter;

        PagerAdapterWrapper(SliderViewAdapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SliderViewAdapter.ViewHolder holder = createAndBind(adapter, container, position);
            container.addView(holder.itemView);
            return holder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((SliderViewAdapter.ViewHolder) object).itemView);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((SliderViewAdapter.ViewHolder) object).itemView;
        }

        private static <VH extends SliderViewAdapter.ViewHolder> VH createAndBind(
                SliderViewAdapter<VH> adapter, ViewGroup container, int position) {
            VH holder = adapter.onCreateViewHolder(container);
            adapter.onBindViewHolder(holder, position);
            return holder;
        }
    }
}
