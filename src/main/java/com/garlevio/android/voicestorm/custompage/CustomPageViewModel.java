/*
 * Loads a custom page's section list from the API in a background job and turns each section into
 * a display-ready entry keyed by display order. It then caches the result and hands it to a
 * listener on the main thread. Building the page makes further blocking fetches for each section:
 * URL modules read card lists over HTTP, script cards run a script, and carousels and post lists
 * fetch posts and add them to the post cache. Form submission is a separate background job that
 * POSTs pre-encoded text and reports the HTTP status through the same listener. Each job reads the
 * listener only when it delivers a result, so a listener set afterwards gets nothing for that job.
 */
package com.garlevio.android.voicestorm.custompage;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RetryPolicyTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;
import app.api.requests.ResponseUtils;

import app.ui.DataCache;

import app.threading.MainThreadExecutor;
import app.threading.MainThreadExecutorImpl;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.card.CardItem;
import app.card.CardKind;
import app.card.CarouselSection;
import app.card.CustomPageSection;
import app.card.StockTicker;

import app.util.Utilities;

/**
 * ViewModel whose jobs do all network work on background threads and pass only listener callbacks
 * through the shared main-thread executor.
 */
public class CustomPageViewModel extends ViewModel {
    /**
     * Null until setListener is called; read both from background job threads and from main-thread
     * callbacks.
     */
    private CustomPageListener listener;
    private MainThreadExecutor executor;

    /**
     * Builds a TreeMap keyed by displayOrder, so iterating the result gives ascending display
     * order whatever the input order. A null list gives null. Two sections with the same
     * displayOrder overwrite each other, and the later one wins. Several branches make blocking
     * network calls, so this must run off the main thread.
     */
    private Map buildPageSections(List<DsApiCustomPageSection> sections) {
        if (sections == null) {
            return null;
        }
        Map<Long, CustomPageSection> pageSections = new TreeMap<>();

        boolean visible;
        for (int i = 0; i < sections.size(); i++) {
            DsApiCustomPageSection section = sections.get(i);
            // A section without a type ends the build early: it and every section after it are
            // dropped, and the map built so far is returned.
            if (section.getType() == null) {
                return pageSections;
            } else {
                switch (section.getType()) {
                    case Content:
                        CustomPageSection customPageSection = new CustomPageSection();
                        customPageSection.setSection(section);

                        // A Content section is visible only if it is the last element of the list;
                        // with three sections, Content at index 2 is visible, at index 0 or 1 it
                        // is not.
                        if (i == sections.size() - 1) {
                            visible = true;
                        } else {
                            visible = false;
                        }
                        customPageSection.setVisible(visible);

                        pageSections.put(section.displayOrder, customPageSection);
                        break;
                    case UrlModule:
                        // An empty url skips the section. A failed fetch still adds the section,
                        // but with null entries.
                        if (!TextUtils.isEmpty(section.url)) {
                            List<String> entries = fetchUrlContent(section.url);

                            customPageSection = new CustomPageSection();

                            customPageSection.setType(DsApiEnums.CustomPageSectionTypeEnum.UrlModule);
                            customPageSection.setEntries(entries);
                            customPageSection.setSectionId(section.displayOrder);

                            pageSections.put(section.displayOrder, customPageSection);
                        }
                        break;
                    case ScriptCard:
                        if (!TextUtils.isEmpty(section.scriptId)) {
                            // When the script run fails, entries is null and the section is still
                            // added with an empty card list.
                            List<String> entries = fetchScriptItems(section.scriptId);

                            customPageSection = new CustomPageSection();

                            customPageSection.setScriptId(section.scriptId);
                            customPageSection.setType(DsApiEnums.CustomPageSectionTypeEnum.ScriptCard);
                            customPageSection.setSectionId(section.displayOrder);

                            List<CardItem> cardItems = new ArrayList<>();

                            if (entries != null) {
                                for (String entry : entries) {
                                    CardItem cardItem = new CardItem();
                                    // Every entry becomes a card whatever its parsed type. ERROR
                                    // cards carry no content, only their kind.
                                    switch (Utilities.parseCardType(entry)) {
                                        case ADAPTIVECARD:
                                            cardItem.setKind(CardKind.ADAPTIVECARD);
                                            cardItem.setContent(entry);
                                            break;
                                        case STOCK:
                                            cardItem.setKind(CardKind.STOCK);

                                            StockTicker ticker = parseStockTicker(entry);
                                            if (ticker != null) {
                                                cardItem.setTicker(ticker);
                                            } else {
                                                // A STOCK card whose data cannot be parsed is still
                                                // added, carrying an error message instead of a
                                                // ticker.
                                                cardItem.setErrorMessage(VoiceStormApp.instance.getString(R.string.invalid_stocks_ticker_card));
                                            }
                                            break;
                                        case ERROR:
                                            cardItem.setKind(CardKind.ERROR);
                                            break;
                                    }

                                    cardItems.add(cardItem);
                                }
                            }

                            customPageSection.setCards(cardItems);

                            pageSections.put(section.displayOrder, customPageSection);
                        }
                        break;
                    case Carousel:
                        CarouselSection carouselSection = new CarouselSection();

                        // Category and FeaturedCategory both load the category's first posts for
                        // group 465, with announcements excluded and surveys filtered out, and
                        // both are stored as Category. Any other carousel type leaves items null,
                        // so the section is dropped below.
                        switch (section.getCarouselType()) {
                            case Category:
                            case FeaturedCategory:
                                carouselSection.items = fetchCategoryPosts(section.categoryId, 465, false, true, true);
                                carouselSection.carouselType = DsApiEnums.CarouselTypeEnum.Category;
                                carouselSection.setLabelResId(R.string.custom_page_carousel_category_label);

                                carouselSection.setCategoryId(section.categoryId);
                                break;
                            case TrendingPost:
                                carouselSection.items = fetchTopTrendingPosts();
                                carouselSection.carouselType = DsApiEnums.CarouselTypeEnum.TrendingPost;
                                carouselSection.setTitleResId(R.string.custom_page_trending_post_title);
                                carouselSection.setLabelResId(R.string.custom_page_help_copy_title);

                                carouselSection.trendingType = section.getTrendingType();
                                break;
                            case RecommendedPost:
                                carouselSection.items = fetchRecommendedPosts();
                                carouselSection.carouselType = DsApiEnums.CarouselTypeEnum.RecommendedPost;
                                carouselSection.setTitleResId(R.string.custom_page_recommended_posts_title);
                                carouselSection.setLabelResId(R.string.custom_page_carousel_recommended_label);
                                break;
                        }

                        // Empty carousels are left off the page
                        if (carouselSection.items != null && !carouselSection.items.isEmpty()) {
                            customPageSection = new CustomPageSection();

                            customPageSection.setCarousel(carouselSection);
                            customPageSection.setCategoryId(section.categoryId);
                            customPageSection.setSection(section);

                            pageSections.put(section.displayOrder, customPageSection);
                        }
                        break;
                    case PostList:
                        // Uses the section's own trending type and fetches at most five posts. The
                        // section is left out when none come back.
                        List<DsApiPost> trendingPosts = fetchTrendingPosts(section.getTrendingType());

                        if (trendingPosts != null && !trendingPosts.isEmpty()) {
                            customPageSection = new CustomPageSection();
                            customPageSection.setPosts(trendingPosts);
                            customPageSection.setSection(section);

                            pageSections.put(section.displayOrder, customPageSection);
                        }
                        break;
                    case StaticCard:
                    // These types need no extra fetch; the API section is passed through unchanged
                    // for the view to render.
                    case DocumentModule:
                    case Video:
                        customPageSection = new CustomPageSection();
                        customPageSection.setSection(section);

                        pageSections.put(section.displayOrder, customPageSection);
                        break;
                }
            }
        }

        return pageSections;
    }

    /**
     * Copies only the recognised keys from the parsed map into a new ticker. Unknown keys are
     * ignored, and missing keys leave those fields unset. Returns null only when parsing yields
     * null, which the caller turns into an error card.
     */
    private StockTicker parseStockTicker(String data) {
        Map<String, Object> tickerData = Utilities.parseStockData(data);

        if (tickerData != null) {
            StockTicker ticker = new StockTicker();

            Set<Map.Entry<String, Object>> set = tickerData.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                String key = entry.getKey();
                switch (key) {
                    case "symbol":
                        // Values for the text keys are cast to String, so a value of any other
                        // type throws ClassCastException out of the page build.
                        ticker.setSymbol((String) entry.getValue());
                        break;
                    case "price":
                        ticker.setPrice((String) entry.getValue());
                        break;
                    case "time":
                        ticker.setTime((String) entry.getValue());
                        break;
                    // The cast unboxes a Double, so change must be stored as a Double. For
                    // example, 1.5 shows green, while 0.0 or -2.0 shows red.
                    case "change":
                        // Positive change is shown in green, anything else in red
                        if ((double)entry.getValue() > 0.0) {
                            ticker.setChangeColor(ContextCompat.getColor(VoiceStormApp.instance, R.color.stock_green));
                        } else {
                            ticker.setChangeColor(ContextCompat.getColor(VoiceStormApp.instance, R.color.stock_red));
                        }
                        break;
                    case "textColor":
                        ticker.setTextColor((String) entry.getValue());
                        break;
                    case "text":
                        ticker.setText((String) entry.getValue());
                        break;
                }
            }

            return ticker;
        }

        return null;
    }

    /**
     * Sends a GET through the Firebase Performance wrapper and extracts a card list from the body
     * when the status is 200. Any other status, or an IOException (a malformed URL included),
     * gives null.
     */
    private List<String> fetchUrlContent(String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = con.getInputStream();
                String urlData = Utilities.readStream(inputStream);

                return Utilities.extractCardList(urlData);
            }
        } catch (IOException error) {
            error.printStackTrace();
        }

        return null;
    }

    /**
     * Runs the script with the cached execution token. The run is returned only when the response
     * is a success carrying a result; otherwise null.
     */
    public DsApiScriptRun fetchScriptRun(String scriptId, JsonObject params) {
        DsApiResponse dsApiResponse = ApiRequestsKt.runScript(scriptId, params, DataCache.getScriptExecutionToken());

        if (DsApiUtilities.isSuccessWithResult(dsApiResponse)) {
            return (DsApiScriptRun) dsApiResponse.result;
        } else {
            return null;
        }
    }

    /**
     * Runs the script with null params and extracts the card list from the string form of its
     * data. Gives null when the run fails.
     */
    public List<String> fetchScriptItems(String scriptId) {
        DsApiScriptRun scriptRun = fetchScriptRun(scriptId, null);

        if (scriptRun != null) {
            return Utilities.extractCardList(scriptRun.data.toString());
        }

        return null;
    }

    /**
     * Requests the first page of the category's posts (offset 0, up to 20). excludeAnnouncements
     * goes to the server, while excludeEvents is applied locally. includeSubCategories is a boxed
     * Boolean and is passed on as is.
     */
    public List<DsApiPost> fetchCategoryPosts(long id, int groupId, Boolean includeSubCategories, boolean excludeAnnouncements, boolean excludeEvents) {
        DsApiResponse dsApiResponse = ApiRequestsKt.getCategoryPosts(id, groupId, includeSubCategories, 0, 20, excludeAnnouncements);

        if (ResponseUtils.isSuccessful(dsApiResponse) && dsApiResponse.result != null && ((DsApiPostStream) dsApiResponse.result).posts != null) {
            // Caching happens before the survey filter, so surveys end up in the cache even when
            // they are removed from the returned list.
            DataCache.cachePosts(((DsApiPostStream) dsApiResponse.result).posts);

            // Surveys are removed from the returned posts
            if (excludeEvents) {
                // Removes surveys in place from the response's own list, so the cached list and
                // the returned list are the same object after filtering.
                Iterator<DsApiPost> iterator = ((DsApiPostStream) dsApiResponse.result).posts.iterator();
                while (iterator.hasNext()) {
                    DsApiPost post = iterator.next();
                    if (post.getPostType() == DsApiEnums.ArticleTypeEnum.Survey) {
                        iterator.remove();
                    }
                }
            }

            return ((DsApiPostStream) dsApiResponse.result).posts;
        }

        return null;
    }

    /**
     * Fetches up to 20 recommended posts for group 465 and caches them. Returns null when the
     * request fails or has no result.
     */
    public List<DsApiPost> fetchRecommendedPosts() {
        DsApiResponse dsApiResponse = ApiRequestsKt.fetchRecommendedPosts(20, null, 465);

        if (ResponseUtils.isSuccessful(dsApiResponse) && dsApiResponse.result != null) {
            DataCache.cachePosts(((DsApiRecommendedPosts) dsApiResponse.result).posts);

            return ((DsApiRecommendedPosts) dsApiResponse.result).posts;
        }

        return null;
    }

    /**
     * Fetches up to five posts of the given trending type (offset 0, group 465) for PostList
     * sections.
     */
    public List<DsApiPost> fetchTrendingPosts(DsApiEnums.TrendingTypeEnum trendingId) {
        DsApiResponse dsApiResponse = ApiRequestsKt.getTrending(trendingId,0, 5, 465);

        if (ResponseUtils.isSuccessful(dsApiResponse) && dsApiResponse.result != null) {
            DataCache.cachePosts(((DsApiTrendingPosts) dsApiResponse.result).posts);

            return ((DsApiTrendingPosts) dsApiResponse.result).posts;
        }

        return null;
    }

    /**
     * Fetches the top 20 posts by Score for trending carousels. Success is checked with
     * isSuccessWithResult instead of the separate checks used by the other fetches.
     */
    public List<DsApiPost> fetchTopTrendingPosts() {
        DsApiResponse dsApiResponse = ApiRequestsKt.getTrending(DsApiEnums.TrendingTypeEnum.Score,0, 20, 465);

        if (DsApiUtilities.isSuccessWithResult(dsApiResponse)) {
            DataCache.cachePosts(((DsApiTrendingPosts) dsApiResponse.result).posts);

            return ((DsApiTrendingPosts) dsApiResponse.result).posts;
        }

        return null;
    }

    /**
     * The ViewModel calls every method here on the main thread through the executor.
     */
    public interface CustomPageListener {
        void onError(DsApiResponse dsApiResponse);

        void onPageLoaded(Map page);

        void onFormSubmitted(Map params, int statusCode);
    }

    /**
     * The executor is taken once from the shared singleton and used by every job this instance
     * starts.
     */
    public CustomPageViewModel() {
        executor = MainThreadExecutorImpl.getInstance();
    }

    /**
     * loadPage calls this on the job thread. A false result makes the job return with no callback,
     * so callers must read getCachedPage themselves.
     */
    public boolean shouldFetchPage(String pageId) {
        // When the flag is set, the page is always fetched. Otherwise it is fetched only if no
        // sections are cached for this id.
        if (DataCache.isFeatureEnabled(pageId)) {
            return true;
        }else {
            return !DataCache.hasPageSections(pageId);
        }
    }

    /**
     * Queues a background POST of the already-encoded parameter string to the URL stored under
     * "submitUrl" in params, then reports the status code on the main thread. That entry must be a
     * String, or the cast throws.
     */
    public void submitForm(Map params, String parameter) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new RetryPolicyTask() {
            @Override
            public void onRun() throws IOException {
                Log.d("CustomPageFragment", "submitUrl: " + params.get("submitUrl"));
                Log.d("CustomPageFragment", "parameter: " + parameter);

                // A malformed URL, or a failure opening the connection, throws out of onRun before
                // any callback is posted, so the listener hears nothing.
                URL url = new URL((String) params.get("submitUrl"));
                HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");

                // Reported to the listener when the request could not be sent
                int responseCode = HttpURLConnection.HTTP_NOT_FOUND;
                try (OutputStream os = new BufferedOutputStream(con.getOutputStream());
                    BufferedWriter out = new BufferedWriter(
                            new OutputStreamWriter(os, StandardCharsets.UTF_8))) {
                    out.write(parameter);
                    out.flush();
                    out.close();
                    os.close();

                    // getOutputStream has already connected, so this call adds nothing.
                    // getResponseCode then sends the body and reads the status.
                    con.connect();
                    responseCode = con.getResponseCode();
                    Log.d("CustomPageFragment", "Response Code: " + responseCode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                con.disconnect();

                // The lambda needs an effectively final copy, because responseCode is reassigned
                // inside the try.
                int finalResponseCode = responseCode;
                executor.execute(() -> notifyFormSubmitted(params, finalResponseCode));
            }

            private void notifyFormSubmitted(Map params, int statusCode) {
                if (listener != null) {
                    listener.onFormSubmitted(params, statusCode);
                }
            }
        });
    }

    public void setListener(CustomPageListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the flag under this id. True makes shouldFetchPage refetch the page on every load,
     * even when sections are cached.
     */
    public void saveSetting(String mediaId, boolean val) {
        DataCache.setFeatureFlag(mediaId, val);
    }

    /**
     * A null id returns at once, with no job and no callback. Otherwise a background job fetches,
     * caches and builds the page when shouldFetchPage allows it.
     */
    public void loadPage(String mediaId) {
        if (mediaId == null) {
            return;
        }

        VoiceStormApp.instance.getJobManager().addJobInBackground(new RetryPolicyTask() {
            @Override
            public void onRun() {
                if (shouldFetchPage(mediaId)) {
                    DsApiResponse response = ApiRequestsKt.getPageSections(mediaId);
                    if (DsApiUtilities.isSuccessWithResult(response)) {
                        // The raw API sections are cached first. The built map is then cached
                        // under mediaId, and that is the map getCachedPage returns.
                        DataCache.cachePageSections((DsApiCustomPageSections) response.result);

                        Map feedMetadata = buildPageSections(((DsApiCustomPageSections) response.result).sections);
                        DataCache.cacheFeedMetadata(mediaId, feedMetadata);

                        // The listener is checked on the job thread before posting. When it is
                        // null, the built page only lands in the cache.
                        if (listener != null) {
                            executor.execute(() -> notifyPageLoaded(feedMetadata));
                        }
                    } else {
                        // Errors are posted whatever the listener is at this point; notifyError
                        // checks it again on the main thread.
                        executor.execute(() -> notifyError(response));
                    }
                }
            }

            private void notifyError(DsApiResponse response) {
                if (listener != null) {
                    listener.onError(response);
                }
            }

            private void notifyPageLoaded(Map feedMetadata) {
                listener.onPageLoaded(feedMetadata);
            }
        });
    }

    /**
     * Returns the built section map that loadPage cached for this id.
     */
    public Map getCachedPage(String mediaId) {
        return DataCache.getFeedMetadata(mediaId);
    }
}
