// Stand-in for Android Image Cropper's CropImageActivity: picks a picture and crops its centre to the screen's proportions.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap picture;
            try {
                picture = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (picture == null) throw new IOException("not a picture: " + data.getData());
            // The largest centre part with the screen's width:height.
            DisplayMetrics screen = getResources().getDisplayMetrics();
            int w = picture.getWidth(), h = picture.getHeight();
            int cw = (int) Math.min(w, (long) h * screen.widthPixels / screen.heightPixels);
            int ch = (int) Math.min(h, (long) w * screen.heightPixels / screen.widthPixels);
            // Unlike the library, no crop window is shown to adjust; e.g. a 4000x3000 picture on a
            // 1080x1920 screen gives cw = min(4000, 1687) = 1687, ch = 3000, cut from x = 1156.
            Bitmap crop = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, cw, ch);
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                crop.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, result.putExtra("uri", Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra("error", e));
        }
        finish();
    }
}
