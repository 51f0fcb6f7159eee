package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiError;
import com.google.android.material.tabs.TabLayout;
import com.intel.sharehub.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.databinding.ContentDrawerBinding;
import app.util.Utilities;
import util.ErrorMessages;

/**
 * Base of the app's screens: the drawer layout with its toolbar and fragment container, the theme
 * colour, the session check (through its ActivityNavigator), keyboard helpers, callbacks by
 * method name, and the API error dialog.
 */
public abstract class HelperActivity extends BaseActivity {

    /**
     * Gets the key and touch events of the activity before it handles them.
     */
    public interface ActivityEventListener {
        boolean interceptKeyUp(@NonNull HelperActivity activity, int keyCode, KeyEvent event);

        boolean interceptTouch(@NonNull HelperActivity activity, @NonNull MotionEvent event);
    }

    /**
     * Applies the theme colour to the toolbar, the status bar and the header.
     */
    public final class ThemeController {
        public void setColor(@Nullable Integer color) {
            themeColor = color;
            applyThemeColors();
        }
    }

    private static final List<WeakReference<HelperActivity>> liveActivities = new ArrayList<>();

    protected final ThemeController themeController = new ThemeController();
    protected Toolbar toolbar;
    private ContentDrawerBinding binding;
    private ActivityNavigator lifecycleManager;
    private ActivityEventListener inputInterceptor;
    private Integer themeColor;
    private Drawable navigationIcon;
    private CharSequence navigationDescription;

    @Nullable
    public static <T extends Activity> T findActivity(Class<T> cls) {
        synchronized (liveActivities) {
            for (WeakReference<HelperActivity> ref : liveActivities) {
                HelperActivity a = ref.get();
                if (a != null && cls.isInstance(a) && !a.isFinishing()) {
                    return cls.cast(a);
                }
            }
        }
        return null;
    }

    /**
     * The live screens in the order they were created, the newest last.
     */
    @NonNull
    public static List<AppCompatActivity> getActivityStack() {
        List<AppCompatActivity> stack = new ArrayList<>();
        synchronized (liveActivities) {
            for (WeakReference<HelperActivity> ref : liveActivities) {
                HelperActivity a = ref.get();
                if (a != null && !a.isFinishing()) {
                    stack.add(a);
                }
            }
        }
        return stack;
    }

    @NonNull
    public static Bundle orEmptyBundle(@Nullable Bundle bundle) {
        return bundle != null ? bundle : new Bundle();
    }

    /**
     * The string resource shown as title, or 0 for none.
     */
    protected int getTitleResId() {
        return 0;
    }

    /**
     * A screen with its own theme overrides getThemeResId(); it is applied before the views are
     * made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeResId = getThemeResId();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        synchronized (liveActivities) {
            liveActivities.add(new WeakReference<>(this));
        }
        lifecycleManager = new ActivityNavigator(this);
        lifecycleManager.registerFinishReceiver();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout);
        toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // 0 and -1 (the screens that set their own title) both name no title.
        if (getTitleResId() > 0) {
            setTitle(getTitleResId());
        } else {
            setTitle(null);
        }
        setThemeColor(VoiceStormApp.instance.getThemeColor());
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleManager.onResume();
        lifecycleManager.handleSessionExpired();
    }

    @Override
    protected void onPause() {
        lifecycleManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        lifecycleManager.unregisterFinishReceiver();
        synchronized (liveActivities) {
            for (int i = liveActivities.size() - 1; i >= 0; i--) {
                HelperActivity a = liveActivities.get(i).get();
                if (a == null || a == this) {
                    liveActivities.remove(i);
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Hands the result of a screen that the activity started for one of its fragments (helpers
     * such as LiveStreamNavigator start it through the activity) on to the fragments. A request
     * that a fragment started itself (a request code above 16 bits) has already reached it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xFFFF0000) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        onOptionsMenuCreated();
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (inputInterceptor != null && inputInterceptor.interceptTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (inputInterceptor != null && inputInterceptor.interceptKeyUp(this, keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setInputInterceptor(@Nullable ActivityEventListener listener) {
        inputInterceptor = listener;
    }

    public Context asContext() {
        return this;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * Whether the activity's state is saved, after which no fragment transaction may commit.
     */
    public boolean isStateSaved() {
        return getSupportFragmentManager().isStateSaved();
    }

    public ActivityNavigator getLifecycleManager() {
        return lifecycleManager;
    }

    public ContentDrawerBinding getBinding() {
        return binding;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Nullable
    public Integer getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(@Nullable Integer color) {
        themeController.setColor(color);
    }

    /**
     * The colour of the toolbar's title and icons: white on a dark theme colour, else black.
     */
    public int getToolbarWidgetColor() {
        Integer color = themeColor;
        return color == null || !Utilities.isLightColor(color) ? Color.WHITE : Color.BLACK;
    }

    public void setStatusBarColor(@Nullable Integer color) {
        if (color != null) {
            ActivityNavigator.setStatusBarColor(this, color);
        }
    }

    /**
     * Colours the header, the status bar and the toolbar with the theme colour.
     */
    public void applyThemeColors() {
        if (binding == null) {
            return;
        }
        binding.setStatusBarColor(themeColor);
        setStatusBarColor(themeColor);
        refreshToolbarTint();
    }

    public void refreshToolbarTint() {
        if (toolbar == null) {
            return;
        }
        int color = getToolbarWidgetColor();
        toolbar.setTitleTextColor(color);
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            toolbar.setNavigationIcon(icon);
        }
        refreshMenuTint();
    }

    public void refreshMenuTint() {
        tintMenu(getToolbarWidgetColor());
    }

    /**
     * Tints the toolbar's menu icons and its overflow icon with color (submit screens grey out a
     * disabled action).
     */
    public void tintMenu(int color) {
        if (toolbar == null) {
            return;
        }
        ColorStateList tint = ColorStateList.valueOf(color);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTintList(icon, tint);
                menu.getItem(i).setIcon(icon);
            }
        }
        Drawable overflow = toolbar.getOverflowIcon();
        if (overflow != null) {
            DrawableCompat.setTintList(DrawableCompat.wrap(overflow.mutate()), tint);
        }
    }

    /**
     * Called after the options menu was created, so its icons take the toolbar colour.
     */
    public void onOptionsMenuCreated() {
        refreshMenuTint();
    }

    public void setNavigationIconWithTitle(@DrawableRes int iconResId, @StringRes int descriptionResId) {
        navigationIcon = ContextCompat.getDrawable(this, iconResId);
        navigationDescription = getString(descriptionResId);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationContentDescription(navigationDescription);
        refreshToolbarTint();
    }

    /**
     * Hides the navigation icon (true) or shows it again (false).
     */
    public void updateNavigationState(boolean hidden) {
        if (hidden) {
            toolbar.setNavigationIcon(null);
        } else if (navigationIcon != null) {
            toolbar.setNavigationIcon(navigationIcon);
            toolbar.setNavigationContentDescription(navigationDescription);
            refreshToolbarTint();
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            refreshToolbarTint();
        }
    }

    public void setHeaderVisibility(int visibility) {
        binding.appBarLayout.setVisibility(visibility);
    }

    public void setActionBarVisibility(int visibility) {
        binding.appBarLayout.setVisibility(visibility);
    }

    /**
     * Shows or hides the tab strip under the toolbar.
     */
    public void setOverlayVisibility(int visibility) {
        binding.tabLayout.setVisibility(visibility);
    }

    public TabLayout getTabLayout() {
        return binding.tabLayout;
    }

    public void setCommunityLogoVisibility(int visibility) {
        binding.logoImage.setVisibility(visibility);
    }

    /**
     * Full screen (true) hides the toolbar and lets the content draw under the status bar.
     */
    public void configureWindow(boolean fullScreen) {
        binding.appBarLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    public boolean isTopActivity(Class<? extends Activity> cls) {
        return cls.isInstance(this) && isTaskRoot();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The width a view gets before it is laid out: its own width once measured, else its
     * container's, else the screen's.
     */
    public int estimateViewWidth(@Nullable View view, @Nullable android.view.ViewGroup container) {
        if (view != null && view.getWidth() > 0) {
            return view.getWidth();
        }
        if (container != null && container.getWidth() > 0) {
            return container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        }
        return getScreenWidth();
    }

    public void styleSearchView(SearchView searchView, MenuItem searchItem) {
        int color = getToolbarWidgetColor();
        android.widget.EditText text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (text != null) {
            text.setTextColor(color);
            text.setHintTextColor(Color.argb(160, Color.red(color), Color.green(color), Color.blue(color)));
        }
        Drawable icon = searchItem.getIcon();
        if (icon != null) {
            DrawableCompat.setTint(DrawableCompat.wrap(icon.mutate()), color);
        }
    }

    public void hideKeyboard(@Nullable View view) {
        View target = view != null ? view : getCurrentFocus();
        if (target == null) {
            target = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public void showKeyboard(@Nullable View view) {
        View target = view != null ? view : getCurrentFocus();
        if (target == null) {
            return;
        }
        target.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A callback that calls the named method of this activity.
     */
    public ActivityCallback createCallback(String methodName) {
        return new ActivityCallback(methodName);
    }

    /**
     * Handles the errors of an API call. With showDialog the error is shown in a dialog (the
     * server's message, else the given one), with a retry button when there is a retry callback,
     * and the errors count as handled. Without it nothing is shown and false is returned.
     */
    public boolean handleApiErrors(boolean showDialog, @Nullable String message, @Nullable Callback retry, DsApiError... errors) {
        if (!showDialog || isFinishing()) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(ErrorMessages.getErrorMessage(this, message, (Object[]) errors));
        if (retry != null) {
            builder.setPositiveButton(R.string.retry, (d, w) -> retry.dispatch(this))
                    .setNegativeButton(R.string.cancel, null);
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }
        builder.show();
        return true;
    }

    /**
     * The window resizes its content to make room for the soft keyboard.
     */
    public void setAdjustResize() {
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
