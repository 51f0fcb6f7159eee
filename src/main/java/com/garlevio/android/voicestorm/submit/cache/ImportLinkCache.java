/*
 * Singleton that imports a URL in a queued job and publishes the response through one
 * ObservableCache. startImport clears the old response and queues runImport, which calls the
 * importer and stores the result, notifying observers on the main thread.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunOnceTask;
import com.garlevio.dsapi.v1.DsApiResponse;

import app.api.requests.ApiRequestsKt;

import util.ErrorMessages;

public class ImportLinkCache {
    private static ImportLinkCache instance;

    /**
     * Has no maximum age, so a stored response never goes stale and new observers receive it
     * immediately.
     */
    private ObservableCache importCache = new ObservableCache("ImportLink");

    public static ImportLinkCache getInstance() {
        if ( instance == null ) {
            instance = new ImportLinkCache();
        }

        return instance;
    }

    public static void release() {
        if ( instance != null ) {
            if ( instance.importCache != null ) {
                instance.importCache.unregisterAll();
                instance.importCache.clear();
                instance.importCache = null;
            }
            instance = null;
        }
    }

    // request new information about an URL
    public void startImport(String url) {
        // abort any existing importCache
        importCache.clear();
        // Clearing first makes the cache stale, so observers registering before the new response
        // arrives do not get the previous import's result.
        VoiceStormApp.instance.getJobManager().addJob(new RunOnceTask(() -> runImport(url)));

    }

    private static void runImport(String url) {
        ImportLinkCache.getInstance().onImportResult(requestImport(url));
    }

    // call the importer for the URL and map a rate limit error to the import specific code
    private static DsApiResponse requestImport(String url) {
        DsApiResponse response =  ApiRequestsKt.importPost(url,null,null,null,null,null,null);

        // Rewrites the rate-limit error code in place so this request's rate-limit error carries
        // its own code.
        ErrorMessages.remapError(response.error,"rate_limited","rate_limited_post_import");

        return response;
    }

    private void onImportResult(DsApiResponse response) {
        importCache.setValue(response);
    }

    public void observe(Lifecycle lifecycle,ObservableCache.Callback callback) {
        this.importCache.observe(lifecycle,callback);
    }

    public void clear() {
        importCache.clear();
    }
}
