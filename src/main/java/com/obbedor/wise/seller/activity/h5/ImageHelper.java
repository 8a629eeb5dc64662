/*
 * Sets up TakePhoto for one image request. It builds a jpg path named by time under the product
 * photo cache's temp folder, enables compression and options, then starts either a gallery
 * multi-pick or a camera capture, each with optional crop. Callers create it with of(), may call
 * setMaxNum, then call getImage with the activity's TakePhoto. Results arrive through TakePhoto's
 * callbacks, not from this class.
 */
package com.obbedor.wise.seller.activity.h5;

import android.net.Uri;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.FileUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

public class ImageHelper {
    /**
     * Applies when setMaxNum is never called; SelectImageActivity always overrides it from its
     * intent.
     */
    private int mMaxNum = 20;

    public static ImageHelper of() {
        return new ImageHelper();
    }

    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
    }

    public void getImage(boolean isCrop, boolean isPick, TakePhoto takePhoto){
        File file = new File(FileUtil.getProductPhotoCachePath() + "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp folder on first use so the camera has somewhere to write.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        // Only the camera branches use this uri; the gallery pick ignores it.
        Uri imageUri = BaseActivity.getUriForFile(file);

        // Compression and options are applied before the pick starts, so they cover this request.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);

        if (isPick) {
            // Passing null crop options turns cropping off for the picked images.
            takePhoto.onPickMultipleWithCrop(mMaxNum , isCrop ? getCropOptions() : null ); //图库支持多选裁剪操作
        } else {
            if (isCrop) {
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());  //直接拍照，支持裁剪
            } else {
                takePhoto.onPickFromCapture(imageUri);  //直接拍照，不支持裁剪
            }
        }
    }
    private void configTakePhotoOption(TakePhoto takePhoto){
        TakePhotoOptions.Builder builder=new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);//是否调用了用户自己写的选择相册
        builder.setCorrectImage(true);//是否纠正图片
        takePhoto.setTakePhotoOptions(builder.create()); // 设置 TakePhoto 的一些操作。
    }

    private void configCompress(TakePhoto takePhoto){
        int maxSize = 500;//图片压缩后最大尺寸，单位KB
        int width = 1080;//图片压缩后的宽度，单位像素
        int height = 1080;//图片压缩后的高度，单位像素
        boolean showProgressBar = true;//压缩过程是否显示对话框
        boolean enableRawFile = true;//是否保存原图（压缩会在原图上进行）
        CompressConfig config;
        config = new CompressConfig.Builder()
                                .setMaxSize(maxSize * 1024) // 最大尺寸
                                .setMaxPixel(width >= height ? width : height) // 最大像素
                                .enableReserveRaw(enableRawFile) // 是否保存原图
                                .create();
        takePhoto.onEnableCompress(config,showProgressBar);
    }


    private CropOptions getCropOptions(){
        CropOptions.Builder builder=new CropOptions.Builder();
        // A 1:1 aspect forces a square crop.
        builder.setAspectX(1).setAspectY(1);

        boolean withWonCrop=false;
        builder.setWithOwnCrop(withWonCrop);

        return builder.create();
    }

}
