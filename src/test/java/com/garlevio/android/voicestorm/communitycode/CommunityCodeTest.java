package com.garlevio.android.voicestorm.communitycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import app.api.requests.AppSettings;

/**
 * L15: the drawer's community code row shows the community's QR code (its download link) and
 * offers to save or share it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityCodeTest extends ServerBacked {
    @Test
    public void communityCodeIsShownAsQrCode() throws Exception {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity share = start.openDrawerItem(home, R.string.profile_community_drawer_item_community_code);
        assertSame(CommunityCodeShareActivity.class, share.getClass());

        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.community_qr_code)).getDrawable()).getBitmap();
        assertEquals("https://link." + AppSettings.getInstance().getSubdomain() + "/Link/4101/member/downloads", decode(qr));

        AppStart.click(share, R.id.community_code_share_btn);
        android.widget.TextView other = AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                share.getString(R.string.community_code_share_option_other));
        assertNotNull(other);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
