/*
 * Bottom-sheet dialog listing suggested share texts. newInstance packs the list, a replace flag, a
 * copy flag and an optional callback into arguments and shows the sheet at once. onCreateView
 * builds one row per non-empty suggestion; a row can send its text and index to the callback and
 * close, and can offer a copy-to-clipboard control that also closes. The sheet opens fully
 * expanded, and tapping the container background dismisses it.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.databinding.BottomTextSuggestionsBinding;
import app.databinding.TextSuggestionItemBinding;
import app.ui.BundleBuilder;
import app.ui.ClipboardKt;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.intel.sharehub.R;

import java.util.List;

public class TextSuggestionsBottomFragment
		extends BottomSheetDialogFragment {
	public static final String fragmentTag = TextSuggestionsBottomFragment.class.getName()
			+ ".FRAGMENT_TAG";

	/**
	 * Hands the host activity, the text and its list index to the callback, then dismisses;
	 * allowing state loss avoids a throw on a late tap.
	 */
	private void onSuggestionClicked( Callback callback, String text, int index, View view ) {
		callback.dispatch( getActivity(), text, index );
		dismissAllowingStateLoss();
	}

	/**
	 * Copies with a clip label and toast text from resources, using the tapped view's context,
	 * then closes the sheet.
	 */
	private void onCopyClicked( String text, View view ) {
		ClipboardKt.copyToClipboard( view.getContext(), text,
				getString( R.string.text_suggestion_clip_item_label ),
				getString( R.string.copy_text_suggestion_toast ) );
		dismissAllowingStateLoss();
	}

	/**
	 * Forces the expanded state so every row shows without dragging; design_bottom_sheet is the
	 * Material sheet container id.
	 */
	private static void expandSheet( DialogInterface dialogInterface ) {
		BottomSheetDialog dialog = ( BottomSheetDialog )dialogInterface;
		View bottomSheet = dialog.findViewById( R.id.design_bottom_sheet );
		BottomSheetBehavior<View> behavior = BottomSheetBehavior.from( bottomSheet );
		behavior.setState( BottomSheetBehavior.STATE_EXPANDED );
	}

	/**
	 * Returns nothing; a caller that needs the shown sheet finds it through fragmentTag.
	 */
	public static void newInstance( FragmentManager fragmentManager, List<String> suggestions,
			boolean showReplace, boolean showClipboard, Callback callback ) {
		Bundle bundle = BundleBuilder.create()
				.putStringList( "BUNDLE_TEXT_SUGGESTIONS", suggestions )
				.putBoolean( "BUNDLE_REPLACE_MESSAGE", showReplace )
				.putBoolean( "BUNDLE_COPY_TO_CLIPBOARD", showClipboard )
				.putParcelable( "com.garlevio.android.voicestorm.Callback", callback )
				.getBundle();
		TextSuggestionsBottomFragment fragment = new TextSuggestionsBottomFragment();
		fragment.setArguments( bundle );
		fragment.show( fragmentManager, fragmentTag );
	}

	protected void addSuggestionItem( LayoutInflater inflater, ViewGroup parent,
			boolean showReplace, boolean showClipboard, String text, int index,
			Callback callback ) {
		// attachToRoot is true, so rows are appended to parent in call order.
		TextSuggestionItemBinding itemBinding = TextSuggestionItemBinding.inflate( inflater, parent,
				true );
		itemBinding.suggestionText.setText( text );
		// Rows are tappable only when replace is on and a callback exists; ShareMoreFragment
		// passes false and null, so its rows are plain black text.
		if ( showReplace && callback != null ) {
			itemBinding.suggestionText.setTextColor(
					VoiceStormApp.instance.getThemeColor().intValue() );
			itemBinding.suggestionText.setOnClickListener(
					( view ) -> onSuggestionClicked( callback, text, index, view ) );
		}
		else {
			itemBinding.suggestionText.setTextColor(
					ContextCompat.getColor( getContext(), R.color.black ) );
			itemBinding.suggestionText.setOnClickListener( null );
			itemBinding.suggestionText.setClickable( false );
		}
		// The copy control is hidden rather than removed when copying is off.
		if ( showClipboard ) {
			itemBinding.container.setVisibility( View.VISIBLE );
			itemBinding.container.setOnClickListener(
					( view ) -> onCopyClicked( text, view ) );
		}
		else {
			itemBinding.container.setVisibility( View.GONE );
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState ) {
		Bundle args = getArguments();
		if ( args == null ) {
			// Without arguments no view is built and the dialog shows empty.
			return null;
		}
		BottomTextSuggestionsBinding binding = BottomTextSuggestionsBinding.inflate( inflater,
				container, false );
		// Taps on the container outside the rows close the sheet.
		binding.suggestionsContainer.setOnClickListener( this::onDismissClicked );
		List<String> suggestions = args.getStringArrayList( "BUNDLE_TEXT_SUGGESTIONS" );
		if ( suggestions != null && !suggestions.isEmpty() ) {
			boolean showReplace = args.getBoolean( "BUNDLE_REPLACE_MESSAGE" );
			boolean showClipboard = args.getBoolean( "BUNDLE_COPY_TO_CLIPBOARD" );
			Callback callback = args.getParcelable( "com.garlevio.android.voicestorm.Callback" );
			for ( int i = 0; i < suggestions.size(); i++ ) {
				String text = suggestions.get( i );
				// The index passed on is the original list position, so skipped empty entries
				// leave gaps: ["a", "", "b"] gives rows with indexes 0 and 2.
				if ( !TextUtils.isEmpty( text ) ) {
					addSuggestionItem( inflater, binding.suggestionsRoot, showReplace,
							showClipboard, text, i, callback );
				}
			}
			// Set here so expansion happens as soon as the dialog appears.
			getDialog().setOnShowListener(
					( dialogInterface ) -> expandSheet( dialogInterface ) );
			return binding.getRoot();
		}
		// A null or empty list yields no view.
		return null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d( "TextSuggestionsBottomFragment", "onDetach: " );
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d( "TextSuggestionsBottomFragment", "onResume: " );
	}

	private void onDismissClicked( View view ) {
		dismissAllowingStateLoss();
	}
}
