// Stand-in for the photo picking library's com.jph.takephoto.app.TakePhotoActivity: an activity
// with a TakePhoto (getTakePhoto) whose results reach takeSuccess, takeFail and takeCancel.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jph.takephoto.model.TResult;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!getTakePhoto().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i("TakePhoto", "takeSuccess: " + result.getImages().size() + " image(s)");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("TakePhoto", "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("TakePhoto", "takeCancel");
    }
}
