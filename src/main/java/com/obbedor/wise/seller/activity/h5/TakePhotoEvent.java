/*
 * Carries the images from a successful SelectImageActivity pick to EventBus subscribers and holds
 * the list as given.
 */
package com.obbedor.wise.seller.activity.h5;

import com.jph.takephoto.model.TImage;

import java.util.List;

public class TakePhotoEvent {
    private List<TImage> mImages;

    public TakePhotoEvent(List<TImage> images) {
        mImages = images;
    }

    public List<TImage> getImages() {
        return mImages;
    }
}
