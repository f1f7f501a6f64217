/*
 * Checks MainActivity under Robolectric. Toolbar presses open category grids whose cells add items
 * to the frame, while undo, redo and delete manage the item list. Save and share write PNG files
 * and report failures by toast, text is added in a picked colour, and the ads load and rotate. The
 * static helpers build an editor and drive presses, grid picks and dialog buttons, and the other
 * test classes reuse them.
 */
package com.gartavio.funnyfacechangernew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * An empty 200 by 100 bitmap goes under the "BitmapImage" key that HomeActivity uses, and
     * setup takes the activity through create, start and resume.
     */
    static MainActivity editor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("BitmapImage", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Sends DOWN, then lastAction, at (1, 1), so a test can end the press with UP or with CANCEL.
     */
    static void press(MainActivity editor, int button, int lastAction) {
        View view = editor.findViewById(button);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, lastAction, 1, 1, 0));
    }

    /**
     * Opens the category dialog, clicks the cell at position and drains the main looper so posted
     * work runs. It returns the last entry of imageViews_Array, which takes the click to have
     * appended one ImageTouchHandler.
     */
    static ImageTouchHandler addItem(MainActivity editor, int button, int position) {
        press(editor, button, MotionEvent.ACTION_UP);
        GridView grid = editor.dialog.findViewById(R.id.gridView);
        grid.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the newest entry is not an ImageTouchHandler.
        return (ImageTouchHandler) editor.imageViews_Array.get(editor.imageViews_Array.size() - 1);
    }

    /** Dialog buttons reach their listeners through the main looper. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap bitmapOf(ImageView view) {
        // Fails with a cast error unless the drawable is a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void toolbarPressFiresOnUpAndNotOnCancel() {
        MainActivity editor = editor();
        // A cancelled press must not open anything, so dialog stays null; only the press ending in
        // UP shows it.
        press(editor, R.id.hats, MotionEvent.ACTION_CANCEL);
        assertNull(editor.dialog);
        press(editor, R.id.hats, MotionEvent.ACTION_UP);
        assertTrue(editor.dialog.isShowing());
    }

    @Test
    public void eachCategoryOpensItsGridAndACellAddsThatItem() {
        MainActivity editor = editor();
        // Each row pairs a toolbar button with the cell count its grid must show, and matches
        // titles by index.
        int[][] categories = {{R.id.mustache, 10}, {R.id.hair, 16}, {R.id.hats, 15}, {R.id.beard, 11},
                {R.id.eyes, 7}, {R.id.glass, 18}, {R.id.more, 17}, {R.id.stickers, 20}};
        String[] titles = {"Mustache", "Hair", "Hats", "Beard", "Eyes", "Goggles", "More..", "Stickers"};
        for (int i = 0; i < categories.length; i++) {
            press(editor, categories[i][0], MotionEvent.ACTION_UP);
            assertEquals(titles[i], ((TextView) editor.dialog.findViewById(R.id.dialog_title)).getText().toString());
            assertEquals(categories[i][1], ((GridView) editor.dialog.findViewById(R.id.gridView)).getAdapter().getCount());
            // Each dialog is closed before the next press and no cell is clicked, so the list must
            // still be empty after the loop.
            editor.dialog.findViewById(R.id.close).performClick();
            assertFalse(editor.dialog.isShowing());
        }
        assertTrue(editor.imageViews_Array.isEmpty());

        ImageTouchHandler item = addItem(editor, R.id.hair, 2);
        assertFalse(editor.dialog.isShowing());
        assertSame(editor.findViewById(R.id.frameLayout_xml), item.getParent());
        // Position 2 of the hair grid must add the hair_3 image, compared pixel by pixel.
        assertTrue(bitmapOf(item).sameAs(BitmapFactory.decodeResource(editor.getResources(), R.mipmap.hair_3)));
    }

    @Test
    public void undoTakesOffTheLastItemAndRedoPutsItBack() {
        MainActivity editor = editor();
        ImageTouchHandler first = addItem(editor, R.id.hair, 0);
        ImageTouchHandler second = addItem(editor, R.id.beard, 0);
        // The layout params are kept to check that redo puts back the same view with the same
        // placement, not a new one.
        ViewGroup.LayoutParams placement = second.getLayoutParams();
        editor.undoClick(null);
        assertNull(second.getParent());
        assertEquals(Collections.singletonList(first), editor.imageViews_Array);
        editor.redoClick(null);
        assertSame(first.getParent(), second.getParent());
        assertSame(placement, second.getLayoutParams());
        assertEquals(Arrays.asList(first, second), editor.imageViews_Array);
    }

    @Test
    public void deleteListsTheItemsAndTakesOffTheTappedOne() {
        MainActivity editor = editor();
        // With no items, delete must not open a dialog.
        editor.deleteClick(null);
        assertNull(editor.dialog);

        ImageTouchHandler first = addItem(editor, R.id.hair, 0);
        ImageTouchHandler second = addItem(editor, R.id.eyes, 1);
        editor.deleteClick(null);
        GridView grid = editor.dialog.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // The delete grid's cells must show the items' own bitmap objects in the order they were
        // added, so cell 1 is the second item.
        assertSame(bitmapOf(second), bitmapOf((ImageView) grid.getAdapter().getView(1, null, grid)));
        // Tapping cell 0 must take the first item off the frame and out of the list, and close the
        // dialog.
        grid.performItemClick(null, 0, 0);
        assertNull(first.getParent());
        assertEquals(Collections.singletonList(second), editor.imageViews_Array);
        assertFalse(editor.dialog.isShowing());
    }

    /** Stands for the device's media provider, which the media scanner calls with the path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The test polls this field on its own thread while call writes it, and volatile makes the
         * write visible to that loop.
         */
        static volatile String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only call records anything, and it stores the path argument. The other operations
            // return empty results.
            scanned = arg;
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void assertPng(File file) throws Exception {
        // The file must start with the first four bytes of the PNG signature.
        byte[] signature = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(signature, Arrays.copyOf(Files.readAllBytes(file.toPath()), 4));
    }

    private static AlertDialog offerAfterSave(MainActivity editor) {
        editor.saveClick(null);
        // Idles 2100 ms, when no alert may be showing yet, then 100 ms more, when the offer must
        // be up. This places the offer's delay between 2.1 and 2.2 seconds after the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(editor.dialog instanceof AlertDialog && editor.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog offer = (AlertDialog) editor.dialog;
        assertEquals("Text on Pics", shadowOf(offer).getTitle());
        return offer;
    }

    @Test
    public void saveWritesThePngTellsTheScannerAndOffersTheOtherApp() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MainActivity editor = editor();
        // A file where the folder goes, so the picture can't be written.
        File folder = new File(Environment.getExternalStorageDirectory(), "FFC");
        assertTrue(folder.createNewFile());
        editor.saveClick(null);
        // The failed save must toast its message. The blocking file is then deleted, so the next
        // save can create the folder.
        assertEquals("Could not save the Picture!!", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());

        AlertDialog offer = offerAfterSave(editor);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "FFC").listFiles();
        assertEquals(1, saved.length);
        // Exactly one file must exist, named FFC, eight digits, an underscore, six digits and
        // .png.
        assertTrue(saved[0].getName().matches("FFC\\d{8}_\\d{6}\\.png"));
        assertPng(saved[0]);
        assertEquals("Successfully Saved!!", ShadowToast.getTextOfLatestToast());
        // Waits up to 100 rounds of 20 ms, about two seconds, for the scan to reach the provider.
        // The path it gets must be the saved file's canonical path.
        for (int i = 0; i < 100 && MediaProvider.scanned == null; i++)
            Thread.sleep(20);
        assertEquals(saved[0].getCanonicalPath(), MediaProvider.scanned);

        click(offer, DialogInterface.BUTTON_POSITIVE);
        // With activities unchecked, the started intent is recorded as it is, so the store scheme
        // comes first.
        assertEquals("market://details?id=com.gartavio.textonpic", shadowOf(editor).getNextStartedActivity().getDataString());
    }

    @Test
    public void offerFallsBackToTheWebPageWithoutAStore() {
        // With checking on, starting an intent that nothing resolves fails. Only the web intent
        // gets a fake browser, so the editor must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gartavio.textonpic"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        MainActivity editor = editor();
        click(offerAfterSave(editor), DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(editor).getNextStartedActivity().getData());
    }

    @Test
    public void shareWritesTheTempFileAndStartsTheChooser() throws Exception {
        MainActivity editor = editor();
        File temp = new File(Environment.getExternalStorageDirectory(), "FFC_temp.png");
        // A folder under the file's name, so the picture can't be written.
        assertTrue(temp.mkdir());
        editor.shareClick(null);
        // The failed share must start nothing and toast its message; the folder is then removed.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Could not share the Picture!!", ShadowToast.getTextOfLatestToast());
        assertTrue(temp.delete());

        editor.shareClick(null);
        // The second try must write the PNG at the fixed path and start a chooser. The chooser
        // wraps a send intent whose stream is that file's URI.
        assertPng(temp);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(temp.getAbsoluteFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textIsAddedInThePickedColourAndCancelAddsNothing() {
        MainActivity editor = editor();
        press(editor, R.id.edit_text, MotionEvent.ACTION_UP);
        editor.dialog.findViewById(R.id.cancel).performClick();
        assertFalse(editor.dialog.isShowing());

        // The first round dismisses the colour picker with the negative button and the second
        // confirms with the positive one, so only the second adds an item.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            press(editor, R.id.edit_text, MotionEvent.ACTION_UP);
            Dialog textDialog = editor.dialog;
            ((EditText) textDialog.findViewById(R.id.edit_text)).setText("Hi");
            textDialog.findViewById(R.id.ok).performClick();
            assertFalse(textDialog.isShowing());
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            ((SeekBar) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1)).setProgress(0);
            click(picker, button);
        }
        assertEquals(1, editor.imageViews_Array.size());
        Bitmap text = bitmapOf((ImageView) editor.imageViews_Array.get(0));
        int[] pixels = new int[text.getWidth() * text.getHeight()];
        text.getPixels(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.CYAN));
        assertFalse(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.WHITE));
    }

    @Test
    public void editorLoadsTheBannerAndShowsTheInterstitialOnALaterCall() throws Exception {
        // Clears the static interstitialAd by reflection so that the test starts with no ad, the
        // case in which the first call only loads.
        Field current = AdMobAds.class.getDeclaredField("interstitialAd");
        current.setAccessible(true);
        current.set(null, null);
        MainActivity editor = editor();
        // A set request field on the layout's AdView shows that a banner load was asked for.
        Field request = com.google.android.gms.ads.AdView.class.getDeclaredField("request");
        request.setAccessible(true);
        assertNotNull(request.get(editor.findViewById(R.id.adView)));

        // After setup the first interstitial is loaded. The first delete click shows it, and the
        // ad is then the same instance but no longer loaded.
        InterstitialAd first = (InterstitialAd) current.get(null);
        assertTrue(first.isLoaded());
        editor.deleteClick(null);
        assertSame(first, current.get(null));
        assertFalse(first.isLoaded());

        // With the shown ad neither loaded nor loading, the next call replaces it with a new
        // instance.
        editor.deleteClick(null);
        InterstitialAd second = (InterstitialAd) current.get(null);
        assertNotSame(first, second);
        // The third call shows the second ad, and what stands in the field afterwards is another,
        // loaded instance.
        editor.deleteClick(null);
        assertFalse(second.isLoaded());
        assertTrue(((InterstitialAd) current.get(null)).isLoaded());
        assertNotSame(second, current.get(null));
    }
}
