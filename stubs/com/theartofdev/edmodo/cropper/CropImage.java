// Stand-in for Android Image Cropper's CropImage: starts CropImageActivity and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new CropImageView.CropResult((Uri) data.getParcelableExtra("uri"), (Exception) data.getSerializableExtra("error"));
    }

    public static final class ActivityBuilder {
        /** The result comes back in the activity's onActivityResult. */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
