/*
 * A FrameLayout that measures itself square, using the smaller of its offered width and height,
 * and lets an attached ImageView be pinch-scaled, rotated and dragged. addImageView stores the
 * image and builds the three gesture detectors. onTouch passes each event to those detectors, and
 * their listeners update the shared scale, rotation and focus fields. onTouch then rebuilds the
 * image matrix from those fields, so addImageView must run before touches have any effect.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SquareLayout extends FrameLayout implements View.OnTouchListener
{
    private Context context;

    private ImageView  imageView; //image view

    private ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    private MoveGestureDetector moveGestureDetector;

    /**
     * Totals written by the listeners and read back in onTouch; scale starts at 1 and the focus
     * offset starts at the view's top-left corner.
     */
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    private Matrix mMatrix = new Matrix();
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;

    public SquareLayout(Context context)
    {
        super(context);
        this.context=context;
    }

    public SquareLayout(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        this.context=context;
    }

    public void addImageView(ImageView imageView)
    {
            this.imageView = imageView;//save reference to imageview

            // Only the MATRIX scale type makes the ImageView use the matrix that onTouch sets.
            this.imageView.setScaleType(ImageView.ScaleType.MATRIX);//set scale type to matrix

            // The detectors exist only after this call, which is why onTouch checks imageView
            // first.
            scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
            rotateGestureDetector = new RotateGestureDetector(context, new RotateListener());
            moveGestureDetector = new MoveGestureDetector(context, new MoveListener());
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, 1080 by 1920 gives a 1080 by 1080 view; the measure modes are ignored.
        int size = width > height ? height : width;
        Log.e("SQUARE_IMAGE_VIEW","SIZE:"+size);
        setMeasuredDimension(size, size);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves the event unconsumed while nothing is attached.
        if(imageView==null)
            return false;

        scaleGestureDetector.onTouchEvent(event);
        rotateGestureDetector.onTouchEvent(event);
        moveGestureDetector.onTouchEvent(event);

        // Centre of the scaled image; a 200 px wide image at scale 1.5 gives focusX 150.
        float focusX = imageView.getWidth() * mScaleFactor / 2.f;
        float focusY = imageView.getHeight() * mScaleFactor / 2.f;
        // Rebuilt from scratch each event so transforms never compound. It scales about the
        // origin, rotates about the scaled centre, then shifts that centre onto (mFocusX,
        // mFocusY).
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees,focusX,focusY);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        imageView.setImageMatrix(mMatrix);

        Log.d("FUNNY FACE changer ",""+imageView.getWidth()+"  "+imageView.getHeight()+" "+mScaleFactor );


        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Factors multiply, so 1.2 then 0.5 leaves 0.6.
            mScaleFactor *= detector.getScaleFactor();
            Log.d("LISTNER  ",""+mScaleFactor);
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener
    {
        public boolean onRotate(RotateGestureDetector detector)
        {
            // Subtracting the delta reverses the detector's rotation sign.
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
            // Drag deltas add up, moving the point the image centre is placed on.
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }
}
