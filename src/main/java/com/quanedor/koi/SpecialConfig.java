package com.quanedor.koi;

public class SpecialConfig {
    public static boolean enabled = false;
    /**
     * Used as the progress dialog maximum in Unziper.
     */
    public static int progressMax = 20;
    public static String dataUrl = "https://firebasestorage.googleapis.com/v0/b/sampleuser-bucket.example/o/com.quanedor.koi%2FKoi%20Wallpapers.html?alt=media&token=YOUR_STORAGE_TOKEN";
    // Address of the picture pack data.zip, read by Splash and Imagerchooser.
    public static String packUrl = "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/com.quanedor.koi%2Fdata.zip?alt=media&token=YOUR_DOWNLOAD_TOKEN";
}
