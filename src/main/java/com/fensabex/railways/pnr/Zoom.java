/*
 * The zoom level is kept in zoom and clamped between 1 and maxZoom. Each pinch step multiplies the
 * matrix only by the ratio from the old level to the new one, around the gesture's focus. For
 * example, with zoom 2, a scale factor of 1.5 and maxZoom 2.5, next is min(2.5, 3) = 2.5 and the
 * matrix scales by 1.25. With the default maxZoom of 1, the image stays at its own size until
 * setMaxZoom is given more.
 */
package com.fensabex.railways.pnr;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that the user zooms with a pinch, from its own size up to the maximum zoom.
 */
public class Zoom extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private float maxZoom = 1f;
    private float zoom = 1f;

    public Zoom(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                zoomMatrix.postScale(next / zoom, next / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = next;
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }
}
