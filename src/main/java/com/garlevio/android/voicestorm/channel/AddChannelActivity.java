/*
 * Runs the add-channel flow for social providers. onCreate decides where results are delivered
 * and, on first creation, fills "BUNDLE_CHANNEL_TYPES" in intentArguments from the cached post's
 * direct shares or from DEFAULT_CHANNEL_TYPES. onStart binds a UrlOpener session; if binding fails
 * and exactly one known channel type was requested, it goes straight to that provider's add URL.
 * launchChannelUrl picks a launcher: the custom-tab one when the session exists, otherwise
 * WebChannelLauncher, which shows the popup page in an AddChannelFragment. The UrlOpener.Listener
 * callbacks showChannelPicker and closeIfSingleProvider either add the picker fragment once or
 * finish in the single-provider case.
 */
package com.garlevio.android.voicestorm.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;

import app.ui.BundleBuilder;
import app.ui.DataCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.UrlOpener;
import app.util.Utilities;

public class AddChannelActivity extends HelperActivity implements UrlOpener.Listener {
    /**
     * Two-step contract: launchChannelUrl always builds the URL first and then passes that same
     * string to launchCustomTab.
     */
    public interface ChannelLauncher {
        String buildAddChannelUrl(String provider);
        void launchCustomTab(String url);
    }

    /**
     * Declared as an inner class so it can use the activity's fragment manager when it shows the
     * page.
     */
    class WebChannelLauncher implements ChannelLauncher {
        @Override
        public String buildAddChannelUrl(String provider) {
            // the selector is URL-encoded twice
            String encodedSelector;
            // The selector "js-call:add" becomes "js-call%3Aadd" after the first encoding and
            // "js-call%253Aadd" after the second. UTF-8 is a charset every Java runtime must
            // support, so the checked exception is only rethrown unchecked.
            try {
                String selector = "js-call:" + "add";
                encodedSelector = URLEncoder.encode(URLEncoder.encode(selector, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // The placeholders are filled in order with the API base URL, the provider name and
            // the double-encoded selector. The "js-call:" prefix of that selector is the one
            // AddChannelFragment intercepts to end the flow.
            String urlTemplate = "%s/SocialProvider/Popup/%s?source=Android&isNotification=false&skipMobileRedirect=true&tryMakeChannelSource=false&apiMode=true&disposition=AddChannel&selector=%s";
            String baseUrl = AppSettings.getInstance().getApiBaseUrl();
            return String.format(urlTemplate, baseUrl, provider, encodedSelector);
        }

        @Override
        public void launchCustomTab(String url) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // The visible fragment is checked before the transaction starts, so the picker is
            // still the fragment that gets inspected.
            boolean isPicker = Utilities.findVisibleFragment(supportFragmentManager) instanceof AddChannelPickerFragment;

            Fragment fragment = new AddChannelFragment();
            BundleBuilder bundle = BundleBuilder.create()
                    .putString("BUNDLE_URL", url);
            fragment.setArguments(bundle.getBundle());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Over the picker, the web page replaces it and goes on the back stack, so Back
            // returns to the picker. Without a picker, the page is added with no back-stack entry.
            if (isPicker) {
                transaction.replace(R.id.container, fragment, AddChannelFragment.FRAGMENT_TAG)
                        .addToBackStack(null)
                        .commit();
            } else {
                transaction.add(R.id.container, fragment, AddChannelFragment.FRAGMENT_TAG)
                        .commit();
            }
        }
    }

    /**
     * Fallback list of channel type names, used when neither the intent nor the post supplies
     * channel types.
     */
    public static final List DEFAULT_CHANNEL_TYPES = Arrays.asList(
            DsApiEnums.ChannelTypeEnum.Blogger.name(),
            DsApiEnums.ChannelTypeEnum.Facebook.name(),
            DsApiEnums.ChannelTypeEnum.FacebookPage.name(),
            DsApiEnums.ChannelTypeEnum.Instagram.name(),
            DsApiEnums.ChannelTypeEnum.LinkedIn.name(),
            DsApiEnums.ChannelTypeEnum.LinkedInGroup.name(),
            DsApiEnums.ChannelTypeEnum.Tumblr.name(),
            DsApiEnums.ChannelTypeEnum.Twitter.name(),
            DsApiEnums.ChannelTypeEnum.WordPress.name(),
            DsApiEnums.ChannelTypeEnum.Xing.name(),
            DsApiEnums.ChannelTypeEnum.YouTube.name()
    );

    /**
     * Passed to the custom-tab launcher. It falls back to AddChannel when the intent extra is
     * missing or names no Destination constant.
     */
    private ActivityNavigator.Destination deliverResultToType;
    /**
     * Created anew in each onStart and unbound in onStop. createLauncher reads it to choose the
     * custom-tab path.
     */
    private UrlOpener channelAuthSession;
    /**
     * Intent extras plus the resolved channel-type list. They become the picker fragment's
     * arguments.
     */
    private Bundle intentArguments;

    /**
     * The tab and session listener events need no handling here.
     */
    @Override
    public void onTabClosed() {

    }

    @Override
    public void onSessionConnected() {

    }

    @Override
    public void onSessionDisconnected() {

    }

    @Override
    public void onTabOpened() {
    }

    /**
     * The tag lookup makes repeated calls add the picker only once.
     */
    @Override
    public void showChannelPicker() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String tag = AddChannelPickerFragment.FRAGMENT_TAG;
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            Fragment fragment = new AddChannelPickerFragment();
            fragment.setArguments(intentArguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, tag)
                    .commit();
        }
    }

    /**
     * Finishes only in the single-provider case, where no picker list is needed.
     */
    @Override
    public void closeIfSingleProvider() {
        DsApiProvider provider = getChannelTypeProvider();
        if (provider != null) {
            finish();
        }
    }

    /**
     * Returns a provider only when exactly one channel type was requested. For example,
     * ["Twitter"] looks up "Twitter" in the providers map, while ["Twitter","Xing"], an empty list
     * or missing extras give null.
     */
    private DsApiProvider getChannelTypeProvider() {
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return null;

        List<String> channelTypes = extras.getStringArrayList("BUNDLE_CHANNEL_TYPES");
        if (channelTypes == null || channelTypes.size() != 1)
            return null;
        String key = channelTypes.get(0);
        return (DsApiProvider) AppSettings.getInstance().getProviders().get(key);
    }

    /**
     * A bound session with a live connection selects the custom-tab launcher; in any other state,
     * including before onStart has run, the in-app web page is used.
     */
    private ChannelLauncher createLauncher() {
        if (channelAuthSession != null && channelAuthSession.hasSession()) {
            return new CustomTabAddChannelLauncher(deliverResultToType, channelAuthSession, this);
        } else {
            return new WebChannelLauncher();
        }
    }

    public void launchChannelUrl(String provider) {

        ChannelLauncher launcher = createLauncher();
        String url = launcher.buildAddChannelUrl(provider);
        launcher.launchCustomTab(url);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops before touching the intent when the lifecycle manager restarts the app.
        if (getLifecycleManager().restartIfSessionExpired()) {
            return;
        }
        // default intent handler
        String deliver = getIntent().getStringExtra("BUNDLE_DELIVER_RESULT_TO_ACTIVITY_TYPE");
        // Enum.valueOf throws on a null name and on an unknown one, and both are caught here and
        // mapped to AddChannel.
        try {
            deliverResultToType = ActivityNavigator.Destination.valueOf(deliver);
        } catch (Exception e) {
            deliverResultToType = ActivityNavigator.Destination.AddChannel;
        }

        // On recreation the channel-type list is not rebuilt.
        if (savedInstanceState != null) {
            return;
        }

        intentArguments = orEmptyBundle(getIntent().getExtras());
        List<String> channelTypeNames = intentArguments.getStringArrayList("BUNDLE_CHANNEL_TYPES");
        // An explicitly supplied non-empty list is kept as is.
        if (channelTypeNames == null || channelTypeNames.isEmpty()) {
            // offer the post's direct share providers, or all default channel types
            String postId = intentArguments.getString("com.garlevio.android.voicestorm.PostId");
            ArrayList<String> channels;
            DsApiPost post = DataCache.getPost(postId);
            // Falls back to the defaults when the post is not cached or has no direct shares.
            if (post == null || post.directShares == null || post.directShares.size() == 0) {
                channels = new ArrayList<>(DEFAULT_CHANNEL_TYPES);
            } else {
                channels = new ArrayList<>();
                // Keeps the post's provider names in share order, duplicates included.
                for (DsApiDirectShare item : post.directShares) {
                    channels.add(item.provider);
                }
            }

            intentArguments.putStringArrayList("BUNDLE_CHANNEL_TYPES", channels);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // Copies the success extras into the picker fragment's arguments, so the fragment can read
        // them from getArguments.
        if (extras.containsKey("com.garlevio.android.voicestorm.AddChannelSuccess")) {
            AddChannelPickerFragment fragment = (AddChannelPickerFragment) getSupportFragmentManager().findFragmentByTag(ChannelsFragment.FRAGMENT_TAG);
            if (fragment != null) {
                fragment.getArguments().putAll(intent.getExtras());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //Handle the back button
        if (id == android.R.id.home && isTopActivity(getClass())) {
            ActivityNavigator.navigateUp(this, ActivityNavigator.Destination.Home, null);
            overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // bindSession reports whether a session was created. When it was not, a single requested
        // provider is launched directly by its canonical name.
        channelAuthSession = new UrlOpener(this);
        boolean createdSession = channelAuthSession.bindSession(this);
        if (!createdSession) {
            DsApiProvider provider = getChannelTypeProvider();
            if (provider != null) {
                launchChannelUrl(provider.canonicalName);
            }
        }
    }

    @Override
    protected void onStop() {
        // Releases the session bound in onStart.
        if (channelAuthSession != null) {
            channelAuthSession.unbindSession(this);
        }
        super.onStop();
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_add_channel;
    }

}
