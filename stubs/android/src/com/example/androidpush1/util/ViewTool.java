// Stand-in for the small view helper com.example.androidpush1.util.ViewTool: inflateLayoutPixels
// inflates a layout for an activity at a given size in pixels (the root gets that size as its
// layout params and is measured and laid out at it), ready for setContentView.
package com.example.androidpush1.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewTool {
    public static View inflateLayoutPixels(Activity activity, int layoutResId, int widthPixels, int heightPixels) {
        View root = LayoutInflater.from(activity).inflate(layoutResId, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(widthPixels, heightPixels));
        root.measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, widthPixels, heightPixels);
        return root;
    }
}
