/*
 * Holds a mentionable user for the mention editor: a user id, a display name and optional images,
 * with the name also giving the suggestion text and the text shown in each display mode.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Parcel;
import android.os.Parcelable;

import com.linkedin.android.spyglass.mentions.Mentionable;

import java.util.Map;

public class MyMention implements Mentionable {
    private long userId;
    private String name;
    /**
     * Set only by the three-argument constructor and not written to a Parcel, so it is null after
     * a Parcel round trip.
     */
    private Map images;

    public MyMention(long userId, String name) {
        super();
        this.userId = userId;
        this.name = name;
    }

    public MyMention(long userId, String name, Map images) {
        this(userId, name);
        this.images = images;
    }

    public MyMention(Parcel in) {
        // Reads fields in the same order writeToParcel writes them: id first, then name.
        userId = in.readLong();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(name);
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return name;
    }

    @Override
    public int getSuggestibleId() {
        // Narrowed to int, so only the low 32 bits of the user id are kept.
        return (int) userId;
    }

    @Override
    public Mentionable.MentionDeleteStyle getDeleteStyle() {
        return Mentionable.MentionDeleteStyle.PARTIAL_NAME_DELETE;
    }

    @Override
    public String getTextForDisplayMode(Mentionable.MentionDisplayMode displayMode) {
        // Example for "Ann Lee": FULL gives "@Ann Lee" and PARTIAL gives "@Ann"; a name with no
        // space gives "" for PARTIAL, and any other mode gives "".
        switch(displayMode) {
            default:
                return "";
            case PARTIAL: {
                int index = name.indexOf(' ');
                if (index != -1) {
                    return Character.toString('@') + name.substring(0, index);
                } else {
                    return "";
                }
            }
            case FULL:
                return Character.toString('@') + name;
        }
    }

    public static final Parcelable.Creator<MyMention> CREATOR = new Parcelable.Creator<MyMention>() {
        @Override
        public MyMention createFromParcel(Parcel in) {
            return new MyMention(in);
        }

        @Override
        public MyMention[] newArray(int size) {
            return new MyMention[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Map getImages() {
        return images;
    }
}
