/*
 * Shows a bottom-sheet dialog with an optional title and a list of tappable text choices, each
 * carrying an integer branch id. The nested Builder gathers the title, the choices, the styling, a
 * Parcelable Callback and a tag into the fragment's argument Bundle. onCreateView reads that
 * Bundle back and builds one TextView per choice. Both sides find values through the shared key
 * strings, so each key must be written by buildArguments and read by onCreateView under the same
 * name. Tapping a choice dismisses the sheet and hands the branch id and tag to the callback.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.fragment.BaseBottomSheetDialogFragment;

import widget.TextViewBuilder;

import java.util.ArrayList;
import java.util.List;

import app.databinding.BottomSheetBinding;

import app.util.Utilities;

public class BottomSheetFragment extends BaseBottomSheetDialogFragment {
    /**
     * Argument keys shared by the Builder and onCreateView; the Builder reads them through the
     * getters below.
     */
    private static String titleKey = "KEY_TITLE";
    private static String branchesKey = "KEY_BRANCHES";
    private static String textKey = "KEY_TEXT";
    private static String branchIdKey = "KEY_BRANCH_ID";
    private static String callbackKey = "KEY_CALLBACK";
    private static String tagKey = "KEY_TAG";

    private static String drawableResIdKey = "KEY_DRAWABLE_RES_ID";

    private static String titleSizeKey = "KEY_TITLE_SIZE";
    private static String titleStyleKey = "KEY_TITLE_STYLE";
    private static String titleColorKey = "KEY_TITLE_COLOR";

    private static String textSizeKey = "KEY_TEXT_SIZE";
    private static String textColorKey = "KEY_TEXT_COLOR";
    private static String textLineSpacingMultKey = "KEY_TEXT_LINE_SPACING_MULT";

    private static String textPadLeftKey = "KEY_TEXT_PAD_LEFT";
    private static String textPadTopKey = "KEY_TEXT_PAD_TOP";
    private static String textPadRightKey = "KEY_TEXT_PAD_RIGHT";
    private static String textPadBottomKey = "KEY_TEXT_PAD_BOTTOM";

    /**
     * Tag under which Builder.show adds the fragment, so it can be looked up in the
     * FragmentManager.
     */
    public static final String FRAGMENT_TAG_NAME = BottomSheetFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * A positive resource id wins over text. With neither, nothing is stored under the key, and
     * later setTextOrHide hides the title or onCreateView skips the choice. For example, id 0 with
     * the text 'Delete' stores the CharSequence 'Delete'.
     */
    static void putOptionalText(Bundle bundle, String key, int textResourceId, CharSequence text) {
        if (textResourceId > 0) {
            bundle.putInt(key, textResourceId);
        } else if (!TextUtils.isEmpty(text)) {
            bundle.putCharSequence(key, text);
        }
    }

    /**
     * The stored type decides how the value is shown: an Integer is treated as a string resource
     * id and a CharSequence is shown as it is. Anything else, including an absent key, hides the
     * view.
     */
    private static void setTextOrHide(Bundle bundle, String key, TextView textView) {
        Object object = bundle.get(key);
        if (object instanceof Integer) {
            textView.setText((Integer)object);
        } else if (object instanceof CharSequence) {
            textView.setText((CharSequence)object);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The sheet is dismissed before the callback runs. The callback gets the hosting activity, the
     * clicked choice's branch id and the tag shared by the whole sheet; the clicked view itself is
     * not used.
     */
    private void onBranchClicked(Callback callback, Bundle branchBundle, String tag, View view) {
        dismiss();
        callback.dispatch(getActivity(), branchBundle.getInt(branchIdKey), tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        BottomSheetBinding binding = BottomSheetBinding.inflate(
                inflater,
                container,
                false);
        // With no arguments, every lookup below falls back to 0 or null: no title, no choices,
        // zero text sizes and color 0.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        Callback callback = args.getParcelable(callbackKey);

        // Title styling is applied even when setTextOrHide has hidden the title; titleStyle is a
        // Typeface style combined with the view's current typeface.
        float titleSize = args.getFloat(titleSizeKey);
        int titleColor = args.getInt(titleColorKey);
        int titleStyle = args.getInt(titleStyleKey);
        setTextOrHide(args, titleKey, binding.titleView);
        binding.titleView.setTextSize(titleSize);
        binding.titleView.setTextColor(titleColor);
        binding.titleView.setTypeface(binding.titleView.getTypeface(), titleStyle);

        int drawableResourceId = args.getInt(drawableResIdKey);
        float textSize = args.getFloat(textSizeKey);
        int fontColor = args.getInt(textColorKey);
        float lineSpacingMult = args.getFloat(textLineSpacingMultKey);
        // Padding is stored in dp and converted to pixels here, so the Builder defaults of 26, 20,
        // 0 and 20 scale with screen density.
        int padLeft = Utilities.dpToPx(getContext(), args.getInt(textPadLeftKey));
        int padTop = Utilities.dpToPx(getContext(), args.getInt(textPadTopKey));
        int padRight = Utilities.dpToPx(getContext(), args.getInt(textPadRightKey));
        int padBottom = Utilities.dpToPx(getContext(), args.getInt(textPadBottomKey));

        // Each element must be a Bundle made by Branch.toBundle, and the order follows the
        // Builder's add calls. A choice whose Bundle has no text is left out entirely rather than
        // shown empty.
        Parcelable[] branchBundles = args.getParcelableArray(branchesKey);
        if (branchBundles != null) {
            for (Parcelable branchParcelable : branchBundles) {
                Bundle branchBundle = (Bundle)branchParcelable;
                if (branchBundle.containsKey(textKey)) {
                    TextView itemView = new TextViewBuilder(
                            getContext())
                            .build();
                    // Focusable for keyboard and directional navigation but not in touch mode, so
                    // the first tap clicks the row instead of only focusing it.
                    itemView.setFocusable(true);
                    itemView.setFocusableInTouchMode(false);
                    // A drawable id of 0 means no background resource is set.
                    if (drawableResourceId != 0) {
                        itemView.setBackgroundResource(drawableResourceId);
                    }
                    itemView.setGravity(Gravity.CENTER_VERTICAL);
                    itemView.setTextSize(textSize);
                    itemView.setTextColor(fontColor);
                    itemView.setPadding(padLeft, padTop, padRight, padBottom);
                    // Zero extra spacing with the Builder's multiplier, which defaults to 1,
                    // leaves normal line height.
                    itemView.setLineSpacing(0, lineSpacingMult);
                    setTextOrHide(branchBundle, textKey, itemView);
                    // Without a callback the choices are displayed but do nothing when tapped.
                    if (callback != null) {
                        String tag = args.getString(tagKey);
                        itemView.setOnClickListener(view -> onBranchClicked(callback, branchBundle, tag, view));
                    }
                    binding.contentLayout.addView(itemView);
                }
            }
        }
        View view = binding.getRoot();
        // The sheet is made at least as wide as the display width reported by
        // getRealDisplayMetrics.
        view.setMinimumWidth(Utilities.getRealDisplayMetrics(getActivity()).widthPixels);
        return view;
    }

    static String getTitleKey() {
        return titleKey;
    }

    static String getBranchesKey() {
        return branchesKey;
    }

    static String getTextKey() {
        return textKey;
    }

    static String getBranchIdKey() {
        return branchIdKey;
    }

    static String getCallbackKey() {
        return callbackKey;
    }

    static String getTagKey() {
        return tagKey;
    }

    static String getDrawableResIdKey() {
        return drawableResIdKey;
    }

    static String getTitleSizeKey() {
        return titleSizeKey;
    }

    static String getTitleStyleKey() {
        return titleStyleKey;
    }

    static String getTitleColorKey() {
        return titleColorKey;
    }

    static String getTextSizeKey() {
        return textSizeKey;
    }

    static String getTextColorKey() {
        return textColorKey;
    }

    static String getTextLineSpacingMultKey() {
        return textLineSpacingMultKey;
    }

    static String getTextPadLeftKey() {
        return textPadLeftKey;
    }

    static String getTextPadTopKey() {
        return textPadTopKey;
    }

    static String getTextPadRightKey() {
        return textPadRightKey;
    }

    static String getTextPadBottomKey() {
        return textPadBottomKey;
    }

    public static class Builder {
        /**
         * One choice as entered in the Builder. Each constructor sets only one of textResId and
         * text, leaving the other at 0 or null, so putOptionalText stores whichever was given. A
         * resource id of 0 stores nothing, and the choice is later dropped.
         */
        private static class Branch {
            int textResId;
            CharSequence text;
            int branchId;

            public Branch(int textResId, int branchId) {
                this.textResId = textResId;
                this.branchId = branchId;
            }

            public Branch(CharSequence text, int branchId) {
                this.text = text;
                this.branchId = branchId;
            }

            protected Bundle toBundle() {
                Bundle bundle = new Bundle();
                putOptionalText(bundle, getTextKey(), textResId, text);
                bundle.putInt(getBranchIdKey(), branchId);
                return bundle;
            }
        }

        /**
         * Only the title resource has a setter, so titleText and the styling fields below keep
         * these defaults. Sizes are in sp, as TextView.setTextSize takes them, and paddings are in
         * dp.
         */
        private int titleResId;
        private CharSequence titleText;

        private float titleSize = 18;
        private int titleColor = Color.parseColor("#787878");
        private int titleStyle = Typeface.NORMAL;

        private int drawableResId = 0;

        private float textSize = 16;
        private int textColor = Color.BLACK;
        private float textLineSpacingMult = 1;

        private int textPadLeft = 26;
        private int textPadTop = 20;
        private int textPadRight = 0;
        private int textPadBottom = 20;

        /**
         * Raw list of Branch objects, created on the first add, so it stays null when no choice
         * was added.
         */
        private List branches;

        private com.garlevio.android.voicestorm.activity.Callback callback;
        private String tag;

        private void addBranchItem(BottomSheetFragment.Builder.Branch branch) {
            if (branches == null) {
                branches = new ArrayList();
            }
            branches.add(branch);
        }

        /**
         * Writes every value, defaults included, so a fragment made through the Builder never
         * depends on Bundle fallbacks. Branches become a Bundle array in insertion order. The
         * callback and the tag may be null, and the callback is stored as a Parcelable.
         */
        protected Bundle buildArguments() {
            Bundle args = new Bundle();
            putOptionalText(args, getTitleKey(), titleResId, titleText);

            args.putString(getTagKey(), tag);

            if (branches != null) {
                Bundle [] bundles = new Bundle[branches.size()];
                for (int i = 0; i < branches.size(); i++) {
                    bundles[i] = ((Branch)branches.get(i)).toBundle();
                }
                args.putParcelableArray(getBranchesKey(), bundles);
            }

            args.putParcelable(getCallbackKey(), callback);

            args.putFloat(getTitleSizeKey(), titleSize);
            args.putInt(getTitleColorKey(), titleColor);
            args.putInt(getTitleStyleKey(), titleStyle);

            args.putInt(getDrawableResIdKey(), drawableResId);

            args.putFloat(getTextSizeKey(), textSize);
            args.putInt(getTextColorKey(), textColor);
            args.putFloat(getTextLineSpacingMultKey(), textLineSpacingMult);

            args.putInt(getTextPadLeftKey(), textPadLeft);
            args.putInt(getTextPadTopKey(), textPadTop);
            args.putInt(getTextPadRightKey(), textPadRight);
            args.putInt(getTextPadBottomKey(), textPadBottom);

            return args;
        }

        /**
         * The arguments are built now, so Builder setters called after build do not reach the
         * returned fragment.
         */
        public BottomSheetFragment build() {
            BottomSheetFragment fragment = new BottomSheetFragment();
            fragment.setArguments(buildArguments());
            return fragment;
        }

        /**
         * Builds and shows the sheet in one step under FRAGMENT_TAG_NAME, and returns the fragment
         * so the caller can keep or dismiss it.
         */
        public BottomSheetFragment show(FragmentManager fragmentManager) {
            BottomSheetFragment fragment = build();
            fragment.show(fragmentManager, FRAGMENT_TAG_NAME);
            return fragment;
        }

        /**
         * Choices appear in the order they are added; branchId is the value the callback receives
         * when the choice is tapped.
         */
        public BottomSheetFragment.Builder addBranchResource(int textResourceId, int branchId) {
            addBranchItem(new BottomSheetFragment.Builder.Branch(textResourceId, branchId));
            return this;
        }

        public BottomSheetFragment.Builder addBranchText(CharSequence text, int branchId) {
            addBranchItem(new BottomSheetFragment.Builder.Branch(text, branchId));
            return this;
        }

        public BottomSheetFragment.Builder setCallback(com.garlevio.android.voicestorm.activity.Callback callback) {
            this.callback = callback;
            return this;
        }

        public BottomSheetFragment.Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public BottomSheetFragment.Builder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }
    }

    /**
     * Starting point for a new sheet, for example
     * builder().setTitleResId(...).addBranchText("Copy", 1).show(manager).
     */
    public static BottomSheetFragment.Builder builder() {
        return new BottomSheetFragment.Builder();
    }
}
