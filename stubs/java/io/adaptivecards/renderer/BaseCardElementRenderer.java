/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.Spacing;

public abstract class BaseCardElementRenderer {

    /** Adds the gap (and line, with a separator) that goes before an element; the first element of a container gets none. */
    public static View setSpacingAndSeparator(Context context, ViewGroup viewGroup, Spacing spacing, boolean separator,
                                              HostConfig hostConfig, boolean horizontalLine) {
        if (viewGroup.getChildCount() == 0 || spacing == Spacing.None) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int gap = (int) (spacingDp(spacing) * density);
        View view = new View(context);
        if (separator) {
            view.setBackgroundColor(0xFFD0D0D0);
        }
        int thickness = separator ? Math.max(1, (int) density) : 0;
        viewGroup.addView(view, horizontalLine
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gap + thickness)
                : new LinearLayout.LayoutParams(gap + thickness, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private static int spacingDp(Spacing spacing) {
        switch (spacing) {
            case Small: return 4;
            case Medium: return 16;
            case Large: return 24;
            case ExtraLarge: return 32;
            case Padding: return 16;
            default: return 8;
        }
    }

    public static void setVisibility(boolean isVisible, View view) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
