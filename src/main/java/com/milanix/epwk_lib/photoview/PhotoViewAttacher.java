/*
 * Installs itself as the image view's touch listener and feeds every event to a GestureDetector.
 * The detector calls back into this class's overrides, and a confirmed single tap is converted to
 * a fraction of the view's size before it reaches the listener.
 */
package com.milanix.epwk_lib.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches the touches of a PhotoView: a single tap is reported with its place relative to the
 * view (0..1 on each axis).
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector detector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.detector = new GestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down makes onTouch consume the gesture, so the later events needed to
        // recognize a tap keep arriving.
        return true;
    }

    /**
     * Fires only once the double-tap timeout has passed without a second tap. Returns false when
     * no listener is set, so the tap is not consumed.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (photoTapListener != null) {
            // Clamped to at least 1 to avoid dividing by zero before layout. Example: a tap at x =
            // 150 in a 300 px wide view reports 0.5.
            float w = Math.max(1, imageView.getWidth());
            float h = Math.max(1, imageView.getHeight());
            photoTapListener.onPhotoTap(imageView, e.getX() / w, e.getY() / h);
            return true;
        }
        return false;
    }
}
