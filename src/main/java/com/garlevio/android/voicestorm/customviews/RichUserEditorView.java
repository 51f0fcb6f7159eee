/*
 * Text input in which users are inserted as mention spans of a Spyglass MentionsEditText, inside a
 * frame whose height is capped at 150dp. Each constructor calls init, which inflates the editor
 * and installs a word-based tokenizer and link-colored mention styling. Users, type-ahead results
 * and contacts all become UserMention objects carrying a numeric id. The remove methods look up
 * mention spans by that id and delete both the span and its text. Suggestion display, query
 * handling, text watching and mention watching are handed to objects the caller passes to the
 * setters.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.Utilities;
import app.util.ViewUtils;

public class RichUserEditorView extends MaxHeightFrameLayout {
    private MentionsEditText editor;

    /**
     * Treats the word around the cursor as the query, with no trigger character and no
     * word-breaking character, so any typed word can become a mention.
     */
    public static class WordTokenizer implements Tokenizer {
        @Override
        public boolean isExplicitChar(char current) { return false; }

        @Override
        public boolean isWordBreakingChar(char current) { return false; }

        @Override
        public int findTokenStart(Spanned text, int cursor) {
            // A start at or past the end is clamped to the last index; for example, with text
            // length 5 a start of 5 becomes 4.
            int bestStart = textutil.WordBounds.findWordStart(text, cursor);
            return bestStart >= text.length() ? text.length() - 1 : bestStart;
        }

        @Override
        public int findTokenEnd(Spanned text, int cursor) {
            int bestEnd = textutil.WordBounds.findWordEnd(text, cursor);
            // An end that falls before the cursor is replaced by the text length, so the token
            // runs to the end of the text.
            return bestEnd < cursor ? text.length() : bestEnd;
        }

        @Override
        public boolean isValidMention(Spanned text, int start, int end) {
            // A mention is valid only when the text is not all whitespace, end lies within the
            // text, and the range covers at least one character.
            return TextUtils.getTrimmedLength(text) > 0 && text.length() >= end && (end - start) >= 1;
        }

        @Override
        public Spanned terminateToken(Spanned text) {
            // Returns the text unchanged, with no trailing separator added.
            return text;
        }
    }

    public static class UserMention implements Mentionable {
        private long userId;
        private String displayName;
        /**
         * Not written to the parcel, so a copy restored from a parcel has this field null.
         */
        private Map images;

        UserMention(long userId, String displayName){
            this.userId = userId;
            this.displayName = displayName;
        }

        public UserMention(long userId, String displayName, Map images){
            this(userId, displayName);
            this.images = images;
        }

        public long getUserId(){
            return this.userId;
        }

        @Override
        public int describeContents(){
            return 0;
        }

        /**
         * The write order must match the Parcel constructor below, which reads the id first and
         * then the name.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userId);
            dest.writeString(displayName);
        }

        public String getDisplayName(){
            return this.displayName;
        }

        @Override
        public String getTextForDisplayMode(Mentionable.MentionDisplayMode FormatType) {
            // Only FULL mode shows any text, the name followed by ", " as a separator; every other
            // mode shows nothing.
            switch (FormatType) {
                case FULL:
                    return getDisplayName() + ", ";
                default:
                    return "";
            }
        }

        @Override
        public String getSuggestiblePrimaryText() {
            return displayName;
        }

        @Override
        public int getSuggestibleId() {
            return (int) userId;
        }

        @Override
        public Mentionable.MentionDeleteStyle getDeleteStyle() {
            // FULL_DELETE asks the editor to delete the whole mention at once instead of one
            // character at a time.
            return Mentionable.MentionDeleteStyle.FULL_DELETE;
        }

        UserMention(Parcel in) {
            userId = in.readLong();
            displayName = in.readString();
        }

        /**
         * Required by Parcelable; each instance is built through the Parcel constructor.
         */
        public static final Parcelable.Creator<UserMention> CREATOR = new Parcelable.Creator<UserMention>() {
            @Override
            public UserMention createFromParcel(Parcel in) {
                return new UserMention(in);
            }

            @Override
            public UserMention[] newArray(int size) {
                return new UserMention[size];
            }
        };
    }

    public RichUserEditorView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RichUserEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RichUserEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void focusEditor() {
        editor.requestFocus();
        // Moves the cursor to the end of the text after focusing.
        editor.setSelection(editor.length());
    }

    public void addTextWatcher(TextWatcher watcher) {
        editor.addTextChangedListener(watcher);
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager manager) {
        editor.setSuggestionsVisibilityManager(manager);
    }

    /**
     * Works on a copy, so the caller's list is not changed. Each matched contact is removed from
     * the copy, so one list entry deletes at most one mention. Span positions are read again for
     * each span because earlier deletions shift the text.
     */
    public void removeMentions(List<Contact> contactsToRemove){
        SpannableStringBuilder editorStrBuilder = editor.getMentionsText();
        MentionSpan[] mentionSpans = getMentionSpans();
        List tempContacts = new ArrayList<Contact>(contactsToRemove);

        for (MentionSpan mentionSpan: mentionSpans) {
            int i = indexOfContact(mentionSpan, tempContacts);
            if(i > -1) {
                tempContacts.remove(i);
                int start = editorStrBuilder.getSpanStart(mentionSpan);
                int end = editorStrBuilder.getSpanEnd(mentionSpan);
                editorStrBuilder.removeSpan(mentionSpan);
                editorStrBuilder.delete(start, end);
            }
        }
    }

    public boolean removeContact(Contact contactInfo) {
        return removeMentionById(contactInfo.id);
    }

    public boolean removeTypeAheadResult(DsApiTypeAheadResult result){
        // Long.valueOf parses the string id and throws NumberFormatException when it is not
        // numeric.
        return removeMentionById(Long.valueOf(result.id));
    }

    /**
     * Deletes only the first mention whose id matches and returns true, or returns false when none
     * matches. The cast assumes every mention span holds a UserMention.
     */
    private boolean removeMentionById(long contactId) {
        SpannableStringBuilder editorStrBuilder = editor.getMentionsText();
        MentionSpan[] mentionSpans = getMentionSpans();

        for (MentionSpan mentionSpan: mentionSpans) {
            if( ((UserMention)mentionSpan.getMention()).getUserId() == contactId) {
                int start = editorStrBuilder.getSpanStart(mentionSpan);
                int end = editorStrBuilder.getSpanEnd(mentionSpan);
                editorStrBuilder.removeSpan(mentionSpan);
                editorStrBuilder.delete(start, end);
                return true;
            }
        }
        return false;
    }

    private int indexOfContact(MentionSpan mentionSpan, List contactsList) {
        // Scans from the end, so the last matching index is returned, or -1 when no contact
        // matches.
        for(int i = contactsList.size()-1; i > -1; i--) {
            if(((UserMention)mentionSpan.getMention()).getUserId() == ((Contact)contactsList.get(i)).id) {
                return i;
            }
        }
        return -1;
    }

    public boolean removeUser(DsApiUser user){
        return removeMentionById(user.id);
    }

    private void insertMention(UserMention UserMention) {
        // When the current token is blank, for example right after a space, the mention is
        // inserted without a token; otherwise the typed word is passed to insertMention to become
        // the mention.
        if (TextUtils.isEmpty(editor.getCurrentTokenString().trim())) {
            editor.insertMentionWithoutToken(UserMention);
        } else {
            editor.insertMention(UserMention);
        }
    }

    @NonNull
    public MentionsEditable getText() {
        // The cast relies on the editor's text being a MentionsEditable.
        return (MentionsEditable) editor.getText();
    }

    public void setHint(@StringRes int id) {
        editor.setHint(id);
    }

    public void setMaxLines(int maxLines) {
        editor.setMaxLines(maxLines);
    }

    @NonNull
    public String getCurrentTokenString() {
        // Any failure is printed and turned into "", so callers always get a non-null string.
        try {
            return this.editor.getCurrentTokenString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @NonNull
    public MentionSpan[] getMentionSpans() {
        // Returns an empty array while editor has not been assigned.
        return editor != null ? (MentionSpan[]) ViewUtils.getSortedSpans(editor.getMentionsText(),
                0, editor.getMentionsText().length(), MentionSpan.class) : new MentionSpan[0];
    }

    /**
     * Attaches the inflated layout to this view and caps the frame's height at 150dp.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_rich_user_editor, this, true);
        editor = findViewById(R.id.text_editor);
        ViewUtils.applyCustomFont(editor);
        editor.setTokenizer(new WordTokenizer());
        editor.setMentionSpanConfig(new com.linkedin.android.spyglass.mentions.MentionSpanConfig.Builder()
                .setMentionTextColor(ContextCompat.getColor(context, R.color.link)).build());
        this.setMaxHeight(Utilities.dpToPx(this.getContext(), 150.0F));
    }

    public void setMentionsListener(MentionsEditText.MentionWatcher listener) {
        editor.addMentionWatcher(listener);
    }

    public void setQueryTokenReceiver(@Nullable QueryTokenReceiver receiver) {

        editor.setQueryTokenReceiver(receiver);
    }

    public void setText(@Nullable CharSequence text){
        editor.setText(text);
    }

    public void insertUser(DsApiUser user) {
        insertMention(new UserMention(user.id, user.displayName, user.profilePictureImages));
    }

    public void insertTypeAheadResult(DsApiTypeAheadResult typeAheadResult) {
        long id = Long.valueOf(typeAheadResult.id);
        insertMention(new UserMention(id, DsApiUtilities.typeAheadDisplayName(getContext(), typeAheadResult), typeAheadResult.images));
    }

    public void insertContact(Contact contactInfo) {
        // Falls back to the address when the name is null or blank; for example, a name of "  "
        // shows the address instead.
        String displayName = contactInfo.displayName != null && !contactInfo.displayName.toString().trim().isEmpty() ?
            contactInfo.displayName.toString() : contactInfo.address.toString();
        insertMention(new UserMention(contactInfo.id, displayName));
    }

    public boolean deleteCurrentToken(){
        SpannableStringBuilder editorStrBuilder = editor.getMentionsText();

        // Below API 28 a space is appended first, and the token length below is read only after
        // that append.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            editorStrBuilder.append(" ");
        }
        // Deletes as many characters from the end as the current token has, so it assumes the
        // token ends the text; the method always returns false.
        editorStrBuilder.delete(editorStrBuilder.length() - getCurrentTokenString().length(), editorStrBuilder.length());
        return false;
    }
}
