// Stand-in for the photo picking library's com.jph.takephoto.model.CropOptions: the crop's aspect
// ratio, and whether the library's own crop screen is used (this stand-in always uses the system's).
package com.jph.takephoto.model;

public class CropOptions {
    private final int aspectX;
    private final int aspectY;
    private final boolean withOwnCrop;

    private CropOptions(Builder b) {
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        withOwnCrop = b.withOwnCrop;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private int aspectX;
        private int aspectY;
        private boolean withOwnCrop;

        public Builder setAspectX(int x) {
            aspectX = x;
            return this;
        }

        public Builder setAspectY(int y) {
            aspectY = y;
            return this;
        }

        public Builder setWithOwnCrop(boolean own) {
            withOwnCrop = own;
            return this;
        }

        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}
