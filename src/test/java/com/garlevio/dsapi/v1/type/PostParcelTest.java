/*
 * Checks that a DsApiPost comes back intact after Parceler's Parcels.wrap, writing into an Android
 * Parcel, rebuilding through the wrapper's static CREATOR, and Parcels.unwrap. Robolectric with a
 * plain Application lets Parcel run on the JVM. The asserts cover plain fields, nested author and
 * creator objects, fields never set staying null, and one media object referenced twice.
 */
package com.garlevio.dsapi.v1.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

/** A post handed between screens: Parcels.wrap, a Parcel, and back, with its author and media. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostParcelTest {

    @Test
    public void postKeepsAuthorMediaAndSharedObjectsThroughAParcel() {
        DsApiPost post = new DsApiPost();
        post.postId = "p-1002";
        post.title = "Walnut bowl";
        post.publishDate = new Date(1714995000000L);
        post.author = new DsApiPostAuthor();
        post.author.author = "Alex Kim";
        post.author.profileImageUrl = "https://cdn.example/u/2.png";
        DsApiPostMedia image = new DsApiPostMedia();
        image.url = "https://cdn.example/p/1002.jpg";
        image.mimeType = "image/jpeg";
        image.width = 900;
        image.height = 600;
        image.hasVideoUrl = true;
        // The same instance sits in both slots. For the assertSame below to pass, the parcel must
        // carry the repeat as a shared reference, not as two separate copies.
        post.media = Arrays.asList(image, image);
        post.creatorInfo = new DsApiUserOverview();
        post.creatorInfo.userId = 2;
        post.creatorInfo.displayName = "Alex Kim";

        Parcelable wrapped = Parcels.wrap(post);
        Parcel parcel = Parcel.obtain();
        wrapped.writeToParcel(parcel, 0);
        // Writing leaves the position after the data. Without rewinding to zero, createFromParcel
        // would start reading past everything written.
        parcel.setDataPosition(0);
        Parcelable.Creator<?> creator = getCreator(wrapped);
        // createFromParcel gives back the Parceler wrapper, and Parcels.unwrap turns that into the
        // DsApiPost copy.
        DsApiPost copy = Parcels.unwrap((Parcelable) creator.createFromParcel(parcel));
        parcel.recycle();

        assertEquals("p-1002", copy.postId);
        assertEquals("Walnut bowl", copy.title);
        assertEquals(post.publishDate, copy.publishDate);
        assertEquals("Alex Kim", copy.author.author);
        assertEquals("https://cdn.example/u/2.png", copy.author.profileImageUrl);
        // providerUserName was never set on the original, so it must still be null after the round
        // trip.
        assertNull(copy.author.providerUserName);
        assertEquals(2, copy.media.size());
        assertEquals(image, copy.media.get(0));
        // The same media object twice comes back as one object, as it went in.
        assertSame(copy.media.get(0), copy.media.get(1));
        assertEquals(2, copy.creatorInfo.userId);
        assertNull(copy.statistics);
    }

    /**
     * Reads the public static CREATOR field that every Parcelable exposes, from whatever class
     * Parcels.wrap returned. A reflection failure fails the test as an AssertionError instead of a
     * checked exception.
     */
    private static Parcelable.Creator<?> getCreator(Parcelable wrapped) {
        try {
            return (Parcelable.Creator<?>) wrapped.getClass().getField("CREATOR").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
