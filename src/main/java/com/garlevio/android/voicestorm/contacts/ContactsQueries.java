/*
 * Reads the device contacts provider and turns each contact that has email addresses into
 * ImportedContact entries. Static helpers build equality selections for provider queries and copy
 * cursor data into String arrays. ImportContactsTask does the import on an AsyncTask background
 * thread. For each contact it queries the email rows; when there are any, it queries the
 * structured name row and adds one entry for each email address not seen before, recording that
 * contact's photo URI by address. A horizontal ProgressDialog shows the percentage. Dismissing it
 * cancels the task, and a completed result is handed to the FragmentCallback with the activity.
 */
package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.util.Log;

import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.intel.sharehub.R;

import app.ui.StringListBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ContactsQueries {
    private static final String TAG = "b";

    /**
     * Reads one column from every row; it only warns when the cursor does not have exactly one
     * column and still reads the given index. It moves the cursor to the first row, and an empty
     * cursor adds nothing.
     */
    static String[] getColumnValues(Cursor cursor, int columnIndex) {
        final int numColumns = cursor.getColumnCount();
        if (numColumns < 1) Log.w(TAG, "getColumn: no columns");
        if (1 < numColumns) Log.w(TAG, "getColumn: more columns available: " + numColumns);

        final StringListBuilder strings = StringListBuilder.of();

        if (cursor.moveToFirst()) {
            do {
                final String value = cursor.getString(columnIndex);
                strings.addAll(value);
            } while (cursor.moveToNext());
        } else {
            Log.w(TAG, "getColumn: no rows");
        }

        return strings.toArray();
    }

    /**
     * Reads every column of the first row only; extra rows are logged and ignored, and a cursor
     * with no rows adds nothing.
     */
    static String[] getFirstRowValues(Cursor cursor) {
        final int numColumns = cursor.getColumnCount();
        if (numColumns < 1) Log.w(TAG, "getFirstRow: no columns");

        final StringListBuilder strings = StringListBuilder.of();

        if (cursor.moveToFirst()) {
            if (!cursor.isLast()) Log.w(TAG, "getFirstRow: more rows available: " + cursor.getCount());

            for (int columnIndex = 0; columnIndex < numColumns; ++columnIndex) {
                final String value = cursor.getString(columnIndex);
                strings.addAll(value);
            }
        } else {
            Log.w(TAG, "getFirstRow: no rows");
        }

        return strings.toArray();
    }

    // parameters are column/value pairs joined with AND into the selection
    static Cursor queryRows(ContentResolver resolver, Uri uri, String[] projection, String... parameters) {
        // Parameters must come in pairs. Each pair becomes "column = ?" with its value as a bound
        // argument, e.g. (mimetype, M, contact_id, 7) gives "mimetype = ? AND contact_id = ?" with
        // arguments [M, 7]; no pairs give an empty selection.
        final StringBuilder selection = new StringBuilder();
        final StringListBuilder selectionArgs = StringListBuilder.of();

        for (int index = 0; index < parameters.length; index += 2) {
            final String field = parameters[index];

            if (selection.length() > 0) selection.append(" AND ");
            selection.append(field).append(" = ?");
            selectionArgs.addAll(parameters[index + 1]);
        }

        return resolver.query(uri, projection, selection.toString(), selectionArgs.toArray(), null);
    }

    static Cursor queryByMimeType(ContentResolver resolver, String[] projection, String mimeType, String... extraParameters) {
        // Queries the Data table with the mimetype pair placed first, followed by any extra column
        // and value pairs.
        return queryRows(resolver, ContactsContract.Data.CONTENT_URI, projection, StringListBuilder.of(ContactsContract.Data.MIMETYPE, mimeType).addAll(extraParameters).toArray());
    }

    static String[] getColumnValuesByName(final Cursor cursor, final String columnName) {
        return getColumnValues(cursor, cursor.getColumnIndex(columnName));
    }

    public static class ImportedContact {
        public String displayName;
        public String email;
    }

    /**
     * contacts keeps the order in which entries were found, and the keys of photoUris also serve
     * as the set of email addresses already imported.
     */
    public static class ImportResult {
        List<ImportedContact> contacts = new ArrayList<>();
        // email address -> contact photo URI
        Map photoUris = new HashMap<>();
    }

    public static class ImportContactsTask extends AsyncTask {
        WeakReference activityRef;
        FragmentCallback callback;
        ProgressDialog progressDialog;

        /**
         * Needs a live activity, because the dialog and its message are built from it here;
         * dismissing the dialog for any reason requests cancellation with interruption.
         */
        public ImportContactsTask(Activity activity, FragmentCallback callback) {
            this.callback = callback;
            activityRef = new WeakReference<>(activity);

            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(false);
            // A null number format hides the count text, leaving only the percentage.
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(activity.getString(R.string.contacts_importing_mobile_contacts));
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ImportContactsTask.this.cancel(true);
                }
            });
        }

        protected ImportResult loadContacts(Void... params) {
            // The activity is reached through the weak reference, so the task itself does not keep
            // it alive.
            final ContentResolver resolver = ((Activity) activityRef.get()).getContentResolver();
            // Columns are later read by position: index 0 is _ID and index 3 is PHOTO_URI.
            final Cursor allContacts = resolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    StringListBuilder.asArray(
                            BaseColumns._ID,
                            ContactsContract.Contacts.PHOTO_ID,
                            ContactsContract.Contacts.PHOTO_FILE_ID,
                            ContactsContract.Contacts.PHOTO_URI,
                            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
                    ),
                    null,
                    null,
                    null
            );

            final ImportResult result = new ImportResult();
            if (allContacts != null) {
                if (allContacts.moveToFirst()) {
                    do {
                        final String contactId = allContacts.getString(0);

                        final Cursor queryEmailAddressesCursor = queryByMimeType(
                                resolver,
                                StringListBuilder.asArray(ContactsContract.CommonDataKinds.Email.DATA),
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                                ContactsContract.Data.CONTACT_ID,
                                contactId
                        );

                        final String[] emailAddresses = getColumnValuesByName(queryEmailAddressesCursor, ContactsContract.CommonDataKinds.Email.DATA);
                        // Each per-contact cursor is closed as soon as its values are copied,
                        // before the next query runs.
                        queryEmailAddressesCursor.close();

                        // Contacts without an email address are skipped entirely and publish no
                        // progress.
                        if (emailAddresses != null && emailAddresses.length >= 1) {
                            final Cursor queryNameCursor = queryByMimeType(
                                    resolver,
                                    StringListBuilder.asArray(
                                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                                            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME
                                    ),
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                                    ContactsContract.Data.CONTACT_ID,
                                    contactId
                            );

                            // The values follow the projection order (given, middle, family) and
                            // come only from the first name row.
                            final String[] nameValues = getFirstRowValues(queryNameCursor);
                            queryNameCursor.close();

                            for (final String emailAddress : emailAddresses) {
                                // Deduplicates by address across contacts: when two contacts share
                                // an email, only the first contact found gets an entry.
                                if (!result.photoUris.containsKey(emailAddress)) {
                                    final ImportedContact importedContact = new ImportedContact();

                                    final StringBuilder displayNameBuilder = new StringBuilder();
                                    // Joins the non-null name parts with single spaces, e.g. given
                                    // G, middle null and family F give "G F"; when all parts are
                                    // null the display name stays null.
                                    for (final String nameValue : nameValues) {
                                        if (nameValue != null) {
                                            if (displayNameBuilder.length() > 0) {
                                                displayNameBuilder.append(" ");
                                            }
                                            displayNameBuilder.append(nameValue);
                                        }
                                    }
                                    if (displayNameBuilder.length() > 0) {
                                        importedContact.displayName = displayNameBuilder.toString();
                                    } else {
                                        importedContact.displayName = null;
                                    }

                                    importedContact.email = emailAddress;
                                    result.contacts.add(importedContact);
                                    // Stores the owning contact's PHOTO_URI string, which may be
                                    // null, under the email address.
                                    result.photoUris.put(emailAddress, allContacts.getString(3));
                                }
                            }

                            // Multiplying before the integer division keeps the precision, e.g.
                            // position 4 of 10 gives 100 * 5 / 10 = 50 percent.
                            publishProgress(new Integer[]{100 * (1 + allContacts.getPosition()) / allContacts.getCount()});
                        }
                    } while (allContacts.moveToNext() && !isCancelled());
                }

                allContacts.close();
            }

            return result;
        }

        /**
         * Closes the dialog, then passes the result to the callback along with the activity taken
         * from the weak reference.
         */
        protected void onImportFinished(ImportResult result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            callback.dispatch((Activity) activityRef.get(), result);
        }

        /**
         * A cancelled import's partial result is discarded.
         */
        protected void onImportCancelled(ImportResult result) {
        }

        protected void updateProgress(Integer... progress) {
            if (progressDialog != null) {
                // progress[0] is the percentage computed in loadContacts.
                progressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The execute parameters are ignored.
            return loadContacts();
        }

        @Override
        protected void onCancelled(Object o) {
            onImportCancelled((ImportResult) o);
        }

        @Override
        protected void onPostExecute(Object o) {
            onImportFinished((ImportResult) o);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts, so the dialog is visible
            // for the whole import.
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }
    }
}
