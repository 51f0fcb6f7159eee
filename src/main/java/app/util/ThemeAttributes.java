/*
 * Reads a fixed set of attributes from the style that a theme attribute points to. Call obtain and
 * check that it returned true. Then read styledAttributes, using indexOf to find each attribute's
 * position. Call release only after a successful obtain.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class ThemeAttributes {
  public Resources.Theme theme;
  public int attrRes;
  public int[] attrs;
  public TypedArray styledAttributes;

  public ThemeAttributes(Context context, int attrRes, int... attrs) {
    this.theme = context.getTheme();
    this.attrRes = attrRes;
    this.attrs = attrs;
  }

  public int indexOf(int attrResId) {
    for (int i = 0; i < attrs.length; ++i) {
      if (attrs[i] == attrResId) {
        return i;
      }
    }

    // -1 means attrResId was not among the requested attributes.
    return -1;
  }

  public boolean obtain() {
    TypedValue typedValue = new TypedValue();

    if (theme.resolveAttribute(attrRes, typedValue, true)) {
      styledAttributes = theme.obtainStyledAttributes(typedValue.data, attrs);

      return true;
    }

    return false;
  }

  public void release() {
    styledAttributes.recycle();
  }
}
