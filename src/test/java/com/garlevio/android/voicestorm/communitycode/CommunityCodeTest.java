/*
 * Robolectric tests for the community code screen, opened from the drawer. The first decodes the
 * shown QR bitmap and compares its text with the download link built from the app's subdomain. It
 * then saves the picture through the share sheet, checking the toast and the file in Downloads.
 * Finally it shares and checks that the chooser's stream carries the saved file's bytes. The
 * second makes saving fail by putting a folder at the picture's path, and the third checks the
 * shared intent's MIME type. The helper choose opens the share sheet and taps an option in every
 * test, while decode reads the QR code.
 */
package com.garlevio.android.voicestorm.communitycode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.api.requests.AppSettings;

/**
 * L15: the drawer's community code row shows the community's QR code (its download link); it is
 * saved to the public Downloads folder and shared from there.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityCodeTest extends ServerBacked {
    @Test
    public void communityCodeIsShownAsQrCode() throws Exception {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity share = start.openDrawerItem(home, R.string.profile_community_drawer_item_community_code);
        assertSame(CommunityCodeShareActivity.class, share.getClass());

        // The image view's drawable must be a BitmapDrawable, or the cast fails.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.community_qr_code)).getDrawable()).getBitmap();
        // Only the subdomain part of the expected link comes from AppSettings. The rest is fixed
        // text.
        assertEquals("https://link." + AppSettings.getInstance().getSubdomain() + "/Link/4101/member/downloads", decode(qr));

        // Save: the picture is written to the public Downloads folder.
        choose(share, R.string.community_code_share_option_save);
        // ShadowToast reports the most recent toast, so the wait ends once the saved message is
        // the latest one shown.
        AppStart.runUntil(() -> share.getString(R.string.community_code_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(share.getString(R.string.community_code_saved), ShadowToast.getTextOfLatestToast());
        // The file name is the share dialog title formatted with the community's name, plus
        // ".jpeg". aSaveThatFailsSaysSo blocks this same path.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                share.getString(R.string.community_code_share_dialog_title, AppSettings.getInstance().getCommunityBasicInfo().name) + ".jpeg");
        // length() is 0 for a missing file, so this checks that the file exists and has content.
        assertTrue(saved.length() > 0);

        // Share: the chooser offers the saved picture to other apps.
        choose(share, R.string.community_code_share_option_other);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can then
        // take it.
        AppStart.runUntil(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and that inner intent carries the
        // picture's Uri in EXTRA_STREAM.
        Uri picture = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the Uri through the content resolver and comparing byte for byte shows that the
        // shared picture is the saved file.
        try (InputStream in = share.getContentResolver().openInputStream(picture)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aSaveThatFailsSaysSo() throws Exception {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity share = start.openDrawerItem(home, R.string.profile_community_drawer_item_community_code);
        // A folder of the picture's name stands in Downloads, so the picture cannot be written.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                share.getString(R.string.community_code_share_dialog_title, AppSettings.getInstance().getCommunityBasicInfo().name) + ".jpeg").mkdirs());

        // With a folder at the picture's path the file cannot be written, so the save must end in
        // the failure toast.
        choose(share, R.string.community_code_share_option_save);
        AppStart.runUntil(() -> share.getString(R.string.community_code_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(share.getString(R.string.community_code_save_failed), ShadowToast.getTextOfLatestToast());
    }

    /** The picture goes to the other apps as what it is, a JPEG picture: the apps that take pictures take it. */
    @Test
    public void theSharedPictureIsSentAsAJpegPicture() throws Exception {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity share = start.openDrawerItem(home, R.string.profile_community_drawer_item_community_code);

        choose(share, R.string.community_code_share_option_other);
        AppStart.runUntil(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        // The type is read from the inner share intent, not the chooser, since that is what other
        // apps receive.
        Intent sent = shadowOf(AppStart.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", sent.getType());
    }

    /** Taps the share button, then the sheet's option labelled text. */
    private static void choose(Activity share, int text) {
        AppStart.click(share, R.id.community_code_share_btn);
        // The sheet opened by the share button is the latest dialog, and its option is looked up
        // by its label.
        View option = AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), share.getString(text));
        while (!option.hasOnClickListeners()) option = (View) option.getParent();
        // The label itself may not be clickable, so the loop climbs to the first ancestor with a
        // click listener.
        option.performClick();
        // Idling lets the work started by the click run before the caller checks its results.
        AppStart.idleFor(100);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // One ARGB int per pixel. For example, a 300 by 300 bitmap gives 90000 entries, and
        // getPixels with stride equal to the width fills them row after row.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing turns the pixels into luminance, HybridBinarizer thresholds them to black and
        // white, and QRCodeReader throws if it finds no code.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
