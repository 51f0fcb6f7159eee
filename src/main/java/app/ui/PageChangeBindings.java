/*
 * A data-binding helper that attaches one OnPageChangeListener to a ViewPager and replaces the one
 * it attached before. A listener is built only when at least one of the four listener arguments is
 * non-null. Only currentItemPropertyListener is ever notified, when a page is selected, which lets
 * inverse binding read the current item. ListenerUtil keeps the listener under a view tag id, so
 * the earlier one can be found and removed.
 */
package app.ui;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;
import androidx.viewpager.widget.ViewPager;

import com.intel.sharehub.R;

public abstract class PageChangeBindings {
	public static void bindPageChangeListener(ViewPager viewPager, PageSelectedListener pageSelectedListener, PageScrollListener pageScrollListener, PageStateListener pageStateListener, InverseBindingListener currentItemPropertyListener) {
		final ViewPager.OnPageChangeListener listener;
		// When all four are null, listener stays null: the old listener is still removed and
		// nothing is added.
		if (pageSelectedListener == null && pageStateListener == null && pageScrollListener == null && currentItemPropertyListener == null) {
			listener = null;
		} else {
			listener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					if (currentItemPropertyListener != null) {
						currentItemPropertyListener.onChange();
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			};
		}
		// trackListener stores the new listener, or null, on the view under this id and returns
		// the one stored before it.
		final ViewPager.OnPageChangeListener oldListener = ListenerUtil.trackListener(viewPager, listener, R.id.onPageChangeListener);
		if (oldListener != null) {
			viewPager.removeOnPageChangeListener(oldListener);
		}
		if (listener != null) {
			viewPager.addOnPageChangeListener(listener);
		}
	}

	public interface PageSelectedListener {

	}

	public interface PageScrollListener {

	}

	public interface PageStateListener {

	}
}
