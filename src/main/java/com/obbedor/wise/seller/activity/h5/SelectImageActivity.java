/*
 * A short-lived activity that starts an image capture or pick as soon as it is created, configured
 * by the canUploadNum, isCrop and isPick extras, and that finishes on success, failure or cancel.
 * Only success reports back, by posting a TakePhotoEvent with the images on the default EventBus.
 * Subscribers get no event when the user cancels or the pick fails.
 */
package com.obbedor.wise.seller.activity.h5;

import android.os.Bundle;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择或照相文件
 */

public class SelectImageActivity extends TakePhotoActivity {

    ImageHelper mImageHelper = ImageHelper.of();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives a limit of 0 rather than the helper's default of 20.
        mImageHelper.setMaxNum(getIntent().getIntExtra("canUploadNum", 0));
        // Both flags default to false, so an intent without them opens the camera with no crop.
        mImageHelper.getImage(getIntent().getBooleanExtra("isCrop", false),
                getIntent().getBooleanExtra("isPick", false), getTakePhoto());

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The event is posted before finish, so subscribers receive the images while this activity
        // is still open.
        EventBus.getDefault().post(new TakePhotoEvent(result.getImages()));
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        finish();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        finish();
    }
}
