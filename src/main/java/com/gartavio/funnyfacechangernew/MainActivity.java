/*
 * Runs the photo editing screen. The photo from the launching intent fills an image view inside a
 * square frame. Each toolbar button opens a grid dialog, and the chosen resource is decoded and
 * added to the frame as a touch-enabled overlay. The text button instead draws typed text, in a
 * picked colour, into a 200x100 bitmap that joins the same frame. Overlays on screen live in
 * imageViews_Array; undo and delete move one into tempArray and off the frame, redo moves the
 * newest back, and save and share both write the frame's drawing cache as a PNG.
 */
package com.gartavio.funnyfacechangernew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends Activity implements View.OnTouchListener {
    /**
     * Serves both as the preferences file name and as the key of the single boolean stored in it.
     */
    private static final String DB_NAME = "DATABASE";
    private Canvas canvas;
    /**
     * Holds the photo and every overlay; its drawing cache is what save and share write out, so
     * anything added here ends up in the exported image.
     */
    private SquareLayout framelayout;
    private Bitmap tv_bitmap;
    private ImageView canvas_View;
    private ImageButton mustache_View,hair_View ,hat_View
            ,beard_View ,eyes_View ,glass_View ,more_View
            ,sticker_View,editText_View;
    /**
     * One flag shared by all nine toolbar buttons, pairing a down with its up or cancel so the
     * scale-up animation and the click only follow a scale-down.
     */
    private boolean isTouchDown;
    private LinearLayout.LayoutParams textParams;
    private RelativeLayout imageView_ref;
    /**
     * Each holds only the most recently created sticker or text overlay; the lists below are what
     * track every overlay.
     */
    private ImageTouchHandler imageTouchHandler,tv_imgHandler;
    private LayoutInflater inflater;
    AlertDialog.Builder builder;
    Button cancelBtn,okBtn;
    EditText editText;
    /**
     * Holds the last dialog built by displayDialog or showHomeAd, and the button handlers dismiss
     * whatever it points to at click time.
     */
    public Dialog dialog;
    private SharedPreferences db;
    private SharedPreferences.Editor db_editor;
    private TextView textView;
    private AmbilWarnaDialog colorDialog;
    private Typeface typeface;
    /**
     * Overlays currently on the frame, in the order added, so the last entry is the undo target
     * and the delete grid's positions equal these indexes.
     */
    public ArrayList<View> imageViews_Array;
    /**
     * Overlays removed by undo or delete, most recent last, which is the one redo restores.
     */
    public ArrayList<View> tempArray;
    View layout;
    private GridViewAdapter gridViewAdapter;
    private DeleteViewAdapter deleteViewAdapter;
    private MediaScannerConnection msConn;
    private int adCounter;

    /**
     * A grid cell's position indexes straight into the array passed to showDialog, so element
     * order here is the order shown in that category's grid.
     */
    private Integer[] mustache_array ={
            R.mipmap.mustache_1,R.mipmap.mustache_2,R.mipmap.mustache_3,
            R.mipmap.mustache_4,R.mipmap.mustache_5,R.mipmap.mustache_6,
            R.mipmap.mustache_7,R.mipmap.mustache_8,R.mipmap.mustache_9,
            R.mipmap.mustache_10};
    private Integer[] hair_array={R.mipmap.hair_1,R.mipmap.hair_2,
            R.mipmap.hair_3,R.mipmap.hair_4,R.mipmap.hair_5,
            R.mipmap.hair_6,R.mipmap.hair_7,
            R.mipmap.hair_8,R.mipmap.hair_9,
            R.mipmap.hair_10,R.mipmap.hair_11,
            R.mipmap.hair_12,R.mipmap.hair_13,
            R.mipmap.hair_14,R.mipmap.hair_15,R.mipmap.hair_16};
    private Integer[] hats_array={R.mipmap.hat_1,R.mipmap.hat_2,
            R.mipmap.hat_3,R.mipmap.hat_4,R.mipmap.hat_5,
            R.mipmap.hat_6,R.mipmap.hat_7,
            R.mipmap.hat_8,R.mipmap.hat_9,R.mipmap.hat_10,
            R.mipmap.hat_11,R.mipmap.hat_12,R.mipmap.hat_13,
            R.mipmap.hat_14,R.mipmap.hat_15};
    private Integer[] beard_array={R.mipmap.beard_1,R.mipmap.beard_2,
            R.mipmap.beard_3,R.mipmap.beard_4,R.mipmap.beard_5,
            R.mipmap.beard_6,R.mipmap.beard_7,R.mipmap.beard_8,
            R.mipmap.beard_9,R.mipmap.beard_10,R.mipmap.beard_11};
    private Integer[] goggles_array={R.mipmap.goggle_1,R.mipmap.goggle_2,
            R.mipmap.goggle_3,R.mipmap.goggle_4,R.mipmap.goggle_5,
            R.mipmap.goggle_6,R.mipmap.goggle_7,R.mipmap.goggle_8,
            R.mipmap.goggle_9,R.mipmap.goggle_10,R.mipmap.goggle_11,
            R.mipmap.goggle_12,R.mipmap.goggle_13,R.mipmap.goggle_14,
            R.mipmap.goggle_15,R.mipmap.goggle_16,R.mipmap.goggle_17,
            R.mipmap.goggle_18};
    private Integer[] eyes_array={R.mipmap.eyes_1,R.mipmap.eyes_2,
            R.mipmap.eyes_3,R.mipmap.eyes_4,R.mipmap.eyes_5,
            R.mipmap.eyes_6,R.mipmap.eyes_7};
    private Integer[] more_array={R.mipmap.more_1,R.mipmap.more_2,R.mipmap.more_3,
            R.mipmap.more_4,R.mipmap.more_5,R.mipmap.more_6,
            R.mipmap.more_7,R.mipmap.more_8,R.mipmap.more_9,
            R.mipmap.more_10,R.mipmap.more_11,R.mipmap.more_12,
            R.mipmap.more_13,R.mipmap.more_14,R.mipmap.more_15,R.mipmap.more_16,
            R.mipmap.more_17};
    private Integer[] stickers_array= { R.mipmap.sticker_1, R.mipmap.sticker_2,
            R.mipmap.sticker_3, R.mipmap.sticker_4, R.mipmap.sticker_5,
            R.mipmap.sticker_6, R.mipmap.sticker_7, R.mipmap.sticker_8,
            R.mipmap.sticker_9, R.mipmap.sticker_10, R.mipmap.sticker_11,
            R.mipmap.sticker_12, R.mipmap.sticker_13, R.mipmap.sticker_14,
            R.mipmap.sticker_15, R.mipmap.sticker_16, R.mipmap.sticker_17,
              R.mipmap.sticker_18, R.mipmap.sticker_19, R.mipmap.sticker_20
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Banner Ads and Interstitial Ads
        AdMobAds.showBannerAds(MainActivity.this, findViewById(R.id.adView));
        AdMobAds.showInstAds(this);

        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The photo arrives as the parcelable extra "BitmapImage"; whatever it holds is shown as
        // the base layer.
        Bitmap bitmap = getIntent().getParcelableExtra("BitmapImage");
        imageViews_Array = new ArrayList<>();
        tempArray = new ArrayList<>();

        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font));

        canvas_View = findViewById(R.id.canvas_View);
        canvas_View.setImageBitmap(bitmap);
        framelayout = findViewById(R.id.frameLayout_xml);
        framelayout.addImageView(canvas_View);
        framelayout.setOnTouchListener(framelayout);

        mustache_View = findViewById(R.id.mustache);
        hair_View = findViewById(R.id.hair);
        hat_View = findViewById(R.id.hats);
        beard_View = findViewById(R.id.beard);
        eyes_View = findViewById(R.id.eyes);
        glass_View = findViewById(R.id.glass);
        more_View = findViewById(R.id.more);
        sticker_View = findViewById(R.id.stickers);
        editText_View = findViewById(R.id.edit_text);

        mustache_View.setOnTouchListener(this);
        hair_View.setOnTouchListener(this);
        hat_View.setOnTouchListener(this);
        beard_View.setOnTouchListener(this);
        eyes_View.setOnTouchListener(this);
        glass_View.setOnTouchListener(this);
        more_View.setOnTouchListener(this);
        sticker_View.setOnTouchListener(this);
        editText_View.setOnTouchListener(this);

        // The layout params of this view are reused for every new sticker and text overlay, so
        // each one starts with the same size and placement.
        imageView_ref = framelayout.findViewById(R.id.new_img);

        db = getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        db_editor = db.edit();
        // The flag is false on first run and after any unsuccessful request; it becomes true only
        // on an HTTP 200, so a failed or offline launch tries again next time.
        if (!loadDb()) {
            if(isConnected()) {
                new HttpAsyncTask().execute("http://appstats.example/saveappcount.php?name=facechanger&imei=123456789&version=1.0");
            }
        }
    }
    //Check the Device is Connected to Internet
    public boolean isConnected(){
        // Returns true only when an active network exists and reports itself connected; with no
        // active network the info is null and the result is false.
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }
    /**
     * Sends one GET to the address in url[0] off the main thread and records success in
     * preferences; the returned string is always "OK" and nothing reads it.
     */
    private class HttpAsyncTask extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... url) {
            try {
                URL urls = new URL(url[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) urls.openConnection();
                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    savedb(true);
                    // showToast posts to the UI thread, which is required because doInBackground
                    // runs on a worker thread.
                    showToast("Successfully connected");
                }else{
                    showToast("Error Occured");
                }
                urlConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "OK";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
    private boolean loadDb(){
        return db.getBoolean(DB_NAME, false);
    }
    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    private boolean savedb(boolean _isfirst){
        return db_editor.putBoolean(DB_NAME, _isfirst).commit();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down, up and cancel are consumed; any other action, such as a move, returns false.
        boolean eventConsummed = false;

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            if (!isTouchDown) {

                view.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.scale_down));

                isTouchDown = true;

                Log.d("CLICK", "Touch Down clicked!!");
            }

            eventConsummed = true;

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            if (isTouchDown) {

                isTouchDown = false;

                view.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.scale_up));

                // The click fires only on an up that follows a tracked down; a cancel restores the
                // size without opening anything.
                viewClick(view);

                Log.d("CLICK", "Touch Up clicked!!");
            }

            eventConsummed = true;

        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

            if (isTouchDown) {

                isTouchDown = false;

                view.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.scale_up));

                Log.d("CLICK", "Touch move And outer clicked!!");
            }

            eventConsummed = true;
        }

        return eventConsummed;
    }
    private void viewClick(View view){
        AdMobAds.showInstAds(this);
        // Eight buttons open the shared grid dialog with their own resource array and title; the
        // text button opens the text entry dialog instead.
        switch (view.getId()){
            case R.id.mustache:
                showDialog(mustache_array,"Mustache");
                break;
            case R.id.hair:
                showDialog(hair_array,"Hair");
                break;
            case R.id.hats:
                showDialog(hats_array,"Hats");
                break;
            case R.id.beard:
                showDialog(beard_array,"Beard");
                break;
            case R.id.eyes:
                showDialog(eyes_array,"Eyes");
                break;
            case R.id.glass:
                showDialog(goggles_array,"Goggles");
                break;
            case R.id.more:
                showDialog(more_array,"More..");
                break;
            case R.id.stickers:
                showDialog(stickers_array,"Stickers");
                break;
            case R.id.edit_text:
                showTextDialog();
                break;
        }
    }
    private void showTextDialog(){
        layout = inflater.inflate(R.layout.text_dialog, findViewById(R.id.text_dialog_root));
        cancelBtn = layout.findViewById(R.id.cancel);
        okBtn = layout.findViewById(R.id.ok);
        editText = layout.findViewById(R.id.edit_text);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a click before any dialog has been assigned to the field.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour picker opens first, and the text is read from editText only when the
                // picker's OK is pressed, after this dialog is already dismissed.
                addTextColor();
                dialog.dismiss();
            }
        });
        displayDialog(layout);
    }
    private void addText(String key,int color){

        textView = new TextView(this);
        textView.setText(key);
        textView.setTextColor(color);
        textView.setTextSize(20);
        // A transparent background, so only the glyphs show over the photo.
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setMaxLines(3);

        textParams = new LinearLayout.LayoutParams(200, 100);
        textView.setLayoutParams(textParams);

        // Bitmap and TextView share the 200x100 bounds, so the text is laid out and painted once
        // into a static image, costing 200*100*4 = 80,000 bytes; longer text is cut at three lines
        // or the bitmap's edges.
        tv_bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(tv_bitmap);
        textView.layout(0, 0, 200, 100);
        textView.draw(canvas);
        tv_imgHandler = new ImageTouchHandler(this);
        tv_imgHandler.setLayoutParams(textParams);
        tv_imgHandler.setImageBitmap(tv_bitmap);
        tv_imgHandler.setBackgroundColor(Color.TRANSPARENT);
        tv_imgHandler.enableTouch();

        // The overlay is added to the frame and appended to the list, which makes it the next undo
        // target just like a sticker.
        framelayout.addView(tv_imgHandler, imageView_ref.getLayoutParams());
        imageViews_Array.add(tv_imgHandler);

    }
    /**
     * The picker opens on white; cancelling it adds no text at all.
     */
    private void addTextColor(){
        colorDialog = new AmbilWarnaDialog(this, Color.WHITE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                addText(editText.getText().toString(),color);
            }
        });
        colorDialog.show();
    }
    private void showDialog(final Integer[] obj_array,String title){

        layout = inflater.inflate(R.layout.grid_layout, findViewById(R.id.gridview_root));
        TextView tv_title = layout.findViewById(R.id.dialog_title);
        tv_title.setText(title);
        tv_title.setTypeface(typeface);
        GridView gridView = layout.findViewById(R.id.gridView);
        gridViewAdapter = new GridViewAdapter(this, obj_array);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // For example, tapping the third cell of the Hats grid passes position 2 and
                // decodes hat_3 at full resource size.
                Bitmap bitmap= BitmapFactory.decodeResource(getResources(),obj_array[position]);
                imageTouchHandler =new ImageTouchHandler(MainActivity.this);
                imageTouchHandler.setImageBitmap(bitmap);
                imageTouchHandler.enableTouch();

                framelayout.addView(imageTouchHandler,imageView_ref.getLayoutParams());
                dialog.dismiss();
                // Appended after it is placed on the frame, so undo removes it before any earlier
                // overlay.
                imageViews_Array.add(imageTouchHandler);
            }
        });

        ImageView close = layout.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        displayDialog(layout);
    }
    /**
     * Replaces both builder and dialog, so earlier dialogs lose their reference in the field.
     */
    private void displayDialog(View _layout){
        builder = new AlertDialog.Builder(this);
        builder.setView(_layout);
        dialog = builder.create();
        dialog.show();
    }
    /**
     * Writes to one fixed file at the storage root, so each share overwrites the previous
     * temporary image; on a write failure the return skips the share intent.
     */
    public void shareClick(View view){

        framelayout.setDrawingCacheEnabled(true);
        framelayout.buildDrawingCache();
        Bitmap cache = framelayout.getDrawingCache();
        File file = getDummyPath();
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            cache.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        }catch(Exception ex){
            Toast.makeText(this,"Could not share the Picture!!",Toast.LENGTH_SHORT).show();
            return;
        }finally {
            // Runs on success and also after the early return in the catch, so the cache is always
            // released.
            framelayout.destroyDrawingCache();
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // A file scheme URI pointing at the temporary PNG is what the receiving app is given.
        Uri uri = Uri.fromFile(file.getAbsoluteFile());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Funny Image with ..."));

        // Shown as soon as the chooser starts, not after a target app finishes sending.
        Toast.makeText(this,"Successfully Shared!!",Toast.LENGTH_SHORT).show();
    }
    public void undoClick(View view){

        // With no overlays on the frame, undo does nothing.
        if(imageViews_Array.size() != 0){
            removeImageViews(imageViews_Array.size()-1);
        }
    }
    public void redoClick(View view){
        if(tempArray.size() != 0){
            // Takes the most recently removed overlay, re-enables touch and appends it to both the
            // list and the frame, where addView puts it last and so drawn on top.
            ImageTouchHandler redo_ith = (ImageTouchHandler) tempArray.get(tempArray.size()-1);
            redo_ith.enableTouch();
            tempArray.remove(redo_ith);
            imageViews_Array.add(redo_ith);
            framelayout.addView(redo_ith);
        }
    }
    /**
     * The ad call runs before the check, so it happens even when there is nothing to delete.
     */
    public void deleteClick(View view){
        AdMobAds.showInstAds(this);
        if(imageViews_Array.size() != 0){

            layout = inflater.inflate(R.layout.grid_layout, findViewById(R.id.gridview_root));
            TextView tv_title = layout.findViewById(R.id.dialog_title);
            tv_title.setText("delete Items");
            tv_title.setTypeface(typeface);

            GridView gridView = layout.findViewById(R.id.gridView);
            // The adapter gets the live list itself, so a tapped grid position is the same index
            // removeImageViews expects.
            deleteViewAdapter = new DeleteViewAdapter(MainActivity.this,imageViews_Array);
            gridView.setAdapter(deleteViewAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    removeImageViews(position);
                    dialog.dismiss();

                }
            });

            ImageView close = layout.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            displayDialog(layout);

        }
    }
    /**
     * Shared by undo (last index) and delete (any index); disabling touch and parking the view in
     * tempArray is what lets redo bring it back intact.
     */
    private void removeImageViews(int i){
        ImageTouchHandler ith = (ImageTouchHandler) imageViews_Array.get(i);
        ith.disableTouch();
        tempArray.add(ith);
        imageViews_Array.remove(ith);
        framelayout.removeView(ith);
    }
    /**
     * Saves to a new timestamped file in the FFC folder, unlike share, which reuses one temporary
     * file.
     */
    public void saveClick(View view){
        framelayout.setDrawingCacheEnabled(true);
        framelayout.buildDrawingCache();
        Bitmap cache = framelayout.getDrawingCache();

        File file = getPath();
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            cache.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Reached only if the write did not throw, so a failed save is never passed to the
            // media scanner nor reported as saved.
            updateAlbum(file.toString());
            Toast.makeText(this,"Successfully Saved!!",Toast.LENGTH_SHORT).show();
        }catch(Exception ex){
            Toast.makeText(this,"Could not save the Picture!!",Toast.LENGTH_SHORT).show();
        }finally {
            framelayout.destroyDrawingCache();
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
        AdMobAds.showInstAds(this);

        // After 2200 ms the promotion dialog appears whether or not the save succeeded.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showHomeAd();
            }
        }, 2200);
    }
    private void showHomeAd(){
        builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.top);
        builder.setTitle("Text on Pics");
        builder.setMessage("Create a greeting cards with your photos and your own text,"+" Free Download now?");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                gotoplayStore("com.gartavio.textonpic");
                // The callback parameter named dialog shadows the field, so the field is reached
                // through MainActivity.this; it was set to this same dialog when create ran below.
                MainActivity.this.dialog.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    /**
     * If no app handles the market scheme, startActivity throws, and the catch opens the store's
     * web page for the same package instead.
     */
    private void gotoplayStore(String pack_name){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack_name)));
        }catch(Exception e){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ pack_name)));
        }
    }
    /**
     * The pattern gives a name of FFC, eight date digits, an underscore, six time digits and .png,
     * so two saves in the same second share a name and the second overwrites the first.
     */
    private File getPath(){

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String root = Environment.getExternalStorageDirectory().toString();
        File root_Folder = new File(root+"/FFC");

        if(!root_Folder.exists()){
            // mkdir creates only this last folder level, which is enough because the storage root
            // already exists.
            root_Folder.mkdir();
        }

        return new File(root_Folder.getAbsolutePath(),"FFC"+timeStamp+".png");

    }
    private File getDummyPath(){

        String root = Environment.getExternalStorageDirectory().toString();
        File root_Folder = new File(root);
        return new File(root_Folder.getAbsolutePath(),"FFC_temp.png");

    }
    /**
     * Connecting is asynchronous: the scan starts once the connection reports ready, and the
     * connection is closed when that scan completes.
     */
    private void updateAlbum(final String img_path){
        msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                msConn.scanFile(img_path,null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
            }
        });

        msConn.connect();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key produces no dialog.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // isSaved is passed as false, so choosing No here always shows the save reminder.
            displayAlert("Go Back", "You want to going back without saving Picture?", false);
        }
        // Returning false means this method reports the key as not handled.
        return false;
    }
    /**
     * This alert is never stored in the dialog field, so it does not disturb the dialog the other
     * handlers dismiss; Yes opens the home screen and finishes this one.
     */
    private void displayAlert(String title,String message,final boolean isSaved){

        builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(MainActivity.this,HomeActivity.class));
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if(!isSaved)
                    Toast.makeText(MainActivity.this, "Please save the Funny Picture before exit !",Toast.LENGTH_SHORT).show();
            }
        });
        builder.create().show();
    }

    /**
     * Callable from any thread, since the toast is always posted to the UI thread.
     */
    private void showToast(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
