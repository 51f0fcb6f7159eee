/*
 * Robolectric tests that inflate layouts through DataBindingUtil and check the generated binding
 * classes. The first test goes through every layout resource, keeps those the generated mapper
 * knows under the layout name plus "_0", and inflates each one. It collects every null binding
 * field and every exception instead of stopping at the first, so a single run lists all faults.
 * The other tests check that particular bindings hold the expected view ids under their field
 * names.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewbinding.ViewBinding;

import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout in the app mapper's table inflates through DataBindingUtil into its binding, and the
 * binding holds each view and included binding that it declares.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    @Test
    public void everyMappedLayoutInflatesAndBindsItsViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        com.garlevio.android.voicestorm.DataBinderMapperImpl mapper =
                new com.garlevio.android.voicestorm.DataBinderMapperImpl();
        List<String> failures = new ArrayList<>();
        int mapped = 0;
        for (Field layout : R.layout.class.getFields()) {
            int layoutId = layout.getInt(null);
            // A layout counts only when the mapper returns that layout's own id for the name;
            // layouts with no binding give another value and are skipped.
            if (mapper.getLayoutId("layout/" + layout.getName() + "_0") != layoutId) {
                continue;
            }
            mapped++;
            try {
                // Attached to a parent, so the three <merge> layouts bind too.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId,
                        new FrameLayout(activity), true);
                assertNotNull(binding);
                // Walks up from the generated implementation through its superclasses to
                // ViewDataBinding, so fields declared on the abstract binding class are checked
                // along with the implementation's own.
                for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        // Static fields, and fields whose type is not a view, a binding or a
                        // ViewStubProxy, hold no bound view and are skipped.
                        if (Modifier.isStatic(field.getModifiers()) || !isBound(field.getType())) {
                            continue;
                        }
                        // Generated fields may not be public, so access is opened before reading.
                        field.setAccessible(true);
                        if (field.get(binding) == null) {
                            failures.add(layout.getName() + ": " + c.getSimpleName() + "." + field.getName());
                        }
                    }
                }
            } catch (RuntimeException | AssertionError e) {
                // Assertion errors are collected too, so a layout whose inflate returns null is
                // reported and the loop goes on.
                failures.add(layout.getName() + ": " + e);
            }
        }
        // Pins the number of binding layouts: adding or removing one means updating this count,
        // and a mapper lookup that stops matching fails here instead of quietly shrinking the
        // check.
        assertEquals(176, mapped);
        // The failures are joined one per line into the assertion message.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** The broadcast popup's title and body fields hold the title and body views. */
    @Test
    public void theBroadcastPopupHoldsItsTitleAndBodyUnderTheirNames() {
        CallToActionBaseBinding popup = inflate(R.layout.activity_broadcast_popup);
        assertEquals(R.id.title, popup.titleView.getId());
        assertEquals(R.id.body, popup.bodyText.getId());
    }

    /** The four-image gallery's fields hold its first to fourth images in order. */
    @Test
    public void theFourImageGalleryHoldsItsImagesInOrder() {
        ImageGalleryFourBinding gallery = inflate(R.layout.include_image_gallery_four);
        assertEquals(R.id.image_gallery_four_first, gallery.imageOne.getId());
        assertEquals(R.id.image_gallery_four_second, gallery.imageTwo.getId());
        assertEquals(R.id.image_gallery_four_third, gallery.imageThree.getId());
        assertEquals(R.id.image_gallery_four_fourth, gallery.imageFour.getId());
    }

    /** A leaderboard rank row's name and score fields hold the username and points views. */
    @Test
    public void aLeaderboardRowHoldsItsNameAndScoreUnderTheirNames() {
        LeaderboardRankItemBinding row = inflate(R.layout.item_leaderboard);
        assertEquals(R.id.leaderboard_username, row.nameText.getId());
        assertEquals(R.id.leaderboard_points, row.scoreText.getId());
    }

    /** A post snippet's title and description fields hold the title and description views. */
    @Test
    public void aPostSnippetHoldsItsTitleAndDescriptionUnderTheirNames() {
        PostSnippetItemBinding snippet = inflate(R.layout.include_post_snippet_view);
        assertEquals(R.id.post_snippet_title, snippet.titleView.getId());
        assertEquals(R.id.post_snippet_description, snippet.descriptionView.getId());
    }

    /**
     * The binding is cast to the type the caller assigns it to, so a wrong binding class for the
     * layout fails with ClassCastException at the call site; each call builds its own activity.
     */
    private static <T extends ViewDataBinding> T inflate(int layoutId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return DataBindingUtil.inflate(LayoutInflater.from(activity), layoutId, new FrameLayout(activity), false);
    }

    private static boolean isBound(Class<?> type) {
        // ViewStubProxy must match exactly, while views and bindings match any subclass.
        return View.class.isAssignableFrom(type) || ViewDataBinding.class.isAssignableFrom(type)
                || ViewBinding.class.isAssignableFrom(type) || ViewStubProxy.class == type;
    }
}
