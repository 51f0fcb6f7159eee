package com.garlevio.dscore.ui.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.AttributeSet;

import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrimaryButtonTest {

    /** The texts a layout gives the button (read through app.resources.StyleableIds) follow its state. */
    @Test
    public void showsTheLayoutsLoadingTextWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Send")
                .addAttribute(R.attr.textLoading, "Sending")
                .build();
        PrimaryButton button = new PrimaryButton(activity, attrs);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Send", button.getCurrentText().toString());

        button.setLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sending", button.getCurrentText().toString());
    }
}
