/*
 * Drives both gesture detectors with built events and records each delta their listeners get. It
 * checks that the move detector's focus does not jump as pointers come and go, and the sign and
 * wraparound of the rotate detector's angle.
 */
package Gesture;

import static com.gartavio.funnyfacechangernew.GestureTest.SECOND_DOWN;
import static com.gartavio.funnyfacechangernew.GestureTest.event;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {

    @Test
    public void aPointerGoingDownOrUpIsNoJumpOfTheFocus() {
        final List<Float> deltas = new ArrayList<>();
        MoveGestureDetector detector = new MoveGestureDetector(null, new MoveGestureDetector.SimpleOnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                deltas.add(detector.getFocusDelta().x);
                return true;
            }
        });
        // The focus goes 0, 10, then the two-pointer mean 60 and 70, then 120 when the bare
        // POINTER_UP lifts the pointer at index 0, then 130. Only the three moves report, each 10
        // apart, so the jumps to 60 and 120 never appear as deltas.
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 0));
        detector.onTouchEvent(event(SECOND_DOWN, 10, 0, 110, 0));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 0, 120, 0));
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP, 20, 0, 120, 0));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 0));
        assertEquals(List.of(10f, 10f, 10f), deltas);
    }

    @Test
    public void aClockwiseTurnGivesANegativeDeltaAndCrossingTheAxisIsNoJump() {
        final List<Float> deltas = new ArrayList<>();
        RotateGestureDetector detector = new RotateGestureDetector(null, new RotateGestureDetector.SimpleOnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                deltas.add(detector.getRotationDegreesDelta());
                return true;
            }
        });
        // The line goes from 0 to 45 degrees, which gives 0 - 45 = -45. The next turn goes from
        // about 45 to -179.43 (the middle delta, which this test leaves unchecked). The last goes
        // from -179.43 to 179.43, which gives -358.85 and is then taken to 1.15.
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        detector.onTouchEvent(event(SECOND_DOWN, 0, 0, 100, 0));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, 100, 100));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, -100, -1));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, -100, 1));
        assertEquals(-45, deltas.get(0), 0.01);
        assertEquals(1.15, deltas.get(2), 0.01);
    }
}
