/*
 * Stand-in for CropImage of com.theartofdev.edmodo:android-image-cropper, which no registry here
 * serves: the request code and the reading of a crop's result that the profile screen calls.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 300;

    private CropImage() {
    }

    /** The result carried by the crop screen's reply: the cropped image's address. */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data == null ? null : data.getData());
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
