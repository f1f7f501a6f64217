/*
 * A TextView that can be scaled, rotated and dragged by touch once enableTouch registers it as its
 * own listener; disableTouch detaches it and keeps the current transform. Both constructors build
 * the detectors. onTouch passes each event to them, and their listeners accumulate scale, rotation
 * and offset. onTouch then rebuilds mMatrix and invalidates, and onDraw applies that matrix to the
 * canvas before drawing the text.
 */
package com.gartavio.funnyfacechangernew;

import Gesture.MoveGestureDetector;
import Gesture.RotateGestureDetector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

public class TextTouchHandler extends TextView implements View.OnTouchListener
{
    private Context context;

    private ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    private MoveGestureDetector moveGestureDetector;

    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    private Matrix mMatrix = new Matrix();
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;

    public TextTouchHandler(Context context)
    {
        super(context);
        this.context=context;
        scaleGestureDetector  = new ScaleGestureDetector(context, new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(context, new RotateListener());
        moveGestureDetector   = new MoveGestureDetector(context, new MoveListener());
        // Pivot is set only by this constructor, not the AttributeSet one.
        setPivotX(getX()+getWidth()/2);
        setPivotY(getY()+getHeight()/2);
    }

    public TextTouchHandler(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        this.context=context;
        scaleGestureDetector  = new ScaleGestureDetector(context, new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(context, new RotateListener());
        moveGestureDetector   = new MoveGestureDetector(context, new MoveListener());
    }

    public void enableTouch()
    {
        setOnTouchListener(this);
    }

    public void disableTouch()
    {
        // Clearing the listener stops gestures but leaves the last matrix in use for drawing.
        setOnTouchListener(null);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        scaleGestureDetector.onTouchEvent(event);
        rotateGestureDetector.onTouchEvent(event);
        moveGestureDetector.onTouchEvent(event);

        float focusX = getWidth() * mScaleFactor / 2.f;
        float focusY = getHeight() * mScaleFactor / 2.f;
        // Rotation is about the origin and the offset is only the summed drag. With scale 2,
        // rotation 90 and offset (10,0), point (5,0) becomes (10,0), then (0,10), then (10,10).
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees);
        mMatrix.postTranslate(mFocusX, mFocusY);

        invalidate(); // onDraw draws the text through the new matrix
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Concatenating before super.onDraw makes the text drawing go through the gesture matrix.
        canvas.concat(mMatrix);
        super.onDraw(canvas);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Scale factors multiply; 1.5 then 2 gives 3.
            mScaleFactor *= detector.getScaleFactor();
            Log.d("LISTNER  ",""+mScaleFactor);
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener
    {
        public boolean onRotate(RotateGestureDetector detector)
        {
            // The sign of the detector's delta is reversed here.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener
    {
        @Override
        public boolean onMove(MoveGestureDetector detector)
        {
            PointF d = detector.getFocusDelta();
            // Offsets are totals of every drag delta since the view was created.
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }
}
