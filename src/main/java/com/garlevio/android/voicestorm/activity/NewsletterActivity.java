/*
 * Shows one newsletter: its title in the toolbar and its content in a WebFragment placed in the
 * container. A cached newsletter is shown at once; otherwise a background API job fetches it,
 * caches it and then shows it. On failure, the error goes to handleApiErrors with a callback that
 * runs loadNewsletter again.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.ui.DataCache;

/**
 * Shows the newsletter of a broadcast (extra BUNDLE_NEWSLETTER_ID, with the broadcast's id): its
 * title in the toolbar and its HTML content in a WebFragment. A newsletter already in DataCache is
 * shown at once; otherwise it is loaded, cached and then shown.
 */
public class NewsletterActivity extends HelperActivity {

    private static final String FRAGMENT_TAG = "WebFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleManager().restartIfSessionExpired()) {
            return;
        }
        DsApiNewsletter cached = DataCache.getNewsletter(getNewsletterId());
        // After recreation the fragment manager has already restored the WebFragment, so only the
        // title is set again, and only when the newsletter is cached.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) != null) {
            if (cached != null) {
                setTitle(cached.title);
            }
            return;
        }
        if (cached != null) {
            showNewsletter(cached);
        } else {
            loadNewsletter();
        }
    }

    private String getNewsletterId() {
        return getIntent().getStringExtra("BUNDLE_NEWSLETTER_ID");
    }

    /**
     * The retry callback calls this method by its name.
     */
    @CallbackKeep
    void loadNewsletter() {
        final String newsletterId = getNewsletterId();
        // broadcastId stays null when the extra is absent, rather than taking getLongExtra's 0
        // default.
        final Long broadcastId = getIntent().hasExtra("com.garlevio.android.voicestorm.BroadcastId")
                ? getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0L) : null;
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.getNewsletter(newsletterId, broadcastId);
            }

            @Override
            protected void onSuccess() {
                DsApiNewsletter newsletter = (DsApiNewsletter) getResult();
                // The newsletter is cached even when the activity is finishing, so a later open
                // shows it without a request.
                DataCache.cacheNewsletter(newsletter);
                if (!isFinishing()) {
                    showNewsletter(newsletter);
                }
            }

            @Override
            protected void onFailure() {
                if (!isFinishing()) {
                    DsApiResponse response = getResponse();
                    // A failure with no response passes a null error.
                    handleApiErrors(true, null, createCallback("loadNewsletter"), response != null ? response.error : null);
                }
            }
        });
    }

    private void showNewsletter(DsApiNewsletter newsletter) {
        setTitle(newsletter.title);
        // commitAllowingStateLoss lets a job that ends after the activity's state was saved still
        // place the fragment without throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, WebFragment.newInstance(null, newsletter.content), FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }
}
