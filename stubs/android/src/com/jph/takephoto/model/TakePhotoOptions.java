// Stand-in for the photo picking library's com.jph.takephoto.model.TakePhotoOptions: whether images
// are turned upright from their EXIF orientation, and whether the library's own gallery is used
// (this stand-in always uses the system picker).
package com.jph.takephoto.model;

public class TakePhotoOptions {
    private final boolean withOwnGallery;
    private final boolean correctImage;

    private TakePhotoOptions(Builder b) {
        withOwnGallery = b.withOwnGallery;
        correctImage = b.correctImage;
    }

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private boolean withOwnGallery;
        private boolean correctImage;

        public Builder setWithOwnGallery(boolean own) {
            withOwnGallery = own;
            return this;
        }

        public Builder setCorrectImage(boolean correct) {
            correctImage = correct;
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions(this);
        }
    }
}
