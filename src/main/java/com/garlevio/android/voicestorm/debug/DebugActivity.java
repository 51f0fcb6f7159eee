/*
 * Shows a debug settings screen whose fragment edits a DebugSettings view model and ends the
 * activity with a result. DebugActivity adds DebugFragment to the container once, found again by
 * its tag after recreation. DebugFragment binds the layout to the view model, builds a row of
 * tappable Environment names, and rebuilds it when the view model reports one specific property
 * change. Count and debug text are observed only after the fourth stat text is tapped; each debug
 * text is shown in a TextDebugFragment stacked over the screen. Save and discard both finish the
 * activity, with RESULT_OK only when applyChanges reports a change.
 */
package com.garlevio.android.voicestorm.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.intel.sharehub.R;

import app.ui.BundleBuilder;

import views.TextViewFactory;

import app.databinding.DebugActivityBinding;
import app.databinding.DebugTextBinding;

import app.debug.DebugSettings;
import environment.Environment;

public class DebugActivity extends HelperActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager restores the existing fragment, so adding another
		// would stack a duplicate.
		if(fm.findFragmentByTag(DebugFragment.fragmentTag) == null)
		{
			fm.beginTransaction()
					.replace(R.id.container, new DebugFragment(), DebugFragment.fragmentTag)
					.commit();
		}
	}


	public static class DebugFragment extends ConfirmChangesFragment
	{
		public static final String fragmentTag = DebugFragment.class.getName();

		/**
		 * Created in onCreateView from the default view model factory, so the same instance is
		 * reused for this owner.
		 */
		DebugSettings viewModel;
		DebugActivityBinding binding;


		/**
		 * Observers follow the view's lifecycle; they are only registered from onObserveClick, so
		 * count and text stay unshown until that tap.
		 */
		private void observeViewModel()
		{
			viewModel.getCount()
					.observe(getViewLifecycleOwner(), this::showCount);
			viewModel.getDebugText()
					.observe(getViewLifecycleOwner(), this::showTextDebug);
		}


		/**
		 * Rebuilds the row from scratch. Each view's tag is its Environment, which onClick uses
		 * to select it. The selection is matched by identity.
		 */
		private void populateItems()
		{
			binding.statsRow.removeAllViews();
			for(Environment item : viewModel.getItems())
			{
				TextView tv = TextViewFactory.createTextView(getHostActivity(), item.name);
				tv.setOnClickListener(this);
				tv.setTag(item);
				// Before any sign-in there is no community colour to mark the selection with.
				if(item == viewModel.getSelected() && VoiceStormApp.instance.getThemeColor() != null)
				{
					tv.setTextColor(VoiceStormApp.instance.getThemeColor());
				}
				binding.statsRow.addView(tv);
			}
		}


		private void onObserveClick(View view)
		{
			observeViewModel();
		}


		private void showCount(Integer count)
		{
			binding.thirdStatText.setText(Integer.toString(count));
		}


		private void showTextDebug(CharSequence text)
		{
			// The first text adds the fragment on the back stack, so Back returns here. Later
			// texts reuse it by tag, replace its arguments and rebuild its view.
			FragmentManager fm = getFragmentManager();
			Fragment fr = fm.findFragmentByTag(TextDebugFragment.fragmentTag);
			if(fr == null)
			{
				fr = new TextDebugFragment();
				fm.beginTransaction()
						.add(R.id.container, fr, TextDebugFragment.fragmentTag)
						.addToBackStack(null)
						.commit();
			}
			else
			{
				fm.beginTransaction()
						.detach(fr)
						.attach(fr)
						.commit();
			}

			// Arguments are replaced on the reused fragment too, and onCreateView reads them under
			// the "TEXT" key.
			fr.setArguments(BundleBuilder.create().putCharSequence("TEXT", text).getBundle());
		}


		@Override
		public void discardChanges()
		{
			// Cancels the result without touching the view model.
			getHostActivity().setResult(RESULT_CANCELED);
			getHostActivity().finish();
		}


		@Override
		public boolean hasUnsavedChanges()
		{
			// Reports no pending edits regardless of the view model's state.
			return false;
		}


		@Override
		public void onClick(View view)
		{
			// Environment rows are recognised by their tag before any id checks, so their ids are
			// never consulted.
			if(view.getTag() instanceof Environment)
			{
				viewModel.select((Environment) view.getTag());
				return;
			}

			int id = view.getId();
			if(id == R.id.force_crash)
			{
				throw new RuntimeException();
			}
			// Any other view, such as secondStatText, is passed to the parent's click handling.
			super.onClick(view);
		}


		public void onItemsChanged(Observable sender, int propertyId)
		{
			// Only this property id rebuilds the row; every other change notification is ignored.
			if(propertyId == 79)
			{
				populateItems();
			}
		}


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// The parent's returned view is discarded; the binding's root becomes the fragment's
			// view.
			super.onCreateView(inflater, container, savedInstanceState);
			viewModel = getDefaultViewModelProviderFactory()
					.create(DebugSettings.class);
			binding = DebugActivityBinding.inflate(getLayoutInflater(), container, false);
			binding.setViewModel(viewModel);
			// Builds the row once now; later rebuilds come through the property callback.
			populateItems();
			binding.fourthStatText.setOnClickListener(this::onObserveClick);
			binding.secondStatText.setOnClickListener(this);
			binding.inputText.setEnabled(false);
			viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback()
			{
				@Override
				public void onPropertyChanged(Observable sender, int propertyId)
				{
					DebugFragment.this.onItemsChanged(sender, propertyId);
				}
			});
			return binding.getRoot();
		}


		@Override
		public void saveChanges()
		{
			boolean changesMade = viewModel.applyChanges();

			// RESULT_OK only when applyChanges returns true, otherwise RESULT_CANCELED.
			getHostActivity().setResult(changesMade?RESULT_OK:RESULT_CANCELED);
			getHostActivity().finish();
		}
	}


	public static class TextDebugFragment extends HelperFragment
	{
		public static final String fragmentTag = TextDebugFragment.class.getName() + ".FRAGMENT_TAG";


		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// Required for onCreateOptionsMenu to be called for this fragment.
			setHasOptionsMenu(true);
		}


		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
		{
			super.onCreateOptionsMenu(menu, inflater);
			// Item id 2345 is the value matched in onOptionsItemSelected.
			menu.add(Menu.NONE, 2345, Menu.NONE, "Copy");
		}


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			Bundle bundle = getArguments();
			// Without text the fragment returns no view and shows nothing.
			if((bundle == null) || bundle.isEmpty())
			{
				return null;
			}

			CharSequence chars = bundle.getCharSequence("TEXT");
			if(TextUtils.isEmpty(chars))
			{
				return null;
			}

			DebugTextBinding binding = DebugTextBinding.inflate(inflater, container, false);
			binding.logText.setText(chars);
			// Long lines stay unwrapped and scroll sideways.
			binding.logText.setHorizontallyScrolling(true);
			binding.logText.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
			{
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
				{
					Log.d(TextDebugFragment.class.getSimpleName(),
					      "onLayoutChange: v: " + v + ", left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom + ", oldLeft: " + oldLeft + ", oldTop: " + oldTop + ", oldRight: " + oldRight + ", oldBottom: " + oldBottom);
					int scrollViewHeight = binding.scrollView.getHeight();
					int textHeight = binding.logText.getHeight();
					Log.d(TextDebugFragment.class.getSimpleName(), "onLayoutChange: " + scrollViewHeight + "/" + textHeight);
					// Keeps the end of the text in view: a scroll view of 800 and text of 2000
					// scroll to 1200, showing the last 800 pixels.
					if(scrollViewHeight < textHeight)
					{
						binding.scrollView.scrollTo(0, textHeight - scrollViewHeight);
					}
				}
			});

			return binding.getRoot();
		}


		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			final int itemId = item.getItemId();
			if(itemId == 2345)
			{
				// Logs the selection and still passes the item on to super.
				Log.d("DebugTextFragment", "onOptionsItemSelected: Copy: " + item);
			}
			return super.onOptionsItemSelected(item);
		}
	}
}
