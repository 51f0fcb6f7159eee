/*
 * A Callback whose target is a fragment, reached through a saved reference instead of being held
 * directly. attachFragment has the fragment's FragmentManager put a reference into a Bundle under
 * key "FRAGMENT". dispatch takes the activity's support FragmentManager, and invokeOnFragment
 * resolves that Bundle back to the fragment before invoking the named method on it. The Bundle is
 * parceled after Callback's fields, so the reference travels with the callback. A missing manager
 * or a missing or stale reference logs and returns false instead of throwing.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentCallback extends Callback {

  @NonNull
  private static final String TAG = FragmentCallback.class.getSimpleName();

  public static final Creator<FragmentCallback> CREATOR = new Creator<FragmentCallback>() {
    @Override
    public FragmentCallback createFromParcel(Parcel in) {
      return new FragmentCallback(in);
    }

    @Override
    public FragmentCallback[] newArray(int size) {
      return new FragmentCallback[size];
    }
  };
  private Bundle fragmentState;

  private FragmentCallback(Parcel in) {
    super(in);
    // Read after super's fields, matching the order in writeToParcel.
    fragmentState = in.readBundle();
  }

  public FragmentCallback(@NonNull String methodName) {
    super(methodName);
  }

  public FragmentCallback(@NonNull String methodName, Fragment fragment) {
    super(methodName);
    attachFragment(fragment);
  }

  public static FragmentCallback create(String name) {
    return new FragmentCallback(name);
  }

  @Override
  public boolean dispatch(android.app.Activity activity, @Nullable Object... args) {
    // The cast requires an AppCompatActivity; any other activity throws ClassCastException.
    return invokeOnFragment(((AppCompatActivity) activity).getSupportFragmentManager(), args);
  }

  public boolean invokeOnFragment(FragmentManager fragmentManager, @Nullable Object... args) {
    if (fragmentManager == null) {
      Log.w(TAG, "invoke: no FragmentManager: " + toString());
      return false;
    }
    if (fragmentState == null) {
      Log.w(TAG, "invoke: no fragment: " + toString());
      return false;
    }
    Fragment fragment;
    try {
      // getFragment throws IllegalStateException when the key names a fragment the manager no
      // longer has.
      fragment = fragmentManager.getFragment(fragmentState, "FRAGMENT");
    } catch (IllegalStateException e) {
      Log.e(TAG, "IllegalStateException: " + toString(), e);
      return false;
    }
    if (fragment == null) {
      Log.w(TAG, "invoke: no fragment: " + toString());
      return false;
    }
    return invokeMethod(fragment, args);
  }

  /**
   * Always replaces the stored Bundle; if the fragment has no manager the Bundle stays empty,
   * getFragment later finds no key, and dispatch returns false.
   */
  public FragmentCallback attachFragment(Fragment fragment) {
    fragmentState = new Bundle();
    FragmentManager fragmentManager = fragment.getFragmentManager();
    if (fragmentManager == null) {
      Log.d(TAG, "ofFragment: got null FragmentManager" + fragmentManager);
    } else {
      fragmentManager.putFragment(fragmentState, "FRAGMENT", fragment);
    }
    return this;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeBundle(fragmentState);
  }

  @Override
  public FragmentCallback withArgs(Object... args) {
    return (FragmentCallback) super.withArgs(args);
  }

  @Override
  public String toString() {
    return "FragmentCallback{" + getMethodName() + "}";
  }

}
