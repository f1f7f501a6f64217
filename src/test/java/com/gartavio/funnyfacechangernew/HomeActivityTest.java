/*
 * Runs the start of the app under Robolectric. Clicking pick sends an ACTION_PICK, a successful
 * result opens MainActivity showing the shrunk photo, and a cancelled one opens nothing. It also
 * checks that the back key in the editor asks before leaving.
 */
package com.gartavio.funnyfacechangernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The start: HomeActivity asks for a photo, and the picked one opens the editor showing it. */
    @Test
    public void pickedPhotoOpensTheEditorShowingIt() throws Exception {
        // An 800 by 600 PNG on disk acts as the picked photo, and its file URI comes back as the
        // pick result.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.pick).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editorIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editorIntent.getComponent().getClassName());

        // The editor is built from the very intent HomeActivity started, so its extra is the one
        // the editor reads.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, editorIntent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.canvas_View)).getDrawable()).getBitmap();
        // A scale of 400 / 800 gives 400 by 300, which checks both the shrink and the kept aspect
        // ratio.
        assertEquals(400, shown.getWidth());
        assertEquals(300, shown.getHeight());
    }

    @Test
    public void cancelledPickOpensNothing() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.pick).performClick();
        // RESULT_CANCELED with a null data intent must leave no started activity after the pick
        // itself.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Back: Yes returns to HomeActivity and finishes the editor; No keeps it with the save reminder. */
    @Test
    public void backKeyAsksBeforeLeavingTheEditor() {
        MainActivity editor = MainActivityTest.editor();
        // Back is sent once to try No and again to try Yes, since each press shows its own dialog.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Go Back", shadowOf(dialog).getTitle());
        // No, the negative button, must show the save reminder, keep the editor running and start
        // nothing.
        MainActivityTest.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Please save the Funny Picture before exit !", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing() && shadowOf(editor).getNextStartedActivity() == null);

        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Yes, the positive button, must start HomeActivity and finish the editor.
        assertEquals(HomeActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
