/*
 * Inflates the splash layout through its generated binding inside a bare Activity. The plain
 * Application in Config keeps the manifest's Application from running. The test checks that the
 * root is a ConstraintLayout and that the logo image has a drawable.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.databinding.SplashBinding;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashLayoutTest {

    @Test
    public void splashLayoutInflatesThroughItsBinding() {
        // A bare Activity supplies only the context the inflater needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashBinding binding = SplashBinding.inflate(LayoutInflater.from(activity));
        assertSame(ConstraintLayout.class, binding.getRoot().getClass());
        assertNotNull(binding.logoImage.getDrawable());
    }
}
