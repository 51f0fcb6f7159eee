package com.garlevio.android.voicestorm.sharepost;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.databinding.SharePostBinding;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Rotates suggestion texts through one editor and shows a refresh text view only when suggestions
 * exist.
 */
abstract class SuggestionField {
	TextView textView;
	View view;
	EditText editText;
	protected List<String> items;
	protected int index;

	SuggestionField( EditText editText, TextView textView, View view ) {
		this.textView = textView;
		this.view = view;
		this.editText = editText;
	}

	/**
	 * Factory function for suggestion fields; returns null for unsupported channel providers.
	 */
	public static SuggestionField create( SharePostBinding binding, String channelProvider ) {
		// Matching is case-sensitive, and a null provider throws NullPointerException in the
		// string switch.
		switch ( channelProvider ) {
			case "FACEBOOK":
				return new FacebookSuggestionField( binding.messageInput, binding.linkText,
						binding.attachmentsLayout );
			case "TWITTER":
				return new TwitterSuggestionField( binding.twitterInput, binding.emojiText,
						binding.twitterCountLayout );
			case "OTHER":
				return new OtherSuggestionField( binding.linkInput, binding.previewText,
						binding.previewLayout );
		}
		return null;
	}

	/**
	 * Display an enabled/disabled state.
	 */
	void setEnabledState( boolean enable ) {
		textView.setEnabled( enable );
		Integer themeColor = VoiceStormApp.instance.getThemeColor();
		int color =
				enable ? themeColor.intValue() : ContextCompat.getColor( VoiceStormApp.instance,
						R.color.disabled );
		textView.setTextColor( color );
		String text = textView.getContext().getString( R.string.alt_text_toggle_text_button );
		textView.setText( text );
		Drawable drawable = ContextCompat.getDrawable( textView.getContext(), R.drawable.ic_refresh );
		if ( drawable != null ) {
			drawable.setTint( themeColor );
			textView.setCompoundDrawablesRelativeWithIntrinsicBounds( drawable, null, null, null );
		}
	}

	/**
	 * Run the given completion, then display the enabled/disabled state.
	 */
	void applyEnabled( boolean enable, Completion completion ) {
		completion.run();
		setEnabledState( enable );
	}

	/**
	 * Get the next suggestion.
	 */
	String nextSuggestion() {
		if ( items == null || items.isEmpty() ) {
			return null;
		}
		if ( items.size() > 1 ) {
			// Pre-increment moves past the current item. For example, with 3 items and index 2 it
			// returns item 3 % 3 = 0.
			return items.get( ++index % items.size() );
		}
		else {
			return items.get( 0 );
		}
	}

	/**
	 * Store the suggestions, adding the post message if it is not in the list already,
	 * and show a randomly chosen one in the editor.
	 */
	void setSuggestions( List<String> stringList, String postMessage ) {
		if ( stringList == null || stringList.isEmpty() ) {
			items = new ArrayList<>();
		}
		else {
			// The caller's list is kept as is, so appending the post message changes that list.
			items = stringList;
		}
		if ( !TextUtils.isEmpty( postMessage ) && !items.contains( postMessage ) ) {
			items.add( postMessage );
		}
		if ( items.isEmpty() ) {
			// Null marks "no suggestions", and nextSuggestion then returns null.
			items = null;
		}
		if ( items != null && !items.isEmpty() ) {
			// Start at a random item, and nextSuggestion continues from there.
			index = new Random().nextInt( items.size() );
			setEditorText( items.get( index ) );
		}
		// Show the refresh link only when there are suggestions.
		setVisible( items != null && items.size() > 0 );
	}

	/**
	 * Apply the next suggestion to the editor and move the cursor to the end.
	 */
	void applySuggestion() {
		// With no suggestions, setText(null) leaves the editor empty.
		editText.setText( nextSuggestion() );
		editText.setSelection( editText.getText().length() );
	}

	/**
	 * Set the text in the editor and move the cursor to the end.
	 */
	void setEditorText( String text ) {
		editText.setText( text );
		// The text must not be null.
		editText.setSelection( text.length() );
	}

	abstract int getType();

	/**
	 * Return the current editor text.
	 */
	String getEditorText() {
		return editText.getText().toString();
	}

	/**
	 * Check if the parent of the input field is visible.
	 */
	final boolean isParentVisible() {
		// Assumes the editor's parent is a View.
		return ( ( View )editText.getParent() ).getVisibility() == View.VISIBLE;
	}

	/**
	 * Check if the suggestion view is visible (not the editText view).
	 */
	final boolean isViewVisible() {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Make the suggestion visible or not.
	 */
	void setVisible( boolean visible ) {
		textView.setVisibility( visible ? View.VISIBLE : View.GONE );
	}

	static class TwitterSuggestionField
			extends SuggestionField {
		public TwitterSuggestionField( EditText textInput, TextView text, View layout ) {
			super( textInput, text, layout );
		}

		@Override
		int getType() {
			return 1;
		}
	}

	static class FacebookSuggestionField
			extends SuggestionField {
		public FacebookSuggestionField( EditText textInput, TextView text, View layout ) {
			super( textInput, text, layout );
		}

		@Override
		int getType() {
			return 3;
		}
	}

	static class OtherSuggestionField
			extends SuggestionField {
		public OtherSuggestionField( EditText textInput, TextView text, View layout ) {
			super( textInput, text, layout );
		}

		@Override
		int getType() {
			return 2;
		}
	}

	interface Completion {
		void run();
	}
}
