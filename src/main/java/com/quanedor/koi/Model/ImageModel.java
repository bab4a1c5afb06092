package com.quanedor.koi.Model;

import android.net.Uri;

import com.quanedor.koi.Utils;

import java.io.File;

/**
 * One background picture, known by its file name (p1..pN or pcustom).
 */
public class ImageModel {
    private String name;

    /** The two flags are not read anywhere in the app. */
    public ImageModel(String name, boolean selected, boolean custom) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The bundled picture. */
    public String getImage() {
        return "file:///android_asset/picture/" + name;
    }

    /** The downloaded picture in the data folder. */
    public Uri getUri() {
        return Uri.fromFile(new File(Utils.DATA_DIR + name));
    }
}
