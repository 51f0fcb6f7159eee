/*
 * Sets an error on a TextInput, finds the TextView showing it, and checks that the next setText
 * hides it and clears the error. The error-state listener must report both changes in order.
 * findText searches the input's view tree, because the test has no direct handle on the error
 * view.
 */
package com.garlevio.dscore.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextInputTest {

    @Test
    public void anErrorShowsUntilTheNextEditClearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        TextInput input = new TextInput(activity);
        List<Boolean> errorStates = new ArrayList<>();
        // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE. Each
        // call appends its flag, which keeps the order of the changes.
        input.setOnErrorStateChanged((view, isErrorSet) -> {
            errorStates.add(isErrorSet);
            return Unit.INSTANCE;
        });

        input.setError("Enter your email");
        TextView errorView = findText(input, "Enter your email");
        assertEquals(View.VISIBLE, errorView.getVisibility());

        // One typed character is enough to clear the error. The listener must have seen true and
        // then false, giving the list [true, false].
        input.setText("a");
        // A cleared error reads as an empty string, not null. On null, toString() would throw
        // instead of failing the assert.
        assertEquals("", input.getError().toString());
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(List.of(true, false), errorStates);
        assertTrue(input.hasText());
    }

    /**
     * Depth-first, pre-order search: each child is matched before its own subtree is searched, and
     * the first hit is returned. contentEquals compares characters, so any CharSequence type
     * matches. On no match it returns null, and the caller then fails with a NullPointerException
     * at getVisibility.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return (TextView) child;
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
