package Gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports the turn of the line between the first two pointers, from one move to the next.
 */
public class RotateGestureDetector {

    private SimpleOnRotateGestureListener listener;
    private float angle = Float.NaN;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float current = Float.NaN;
        if (event.getPointerCount() >= 2 && action != MotionEvent.ACTION_POINTER_UP) {
            current = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                    event.getX(1) - event.getX(0)));
        }
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(angle) && !Float.isNaN(current)) {
            // Positive when the fingers turn anticlockwise on the screen, whose y axis points
            // down; taken into (-180, 180] so that crossing the axis is no jump.
            float delta = angle - current;
            rotationDegreesDelta = delta > 180 ? delta - 360 : delta <= -180 ? delta + 360 : delta;
            listener.onRotate(this);
        }
        angle = current;
        return true;
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
