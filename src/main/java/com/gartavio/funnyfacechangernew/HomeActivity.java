/*
 * Lets the user pick a photo from the media store and opens MainActivity with it as the
 * "BitmapImage" extra, shrunk so its longer side is at most MAX_SIDE pixels. pickClick starts the
 * pick, and onActivityResult handles the reply.
 */
package com.gartavio.funnyfacechangernew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class HomeActivity extends Activity {
    private static final int PICK_IMAGE = 1;
    // A Bitmap extra must stay well under the 1 MB limit of a transaction.
    private static final int MAX_SIDE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
    }

    public void pickClick(View view){
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled pick or a missing data intent opens nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
            return;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The scale never enlarges: an 800 by 600 photo gives 400 / 800 = 0.5 and so 400 by
            // 300, while a 300 by 200 photo keeps a scale of 1.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            startActivity(new Intent(this, MainActivity.class).putExtra("BitmapImage", bitmap));
        } catch (IOException e) {
            // A failed read only prints the trace, and no editor starts.
            e.printStackTrace();
        }
    }
}
