/*
 * Flattens a PostBroadcastParams into an Android Parcel and rebuilds it from one, exposing the
 * instance through Parceler's ParcelWrapper interface. writeToParcel and CREATOR.createFromParcel
 * each start a fresh IdentityCollection and pass it to the static write and read methods. Those
 * two methods must visit the fields in exactly the same order, because a Parcel carries no field
 * names. The collection gives each instance an integer id, so an object met again is written as
 * only its id. Nullable boxed values, lists and arrays are each preceded by an int marker: -1 for
 * null, otherwise 1 or the length.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.PostBroadcastParams;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BroadcastComposeHelper$PostBroadcastParams$$Parcelable implements Parcelable, ParcelWrapper<PostBroadcastParams> {
    public static final Creator<BroadcastComposeHelper$PostBroadcastParams$$Parcelable> CREATOR = new Creator<BroadcastComposeHelper$PostBroadcastParams$$Parcelable>() {
        @Override
        public BroadcastComposeHelper$PostBroadcastParams$$Parcelable createFromParcel(Parcel parcel) {
            // Each decode gets its own IdentityCollection, so ids read from the parcel only have
            // meaning within this one parcel.
            return new BroadcastComposeHelper$PostBroadcastParams$$Parcelable(BroadcastComposeHelper$PostBroadcastParams$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public BroadcastComposeHelper$PostBroadcastParams$$Parcelable[] newArray(int i) {
            // Returns an array of i null slots, as the Parcelable.Creator contract requires.
            return new BroadcastComposeHelper$PostBroadcastParams$$Parcelable[i];
        }
    };
    /**
     * The wrapped instance that writeToParcel serialises and getParcel hands back.
     */
    private PostBroadcastParams postBroadcastParams;

    public BroadcastComposeHelper$PostBroadcastParams$$Parcelable(PostBroadcastParams postBroadcastParams) {
        this.postBroadcastParams = postBroadcastParams;
    }

    public static PostBroadcastParams read(Parcel parcel, IdentityCollection parcelRegistry) {
        ArrayList arrayList;
        // The first int is the instance id that write recorded, either a new id or a
        // back-reference to an instance already in this parcel.
        int readInt = parcel.readInt();
        // If the id is already registered and finished, the same object is returned, so shared
        // references decode to one instance. If it is only reserved, that instance is still being
        // built, and decoding cannot continue.
        if (parcelRegistry.containsKey(readInt)) {
            if (!parcelRegistry.isReserved(readInt)) {
                return (PostBroadcastParams) parcelRegistry.get(readInt);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // reserve a slot so that a reference back to this instance is detected while it is being built
        int reservation = parcelRegistry.reserve();
        // The no-arg constructor runs first, so its defaults are set: current user id, Normal
        // priority, empty lists and channel flags. Every field is then overwritten from the
        // parcel, so a list written as null comes back null, not empty.
        PostBroadcastParams postBroadcastParams = new PostBroadcastParams();
        parcelRegistry.put(reservation, postBroadcastParams);
        // Booleans travel as ints, and any value other than 1 reads as false.
        postBroadcastParams.waitUntilReady = parcel.readInt() == 1;
        postBroadcastParams.sendDate = (Date) parcel.readSerializable();
        postBroadcastParams.organizationalSearchType = parcel.readString();
        // A length below zero means the list was null. For example, tagIds [5, null] arrives as 2,
        // then 1 followed by 5L, then -1.
        int readInt2 = parcel.readInt();
        if (readInt2 < 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList(readInt2);
            for (int i = 0; i < readInt2; i++) {
                // Each element has its own marker: a negative value gives null, otherwise a long
                // follows.
                arrayList.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.tagIds = arrayList;
        postBroadcastParams.priority = parcel.readString();
        postBroadcastParams.requestAck = parcel.readInt() == 1;
        // This class's class loader is used to find the stored Uri's class when it is unparcelled.
        postBroadcastParams.attachmentImage = (Uri) parcel.readParcelable(BroadcastComposeHelper$PostBroadcastParams$$Parcelable.class.getClassLoader());
        // senderId uses the same marker scheme, with -1 meaning null and otherwise a long
        // following.
        postBroadcastParams.senderId = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
        readInt2 = parcel.readInt();
        if (readInt2 < 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList(readInt2);
            for (int i = 0; i < readInt2; i++) {
                arrayList.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.divisionsIds = arrayList;
        readInt2 = parcel.readInt();
        if (readInt2 < 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList(readInt2);
            for (int i = 0; i < readInt2; i++) {
                arrayList.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.groupIds = arrayList;
        readInt2 = parcel.readInt();
        if (readInt2 < 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList(readInt2);
            for (int i = 0; i < readInt2; i++) {
                arrayList.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.userIds = arrayList;
        readInt2 = parcel.readInt();
        Boolean[] boolArr = null;
        if (readInt2 >= 0) {
            boolArr = new Boolean[readInt2];
            for (int i = 0; i < readInt2; i++) {
                // A non-null element takes two ints, the marker and then 1 or 0. For example,
                // [TRUE, null] arrives as 2, 1, 1, -1.
                boolArr[i] = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            }
        }
        postBroadcastParams.notificationChannels = boolArr;
        // The primitive long has no null marker.
        postBroadcastParams.selectedManagerId = parcel.readLong();
        postBroadcastParams.headline = parcel.readString();
        postBroadcastParams.customMsg = parcel.readString();
        postBroadcastParams.attachmentPostId = parcel.readString();
        // Registers the finished instance under its parcel id, so later back-references return
        // this object.
        parcelRegistry.put(readInt, postBroadcastParams);
        return postBroadcastParams;
    }

    /**
     * The flags i are only passed on to writeParcelable for attachmentImage.
     */
    public static void write(PostBroadcastParams postBroadcastParams, Parcel parcel, int i, IdentityCollection parcelRegistry) {
        // A key of -1 means this instance has not been written yet in this parcel. Otherwise only
        // its id is written, and read returns the instance it already built.
        int id = parcelRegistry.getKey(postBroadcastParams);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        // The id that put assigns is written before the fields, because read consumes it first to
        // register the instance.
        parcel.writeInt(parcelRegistry.put(postBroadcastParams));
        parcel.writeInt(postBroadcastParams.waitUntilReady ? 1 : 0);
        // The Date is written with Java serialization and read back with readSerializable.
        parcel.writeSerializable(postBroadcastParams.sendDate);
        parcel.writeString(postBroadcastParams.organizationalSearchType);
        // Null lists become a single -1. Otherwise the size comes first, then one marker per
        // element, plus a long when the element is non-null.
        if (postBroadcastParams.tagIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.tagIds.size());
            for (Long l : postBroadcastParams.tagIds) {
                if (l == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeLong(l.longValue());
                }
            }
        }
        parcel.writeString(postBroadcastParams.priority);
        parcel.writeInt(postBroadcastParams.requestAck ? 1 : 0);
        // The Uri is written as a Parcelable, which allows null, and the caller's flags are passed
        // through.
        parcel.writeParcelable(postBroadcastParams.attachmentImage, i);
        if (postBroadcastParams.senderId == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(postBroadcastParams.senderId.longValue());
        }
        if (postBroadcastParams.divisionsIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.divisionsIds.size());
            for (Long l : postBroadcastParams.divisionsIds) {
                if (l == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeLong(l.longValue());
                }
            }
        }
        if (postBroadcastParams.groupIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.groupIds.size());
            for (Long l : postBroadcastParams.groupIds) {
                if (l == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeLong(l.longValue());
                }
            }
        }
        if (postBroadcastParams.userIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.userIds.size());
            for (Long l : postBroadcastParams.userIds) {
                if (l == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeLong(l.longValue());
                }
            }
        }
        if (postBroadcastParams.notificationChannels == null) {
            parcel.writeInt(-1);
        } else {
            // Same layout as the lists, but each non-null Boolean is stored as a 1/0 int after its
            // marker.
            parcel.writeInt(postBroadcastParams.notificationChannels.length);
            for (Boolean bool : postBroadcastParams.notificationChannels) {
                if (bool == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeInt(bool.booleanValue() ? 1 : 0);
                }
            }
        }
        // The last four writes must stay in this order to match the tail of read.
        parcel.writeLong(postBroadcastParams.selectedManagerId);
        parcel.writeString(postBroadcastParams.headline);
        parcel.writeString(postBroadcastParams.customMsg);
        parcel.writeString(postBroadcastParams.attachmentPostId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public PostBroadcastParams getParcel() {
        // Returns the wrapped reference itself.
        return this.postBroadcastParams;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A fresh collection per top-level write means ids start over for each parcel.
        write(this.postBroadcastParams, parcel, i, new IdentityCollection());
    }
}
