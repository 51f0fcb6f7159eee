package com.garlevio.dscore.ui.components;

import android.util.Size;

/**
 * Checks whether a size has positive dimensions.
 */
public abstract class SizeValidator {
  /**
   * @param size the size, width x height.
   * @return true if both width and height are greater than zero, otherwise false.
   */
  public static final boolean isValid(Size size) {
    return isNotEmpty(size);
  }

  /**
   * A zero or negative side makes the size empty, so a 0x100 size is invalid.
   */
  private static final boolean isEmpty(Size size) {
    return size.getWidth() <= 0 || size.getHeight() <= 0;
  }

  private static final boolean isNotEmpty(Size size) {
    return !isEmpty(size);
  }
}
