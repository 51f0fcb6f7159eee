/*
 * Provides a WebView that can put @font-face rules for every file in assets/fonts ahead of loaded
 * HTML, and that blocks long clicks when it is clickable and a config flag is on.
 * loadHtmlWithFonts builds the stylesheet once per process and loads it with the android_asset
 * base URL so the font URLs resolve. Direct loadDataWithBaseURL calls log a warning and get no
 * stylesheet.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.api.requests.LogFacade;
import app.util.LongClickBlocker;

import config.AppConfig;

import java.io.IOException;

public class CustomWebView extends WebView {
    
    /**
     * Static, so the stylesheet is built once for all instances. An empty string is cached after a
     * failed or empty listing, so there is no retry.
     */
    private static String cachedFontStyleSheet;

    public CustomWebView(Context context) {
        super(context);
        applyLongClickPolicy();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLongClickPolicy();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLongClickPolicy();
    }

    /**
     * Returns the part before the first dot of the first file name that contains "regular", e.g.
     * "sans-regular.ttf" gives "sans-regular". The match is case-sensitive, and the result is
     * empty when no name matches.
     */
    private String findRegularFontFamily(String[] fonts) {
        for (String name : fonts) {
            if (name.contains("regular")) {
                return name.substring(0, name.indexOf('.'));
            }
        }
        return "";
    }

    /**
     * Italic is checked before oblique, so a name containing both counts as italic.
     */
    private String fontStyleOf(String fileName) {
        if (fileName.contains("italic")) {
            return "italic";
        }
        return fileName.contains("oblique") ? "oblique" : "normal";
    }

    private String fontWeightOf(String fileName) {
        return fileName.contains("bold") ? "bold" : "normal";
    }

    /**
     * Adds one rule per file, named by the part before the first dot, so every file name must
     * contain a dot. For example, "x-bold.ttf" gives family "x-bold", style normal and weight
     * bold.
     */
    private String buildFontFaces(String[] fonts) {
        String faces = "";
        for (String name : fonts) {
            faces += String.format("\n@font-face {\n    font-family: %s;\n    src: url(\"file:///android_asset/fonts/%s\");\n    font-style: %s;\n    font-weight: %s;\n}\n",
                    name.substring(0, name.indexOf('.')), name, fontStyleOf(name), fontWeightOf(name));
        }
        return faces;
    }

    private String getFontStyleSheet() {
        if (cachedFontStyleSheet != null) {
            return cachedFontStyleSheet;
        }

        // Set before listing, so an IOException leaves an empty stylesheet cached.
        cachedFontStyleSheet = "";
        try {
            String[] list = getResources().getAssets().list("fonts");
            if (list.length > 0) {
                cachedFontStyleSheet = "<style>" + buildFontFaces(list) + String.format("\nbody { font-family: %s;}\n", findRegularFontFamily(list)) + "</style>";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cachedFontStyleSheet;
    }

    /**
     * Called by every constructor; it only acts when the view is clickable and AppConfig is
     * enabled at that moment.
     */
    public void applyLongClickPolicy() {
        if (this.isClickable() && AppConfig.isEnabled()) {
            this.setOnLongClickListener(LongClickBlocker.create());
            this.setLongClickable(false);
        }
    }

    public void loadHtmlWithFonts(String html) {
        // Calls the superclass method directly, so this path skips the warning in the override
        // below.
        super.loadDataWithBaseURL("file:///android_asset/", getFontStyleSheet() + html, "text/html", "utf-8", null);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        LogFacade.warn(CustomWebView.class.getSimpleName(), "Use loadData() method so that custom fonts are used for texts inside this WebView.");
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
