package com.garlevio.android.voicestorm.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.Random;

/**
 * This holds a contact of a mobile device that represents a user on the system
 */
public class Contact implements Parcelable {

    /**
     * The name and address of the contact
     */
    public SpannableString address, displayName;
    /**
     * An Id of sorts for mapping to Mentions
     */
    public long id;

    /**
     * A label for the address.
     */
    public String label;

    /**
     * Indicates whether this item's name and/or address matches a user filter
     */
    public boolean matchesFilter;

    /**
     * Set when the contact is invited, cleared when it is skipped.
     */
    public boolean checked;

    /**
     * Starts at a random value from 1 to 10 (nextInt(10) gives 0–9, plus 1) and is shared by every
     * Contact in the process.
     */
    private static long idSequence = new Random().nextInt(10) + 1;

    public Contact(String address) {
        this.address = toSpannable(address); 	// The email address we need to work with...
        this.displayName = null; 				// Leave this null for email only contacts
        this.id = idSequence++; 				// Doesn't need to be uniq to contact, but to mentions
        this.label = null; 						// No label for email only contacts
    }

    /**
     * The second argument becomes the label.
     */
    public Contact(ContactsQueries.ImportedContact contact, String label) {
        this.address = toSpannable(contact.email);
        this.displayName = toSpannable(contact.displayName);
        this.id = idSequence++; // Doesn't need to be uniq to contact, but to mentions
        this.label = label;
    }

    /**
     * Provides definition of equals operation for this object Two are
     * equal if they have the same email address
     *
     * @param o
     *            - Another contact
     * @return boolean true if the email addresses are equal and false
     *         otherwise
     */
    @Override
    public boolean equals(Object o) {
        // Lists use this for contains, remove and removeAll. The cast assumes o is a Contact.
        return this == o || (o != null && ((Contact) o).address.toString().equalsIgnoreCase(this.address.toString()));
    }

    @Override
    public int hashCode() {
        // Case-folded per character to stay consistent with equalsIgnoreCase in equals.
        String s = address.toString();
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    /**
     * Null stays null, so email-only contacts keep a null displayName.
     */
    private static SpannableString toSpannable(CharSequence str) {
        return (str == null) ? null : new SpannableString(str);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (address, displayName, label, id, checked) must match the read order in
        // Contact(Parcel). matchesFilter is not written, so restored copies have it false.
        TextUtils.writeToParcel(address, dest, flags);
        TextUtils.writeToParcel(displayName, dest, flags);
        dest.writeString(label);
        dest.writeLong(id);
        dest.writeInt(checked ? 1 : 0);
    }

    protected Contact(Parcel in) {
        address = (SpannableString)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        displayName = (SpannableString)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        label = in.readString();
        id = in.readLong();
        checked = in.readInt() != 0;
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    // A read friendly representation of the Contact object
    @Override
    public String toString() {
        return "Contact{" +
                displayName + ", " +
                address + ", " +
                (checked ? "Checked" : "Not checked") + "}";
    }

}
