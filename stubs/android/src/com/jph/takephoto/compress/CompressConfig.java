// Stand-in for the photo picking library's com.jph.takephoto.compress.CompressConfig: the largest
// file size (bytes) and side (pixels) of a compressed image, and whether the original is kept.
package com.jph.takephoto.compress;

public class CompressConfig {
    private final int maxSize;
    private final int maxPixel;
    private final boolean reserveRaw;

    private CompressConfig(Builder b) {
        maxSize = b.maxSize;
        maxPixel = b.maxPixel;
        reserveRaw = b.reserveRaw;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return reserveRaw;
    }

    public static class Builder {
        private int maxSize = 100 * 1024;
        private int maxPixel = 1200;
        private boolean reserveRaw = true;

        public Builder setMaxSize(int bytes) {
            maxSize = bytes;
            return this;
        }

        public Builder setMaxPixel(int pixels) {
            maxPixel = pixels;
            return this;
        }

        public Builder enableReserveRaw(boolean reserve) {
            reserveRaw = reserve;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(this);
        }
    }
}
