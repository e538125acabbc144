package com.zalvorix.toptantr.utilities.helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the fullscreen product pictures. The picture is first fitted and centred in the
 * view; a pinch zooms it between 1x and 4x around the fingers, a double tap toggles between 1x and
 * 2.5x around the tap, and a drag pans it while it is zoomed. The picture's edges never move inside
 * the view, and a picture smaller than the view stays centred. The listener hears every move and
 * zoom, so the hosting list can stop scrolling while a picture is zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    // Fits the picture into the view (the 1x state).
    private Matrix baseMatrix;
    // The user's zoom and pan, in view coordinates, applied on top of baseMatrix.
    private Matrix zoomMatrix;
    private Matrix drawMatrix;
    private float currentScale = 1f;
    private int drawableWidth, drawableHeight;

    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;
    private OnTouchImageViewListener touchImageViewListener;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        baseMatrix = new Matrix();
        zoomMatrix = new Matrix();
        drawMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Double tap has its own meaning here, so the double-tap-and-drag zoom is turned off.
        scaleGestureDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomed()) {
                    return false;
                }
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                notifyMove();
                return true;
            }
        });
        // The constructor of the superclass may already have set a drawable before the matrices
        // existed.
        fitImage();
    }

    public interface OnTouchImageViewListener {
        void onMove();
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.touchImageViewListener = listener;
    }

    public boolean isZoomed() {
        return currentScale > 1f;
    }

    /**
     * Back to the fitted 1x picture. The listener hears it only if the picture was zoomed.
     */
    public void resetZoom() {
        boolean wasZoomed = isZoomed();
        fitImage();
        if (wasZoomed) {
            notifyMove();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture (for example when the list recycles this view) always starts unzoomed.
        fitImage();
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        // A loader may keep the same drawable and only swap the picture inside it, so the size is
        // checked again here.
        if (drawable == getDrawable() && drawable != null
                && (drawable.getIntrinsicWidth() != drawableWidth || drawable.getIntrinsicHeight() != drawableHeight)) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While pinching or panning a zoomed picture, the parent list must not take the gesture.
        if (getParent() != null && (isZoomed() || event.getPointerCount() > 1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, currentScale * factor));
        factor = newScale / currentScale;
        currentScale = newScale;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
        notifyMove();
    }

    /**
     * Recomputes the fitted matrix for the current picture and view size and drops any zoom.
     */
    private void fitImage() {
        if (baseMatrix == null) {
            return;
        }
        baseMatrix.reset();
        zoomMatrix.reset();
        currentScale = 1f;
        Drawable drawable = getDrawable();
        drawableWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        drawableHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        if (drawableWidth > 0 && drawableHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Shows baseMatrix plus zoomMatrix, first moving zoomMatrix back so the picture's edges stay
     * outside the view (or the picture stays centred where it is smaller than the view).
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        if (drawableWidth > 0 && drawableHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            RectF bounds = new RectF(0, 0, drawableWidth, drawableHeight);
            drawMatrix.mapRect(bounds);
            float dx = correction(bounds.left, bounds.right, getWidth());
            float dy = correction(bounds.top, bounds.bottom, getHeight());
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private void notifyMove() {
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }
}
