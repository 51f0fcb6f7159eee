/*
 * Binds a subscriptions screen whose button and title react to a subscribed flag. setSubscribed
 * stores the flag, sets dirty bit 0x2 and schedules a rebind, while invalidateAll sets bit 0x4.
 * executeBindings acts when either bit is set and gives the two views opposite visibilities based
 * on the flag. The category variable is stored, but no binding step reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.intel.sharehub.R;

public class SubscriptionCategoriesBindingImpl extends ManageFeedSubscriptionsBinding {

    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 5 are id-mapped, slots 1 and 2 are the button and title, and slot 0 is the
        // root CoordinatorLayout, six slots in all.
        sViewsWithIds.put(R.id.subscriptions_list, 3);
        sViewsWithIds.put(R.id.empty_categories_layout, 4);
        sViewsWithIds.put(R.id.empty_categories_label, 5);
    }
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;

    public SubscriptionCategoriesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludedLayouts, sViewsWithIds));
    }
    private SubscriptionCategoriesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.subscribeButton.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 11 goes to setCategory and 47 to setSubscribed, and 47 is also what setSubscribed
        // reports through notifyPropertyChanged. Any other id returns false. A null value for id
        // 47 throws a NullPointerException when the Boolean is unboxed for setSubscribed.
        if (11 == variableId) {
            setCategory((com.garlevio.dsapi.v1.type.DsApiCategory) variable);
        }
        else if (47 == variableId) {
            setSubscribed((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubscribed(boolean Subscribed) {
        this.mSubscribed = Subscribed;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Only stores the value. No dirty bit is set and no rebind is requested, so executeBindings
     * output does not change with it.
     */
    public void setCategory(@Nullable com.garlevio.dsapi.v1.type.DsApiCategory Category) {
        this.mCategory = Category;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a setSubscribed that arrives during
        // the pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int subscribedTitleTextAndroidVisibilityTitleTextAndroidVisibilityGone = 0;
        int subscribedSubscribeButtonEnabledSubscribedJavaLangBooleanFalseSubscribeButtonAndroidVisibilityVISIBLESubscribeButtonAndroidVisibilityGone = 0;
        boolean subscribed = mSubscribed;

        // Mask 0x6 covers bit 0x2 from setSubscribed and bit 0x4 from invalidateAll. The
        // constructor's invalidateAll therefore always produces a first pass that sets the views.
        if ((dirtyFlags & 0x6L) != 0) {



                if (subscribed) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }


            // read subscribed ? android.view.View.GONE : android.view.View.VISIBLE
            subscribedTitleTextAndroidVisibilityTitleTextAndroidVisibilityGone = ((subscribed) ? (View.GONE) : (View.VISIBLE));
            // read subscribed ? android.view.View.VISIBLE : android.view.View.GONE
            subscribedSubscribeButtonEnabledSubscribedJavaLangBooleanFalseSubscribeButtonAndroidVisibilityVISIBLESubscribeButtonAndroidVisibilityGone = ((subscribed) ? (View.VISIBLE) : (View.GONE));
        }
        // With subscribed true, the button is VISIBLE and enabled and the title is GONE. With
        // false, the button is GONE and disabled and the title is VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {

            this.subscribeButton.setEnabled(subscribed);
            this.subscribeButton.setVisibility(subscribedSubscribeButtonEnabledSubscribedJavaLangBooleanFalseSubscribeButtonAndroidVisibilityVISIBLESubscribeButtonAndroidVisibilityGone);
            this.titleText.setVisibility(subscribedTitleTextAndroidVisibilityTitleTextAndroidVisibilityGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
