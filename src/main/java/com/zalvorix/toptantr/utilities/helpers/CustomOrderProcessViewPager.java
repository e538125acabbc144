package com.zalvorix.toptantr.utilities.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off. The order process turns it off, so its steps only
 * change through setCurrentItem from code. Paging is on until setPagingEnabled(false) is called.
 */
public class CustomOrderProcessViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomOrderProcessViewPager(Context context) {
        super(context);
    }

    /**
     * Used when the pager is inflated from XML.
     */
    public CustomOrderProcessViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While paging is off, the pager neither takes touches from its pages nor handles them, so the
     * pages themselves (buttons, lists, fields) still get every touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
