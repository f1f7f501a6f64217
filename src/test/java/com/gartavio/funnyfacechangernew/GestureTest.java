/*
 * Holds the touch-event builder that the gesture tests share. It checks that an added item's image
 * matrix follows a drag, a two-finger turn and a pinch, that a drag moves drawn text, and that the
 * square frame passes a drag on to the photo.
 */
package com.gartavio.funnyfacechangernew;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /** An event with one pointer per (x, y) pair; the second pointer's DOWN and UP carry index 1. */
    public static MotionEvent event(int action, float... xy) {
        // Coordinates come as x, y pairs, and pointer ids run up from 0; an odd trailing value is
        // dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are zero and both precisions are 1, so each coordinate reaches the detectors
        // as given.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Puts index 1 into the action's pointer index bits, so getActionIndex names the second
     * pointer while the masked action stays POINTER_DOWN.
     */
    public static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /**
     * The nine matrix entries, read by the Matrix index constants.
     */
    private static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private static void send(View view, MotionEvent... events) {
        for (MotionEvent event : events)
            view.dispatchTouchEvent(event);
    }

    @Test
    public void dragTurnAndPinchPlaceAnAddedItem() {
        MainActivity editor = MainActivityTest.editor();
        ImageTouchHandler item = MainActivityTest.addItem(editor, R.id.hats, 0);
        // A one-finger drag by (30, 40) must leave a translation of exactly (30, 40), so the item
        // must start untranslated.
        send(item, event(MotionEvent.ACTION_DOWN, 10, 10), event(MotionEvent.ACTION_MOVE, 40, 50),
                event(MotionEvent.ACTION_UP, 40, 50));
        assertEquals(30, values(item)[Matrix.MTRANS_X], 0.01);
        assertEquals(40, values(item)[Matrix.MTRANS_Y], 0.01);

        // Clockwise on the screen by 30 degrees about (200, 200), the span kept at 200.
        send(item, event(MotionEvent.ACTION_DOWN, 100, 200), event(SECOND_DOWN, 100, 200, 300, 200),
                event(MotionEvent.ACTION_MOVE, 113.4f, 150, 286.6f, 250));
        float[] turned = values(item);
        // The turn is read back from the matrix's first column: atan2 of its skew and scale
        // entries gives the angle in degrees.
        assertEquals(30, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.1);

        // The finger spans of these two moves come to about 400 and 600. The matrix scale, taken
        // as the length of its first column, must end at 600 / 400.
        send(item, event(MotionEvent.ACTION_MOVE, 27.4f, 100, 372.6f, 300),
                event(MotionEvent.ACTION_MOVE, -59.2f, 50, 459.2f, 350));
        float[] pinched = values(item);
        assertEquals(600f / 400, Math.hypot(pinched[Matrix.MSCALE_X], pinched[Matrix.MSKEW_Y]), 0.01);

        // Built from a layout's attributes, as an inflater builds it.
        AttributeSet matrixScale = Robolectric.buildAttributeSet().addAttribute(android.R.attr.scaleType, "matrix").build();
        ImageTouchHandler inflated = new ImageTouchHandler(editor, matrixScale);
        inflated.setImageBitmap(MainActivityTest.bitmapOf(item));
        // It has no parent to lay it out, so it gets a bitmap from the earlier item and a 100 by
        // 100 layout by hand before touch is enabled.
        inflated.layout(0, 0, 100, 100);
        inflated.enableTouch();
        send(inflated, event(MotionEvent.ACTION_DOWN, 10, 10), event(MotionEvent.ACTION_MOVE, 40, 50));
        assertEquals(30, values(inflated)[Matrix.MTRANS_X], 0.01);
    }

    /** The leftmost column of the drawn text. */
    private static int textLeft(View view) {
        Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // Scans column by column, so the first column with any drawn pixel is returned. A blank
        // view gives -1.
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 100; y++)
                if (drawn.getPixel(x, y) != 0)
                    return x;
        return -1;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDragMovesTheDrawnText() {
        TextTouchHandler text = new TextTouchHandler(MainActivityTest.editor(), Robolectric.buildAttributeSet().build());
        text.setText("Hi");
        text.setTextColor(Color.BLACK);
        text.layout(0, 0, 200, 100);
        // Measured before touch is enabled, so a drag of 30 to the right must shift the leftmost
        // drawn column by exactly 30.
        int before = textLeft(text);
        text.enableTouch();
        send(text, event(MotionEvent.ACTION_DOWN, 10, 10), event(MotionEvent.ACTION_MOVE, 40, 10));
        assertEquals(before + 30, textLeft(text));
    }

    @Test
    public void theFrameIsSquareAndADragPlacesThePhoto() {
        MainActivity editor = MainActivityTest.editor();
        SquareLayout frame = editor.findViewById(R.id.frameLayout_xml);
        // Measured with exact specs of 300 wide and 500 high, both sides must come out at 300.
        frame.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(300, frame.getMeasuredWidth());
        assertEquals(300, frame.getMeasuredHeight());

        ImageView photo = editor.findViewById(R.id.canvas_View);
        // The drag goes to the frame, not the photo. The check compares the matrix with its value
        // after DOWN, so the photo's starting placement does not matter.
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        float[] before = values(photo);
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 50));
        assertEquals(30, values(photo)[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(40, values(photo)[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);
    }
}
