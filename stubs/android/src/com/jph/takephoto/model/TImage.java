// Stand-in for the photo picking library's com.jph.takephoto.model.TImage: one picked or captured
// image, as a file of this app (the original, and the compressed copy when compression was on).
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed file, or null when compression was off. */
    public String getCompressPath() {
        return compressPath;
    }
}
