// Stand-in for the photo picking library's com.jph.takephoto.app.TakePhoto (see TakePhotoImpl).
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {
    /** Pick up to limit images from the gallery, each cropped when options are given. */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    /** Take a photo into outPutUri, then crop it. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Take a photo into outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    /** Hands on the host activity's results; true when the result was for this TakePhoto. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
