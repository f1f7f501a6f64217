/*
 * Provides an image view that the user can scale, rotate and drag with touch gestures. Each touch
 * event goes to three gesture detectors. Their listeners add up a scale factor, a rotation in
 * degrees and a focus offset in shared fields. onTouch then rebuilds the image matrix from these
 * totals and redraws. Gestures take effect only while enableTouch has made the view its own touch
 * listener; disableTouch detaches it.
 */
package com.gartavio.funnyfacechangernew;

import Gesture.MoveGestureDetector;
import Gesture.RotateGestureDetector;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageTouchHandler extends ImageView implements View.OnTouchListener {

    /**
     * These running totals are changed only by the gesture listeners and are never reset, so each
     * new gesture continues from the last transform.
     */
    private float mScaleFactor =1.f;
    private float mRotationDegrees = 0.f;
    private ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    private MoveGestureDetector moveGestureDetector;
    private Matrix mMatrix = new Matrix();
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;


    public ImageTouchHandler(Context context) {
        super(context);
        // The MATRIX scale type is needed for setImageMatrix in onTouch to have any visible
        // effect.
        setScaleType(ScaleType.MATRIX);
        scaleGestureDetector = new ScaleGestureDetector(context,new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(context,new RotateListener());
        moveGestureDetector = new MoveGestureDetector(context,new MoveListener());

        setPivotX(getX() + getWidth()/2);
        setPivotY(getY() + getHeight()/2);
    }

    public ImageTouchHandler(Context context, AttributeSet attrs){
        super(context,attrs);
        scaleGestureDetector = new ScaleGestureDetector(context,new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(context,new RotateListener());
        moveGestureDetector = new MoveGestureDetector(context,new MoveListener());
    }


    public ImageTouchHandler(Context context, AttributeSet attrs, int defaultstyle){
        super(context,attrs,defaultstyle);
        scaleGestureDetector = new ScaleGestureDetector(context,new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(context,new RotateListener());
        moveGestureDetector = new MoveGestureDetector(context,new MoveListener());
    }

    public void enableTouch() {
        setOnTouchListener(this);
    }


    public void disableTouch() {
        setOnTouchListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        scaleGestureDetector.onTouchEvent(event);
        rotateGestureDetector.onTouchEvent(event);
        moveGestureDetector.onTouchEvent(event);

        float scaledImageCenterX = (getWidth() * mScaleFactor)/2;
        float scaledImageCenterY = (getHeight() * mScaleFactor)/2;

        // The order matters: scale and rotate both act about the image's top-left corner, then the
        // drag offset is added. For example, with scale 2 and rotation 90, the point (10,0)
        // becomes (20,0), then (0,20), then the focus offset is added.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor,mScaleFactor);
        mMatrix.postRotate(mRotationDegrees);
        mMatrix.postTranslate(mFocusX, mFocusY);

        setImageMatrix(mMatrix);
        Log.e("IMAGE_TOUCHHANDLER","imageview touched"+mFocusX+" "+mFocusY);

        invalidate(); //redraw view with modified matrix
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is multiplied, not added, so pinches of 1.5 and then 0.8 leave a factor
            // of 1.2.
            mScaleFactor *= detector.getScaleFactor();
            Log.d("LISTNER  ",""+mScaleFactor);

            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener{

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The detector's delta is subtracted, so the stored angle moves opposite to the sign
            // the detector reports.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener{
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Only the focus movement since the previous event is added, so a drag of 5 px right
            // and then 3 px right gives mFocusX 8.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }


}
