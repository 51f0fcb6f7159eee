/*
 * Checks PostMediaInfo.applySize, which takes the width from info.width and derives the height
 * from the media's 1920 by 1080 aspect ratio, capped at maxHeight.
 */
package com.garlevio.android.voicestorm.viewpost;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import org.junit.Test;

/**
 * The post view sizes its media box from the media's aspect ratio, clamped to a maximum height.
 */
public class PostMediaInfoTest {

    /**
     * Only width and maxHeight are set on the info. The other constructor arguments stay null, and
     * applySize needs neither here.
     */
    private static ViewGroup.LayoutParams sized(int width, int maxHeight) {
        DsApiPostMedia media = new DsApiPostMedia();
        media.width = 1920;
        media.height = 1080;
        PostMediaInfo info = new PostMediaInfo(null, media, null);
        info.width = width;
        info.maxHeight = maxHeight;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
        info.applySize(params);
        return params;
    }

    @Test
    public void heightFollowsTheMediaAspectRatio() {
        ViewGroup.LayoutParams params = sized(1080, Integer.MAX_VALUE);
        assertEquals(1080, params.width);
        // 1080 × 1080 / 1920 = 607.5, which is expected as 608.
        assertEquals(608, params.height);
    }

    @Test
    public void tallMediaIsClampedToTheMaximumHeight() {
        ViewGroup.LayoutParams params = sized(1080, 500);
        assertEquals(1080, params.width);
        // The ratio alone would give 608, which is above 500, so the cap sets the height.
        assertEquals(500, params.height);
    }
}
