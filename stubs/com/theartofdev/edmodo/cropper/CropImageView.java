// Stand-in for Android Image Cropper's CropImageView: only its CropResult is used.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

        /** The cropped picture's file. */
        public Uri getUri() {
            return uri;
        }
    }
}
