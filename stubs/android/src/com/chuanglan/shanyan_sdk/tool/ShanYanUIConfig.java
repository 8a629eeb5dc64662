// Stand-in for the one-key sign-in SDK's ShanYanUIConfig: the look of the sign-in page, as the
// Builder's setters gave it (name -> value), with the custom views and their tap handlers.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing here reads the stored settings back or draws a page. The SDK lays out its sign-in page
 * from this config.
 */
public class ShanYanUIConfig {
    private final Map<String, Object> values;
    private final List<View> customViews;
    private final Map<View, ShanYanCustomInterface> customHandlers;

    private ShanYanUIConfig(Builder b) {
        values = Collections.unmodifiableMap(new LinkedHashMap<>(b.values));
        customViews = Collections.unmodifiableList(new ArrayList<>(b.customViews));
        customHandlers = Collections.unmodifiableMap(new LinkedHashMap<>(b.customHandlers));
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private final List<View> customViews = new ArrayList<>();
        private final Map<View, ShanYanCustomInterface> customHandlers = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setNavColor(int color) { return set("navColor", color); }
        public Builder setNavText(String text) { return set("navText", text); }
        public Builder setNavTextColor(int color) { return set("navTextColor", color); }
        public Builder setLogoImgPath(Drawable logo) { return set("logoImg", logo); }
        public Builder setLogoWidth(int dp) { return set("logoWidth", dp); }
        public Builder setLogoHeight(int dp) { return set("logoHeight", dp); }
        public Builder setLogoOffsetY(int dp) { return set("logoOffsetY", dp); }
        public Builder setLogoHidden(boolean hidden) { return set("logoHidden", hidden); }
        public Builder setNumberColor(int color) { return set("numberColor", color); }
        public Builder setNumFieldOffsetY(int dp) { return set("numFieldOffsetY", dp); }
        public Builder setNumberSize(int sp) { return set("numberSize", sp); }
        public Builder setLogBtnText(String text) { return set("logBtnText", text); }
        public Builder setLogBtnTextColor(int color) { return set("logBtnTextColor", color); }
        public Builder setLogBtnImgPath(Drawable background) { return set("logBtnImg", background); }
        public Builder setLogBtnOffsetY(int dp) { return set("logBtnOffsetY", dp); }
        public Builder setLogBtnTextSize(int sp) { return set("logBtnTextSize", sp); }
        public Builder setLogBtnHeight(int dp) { return set("logBtnHeight", dp); }
        public Builder setAppPrivacyOne(String name, String url) { return set("privacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return set("privacyColor", new int[]{baseColor, linkColor}); }
        public Builder setPrivacyOffsetBottomY(int dp) { return set("privacyOffsetBottomY", dp); }
        public Builder setSloganTextColor(int color) { return set("sloganTextColor", color); }
        public Builder setSloganOffsetY(int dp) { return set("sloganOffsetY", dp); }

        /** finishOnClick and keepForOtherPages are kept with the view's settings. */
        public Builder addCustomView(View view, boolean finishOnClick, boolean keepForOtherPages, ShanYanCustomInterface handler) {
            customViews.add(view);
            customHandlers.put(view, handler);
            return set("customView" + customViews.size(), new boolean[]{finishOnClick, keepForOtherPages});
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
