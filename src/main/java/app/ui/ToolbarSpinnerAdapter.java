/*
 * An array adapter for a spinner placed in an activity's toolbar, plus static helpers that add and
 * remove that spinner. Item text comes from a LabelProvider instead of toString(), and the
 * provider also supplies item ids. Ids are reported as stable only when the constructor flag says
 * so. addToolbarSpinner() removes any earlier container that holds a view with the given id,
 * builds a container in code on API 24 and up or inflates a layout below that, and adds it to the
 * toolbar. When DataCache.hasHomeTab() is true, the spinner background, collapsed label and icon
 * are tinted black; otherwise the label and icon are white.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

import java.util.List;

import app.util.Utilities;

public class ToolbarSpinnerAdapter extends ArrayAdapter {
	/**
	 * Returned unchanged by hasStableIds().
	 */
	private final boolean stableIds;
	private final LabelProvider labelProvider;

	public ToolbarSpinnerAdapter(Context context, int resourceId, int dropDownViewResId, List objects, boolean stableIds, LabelProvider labelProvider) {
		// The field id text1 tells ArrayAdapter which TextView to fill in both the item layout and
		// the drop-down layout.
		super(context, resourceId, android.R.id.text1, objects);
		this.stableIds = stableIds;
		this.labelProvider = labelProvider;
		setDropDownViewResource(dropDownViewResId);
		// Automatic notification is off, so callers must call notifyDataSetChanged() themselves
		// after changing the list.
		setNotifyOnChange(false);
	}

	public ToolbarSpinnerAdapter(Context context, List objects, boolean stableIds, LabelProvider labelProvider) {
		this(context, R.layout.toolbar_spinner_item_actionbar, R.layout.toolbar_spinner_item_dropdown, objects, stableIds, labelProvider);
	}

	public static Spinner findToolbarSpinner(HelperActivity activity) {
		// Returns null once addToolbarSpinner() has given the spinner a different id, because this
		// looks up only the default id.
		return activity.getToolbar().findViewById(R.id.toolbar_spinner);
	}

	public static Spinner addToolbarSpinner(HelperActivity activity, int spinnerId) {
		Toolbar toolbar = activity.getToolbar();
		ActionBar actionBar = activity.getSupportActionBar();
		// Without both a toolbar and a support action bar, nothing is added and null is returned.
		if (toolbar == null || actionBar == null) {
			return null;
		}

		// Removing first keeps repeated calls from stacking containers in the toolbar.
		removeToolbarChild(toolbar, spinnerId);
		// A zero inset lets the spinner sit right after the navigation icon.
		toolbar.setContentInsetStartWithNavigation(0);

		View spinnerContainer;
		// Both branches must produce a container holding a Spinner with id toolbar_spinner,
		// because the lookup below depends on it.
		if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
			spinnerContainer = createSpinnerContainer(activity, toolbar, actionBar);
		} else {
			spinnerContainer = inflateSpinnerLayout(activity, toolbar, actionBar);
		}

		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.START;

		toolbar.addView(spinnerContainer, layoutParams);

		// The spinner is found by the default id and then renamed to spinnerId, so later lookups
		// must use spinnerId.
		Spinner streamSpinner = spinnerContainer.findViewById(R.id.toolbar_spinner);
		streamSpinner.setId(spinnerId);

		// The black tint on the background matches the black label and icon that getView() sets in
		// the home-tab case.
		if (DataCache.hasHomeTab()) {
			Drawable spinnerBackground = streamSpinner.getBackground();
			if (null != spinnerBackground) {
			    spinnerBackground.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
			}
		}

		return streamSpinner;
	}

	private static ViewGroup createSpinnerContainer(HelperActivity activity, Toolbar toolbar, ActionBar actionBar) {
		FrameLayout frameLayout = new FrameLayout(actionBar.getThemedContext());
		final float spinnerPaddingDp = 8f;
		// The padding is applied on the start, top and bottom but not on the end.
		final int spinnerPaddingPx = Utilities.dpToPx(activity, spinnerPaddingDp);
		frameLayout.setPadding(spinnerPaddingPx, spinnerPaddingPx, 0, spinnerPaddingPx);

		// The action bar's themed context gives the spinner toolbar theming, and a defStyleAttr of
		// 0 lets the ToolbarSpinner style resource apply.
		Spinner streamSpinner = new Spinner(actionBar.getThemedContext(), null, 0,
		                                    R.style.ToolbarSpinner,
		                                    Spinner.MODE_DROPDOWN);
		streamSpinner.setId(R.id.toolbar_spinner);
		streamSpinner.setContentDescription(activity.getString(R.string.feed_stream_selector_description));

		frameLayout.addView(streamSpinner, new ActionBar.LayoutParams(
		    ActionBar.LayoutParams.WRAP_CONTENT,
		    ActionBar.LayoutParams.WRAP_CONTENT));

		return frameLayout;
	}

	private static ViewGroup inflateSpinnerLayout(HelperActivity activity, Toolbar toolbar, ActionBar actionBar) {
		// attachToRoot is false, so the toolbar only supplies layout params; addToolbarSpinner()
		// adds the view itself.
		return (ViewGroup)LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.toolbar_spinner, toolbar, false);
	}

	public static Spinner addDefaultToolbarSpinner(HelperActivity activity) {
		return addToolbarSpinner(activity, R.id.toolbar_spinner);
	}

	public static boolean removeDefaultToolbarSpinner(Toolbar toolbar) {
		return removeToolbarChild(toolbar, R.id.toolbar_spinner);
	}

	public static boolean removeToolbarChild(Toolbar toolbar, int spinnerId) {
		final View oldSpinner = toolbar.findViewById(spinnerId);
		if (null != oldSpinner) {
			// Removes the parent container rather than the view itself, because
			// addToolbarSpinner() adds a container with the spinner inside it.
			toolbar.removeView((View)oldSpinner.getParent());
			return true;
		}
		return false;
	}


	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View item = super.getDropDownView(position, convertView, parent);
		// Only ViewGroup rows are relabelled; a bare TextView row keeps the text ArrayAdapter set
		// from toString().
		if (item instanceof ViewGroup) {
			TextView label = item.findViewById(android.R.id.text1);
			label.setText(labelProvider.getLabel(getItem(position)));
		}
		// The background is set on every row, whether it is new or recycled.
		item.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_item_spinner));
		return item;
	}

	@Override
	public long getItemId(int position) {
		final Object item = getItem(position);
		// A null item yields Long.MIN_VALUE. The default getItemId returns 0 for every item, so
		// stableIds=true needs an override.
		return item != null ? labelProvider.getItemId(item) : Long.MIN_VALUE;
	}

	@Override
	public boolean hasStableIds() {
		return stableIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = super.getView(position, convertView, parent);
		if (item instanceof ViewGroup) {
			TextView label = item.findViewById(android.R.id.text1);
			label.setText(labelProvider.getLabel(getItem(position)));
			// The colour is checked on every bind, so a change in hasHomeTab() shows up the next
			// time a row is bound.
			label.setTextColor(DataCache.hasHomeTab() ? Color.BLACK : Color.WHITE);

			// A ViewGroup item layout must contain spinner_drop_down, since the icon is used
			// without a null check.
			ImageView icon = item.findViewById(R.id.spinner_drop_down);
			icon.setImageTintList(ColorStateList.valueOf(DataCache.hasHomeTab() ? Color.BLACK : Color.WHITE));

		}
		return item;
	}


	/**
	 * getLabel is called for every collapsed and drop-down row with whatever getItem() returns,
	 * while getItemId is called only for non-null items.
	 */
	public abstract static class LabelProvider {
		public long getItemId(Object item) {
			return 0L;
		}

		public abstract CharSequence getLabel(Object item);
	}
}
