/*
 * A Callback whose target is the activity itself: dispatch invokes the stored method on the given
 * activity with stored and passed arguments, and the parcel constructor and CREATOR reuse
 * Callback's parcel layout unchanged.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityCallback extends Callback {

  public static final Creator<ActivityCallback> CREATOR = new Creator<ActivityCallback>() {
    @Override
    public ActivityCallback createFromParcel(Parcel in) {
      return new ActivityCallback(in);
    }

    @Override
    public ActivityCallback[] newArray(int size) {
      return new ActivityCallback[size];
    }
  };

  private ActivityCallback(Parcel in) {
    super(in);
  }

  public ActivityCallback(@NonNull String methodName) {
    super(methodName);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  @Override
  public boolean dispatch(android.app.Activity activity, @Nullable Object... args) {
    // A null activity or a missing method throws rather than returning false.
    return invokeMethod(activity, args);
  }

}
