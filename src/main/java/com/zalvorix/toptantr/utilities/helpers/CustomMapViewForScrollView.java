/*
 * A MapView that keeps its parent scroll container from taking over touches, so a drag pans the
 * map instead of scrolling the page.
 */
package com.zalvorix.toptantr.utilities.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

/**
 * ScrollView içerisinde kullanıldığı için GoogleMapView overide edildi
 */

public class CustomMapViewForScrollView extends MapView {

    public CustomMapViewForScrollView(Context context) {
        super(context);
    }

    public CustomMapViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomMapViewForScrollView(Context context, GoogleMapOptions googleMapOptions) {
        super(context, googleMapOptions);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs on every event because a parent ViewGroup clears the request whenever a new
        // gesture begins with a down event.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

}
