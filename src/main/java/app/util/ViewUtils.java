/*
 * Static view helpers for the screens. The only shared state is the app font, which is loaded from
 * assets once per process and cached in two static fields. The colour helpers start from the
 * community accent colour held by the app instance and fall back to theme attributes.
 * ColorStateListBuilder matches its entries in the order they were added. ButtonBuilder configures
 * one Button step by step, and its text-colour call also tints whatever icons are set by then.
 */
package app.util;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * View helpers shared by the screens: visibility, padding, colour state lists, the app font and toasts.
 */
public final class ViewUtils {

    /** Folder of the app's bundled fonts in assets. */
    private static final String FONTS = "fonts";
    /**
     * Null both before the first load and when no font was found, which is why customFontLoaded is
     * kept apart from it.
     */
    private static Typeface customFont;
    private static boolean customFontLoaded;

    private ViewUtils() {
    }

    /**
     * Shows the text, or hides the view (GONE) when the text is null or empty; a null view (one
     * the layout leaves out) is skipped.
     */
    public static void setTextOrHide(@Nullable TextView view, @Nullable CharSequence text) {
        if (view == null) return;
        view.setText(text);
        // The text is set even when the view is hidden, so stale text never shows if the view is
        // made visible later; TextUtils.isEmpty treats null and an empty text alike.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void showToast(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null entries are skipped, so lookups that may return null can be passed straight in; show
     * below works the same way.
     */
    public static void hide(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    public static void show(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no ids nothing is excepted, so any VISIBLE child counts; INVISIBLE and GONE children
     * both count as hidden, and only direct children are checked.
     */
    public static boolean hasVisibleChild(ViewGroup group) {
        return hasVisibleChildExcept(group);
    }

    /** True when a child other than those with the given ids is VISIBLE. */
    public static boolean hasVisibleChildExcept(ViewGroup group, int... exceptIds) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            boolean excepted = false;
            for (int id : exceptIds) {
                if (child.getId() == id) excepted = true;
            }
            if (!excepted && child.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** The first descendant of the given class, depth first, or null. */
    @Nullable
    public static View findChildByClass(ViewGroup group, Class<?> cls) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A group that matches is returned before its own children are searched, so the
            // outermost match on the earliest branch wins.
            if (cls.isInstance(child)) return child;
            if (child instanceof ViewGroup) {
                View found = findChildByClass((ViewGroup) child, cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Relative padding keeps start and end on their sides in right-to-left layouts; unlike hide
     * and show, every view passed here must be non-null.
     */
    public static void setVerticalPadding(int padding, View... views) {
        for (View view : views) {
            view.setPaddingRelative(view.getPaddingStart(), padding, view.getPaddingEnd(), padding);
        }
    }

    public static void setStartPadding(int padding, View... views) {
        for (View view : views) {
            view.setPaddingRelative(padding, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    /** Gives target the measured size of source. */
    public static void matchSize(View source, View target) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null) return;
        // getWidth and getHeight are 0 until source has been laid out, so an earlier call sizes
        // target to 0 by 0.
        params.width = source.getWidth();
        params.height = source.getHeight();
        target.setLayoutParams(params);
    }

    public static void copyRules(RelativeLayout.LayoutParams from, RelativeLayout.LayoutParams to) {
        int[] rules = from.getRules();
        // Every verb is copied, zeros included, and a zero subject clears that rule, so to ends up
        // with exactly from's rules.
        for (int verb = 0; verb < rules.length; verb++) {
            to.addRule(verb, rules[verb]);
        }
    }

    public static void setMaxLength(TextView view, int maxLength) {
        List<InputFilter> filters = new ArrayList<>();
        // Other filters keep their order; any earlier LengthFilter is dropped so that repeated
        // calls replace the limit instead of stacking.
        for (InputFilter filter : view.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) filters.add(filter);
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        view.setFilters(filters.toArray(new InputFilter[0]));
    }

    /** The spans of the given type in [start, end), in the order they start in the text. */
    public static <T> T[] getSortedSpans(Spanned text, int start, int end, Class<T> type) {
        T[] spans = text.getSpans(start, end, type);
        // Arrays.sort on objects is stable, so spans starting at the same offset keep the order
        // getSpans gave them.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        return spans;
    }

    /** Mixes from and to: ratio 0 gives from, 1 gives to. */
    public static int blendColors(int from, int to, float ratio) {
        return ColorUtils.blendARGB(from, to, ratio);
    }

    public static void tintImageView(ImageView imageView, int color) {
        // A colour of 0 removes the tint rather than tinting fully transparent, so 0 means no
        // tint.
        imageView.setImageTintList(color == 0 ? null : ColorStateList.valueOf(color));
    }

    public static void setTextAppearance(TextView view, int styleRes) {
        view.setTextAppearance(styleRes);
    }

    /** Sends a tap (down then up) to the centre of the view. */
    public static void simulateClick(View view) {
        // Both events carry the same uptime timestamp, the clock MotionEvent uses, and view-local
        // centre coordinates; they are recycled after dispatch because obtain draws them from a
        // pool.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    public static void animateLayoutChange(ViewGroup group) {
        LayoutTransition transition = new LayoutTransition();
        // LayoutTransition leaves CHANGING off by default; enabling it also animates children that
        // move or resize when others appear or vanish. Any transition the group already had is
        // replaced.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        group.setLayoutTransition(transition);
    }

    public static RecyclerView.ItemAnimator createItemAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Changed items are rebound in place, without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        return animator;
    }

    /** A grey ripple over a transparent background, bounded by the view. */
    public static Drawable createRippleDrawable() {
        // The white ColorDrawable serves only as the mask, which limits the ripple to the view's
        // bounds and is not drawn itself.
        return new RippleDrawable(ColorStateList.valueOf(0x33000000), null, new ColorDrawable(Color.WHITE));
    }

    /** The community's accent colour, else the theme's colorAccent of the view's context. */
    public static int getThemeColor(View view) {
        Integer color = VoiceStormApp.instance.getThemeColor();
        if (color != null) return color;
        // One attribute is asked for and read at index 0, with black when the theme leaves it
        // unset; recycle runs in finally so the TypedArray is returned even if reading throws.
        TypedArray a = view.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }

    /** The accent colour, made dark enough to read on white. */
    public static int safeAccentColor(View view) {
        int color = getThemeColor(view);
        // Colours with luminance above 0.7 are blended 40% toward black: white (luminance 1.0)
        // becomes 0xFF999999, each channel 255 × 0.6 = 153. Darker colours are returned unchanged.
        return ColorUtils.calculateLuminance(color) > 0.7 ? ColorUtils.blendARGB(color, Color.BLACK, 0.4f) : color;
    }

    public static ColorStateList getPrimaryColorStateList() {
        // Unlike getThemeColor there is no theme fallback here: without a community colour the
        // list is plain black.
        Integer color = VoiceStormApp.instance.getThemeColor();
        return ColorStateList.valueOf(color != null ? color : Color.BLACK);
    }

    /** color when checked, the theme's unchecked grey otherwise. */
    public static ColorStateList createCheckedColorStateList(Context context, int color) {
        // A ColorStateList uses its first matching entry, so the checked entry must come before
        // the catch-all, or the grey would show in every state.
        return ColorStateListBuilder.create()
                .addState(android.R.attr.state_checked, color)
                .addState(0, disabledColor(context))
                .build();
    }

    /** color when enabled, a faded color when disabled. */
    public static ColorStateList createEnabledColorStateList(Context context, int color) {
        // A negative attribute matches when that state is absent, here when the view is disabled;
        // setAlphaComponent replaces the colour's own alpha with 0x61 rather than scaling it.
        return ColorStateListBuilder.create()
                .addState(-android.R.attr.state_enabled, ColorUtils.setAlphaComponent(color, 0x61))
                .addState(0, color)
                .build();
    }

    /** color when focused or pressed, a lighter color otherwise. */
    public static ColorStateList createFocusColorStateList(int color) {
        // light is color moved 30% toward white; focused and pressed both show color unchanged and
        // are listed ahead of the catch-all.
        int light = ColorUtils.blendARGB(color, Color.WHITE, 0.3f);
        return ColorStateListBuilder.create()
                .addState(android.R.attr.state_focused, color)
                .addState(android.R.attr.state_pressed, color)
                .addState(0, light)
                .build();
    }

    private static int disabledColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        try {
            return a.getColor(0, Color.GRAY);
        } finally {
            a.recycle();
        }
    }

    /** The app font bundled in assets/fonts (the file whose name holds "regular"), or null. */
    @Nullable
    public static Typeface loadCustomFont(Context context) {
        // The flag is set before the attempt, so a missing font or a failure is never retried; the
        // result stays for the life of the process, whatever context later calls pass.
        if (!customFontLoaded) {
            customFontLoaded = true;
            try {
                String[] fonts = context.getAssets().list(FONTS);
                if (fonts != null) {
                    for (String name : fonts) {
                        // The first listed name containing lowercase "regular" is used; contains
                        // is case-sensitive, so a name spelled only with "Regular" is not matched.
                        if (name.contains("regular")) {
                            customFont = Typeface.createFromAsset(context.getAssets(), FONTS + "/" + name);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                customFont = null;
            }
        }
        return customFont;
    }

    public static void applyCustomFont(TextView view) {
        Typeface font = loadCustomFont(view.getContext());
        if (font != null) view.setTypeface(font);
    }

    /** Builds a ColorStateList from (state, colour) pairs; state 0 matches any state. */
    public static final class ColorStateListBuilder {
        /**
         * Parallel lists kept in step by addState: the state array at index i pairs with the
         * colour at index i, and that order becomes match priority.
         */
        private final List<int[]> states = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();

        public static ColorStateListBuilder create() {
            return new ColorStateListBuilder();
        }

        public ColorStateListBuilder addState(int state, int color) {
            // Each entry holds a single state, so a combination such as checked and enabled
            // together cannot be expressed here.
            states.add(state == 0 ? new int[0] : new int[]{state});
            colors.add(color);
            return this;
        }

        public ColorStateList build() {
            int[] c = new int[colors.size()];
            for (int i = 0; i < c.length; i++) c[i] = colors.get(i);
            return new ColorStateList(states.toArray(new int[0][]), c);
        }
    }

    /** Builds a small text button with an optional end icon. */
    public static final class ButtonBuilder {
        private final Button button;

        public ButtonBuilder(Context context, CharSequence text) {
            button = new Button(context);
            button.setText(text);
            button.setAllCaps(false);
        }

        public ButtonBuilder setIconRes(int iconRes) {
            // The icon goes in the end slot, which flips sides in right-to-left layouts; the zeros
            // leave start, top and bottom empty.
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconRes, 0);
            return this;
        }

        public ButtonBuilder setBackgroundDrawable(Drawable background) {
            button.setBackground(background);
            return this;
        }

        /**
         * A null colour changes nothing; the tint reaches only icons already set, so call this
         * after setIconRes.
         */
        public ButtonBuilder setTextColor2(@Nullable Integer color) {
            if (color != null) {
                button.setTextColor(color);
                for (Drawable d : button.getCompoundDrawablesRelative()) {
                    if (d != null) d.setTint(color);
                }
            }
            return this;
        }

        public ButtonBuilder setOnClickListener(View.OnClickListener listener) {
            button.setOnClickListener(listener);
            return this;
        }

        public Button getButton() {
            return button;
        }
    }
}
