package com.garlevio.android.voicestorm.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's contacts provider (ContactsContract): contacts with a given name, a
 * family name and an email address, answered as the contacts and data tables answer the queries
 * the app makes (all contacts; a contact's rows of one MIME type).
 */
public class DeviceContacts extends ContentProvider {
    private final List<String[]> contacts = new ArrayList<>();

    /** Puts the provider in place for ContactsContract's authority, empty. */
    public static DeviceContacts install() {
        return Robolectric.buildContentProvider(DeviceContacts.class).create(ContactsContract.AUTHORITY).get();
    }

    public DeviceContacts add(String givenName, String familyName, String email) {
        contacts.add(new String[]{String.valueOf(contacts.size() + 1), givenName, familyName, email});
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean data = uri.getPath().startsWith("/data");
        for (String[] contact : contacts) {
            if (data && !contact[0].equals(selectionArgs[1])) continue;
            if (data && ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{contact[3]});
            } else if (data) {
                // given, middle and family name
                cursor.addRow(new Object[]{contact[1], null, contact[2]});
            } else {
                Object[] row = new Object[projection.length];
                row[0] = contact[0];
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
