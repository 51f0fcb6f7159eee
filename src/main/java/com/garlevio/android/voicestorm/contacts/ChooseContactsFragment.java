/*
 * Lets the user pick device contacts or typed email addresses and sends them invitations. When its
 * view is created it checks the READ_CONTACTS permission and has ContactsTaskFragment import
 * device contacts. Those contacts are stored in allContacts and DataCache and shown through
 * ContactListAdapter. Text typed in the RichUserEditorView filters the list by word-start matches,
 * or offers to add the text as an email address when nothing matches. Selections are kept in step
 * across the editor's mentions, the adapter's checkboxes and selectedContacts. The Done item
 * splits the selected addresses by the community's registration privacy type and whitelisted
 * domains, invites the allowed ones and then shows a result dialog.
 */
package com.garlevio.android.voicestorm.contacts;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import app.api.requests.AppSettings;

import app.ui.BundleBuilder;
import app.ui.DataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.util.Utilities;

/**
 * Acts as the editor's mention listener and text watcher and as the adapter's selection listener,
 * so all three sources of selection changes arrive here.
 */
public class ChooseContactsFragment extends HelperFragment implements MentionsEditText.MentionWatcher, ContactListAdapter.ContactSelectionListener, TextWatcher {

    /**
     * Tag that ContactsActivity uses when it adds this fragment.
     */
    public static final String CHOOSE_CONTACTS_TAG = ChooseContactsFragment.class.getName() + ".FRAGMENT_TAG";

    private ContactListAdapter contactsAdapter;

    /**
     * Shown when Done is pressed and dismissed in showInviteResult.
     */
    private DialogFragment progressDialog;

    /**
     * doneMenuVisible is cleared while an invite is pending and set again once the result is
     * shown. permissionGrantedWhilePaused defers loading of contacts from
     * onRequestPermissionsResult to onResume.
     */
    private boolean doneMenuVisible = true, permissionGrantedWhilePaused;
    private RecyclerView contactsList;
    private RichUserEditorView inviteEditorView;
    private CheckedTextView selectAllLabel;
    private TextView noContactsLabel;
    private LinearLayout headerView;
    private LinearLayout addEmailLayout;
    private TextView addEmailLabel;
    private TextView noMatchFound;
    private ImageView doneSymbol;
    /**
     * allContacts holds every imported device contact. selectedContacts holds what the editor
     * shows; Contact.equals compares addresses ignoring case, so contains and remove match by
     * address.
     */
    private List<Contact> allContacts = new ArrayList<>();
    private List<Contact> selectedContacts = new ArrayList<>();
    /**
     * Raw lists of address strings, rebuilt on each Done press and read again by onInviteContacts.
     */
    private List skippedContacts;
    private List successContacts;

    /**
     * Positive button of the result dialog. The cast holds because selectedContacts is created as
     * an ArrayList. getId() is this fragment's container, so InvitedContactsFragment takes its
     * place.
     */
    private void showInvitedContacts(final DialogInterface dialog, int which) {
        Bundle args = new BundleBuilder().putParcelableList(InvitedContactsFragment.SELECTED_CONTACTS_KEY, (ArrayList<Contact>) selectedContacts).getBundle();
        Fragment invitedContactsFragment = new InvitedContactsFragment();
        invitedContactsFragment.setArguments(args);
        if (this.getFragmentManager() != null) {
            this.getFragmentManager().beginTransaction().replace(getId(), invitedContactsFragment, InvitedContactsFragment.FRAGMENT_TAG).commit();
        }
        dialog.dismiss();
    }

    /**
     * Negative button of the result dialog; it closes the whole host activity.
     */
    private void dismissAndFinish(final DialogInterface dialog, int which) {
        dialog.dismiss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The same label switches between its "select all" and "unselect all" text, so the checked
     * state and the text must change together.
     */
    private void setSelectAllChecked(boolean isChecked) {
        selectAllLabel.setChecked(isChecked);
        selectAllLabel.setText(isChecked ? R.string.contacts_unselect_all : R.string.contacts_select_all);
    }

    /**
     * Dismisses the progress dialog and shows the counts. For example, 3 sent and 1 skipped picks
     * the plural form for 3 in the title and the form for 1 in the message. The dialog cannot be
     * cancelled, so the user must pick one of the two buttons.
     */
    private void showInviteResult(List success, List failed) {
        doneMenuVisible = true;
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
        new ThemedAlertDialogBuilder(this.getContext())
                .setTitle(getResources().getQuantityString(R.plurals.contacts_success_message, success.size(), success.size()))
                .setMessage(getResources().getQuantityString(R.plurals.contacts_failure_message, failed.size(), failed.size()))
                .setPositiveButton(R.string.invite_contacts_positive_button, (dialog, which) -> showInvitedContacts(dialog, which))
                .setNegativeButton(R.string.invite_contacts_negative_button, (dialog, which) -> dismissAndFinish(dialog, which))
                .setCancelable(false)
                .create().show();
    }

    private void loadMobileContacts() {
        // invoke an async task to fetch mobile contacts
        ContactsTaskFragment.getInstance(getFragmentManager()).fetchMobileContacts(getActivity(), callbackFor("onGetMobileContacts"));
    }

    /**
     * An empty or null query shows the cached list. Any other query first sets matchesFilter on
     * each contact, then collects the contacts that matched. When nothing matches and the query is
     * a valid email address, an "add address" row is offered; otherwise a "no match" label is
     * shown. If the query is empty and the cache is null or empty, no view changes.
     */
    private void filterContacts(String query) {
        List filteredContacts = new ArrayList<Contact>();

        if (TextUtils.isEmpty(query)) {
            filteredContacts = DataCache.getContacts();
        } else {
            applyNameFilter(query);
            for (Contact contact : allContacts) {
                if (contact.matchesFilter) {
                    filteredContacts.add(contact);
                }
            }
        }
        // if there are matched contacts, do not show the message
        if (filteredContacts == null || filteredContacts.isEmpty()) {
            if (!TextUtils.isEmpty(query)) {
                if (Utilities.isValidEmail(query)) {
                    addEmailLayout.setVisibility(View.VISIBLE);
                    addEmailLabel.setText(R.string.add_address);
                    noMatchFound.setVisibility(View.GONE);
                    contactsList.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);

                    // The listener is set again for each such query. A click adds the typed text
                    // as a contact and rebuilds the list from allContacts; the non-empty query
                    // forces the rebuild.
                    addEmailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addTypedContact();
                            updateContactList(allContacts, query);
                        }
                    });
                } else {
                    addEmailLayout.setVisibility(View.GONE);
                    noMatchFound.setText(getString(R.string.label_no_match_found, query));
                    noMatchFound.setVisibility(View.VISIBLE);
                    contactsList.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                }
            }
        } else {
            updateContactList(filteredContacts, query);
        }
    }
    /**
     * Called directly from onOptionsItemSelected and again as the retry target of handleApiError.
     * It does nothing for a null or empty list.
     */
    @CallbackKeep
    private void inviteContactsConfirmed(List<String> filteredContacts) {
        // mobile invite contacts.
        if (filteredContacts != null && !filteredContacts.isEmpty()) {
            ContactsTaskFragment.getInstance(getFragmentManager()).inviteContacts(filteredContacts, callbackFor("onInviteContacts"));
        }
    }
    /**
     * On success it reports the successContacts and skippedContacts fields built on the Done
     * press, not the contacts argument. On failure the error handler gets a retry callback that
     * sends the same address list again.
     */
    @CallbackKeep
    private void onInviteContacts(final DsApiResponse<DsApiSuccess> response, List<String> contacts) {
        if (DsApiUtilities.isSuccessWithResult(response)) {
            showInviteResult(successContacts, skippedContacts);
        } else {
            handleApiError(true,getResources().getString(R.string.error_default), callbackFor("inviteContactsConfirmed").withArgs(contacts), response.error);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Add the typed text as an email invite ('Enter')
    private void addTypedContact() {
        // Removes the newline that Enter leaves in the token, so that validation sees just the
        // address. Text that is not a valid email address is ignored.
        String enteredContact = inviteEditorView.getCurrentTokenString().replace("\n","").trim();
        if (Utilities.isValidEmail(enteredContact)) {
            Contact c = new Contact(enteredContact);
            addEmailLayout.setVisibility(View.GONE);
            // Passing true takes the item-click path, which inserts the mention and records the
            // selection.
            onContactSelected(c, true);
        }
    }

    /**
     * If the permission is already granted, contacts load at once. Otherwise the outcome arrives
     * in onRequestPermissionsResult, whose request-code check must match 52.
     */
    private void requestContactsPermission() {
        //noinspection ConstantConditions
        int permissionStatus = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            loadMobileContacts();
        } else {
            String[] permissions = {android.Manifest.permission.READ_CONTACTS};
            requestPermissions(permissions, 52);
        }
    }

    /**
     * Removes every span of any type, so that bold highlights from an earlier filter do not stay.
     */
    private static void clearSpans(SpannableString s) {
        Object[] spans = s.getSpans(0, s.length(), Object.class);
        if (spans != null) {
            for (Object span : spans) {
                s.removeSpan(span);
            }
        }
    }

    /**
     * Each imported entry becomes a Contact whose label is the photo URI looked up by its email
     * address. The entries are appended to allContacts, and the whole list is cached.
     * filterContacts(null) then shows the cached list, even when result is null.
     */
    private void addMobileContacts(ContactsQueries.ImportResult result) {
        if (result != null) {
                for (ContactsQueries.ImportedContact contact : result.contacts) {
                    String photoUri = (String) result.photoUris.get(contact.email);
                    Contact newContact = new Contact(contact, photoUri);

                    allContacts.add(newContact);
                }
            // cache the current list
            DataCache.cacheContacts(allContacts);
        }
        filterContacts(null);
    }

    private void applyNameFilter(String filterQuery) {
        // handle dots as period in email domain names
        filterQuery = filterQuery.replace(".","\\.");

        Pattern wordStartRegex = null;
        if (!TextUtils.isEmpty(filterQuery)) {
            try {
                // The leading \b anchors matches to word starts, ignoring case. For example, "jo"
                // matches "John" and the "jones" in "mary.jones@x", but not "major".
                wordStartRegex = Pattern.compile("\\b" + filterQuery, Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
                Log.d("filterQuery", "PatternSyntaxException: " + e.getMessage());
                // A query that does not compile, such as "(", leaves every contact's matchesFilter
                // as the previous filter set it.
                return;
            }
        }
        for (Contact contact : allContacts) {
            contact.matchesFilter = matchesContact(contact, wordStartRegex);
        }
    }

    /**
     * returns true if string matches
     */
    private static boolean highlightMatches(SpannableString s, Pattern regex) {
        // Clears old spans and bolds every match. It returns true if there is at least one match,
        // true for a null regex (no filter), and false for a null string.
        boolean contains = false;
        if (s != null) {
            // Remove old spans.
            ChooseContactsFragment.clearSpans(s);

            // Apply style spans to parts of name or email that match filter.
            if (regex != null) {
                contains = false;
                Matcher matcher = regex.matcher(s);
                while (matcher.find()) {
                    contains = true;
                    s.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Tests the display name one space-separated word at a time and stops at the first word that
     * matches. Those words are temporary SpannableStrings, so only contact.address keeps its bold
     * highlights. The address is tested first in the ||, so its highlights are refreshed even when
     * the name already matched.
     */
    private static boolean matchesContact(Contact contact, Pattern searchPattern) {
        boolean containsName = false;
        if (contact.displayName != null && !contact.displayName.toString().trim().isEmpty()) {
            String [] names =  contact.displayName.toString().split(" ");
            for (String name : names) {
                if (name != null && !TextUtils.isEmpty(name)) {
                    containsName = highlightMatches(new SpannableString(name), searchPattern);
                    if (containsName) break;
                }
            }
        }

        return (highlightMatches(contact.address, searchPattern) || containsName);
    }

    /**
     * contacts must not be null. An empty list falls back to the cache. The adapter is rebuilt
     * when none exists yet or when filter is non-empty; an empty filter with an existing adapter
     * changes nothing. The list and header are hidden when the resulting list is null or empty.
     */
    private void updateContactList(List contacts, String filter) {
        if (contacts.isEmpty()) {
            contacts = DataCache.getContacts();
        }

        if (contactsAdapter == null || !TextUtils.isEmpty(filter)) {
            contactsAdapter = new ContactListAdapter(contacts, this);
            contactsList.setVisibility( (contacts == null || contacts.size() == 0) ? View.GONE : View.VISIBLE);
            headerView.setVisibility( (contacts == null || contacts.size() == 0) ? View.GONE : View.VISIBLE);
            contactsList.setAdapter(contactsAdapter);
            noMatchFound.setVisibility(View.GONE);
            addEmailLayout.setVisibility(View.GONE);
        }
    }

    private static boolean isWhitelistedDomain(String emailAddress) {
        String domain = emailAddress.substring(emailAddress.indexOf("@") + 1);
        for (String allowedDomain : AppSettings.getInstance().getCommunitySettings().whiteListDomains) {
            if (domain.contentEquals(allowedDomain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters the local list with the typed token and returns no suggestions to the editor, so
     * nothing pops up there.
     */
    private List onQueryTokenReceived(com.linkedin.android.spyglass.tokenization.QueryToken query) {
        noContactsLabel.setVisibility(View.GONE);
        String queryToken = query.getTokenString().trim();
        filterContacts(queryToken);
        return Collections.emptyList();
    }

    @CallbackKeep
    public void onGetMobileContacts(ContactsQueries.ImportResult result) {
        // result itself is assumed non-null here. An empty import only shows the no-contacts
        // label.
        List allMobileContacts = result.contacts;

        if (allMobileContacts == null || allMobileContacts.isEmpty()) {
            noContactsLabel.setVisibility(View.VISIBLE);
        } else {
            noContactsLabel.setVisibility(View.GONE);
            addMobileContacts(result);
        }
    }

    /**
     * Flips the label first, then passes its new state to the adapter. It does nothing until the
     * adapter exists.
     */
    private void onSelectAllClicked(View v) {
        if (contactsAdapter != null) {
            setSelectAllChecked(!selectAllLabel.isChecked());
            contactsAdapter.selectAll(selectAllLabel.isChecked());
        }
    }

    /**
     * itemClick is true for a list tap or a typed address. A contact that is already selected has
     * the editor's current token deleted; a new one is inserted as a mention and recorded.
     * itemClick is false for an unchecked checkbox, which removes the contact from both the list
     * and the editor. Afterwards Select All shows checked only if every contact in allContacts is
     * selected (true when there are none), and the menu is rebuilt so that Done's enabled state
     * follows.
     */
    @Override
    public void onContactSelected(Contact contact, boolean itemClick) {
        if (itemClick) {
            if (selectedContacts.contains(contact)) {
                // deselect case of an existing selected contact.
                inviteEditorView.deleteCurrentToken();
            } else {
                // new selected contact
                String previousTokenText = inviteEditorView.getCurrentTokenString().trim();
                inviteEditorView.insertContact(contact);
                // Add the contact in a selectedContacts list to handle select_all and dismiss selections thereafter...
                selectedContacts.add(contact);
                // If the user had typed part of a name before tapping, the list is rebuilt
                // filtered by that text.
                if (!previousTokenText.isEmpty()) {
                    updateContactList(allContacts, previousTokenText);
                }
            }
        } else {
            // deselection case from DsContactView checkbox...
            if (selectedContacts.contains(contact)) {
                selectedContacts.remove(contact);
                inviteEditorView.removeContact(contact);
            }
        }
        setSelectAllChecked(selectedContacts.containsAll(allContacts));
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onMentionDeleted(Mentionable mentionable, String text, int startIndex, int endIndex) {
        // The mention id is the Contact.id taken from Contact's sequence when that contact was
        // created.
        long deletedUserId = ((RichUserEditorView.UserMention) mentionable).getUserId();
        boolean deselected = false;
        if (contactsAdapter != null) {
            deselected = contactsAdapter.deselectContact(deletedUserId);
        }
        // If the adapter did not deselect a contact with that id, for example a typed address that
        // is not in the list, the contact is removed from selectedContacts by id here.
        if (!deselected) {
            for(int i = 0; i < selectedContacts.size();i++) {
                if (selectedContacts.get(i).id == deletedUserId) {
                    selectedContacts.remove(i); // deletion from raw_editor_view
                }
            }
        }
    }

    @Override
    public void onMentionPartiallyDeleted(Mentionable mentionable, String text, int startIndex, int endIndex) {
    }

    @Override
    public void onMentionAdded(Mentionable mentionable, String text, int startIndex, int endIndex) {
    }

    @Override
    public void onAllContactsSelected(List selected, boolean check) {
        // A true check inserts each given contact into the editor and selectedContacts. A false
        // check removes them, and clears the editor text entirely when no selection remains.
        if(check){
            Iterator<Contact> iterator = selected.iterator();
            while(iterator.hasNext()){
                Contact contact = iterator.next();

                inviteEditorView.insertContact(contact);
                // Add the contact in a selectedContacts list to handle select_all and dismiss selections thereafter...
                selectedContacts.add(contact);
            }
        } else {
            // delete all the selected contacts
            selectedContacts.removeAll(selected);

            if (selectedContacts.isEmpty()){
                inviteEditorView.setText(null);
            } else  {
                inviteEditorView.removeMentions(selected);
            }
        }
        setSelectAllChecked(selectedContacts.containsAll(allContacts));
        getActivity().invalidateOptionsMenu();
    }

    public ChooseContactsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the options-menu callbacks below would not run for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        getHostActivity().refreshMenuTint();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_contacts, container, false);
        // If the layout or the contacts list is missing, the fragment returns no view and the
        // setup below is skipped.
        if (view == null) {
            return null;
        }

        contactsList = (RecyclerView)view.findViewById(R.id.contacts_list);
        if (contactsList == null) {
            return null;
        }
        headerView = (LinearLayout) view.findViewById(R.id.header_view);
        addEmailLayout= (LinearLayout) view.findViewById(R.id.add_email_layout);

        addEmailLabel = (TextView) view.findViewById(R.id.add_email_label);

        noMatchFound = (TextView)view.findViewById(R.id.no_match_found);

        doneSymbol = (ImageView) view.findViewById(R.id.done_symbol);
        doneSymbol.setColorFilter(VoiceStormApp.instance.getThemeColor());

        // Divider one density-independent pixel high, converted to pixels for the item decoration.
        int dividerHeight = Utilities.dpToPx(getActivity(), 1.0F);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.container_border);
        contactsList.addItemDecoration(new ContactListAdapter.ContactDividerDecoration(dividerHeight, dividerColor));
        contactsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        inviteEditorView = (RichUserEditorView) view.findViewById(R.id.invite_editor_view);
        // Each typed query token is routed to onQueryTokenReceived, which drives the list filter.
        inviteEditorView.setQueryTokenReceiver(q -> onQueryTokenReceived(q));
        inviteEditorView.setMentionsListener(this);
        inviteEditorView.addTextWatcher(this);
        inviteEditorView.setHint(R.string.invite_contacts_search_member_hint);

        selectAllLabel = (CheckedTextView)view.findViewById(R.id.label_select_all);
        selectAllLabel.setTextColor(VoiceStormApp.instance.getThemeColor());
        selectAllLabel.setOnClickListener(v -> onSelectAllClicked(v));

        noContactsLabel = (TextView)view.findViewById(R.id.no_contacts_label);

        // Contacts are loaded only after every view above is bound, because the load callback
        // updates those views.
        requestContactsPermission();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done acts only once the adapter exists. The item is hidden and a progress dialog is
        // shown before the selection is checked.
        if  ( (item.getItemId() == R.id.menu_done) && contactsAdapter != null) {
            doneMenuVisible = false;
            progressDialog = GenericDialogFragment.showProgressDialog(getHostActivity(), null, true);

            if (!Utilities.isNullOrEmpty(selectedContacts)) {
                successContacts = new ArrayList<>();
                skippedContacts = new ArrayList<>();
                DsApiEnums.RegistrationPrivacyTypeEnum privacyType = AppSettings.getInstance().getCommunitySettings().getRegistrationPrivacyType();
                for(Contact contact : selectedContacts) {
                    if (privacyType != DsApiEnums.RegistrationPrivacyTypeEnum.Public && !isWhitelistedDomain(contact.address.toString())) {
                        skippedContacts.add(contact.address.toString());
                        contact.checked = false;
                    } else {
                        successContacts.add(contact.address.toString());
                        contact.checked = true;
                    }
                }
                if (!Utilities.isNullOrEmpty(successContacts)) {
                    inviteContactsConfirmed(successContacts);
                } else {
                    // When every address was skipped, no request is sent and the result dialog
                    // shows at once.
                    showInviteResult(successContacts, skippedContacts);
                }
            } else {
                item.setEnabled(false);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_done);
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_done_white_selector);
        if (selectedContacts == null || !(selectedContacts.size() >= 0)) {
            final int color = ContextCompat.getColor(getContext(), R.color.primary_gray);
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        // Done is enabled only with at least one selection, and it stays hidden while
        // doneMenuVisible is false.
        item.setEnabled(selectedContacts != null && selectedContacts.size() > 0);
        item.setIcon(icon);
        item.setVisible(doneMenuVisible);
        getHostActivity().refreshMenuTint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read because only READ_CONTACTS was requested. If the fragment
        // is not resumed, loading waits for onResume.
        if (requestCode == 52 && grantResults.length > 0) {
            int grantResult = grantResults[0];
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                if (this.isResumed()) {
                    loadMobileContacts();
                } else {
                    permissionGrantedWhilePaused = true;
                }
            } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                // A denial only shows the no-contacts label; no contacts are loaded.
                noContactsLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after loading, so a grant triggers one load.
        if (permissionGrantedWhilePaused) {
            loadMobileContacts();
            permissionGrantedWhilePaused = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reset the list when the editor is cleared
        if(s.toString().isEmpty()) {
            // "reset" is just some non-empty filter, which forces updateContactList to rebuild the
            // adapter with the full list.
            updateContactList(allContacts, "reset");
        }
        // Check for enter characters ('\n')
        if (s.toString().contains("\n")) {
            addTypedContact();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
