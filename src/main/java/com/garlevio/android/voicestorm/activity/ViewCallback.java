/*
 * A Callback that targets a view by id. It keeps the id of the view given at construction, and on
 * dispatch finds that view in the supplied activity and invokes the named method on it through the
 * superclass. The id is written to and read from a Parcel after the superclass's fields.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

public class ViewCallback extends Callback {
    private static final String TAG = ViewCallback.class.getSimpleName();

    public static final Parcelable.Creator<ViewCallback> CREATOR =
            new Parcelable.Creator<ViewCallback>() {
                @Override
                public ViewCallback createFromParcel(Parcel in) {
                    return new ViewCallback(in);
                }

                @Override
                public ViewCallback[] newArray(int size) {
                    return new ViewCallback[size];
                }
            };

    /**
     * The id is kept rather than the View itself, so the callback can be parceled and resolved
     * against whatever activity dispatches it.
     */
    private int viewId;

    /**
     * If the activity has no view with this id, a warning is logged and false is returned without
     * invoking anything.
     */
    @Override
    public boolean dispatch(final Activity activity, final Object... additionalArgs) {
        final View targetView = activity.findViewById(viewId);
        if (targetView == null) {
            Log.w(TAG, "invoke: no view: " + this);
            return false;
        }
        return invokeMethod(targetView, additionalArgs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written superclass first, then the id; the Parcel constructor must read them
        // in this same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(viewId);
    }

    public ViewCallback(final String methodToInvoke, final View view) {
        super(methodToInvoke);
        viewId = view.getId();
    }

    private ViewCallback(Parcel in) {
        super(in);
        viewId = in.readInt();
    }

    /**
     * The cast only succeeds if the superclass's withArgs returns a ViewCallback instance.
     */
    @Override
    public ViewCallback withArgs(final Object... eventData) {
        return (ViewCallback) super.withArgs(eventData);
    }

    @Override
    public String toString() {
        return "ViewCallback{" +
                super.getMethodName() +
                ", view Id:" + viewId +
                "}";
    }
}
