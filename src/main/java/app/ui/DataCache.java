/*
 * Keeps app-wide in-memory state in static fields: posts, comments and their cursors,
 * notifications and their summary, categories, broadcasts, links, search results and assorted
 * flags. Most values are wrapped in a CacheItem, which records a creation date and a last-access
 * date. Staleness checks compare the creation date against one-hour, ten-minute or five-minute
 * windows through isExpired, while onMemoryTrim evicts the least recently read posts by
 * percentage. Changes to posts, comments, cursors and notifications are announced through per-key
 * Observable subclasses, which post each dispatch to the main-thread Handler, so observers run
 * after the mutating call has returned. Comment lists and cursors are keyed by post id plus thread
 * id (0 for top-level comments), and the append and prepend helpers expect cacheComments to have
 * created the list first.
 */
package app.ui;

import android.database.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pair;

import app.api.requests.CurrentUser;
import app.chat.cache.ExpiringValue;
import app.survey.SurveyRepository;
import app.util.CategoryUtilsKt;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import app.util.LruMap;
import app.util.Utilities;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiNotificationBroadcast;
import com.garlevio.dsapi.v1.type.DsApiNotificationSurvey;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiPostUserShareInfo;
import com.garlevio.dsapi.v1.type.DsApiSearchResult;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsPrioritySummary;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import io.adaptivecards.objectmodel.AdaptiveCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * Various in memory data caching
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public abstract class DataCache {

    // Expiry windows in milliseconds for isExpired, for example 60 * 60 * 1000 = 3,600,000 for one
    // hour. The one-hour window governs broadcast details, broadcast recipients, the broadcast
    // list and the item list, the ten-minute window governs the notification caches, and the
    // five-minute window governs feed ids in canRefreshCategories.
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    private static final long TEN_MINUTE_MILLIS = 10 * 60 * 1000;
    private static final long FIVE_MINUTE_MILLIS = 5 * 60 * 1000;

    // Handler on the main looper, returned by getHandler. Every notify method of the observables
    // below posts its dispatch through it, so observer callbacks run on the main thread, in
    // posting order, after the cache change that triggered them has finished.
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    //Caches
    private static final Map trimTracker = new HashMap<>();
    // Maps post id to a CacheItem wrapping the DsApiPost. It is the map that onMemoryTrim shrinks
    // by last access date, and getPost reads it, which refreshes that date.
    private static final Map postItems = new HashMap<>();
    private static final Map pendingPosts = new HashMap<>();
    // Maps post id to a CacheItem holding the match map of that post's search result.
    // cacheSearchMatches fills it and clearSearchState empties it.
    private static Map searchMatches = new HashMap<>();
    // Maps a notification's first id (see getNotificationId) to a CacheItem wrapping the
    // DsApiUserNotification. Only notifications that pass isDisplayableNotification are stored
    // here.
    private static Map notificationItems = new HashMap<>();
    // cacheDedicatedAreas replaces this map with DedicatedAreaEnum keys and String values, or sets
    // it to null when it is given no map.
    private static Map dedicatedAreas = new HashMap<>();
    // Maps a feature name to its flag. isFeatureEnabled treats a name with no entry as enabled.
    private static Map featureFlags = new HashMap<>();
    private static Map feedMetadata = new HashMap<>();
    private static Map pendingMetadata = new HashMap<>();
    private static long createdAtMillis = System.currentTimeMillis();
    private static boolean biometricCancelled = false;

    //observables
    static NotificationObservable notificationObservable = new NotificationObservable();
    // These three ArrayMaps hold observables created lazily on first request. Comment and cursor
    // observables are keyed by PostCommentKey, and post observables by post id. Each key keeps its
    // observable until the map is cleared.
    private static Map commentObservables = new ArrayMap<>();
    private static Map cursorObservables = new ArrayMap<>();
    private static Map postObservables = new ArrayMap<>();

    // commentsCache wraps a Map from PostCommentKey to the List of comments in that thread, and
    // commentCursors wraps a Map from PostCommentKey to DsApiCursors. Both stay null until the
    // first write creates them.
    private static CacheItem commentsCache = null;
    private static CacheItem commentCursors = null;

    // The sphere id that updateSphereId compares against when it reports a change.
    // clearSphereCache resets it to null.
    private static String currentSphereId;
    private static String searchTerm;
    // 0 means no category is selected. syncCurrentCategoryId replaces a missing or unknown id with
    // lastCategoryId when that id is in categoryIds.
    private static long currentCategoryId;
    private static String scriptExecutionToken;
    private static long lastCategoryId;
    // Cursors for paging the notification list. ensureNotificationCache creates a blank instance
    // together with an empty notificationList.
    private static DsApiCursors cursors;

    private static boolean categoriesChanged;
    // Also serves as the auto-refresh flag behind setAutoRefreshFlag and isAutoRefreshEnabled.
    // resetSession sets it to true, and while it is true shouldRefreshNotifications returns true.
    private static boolean sphereSelected;
    private static boolean refreshing;
    private static boolean syncing;
    private static boolean pendingFlag;
    private static boolean readOnly;
    private static boolean categoriesInvalid;
    private static boolean appendedIds;
    private static boolean hasHomeCards;
    private static boolean sharesDirty;

    //cache containers
    private static CacheItem notificationPreferences;
    // Wraps a single NotificationSummary object that is updated in place. cacheNotificationSummary
    // writes its summary field and setUnreadCount writes its unreadCount field, so observers
    // holding the object see later writes.
    private static CacheItem notificationSummaryHolder;
    private static CacheItem notificationList; //list of notification ids, not DsApiUserNotification
    private static CacheItem linkCache; //DsApiCustomLinks
    private static List<DsApiCustomLink> menuLinks;
    private static List<DsApiCustomLink> quickLinks;
    private static CacheItem postList;
    private static CacheItem contactList;
    private static CacheItem itemList;
    private static CacheItem sphereCache;
    private static CacheItem homeCard;
    private static CacheItem syncCache;
    private static CacheItem pendingItem;
    private static CacheItem feedHolder;
    private static CacheItem sphereData;
    private static List sphereList;
    private static CacheItem postItem;

    private static CacheItem sessionItem;
    // Session state dropped together by clearSessionCaches.
    private static LruMap sessionLruCache;
    private static Map sessionMap;
    private static long sessionTimestamp;
    private static CacheItem sessionData;

    private static CacheItem divisions;
    private static CacheItem searchResults; //DsApiSearchResults in a list of DsApiPost
    // Read position in searchResults. It goes back to 0 whenever the results are replaced or
    // cleared.
    private static int searchIndex;

    private static CacheItem featuredCategories;
    private static CacheItem feedPostIds; //all post ids
    private static CacheItem pageSections;
    // Read position in feedPostIds. It goes back to 0 whenever the ids are replaced or cleared.
    private static int feedPostIndex;

    private static CacheItem broadcastList;

    private static CacheItem categories;
    // categoryList holds the categories sorted by displayOrder, and categoryTree is the flattened
    // view list. addCategoryRecursive appends to categoryTree and categoryIds together, so
    // position i in both refers to the same category; indexOfCategory relies on this.
    private static List<DsApiCategory> categoryList;
    private static List<DsApiCategory> categoryTree;
    private static List<Long> categoryIds;
    // Holds the ids of parent categories that have at least one child in categoryTree, each mapped
    // to TRUE.
    private static SimpleArrayMap<Long, Boolean> categoryExpanded = new SimpleArrayMap<>();

    // Each of these is recreated by its ensure method when it is null or has been released, since
    // a released ExpiringCache has no items map.
    private static ExpiringCache typeAheadCache;
    private static ExpiringCache newsletterCache;
    private static ExpiringCache userOverviewCache;

    // indexed by broadcast ID, DsApiBroadcastDetails in a CacheItem
    private static Map broadcastDetailsCache = new LruMap(5);
    // indexed by broadcast ID, then by BroadcastRecipientKey
    private static Map broadcastRecipientsCache = new LruMap(5);

    public static void clearSessionCaches() {
        // Clears the five session fields. clearAllCaches calls this as part of a full reset.
        sessionItem = null;
        sessionLruCache = null;
        sessionMap = null;
        sessionTimestamp = 0L;
        sessionData = null;
    }

    public static void cacheSearchResults(List results) {
        // Posts from results that carry no post are skipped. Each kept post is also written to
        // postItems through cachePost, which notifies existing observers of that post, and its
        // match map is stored. For example, three results with one null post produce a two-post
        // list. A null results list stores an empty list.
        List posts = new ArrayList<>();

        if (results != null) {
            for (DsApiSearchResult result : (List<DsApiSearchResult>) results) {
                if (result.post == null) continue;
                posts.add(result.post);
                cachePost(result.post);
                cacheSearchMatches(result.post, result.matches);
            }
        }

        // The whole result set is replaced rather than merged, and the read index starts over.
        searchResults = new CacheItem(posts);
        searchIndex = 0;
    }

    /**
     * Falls back to the last category when the current one is not among the cached categories
     */
    public static void syncCurrentCategoryId() {
        // For example, with currentCategoryId 0, lastCategoryId 42 and 42 present in categoryIds,
        // the current id becomes 42. If 42 were absent, nothing changes. categoryIds must already
        // exist, which setSubscribedCategories ensures.
        long categoryId = currentCategoryId;
        if ((categoryId == 0L || !categoryIds.contains(categoryId)) && categoryIds.contains(lastCategoryId)) {
            currentCategoryId = lastCategoryId;
        }
    }

    public static void resetSession() {
        // Drops the notification id list, summary, cursors and preferences, then marks
        // auto-refresh. The summary holder is nulled before resetUnreadCount runs, so
        // setUnreadCount builds a fresh NotificationSummary with count 0 and notifies observers
        // with event 6.
        notificationList = null;
        notificationSummaryHolder = null;
        cursors = null;
        sphereSelected = true;
        notificationPreferences = null;
        resetUnreadCount();
    }

    public static PostObservable getPostObservable(String postId) {
        // Creates the observable on first request, so observers can register for a post before
        // that post is cached.
        PostObservable observable = (PostObservable) postObservables.get(postId);
        if (observable == null) {
            observable = new PostObservable();
            postObservables.put(postId, observable);
        }
        return observable;
    }

    /**
     * @return true if the category differs from the current one
     */
    public static boolean setCurrentCategoryId(long categoryId) {
        // An id of 0 is always reported as a change. A nonzero id equal to the current one returns
        // false, but the feed ids and survey results are still cleared. For example, with current
        // 7, passing 7 returns false and passing 8 returns true.
        boolean changed = true;
        if (categoryId != 0L) {
            long current = currentCategoryId;
            if (current == categoryId || Utilities.objectsEqual(current, categoryId)) {
                changed = false;
            }
        }
        currentCategoryId = categoryId;
        clearFeedIds();
        SurveyRepository.INSTANCE.clearResultsCache();
        return changed;
    }

    /**
     * Clear all the cached post details for all posts
     */
    public static void clearPostCaches() {
        // The post observables are dropped along with the posts. Observers registered on the old
        // instances receive nothing from the new instances that getPostObservable creates
        // afterwards.
        postItems.clear();
        postObservables.clear();
        postItem = null;
    }

    /**
     * Find the post in the recent posts list
     */
    public static DsApiPost findPostInList(String postId) {
        // Linear scan of the recent posts list set by setRecentPosts, comparing with the stored
        // post's id. It returns null when there is no list or no match.
        if (postList != null) {
            for (DsApiPost item : (List<DsApiPost>) postList.getItem()) {
                if (item.postId.equals(postId)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static void cacheFeedPosts(List topics) {
        // Survey results are cleared first, even for a null list. A null list also clears the feed
        // ids. Otherwise each post is cached and its id recorded in feed order, and the id list
        // replaces the previous one with a new creation date, which canRefreshCategories then
        // measures.
        SurveyRepository.INSTANCE.clearResultsCache();

        if (topics == null) {
            clearFeedIds();
            return;
        }

        List<String> ids = new ArrayList<>();

        for (DsApiPost post : (List<DsApiPost>) topics) {
            cachePost(post);
            ids.add(post.postId);
        }
        feedPostIds = new CacheItem(ids);
        feedPostIndex = 0;
    }

    /**
     * @return List containing the most current posts
     */
    public static List getRecentPosts() {
        return postList != null ? (List) postList.getItem() : null;
    }

    /**
     * @return true if the sphere id changed
     */
    public static boolean updateSphereId(String sphereId) {
        // For example, going from null to "a" returns true, and setting "a" again returns false.
        // The new id is stored either way.
        boolean result = !Utilities.objectsEqual(currentSphereId, sphereId);
        currentSphereId = sphereId;
        return result;
    }

    public static void resetPendingFlag() {
        // Clears the syncing state and its cache. pendingFlag itself is reset by clearPendingFlag.
        syncing = false;
        syncCache = null;
    }

    public static List getQuickLinks() {
        // An empty list is reported as null, the same as no links.
        return (quickLinks != null && !quickLinks.isEmpty()) ? quickLinks : null;
    }

    public static void markUrgentNotificationsRead(DsApiUserNotificationsSummary summary) {
        // A null summary does nothing. Otherwise summary.notifications must be non-null.
        if (summary == null) {
            return;
        }

        // make a list of ids to read
        List<Long> ids = new ArrayList<>();
        // All urgent ids are collected before any broadcast is sent, so the priority summaries are
        // not being walked while receivers act on the broadcasts. Groups with a null or empty id
        // list are skipped.
        for (DsApiUserNotificationsPrioritySummary prioritySummary : summary.notifications) {
            if (prioritySummary.ids != null && prioritySummary.ids.size() >= 1 && prioritySummary.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent) {
                ids.addAll(prioritySummary.ids);
            }
        }

        // read the notifications
        for (Long notificationId : ids) {
            // One broadcast is sent per urgent notification id, using the application instance as
            // context.
            NotificationReceiver.sendNotificationBroadcast(VoiceStormApp.instance, notificationId);
        }
    }

    public static void clearSearchState() {
        // Resets the results, term, index and the per-post match maps together, so
        // getSearchMatches returns null for every post afterwards.
        searchResults = null;
        searchTerm = null;
        searchIndex = 0;
        searchMatches.clear();
    }

    public static void setFeaturedCategories(List categories) {
        if (categories == null) {
            featuredCategories = null;
        } else {
            featuredCategories = new CacheItem(categories);
        }
    }

    public static void clearFeedIds() {
        // Only the id list is dropped. The posts stay in postItems, so getPost still finds them.
        feedPostIds = null;
        feedPostIndex = 0;
    }

    public static List getSearchPosts() {
        // Unlike getRecentPosts, this returns an empty list rather than null when no search is
        // cached.
        return (searchResults != null) ? (List) searchResults.getItem() : Collections.emptyList();
    }

    public static void clearPendingFlag() {
        // Clears pendingFlag and its item. syncing is reset separately by resetPendingFlag.
        pendingFlag = false;
        pendingItem = null;
    }

    public static void cacheBroadcastRecipients(long broadcastId, Boolean isRead, Boolean isSent, Boolean isAcknowledged, Boolean isUrgent, DsApiBroadcastRecipientList data) {
        // get cache
        Map cacheKeyMap = (Map) broadcastRecipientsCache.get(broadcastId);
        // One map per broadcast id, keyed by the combination of the four filter flags.
        if (cacheKeyMap == null) {
            cacheKeyMap = new HashMap();
            broadcastRecipientsCache.put(broadcastId, cacheKeyMap);
        }
        // get existing item
        final BroadcastRecipientKey key = new BroadcastRecipientKey(isRead, isSent, isAcknowledged, isUrgent);
        // The first page for a key is stored as is. A later page is merged into the stored list,
        // and the stored CacheItem keeps its original creation date, so the one-hour expiry counts
        // from the first page.
        CacheItem cached = (CacheItem) cacheKeyMap.get(key);
        if (cached != null) {
            DsApiBroadcastRecipientList existingRecipientList = (DsApiBroadcastRecipientList) cached.getItem();
            // The end position of the incoming page is data.next, or data.total when next is not
            // positive (the last page). For example, with a cached next of 20 and an incoming page
            // of 20 recipients with next 40: 40 - 20 = 20 matches, so the page is appended and the
            // cached next becomes 40. For a final page with next 0, total 55 and 15 recipients: 55
            // - 15 = 40 must equal the cached next of 40.
            long next = data.next;
            if (0 >= next) {
                next = data.total;
            }
            // append only when the incoming page follows the cached one
            if (existingRecipientList != null && existingRecipientList.next == next - data.recipients.size()) {
                existingRecipientList.recipients.addAll(data.recipients);
                existingRecipientList.next = data.next;
            }
        } else {
            cacheKeyMap.put(key, new CacheItem(data));
        }
    }

    public static void setHomeCard(AdaptiveCard card) {
        if (card != null) {
            homeCard = new CacheItem(card);
        } else {
            homeCard = null;
        }
    }

    public static void clearSphereCache() {
        // Clears the current sphere data and id. Sphere entries cached by cacheSphere are cleared
        // separately by clearSpheres.
        sphereData = null;
        sphereList = null;
        currentSphereId = null;
    }

    public static String getCurrentCategoryName() {
        // categoryTree must not be null. Because the tree is already flat, children are normally
        // found as top-level entries too; the inner loop checks one level of childCategories as
        // well. It returns null when the current id matches nothing.
        for (DsApiCategory item : categoryTree) {
            if (currentCategoryId == item.id) {
                return item.name;
            }

            if (item.childCategories != null && item.childCategories.size() != 0) {
                for (DsApiCategory child : item.childCategories) {
                    if (currentCategoryId == child.id) {
                        return child.name;
                    }
                }
            }
        }
        return null;
    }

    public static void cacheCategories(DsApiCategories categories) {
        if (categories != null) {
            DataCache.categories = new CacheItem(categories);
        } else {
            DataCache.categories = null;
        }
    }

    public static void clearFeedHolder() {
        // Also resets appendedIds, so the next feed holder starts without appended ids.
        feedHolder = null;
        appendedIds = false;
    }

    public static void cacheCustomLinks(DsApiCustomLinks items) {
        // Both lists are rebuilt from scratch on every call. A null argument therefore leaves them
        // empty, and the getters report that as null.
        menuLinks = new ArrayList<>();
        quickLinks = new ArrayList<>();
        if (items == null) {
            linkCache = null;
        } else {
            linkCache = new CacheItem(items);
            // Items are copied only when both the menu and the quick links are present; otherwise
            // both lists stay empty.
            if (items.menu != null && items.quickLinks != null) {
                menuLinks.addAll(items.menu);
                quickLinks.addAll(items.quickLinks);
            }
            // Each list is sorted in ascending sortOrder using compareCustomLinks.
            sortMenuLinks(menuLinks);
            sortMenuLinks(quickLinks);
        }
    }

    public static void unregisterNotificationObserver(NotificationObserver observer) {
        // android.database.Observable throws IllegalStateException when asked to remove an
        // observer it does not hold, so membership is checked first.
        if (notificationObservable.isRegistered(observer)) {
            notificationObservable.unregisterObserver(observer);
        }
    }

    private static void clearMetadata() {
        // Only pendingMetadata is cleared here. feedMetadata keeps its entries.
        if (pendingMetadata != null) {
            pendingMetadata.clear();
        }
    }

    public static List getPostsFromIds() {
        // Returns posts in feed order. An id whose post has since left postItems, for example
        // after onMemoryTrim, yields a null entry at its position rather than being skipped.
        if (feedPostIds == null) {
            return Collections.emptyList();
        }
        List result = new ArrayList<>();
        for (String id : (List<String>) feedPostIds.getItem()) {
            result.add(getPost(id)); //caching not guaranteed and clearFeedIds doesn't clear postItems
        }
        return result;
    }

    /**
     * Keeps the supported dedicated areas; the passed map is emptied
     */
    public static void cacheDedicatedAreas(Map values) {
        // A fresh map is created before the null check. A null argument leaves the field null, and
        // getDedicatedArea then has no map to read.
        dedicatedAreas = new HashMap<>();
        if (values == null) {
            dedicatedAreas = null;
            return;
        }
        Iterator i = values.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            // Keys are compared with String.valueOf of each enum constant, which is its toString
            // form. Only MobileFeedShowcase and MobileHomeTab are kept, and each value is cast to
            // String.
            if (entry.getKey().equals(String.valueOf(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase)))
                dedicatedAreas.put(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase, (String) entry.getValue());
            if (entry.getKey().equals(String.valueOf(DsApiEnums.DedicatedAreaEnum.MobileHomeTab)))
                dedicatedAreas.put(DsApiEnums.DedicatedAreaEnum.MobileHomeTab, (String) entry.getValue());
            // Every entry is removed through the iterator, kept or not, so the caller's map ends
            // up empty.
            i.remove();
        }
    }

    public static void unregisterPostObserver(PostObserver observer) {
        // The observer is removed from every post observable that holds it, so the cost grows with
        // the number of posts ever observed.
        for (Object key : (Set) postObservables.keySet()) {
            PostObservable observable = (PostObservable) postObservables.get(key);
            if (observable.isRegistered(observer)) {
                observable.unregisterObserver(observer);
            }
        }
    }

    public static void cachePageSections(DsApiCustomPageSections components) {
        // The cache is replaced by a map with this single page id, so getPageSections answers only
        // for the most recent page. The page's script token is stored alongside.
        if (components != null) {
            Map pages = new HashMap<>();
            pages.put(components.id, components.sections);
            pageSections = new CacheItem(pages);
            setScriptExecutionToken(components.scriptExecutionToken);
        } else {
            pageSections = null;
        }
    }

    /**
     * Replaces a cached comment at the position given by the pair
     */
    public static void updateComment(Pair pair) {
        // pair.first is the index within the thread list and pair.second is the new comment,
        // typically taken from findComment. The thread key comes from the comment's postId and
        // parentCommentId, and both the comment cache and that list must exist.
        DsApiDiscussionComment comment = (DsApiDiscussionComment) pair.second;
        PostCommentKey key = new PostCommentKey(comment.postId, comment.parentCommentId);
        ((List) ((Map) commentsCache.getItem()).get(key)).set((Integer) pair.first, comment);
        // Post observers receive event 2, which is the code this class uses for comment changes.
        // Comment observers of the parent thread receive MODIFIED at that index.
        getPostObservable(comment.postId).notifyPostEvent(getPost(comment.postId), 2);
        notifyCommentChanged(comment.postId, comment.parentCommentId, (Integer) pair.first, "MODIFIED", comment);
    }

    public static void cacheCommentCursors(PostCommentKey key, DsApiCursors cursors) {
        // Creates the cursor map on first use.
        Map thisCache;
        if (commentCursors == null) {
            thisCache = new ArrayMap<>();
            commentCursors = new CacheItem(thisCache);
        } else {
            thisCache = (Map) commentCursors.getItem();
        }
        thisCache.put(key, cursors);
        CursorObservable cursorObservable = getCursorObservableByKey(key);

        // Two notifications are posted, in a fixed order. An afterId of 0 posts loaded, otherwise
        // more-after; a beforeId of 0 posts refreshed, otherwise more-before. For example, afterId
        // 0 and beforeId 123 produce onCursorsLoaded and then onMoreBefore on the main thread.
        if (cursors.afterId == 0) {
            cursorObservable.notifyCursorsLoaded();
        } else {
            cursorObservable.notifyCursorsAfter();
        }

        if (cursors.beforeId == 0) {
            cursorObservable.notifyCursorsRefreshed();
        } else {
            cursorObservable.notifyCursorsBefore();
        }
    }

    public static void setCommentLiked(String postId, long threadId, long commentId, boolean isLikedByUser) {
        // The comment must already be cached in the given thread, otherwise an
        // IllegalStateException is thrown.
        Pair pair = findComment(postId, threadId, commentId);
        if (pair == null) {
            throw new IllegalStateException("Cannot find comment for comments (" + postId + "/" + threadId + ") and comment ID " + commentId);
        }
        DsApiDiscussionComment comment = (DsApiDiscussionComment) pair.second;
        // The count moves only on a real transition. For example, a liked comment with 5 likes set
        // to unliked drops to 4, and setting it unliked again leaves 4.
        if (comment.isLikedByUser && !isLikedByUser) {
            comment.numberOfLikes -= 1L;
        } else if (!comment.isLikedByUser && isLikedByUser) {
            comment.numberOfLikes += 1L;
        }
        comment.isLikedByUser = isLikedByUser;
        notifyCommentChanged(postId, threadId, (Integer) pair.first, "LIKE", comment);
    }

    public static void replaceComment(String postId, DsApiDiscussionComment comment) {
        // Finds the position of the cached comment with the same commentId in its parent thread
        // and replaces it there.
        List comments = (List) ((Map) commentsCache.getItem()).get(new PostCommentKey(postId, comment.parentCommentId));
        int index = 0;
        for (int i = 0; i < comments.size(); i++) {
            if (((DsApiDiscussionComment) comments.get(i)).commentId == comment.commentId) {
                index = i;
                break;
            }
        }
        comments.set(index, comment);
        // The first notification goes to the observable keyed by the comment's own id, which is
        // the thread its replies are cached under. The second looks the comment up again and
        // notifies the parent thread at its index.
        notifyCommentChanged(postId, comment.commentId, index, "MODIFIED", comment);
        Pair pair = findComment(postId, comment.parentCommentId, comment.commentId);
        notifyCommentChanged(postId, comment.parentCommentId, (Integer) pair.first, "MODIFIED", (DsApiDiscussionComment) pair.second);
    }

    public static void setPostBookmarked(String postId, boolean isBookmarkedByUser) {
        DsApiPost post = getPost(postId);
        // Observers are notified only when the flag actually changes and the post is cached.
        if (post != null && post.isBookmarkedByUser != isBookmarkedByUser) {
            post.isBookmarkedByUser = isBookmarkedByUser;
            getPostObservable(postId).notifyPostChanged(post);
        }
    }

    public static int indexOfCategory(long categoryId) {
        // Returns the position in categoryIds, which matches the position in categoryTree. For
        // example, with ids [0, 5, 9], 9 gives 2. A negative id or a missing tree gives -1.
        if (categoryTree != null && categoryId >= 0L) {
            for (int i = 0; i < categoryIds.size(); i++) {
                if (categoryId == categoryIds.get(i).longValue()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static DsApiTypeAheadResult getTypeAheadResult(String id) {
        // Typeahead entries are read by String key here, while getTypeAheadResults converts
        // numeric ids to strings before looking them up.
        ensureTypeAheadCache();
        return (DsApiTypeAheadResult) typeAheadCache.get(id);
    }

    public static void cacheComments(String postId, long threadId, List comments, DsApiCursors cursors) {
        Map thisCache;
        // Creates the comment map on first use, then replaces the list for this post and thread.
        if (commentsCache == null) {
            thisCache = new ArrayMap<>();
            commentsCache = new CacheItem(thisCache);
        } else {
            thisCache = (Map) commentsCache.getItem();
        }
        PostCommentKey key = new PostCommentKey(postId, threadId);
        thisCache.put(key, comments);

        // Comment observers are told the cursors changed before the new cursors are stored and the
        // cursor observable fires. cursors must not be null, because cacheCommentCursors reads its
        // fields.
        notifyCursorsChanged(postId, threadId);
        cacheCommentCursors(key, cursors);
    }

    public static void setPostLiked(String postId, boolean status) {
        DsApiPost topPost = getPost(postId);
        if (topPost != null) {
            // A post without statistics is left untouched, including its like flag.
            DsApiPostStatistics statistics = topPost.statistics;
            if (statistics == null) {
                return;
            }
            // The count moves only on a real transition. For example, 10 likes with the post
            // unliked becomes 11 when status is true, and stays 10 if the post is already liked.
            if (topPost.isLikedByUser && !status) {
                statistics.likeCount -= 1L;
                topPost.isLikedByUser = false;
            } else if (!topPost.isLikedByUser && status) {
                statistics.likeCount += 1L;
                topPost.isLikedByUser = true;
            }

            // Event 0 is the code this class uses for likes. It is posted even when the status did
            // not change.
            getPostObservable(postId).notifyPostEvent(topPost, 0);
        }
    }

    /**
     * @return the index and the comment, or null if it isn't cached
     */
    public static Pair findComment(String postId, long threadId, long commentId) {
        // Returns a Pair of the index within the thread list and the comment, so callers can both
        // update the comment and notify observers at its position.
        if (commentsCache == null) {
            return null;
        }

        Map commentsMap = (Map) commentsCache.getItem();
        if (commentsMap == null) {
            return null;
        }

        List replies = (List) commentsMap.get(new PostCommentKey(postId, threadId));
        if (replies != null) {
            for (int i = 0; i < replies.size(); i++) {
                DsApiDiscussionComment reply = (DsApiDiscussionComment) replies.get(i);
                if (reply.commentId == commentId) {
                    return new Pair<>(i, reply);
                }
            }
        }
        return null;
    }

    public static void cacheDivisions(List divisions) {
        // divisions must not be null. Entries are merged into the existing map by divisionId,
        // replacing any entry with the same id.
        ensureDivisionMap();

        for (Object obj : divisions) {
            DsApiDivision division = (DsApiDivision) obj;
            ((Map) DataCache.divisions.getItem()).put(division.divisionId, division);
        }
    }

    public static void incrementShareCount(String postId) {
        // The post must be cached and carry statistics and userShareInfo. Both share counts rise
        // by one, the share date becomes now, and observers receive event 1, the share code.
        DsApiPost post = getPost(postId);
        post.statistics.shareCount += 1L;
        DsApiPostUserShareInfo userShareInfo = post.userShareInfo;
        userShareInfo.shareCount++;
        userShareInfo.mostRecentShareDate = Calendar.getInstance().getTime();
        getPostObservable(post.postId).notifyPostEvent(post, 1);
    }

    public static List getFeaturedCategories() {
        return featuredCategories != null ? (List) featuredCategories.getItem() : null;
    }

    // Needs setSubscribedCategories to have created the lists. Featured categories are relabelled from
    // the new categories.
    public static void updateCategories(List categories) {
        // The existing lists are rebuilt in place, so a list previously returned by
        // getSubscribedCategories shows the new contents. The lists must exist, which needs an
        // earlier setSubscribedCategories call.
        categoryIds.clear();
        categoryList.clear();
        categoryTree.clear();
        categoryExpanded.clear();
        categoryList.addAll(categories);
        Collections.sort(categoryList, (left, right) -> compareCategories(left, right));
        for (DsApiCategory category : categoryList) {
            addCategoryRecursive(category);
        }
        // Featured categories get their subscription state copied from the unsorted input list.
        List featured = getFeaturedCategories();
        if (featured != null) {
            CategoryUtilsKt.copySubscriptions(featured, categories);
        }
    }

    public static List getTypeAheadResults(List ids) {
        // A null or empty id list returns an empty list without creating the typeahead cache.
        if (Utilities.isNullOrEmpty(ids)) {
            return Collections.emptyList();
        }
        ensureTypeAheadCache();
        List results = new ArrayList<>(ids.size());
        for (Long id : (List<Long>) ids) {
            // Each id is looked up by its decimal string form. Ids with no entry are skipped, so
            // the result can be shorter than the input.
            DsApiTypeAheadResult result = (DsApiTypeAheadResult) typeAheadCache.get(String.valueOf(id));
            if (result != null) {
                results.add(result);
            }
        }
        return results;
    }

    public static DsApiBroadcastInfo getBroadcastInfo(long broadcastId) {
        // Linear scan of the cached broadcast list. It returns null when there is no list or no
        // match.
        if (broadcastList == null) {
            return null;
        }
        for (DsApiBroadcastInfo item : (List<DsApiBroadcastInfo>) broadcastList.getItem()) {
            if (item.id == broadcastId) {
                return item;
            }
        }
        return null;
    }

    public static DsApiUserOverview getUserOverview(Long id) {
        // Looks the overview up by the boxed user id that cacheUserOverview stores it under.
        ensureUserOverviewCache();
        return (DsApiUserOverview) userOverviewCache.get(id);
    }

    public static DsApiBroadcastDetails getBroadcastDetails(long broadcastId) {
        // Expiry is measured from the entry's creation, not its last read. An entry created 61
        // minutes ago is removed here and null is returned, so the caller refetches.
        if (broadcastDetailsCache == null) {
            return null;
        }
        CacheItem cached = (CacheItem) broadcastDetailsCache.get(broadcastId);
        if (cached == null) {
            return null;
        }
        // check for stale cache
        if (isExpired(cached.getCreatedDate(), ONE_HOUR_MILLIS)) {
            broadcastDetailsCache.remove(Long.valueOf(broadcastId));
            return null;
        }
        return (DsApiBroadcastDetails) cached.getItem();
    }

    public static void cacheNewsletter(DsApiNewsletter newsletter) {
        // newsletter must not be null. Its id becomes the key that getNewsletter looks up.
        ensureNewsletterCache();
        newsletterCache.put(newsletter.id, newsletter);
    }

    public static DsApiBroadcastRecipientList getBroadcastRecipients(long broadcastId, Boolean isRead, Boolean isSent, Boolean isAcknowledged, Boolean isUrgent) {
        // Same one-hour expiry as broadcast details, but per filter key. Removing an expired entry
        // leaves the broadcast's other filter entries in place.
        if (broadcastRecipientsCache == null) {
            return null;
        }
        Map cacheKeyMap = (Map) broadcastRecipientsCache.get(broadcastId);
        if (cacheKeyMap == null) {
            return null;
        }
        final BroadcastRecipientKey key = new BroadcastRecipientKey(isRead, isSent, isAcknowledged, isUrgent);
        CacheItem cached = (CacheItem) cacheKeyMap.get(key);
        if (cached == null) {
            return null;
        }
        // check for stale cache
        if (isExpired(cached.getCreatedDate(), ONE_HOUR_MILLIS)) {
            cacheKeyMap.remove(key);
            return null;
        }
        return (DsApiBroadcastRecipientList) cached.getItem();
    }

    public static void cacheUserNotifications(List notifiedItems) {
        // Replaces the id list with the first id of each notification in the given order. The
        // notification objects themselves are stored by cacheNotification or the response
        // handlers.
        List<Long> ids = new ArrayList<>();
        for (DsApiUserNotification item : (List<DsApiUserNotification>) notifiedItems) {
            ids.add(getNotificationId(item));
        }
        notificationList = new CacheItem(ids);
    }

    /**
     * @param category - category id
     * @return boolean category flag
     */
    public static boolean isCategoryExpanded(long category) {
        // True only for parent categories that addCategoryRecursive registered because they have
        // children. Unknown ids and an empty map give false.
        SimpleArrayMap<Long, Boolean> expanded = categoryExpanded;
        if (expanded != null && expanded.size() != 0 && categoryExpanded.containsKey(category)) {
            return categoryExpanded.get(category);
        }
        return false;
    }

    public static String getDedicatedArea(DsApiEnums.DedicatedAreaEnum id) {
        // dedicatedAreas must be non-null here. Keys are the two enum constants kept by
        // cacheDedicatedAreas.
        if (dedicatedAreas.containsKey(id)) {
            return (String) dedicatedAreas.get(id);
        }
        return null;
    }

    public static void cachePost(DsApiPost post) {
        // A null post is ignored.
        if (post == null) {
            return;
        }

        // When the post is already cached, its observers receive the new object before the entry
        // is replaced. A first-time post notifies nobody.
        if (isPostCached(post.postId)) {
            getPostObservable(post.postId).notifyPostUpdated(post);
        }

        // The new CacheItem resets both dates, so a freshly cached post is the last to be trimmed.
        postItems.put(post.postId, new CacheItem(post));
    }

    private static void ensureDivisionMap() {
        // Creates the division map once and keeps it until clearDivisions.
        if (divisions == null) {
            Map data = new HashMap<>();
            divisions = new CacheItem(data);
        }
    }

    public static void cachePosts(List posts) {
        if (posts == null) {
            return;
        }
        for (DsApiPost post : (List<DsApiPost>) posts) {
            cachePost(post);
        }
    }

    public static void addBroadcastInfo(DsApiBroadcastInfo item) {
        // Null items are ignored. The list is created on the first add, and its creation date,
        // which later appends do not change, decides isBroadcastListStale.
        if (item == null) {
            return;
        }
        if (broadcastList == null) {
            List data = new ArrayList<>();
            broadcastList = new CacheItem(data);
        }
        ((List) broadcastList.getItem()).add(item);
    }

    public static DsApiDiscussionComment findCommentById(String postId, long commentId) {
        // Searches only top-level comments (thread 0). It returns null when nothing matches or
        // nothing is cached.
        for (DsApiDiscussionComment comment : (List<DsApiDiscussionComment>) getComments(postId)) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        return null;
    }

    private static void ensureNewsletterCache() {
        // A released instance has a null items map, so it is replaced as well as a missing one.
        // Each new instance registers itself in ExpiringCache.allInstances.
        if (newsletterCache == null || newsletterCache.items == null) {
            newsletterCache = new ExpiringCache();
        }
    }

    public static void addComment(String postId, Long threadId, DsApiDiscussionComment comment, boolean append) {
        Map cache;
        // Creates the comment map on first use, and an empty list for a thread seen for the first
        // time.
        if (commentsCache == null) {
            cache = new ArrayMap<>();
            commentsCache = new CacheItem(cache);
        } else {
            cache = (Map) commentsCache.getItem();
        }
        PostCommentKey key = new PostCommentKey(postId, threadId);
        List comments = (List) cache.get(key);
        if (comments == null) {
            comments = new ArrayList();
            cache.put(key, comments);
        }
        // Appending puts the comment at the end and otherwise at the front. For example, appending
        // to a thread of 3 gives position 3, which is the position passed to comment observers.
        // threadId must not be null because it is unboxed below.
        final int position = append ? comments.size() : 0;
        comments.add(position, comment);
        addCommentToCache(postId, threadId, position, comment);

        // For a reply, the parent top-level comment must be cached, otherwise an
        // IllegalStateException is thrown. Its reply count rises by one and its own thread
        // observers receive ADDED_REPLY.
        if (threadId.longValue() != 0L) {
            //update replies count
            Pair originalItem = findComment(postId, 0L, threadId);
            if (originalItem == null) {
                throw new IllegalStateException("Cannot find comment for comments (" + postId + "/" + threadId);
            }
            ((DsApiDiscussionComment) originalItem.second).numberOfReplies += 1L;
            notifyCommentChanged(postId, 0L, (Integer) originalItem.first, "ADDED_REPLY", (DsApiDiscussionComment) originalItem.second);
        }

        //increment comment count
        DsApiPost topPost = getPost(postId);
        if (topPost.statistics != null) {
            topPost.statistics.commentCount += 1L;
        }
        if (comment.creatorInfo != null && comment.creatorInfo.userId == CurrentUser.getInstance().getUserId()) {
            topPost.isCommentedByUser = true;
        }
        getPostObservable(postId).notifyPostEvent(topPost, 2);
    }

    public static DsApiDiscussionComment findCommentInThread(String postId, long threadId, long commentId) {
        // Thread 0 means top-level comments, which findCommentById already searches.
        if (threadId == 0L) {
            return findCommentById(postId, commentId);
        }

        if (commentsCache == null) {
            return null;
        }

        if ((Map) commentsCache.getItem() == null) {
            return null;
        }

        // Scans the cached list for that thread. An uncached thread yields an empty list and so
        // null.
        for (DsApiDiscussionComment comment : (List<DsApiDiscussionComment>) getCommentsFor(postId, threadId)) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        return null;
    }

    // Drops the cached notifications; the id list stays, and a row whose notification is no longer
    // cached fetches it by id until the refreshed page replaces the list.
    public static void clearNotificationCache() {
        notificationItems.clear();
    }

    public static void ensureNotificationCache() {
        // The list and fresh cursors are created together only when the list is absent, so an
        // existing list keeps its paging cursors.
        if (notificationList == null) {
            List list = new ArrayList<>();
            notificationList = new CacheItem(list);
            cursors = new DsApiCursors();
        }
    }

    public static void cacheTypeAhead(DsApiTypeAheadResult object) {
        // object must not be null. It is stored under its own id and touches the cache's access
        // time.
        ensureTypeAheadCache();
        typeAheadCache.put(object.id, object);
    }

    public static void appendItemList(List data) {
        // Does nothing when no list has been set. Appending does not change the list's creation
        // date, so isItemListStale still measures from setItemList.
        if (data == null) {
            return;
        }
        if (itemList != null) {
            ((List) itemList.getItem()).addAll(data);
        }
    }

    private static DsApiCursors getOrCreateCursors(PostCommentKey key) {
        Map comments;
        // Inserts blank cursors for an unknown key, so getCommentCursors never returns null and
        // callers can assign fields directly.
        if (commentCursors == null) {
            comments = new ArrayMap<>();
            commentCursors = new CacheItem(comments);
            comments.put(key, new DsApiCursors());
        } else {
            comments = (Map) commentCursors.getItem();
            if (!comments.containsKey(key)) {
                comments.put(key, new DsApiCursors());
            }
        }
        return (DsApiCursors) comments.get(key);
    }

    private static void ensureTypeAheadCache() {
        if (typeAheadCache == null || typeAheadCache.items == null) {
            typeAheadCache = new ExpiringCache();
        }
    }

    public static boolean cacheNotification(DsApiUserNotification notification) {
        // Non-displayable notifications are neither stored nor announced, and the false return
        // tells the caller so. Stored ones are announced with event 3.
        if (isDisplayableNotification(notification)) {
            notificationItems.put(getNotificationId(notification), new CacheItem(notification));
            notificationObservable.notifyNotificationChanged(notification, 3, null);
            return true;
        }
        return false;
    }

    public static void prependComments(String postId, Long threadId, List moreComments, DsApiCursors discussionCursors) {
        PostCommentKey key = new PostCommentKey(postId, threadId);
        // Prepending moves only the afterId cursor; beforeId is left as it was.
        getOrCreateCursors(key).afterId = discussionCursors.afterId;

        CursorObservable cursorObservable = getCursorObservableByKey(key);
        if (discussionCursors.afterId == 0) {
            cursorObservable.notifyCursorsLoaded();
        } else {
            cursorObservable.notifyCursorsAfter();
        }

        // The thread list must already exist, which cacheComments ensures.
        List currentList = (List) ((Map) commentsCache.getItem()).get(key);
        // Inserting from last to first at index 0 keeps the page's order. For example, [c, d] with
        // more [a, b] inserts b and then a, giving [a, b, c, d]. Observers are then told the page
        // was loaded at position 0.
        for (int i = moreComments.size() - 1; i > -1; i--) {
            currentList.add(0, (DsApiDiscussionComment) moreComments.get(i));
        }
        notifyCommentsLoaded(postId, threadId, 0, moreComments);
    }

    private static void ensureUserOverviewCache() {
        // A released instance has a null items map, so it is replaced as well as a missing one.
        if (userOverviewCache == null || userOverviewCache.items == null) {
            userOverviewCache = new ExpiringCache();
        }
    }

    public static void cacheNotificationsResponse(DsApiResponse response, int type) {
        // Non-displayable items are dropped. The loaded notification is posted even when no items
        // remain, whereas cacheNotificationResponse posts it only when at least one does.
        List items = new ArrayList<>();
        for (DsApiUserNotification item : ((DsApiUserNotifications) response.result).notifications) {
            if (isDisplayableNotification(item)) {
                notificationItems.put(getNotificationId(item), new CacheItem(item));
                items.add(item);
            }
        }
        notificationObservable.notifyNotificationsLoaded(items, ((DsApiUserNotifications) response.result).cursors, type);
    }

    public static void appendNotifications(List data) {
        // Appends the first id of each item to the existing list. Nothing happens when no list
        // exists.
        if (notificationList != null && notificationList.getItem() != null) {
            for (DsApiUserNotification item : (List<DsApiUserNotification>) data) {
                ((List) notificationList.getItem()).add(getNotificationId(item));
            }
        }
    }

    public static boolean isBroadcastDetailsStale(long broadcastId) {
        // Mirrors getBroadcastDetails: a missing, null or expired entry counts as stale, and an
        // expired one is removed.
        if (broadcastDetailsCache == null) {
            return true;
        }
        CacheItem cached = (CacheItem) broadcastDetailsCache.get(broadcastId);
        if (cached == null) {
            return true;
        }
        if (isExpired(cached.getCreatedDate(), ONE_HOUR_MILLIS)) {
            broadcastDetailsCache.remove(Long.valueOf(broadcastId));
            return true;
        }
        return false;
    }

    public static void cacheNotificationSummary(DsApiResponse response) {
        // Only successful responses with a non-null notification list are stored. The summary is
        // written into the shared holder object, so its unreadCount is kept, and observers receive
        // event 7.
        if (DsApiUtilities.isSuccessWithResult(response) && ((DsApiUserNotificationsSummary) response.result).notifications != null) {
            if (notificationSummaryHolder == null) {
                notificationSummaryHolder = new CacheItem(new NotificationSummary(null));
            }
            ((NotificationSummary) notificationSummaryHolder.getItem()).summary = (DsApiUserNotificationsSummary) response.result;
            notificationObservable.notifySummaryChanged((NotificationSummary) notificationSummaryHolder.getItem(), 7);
        }
    }

    public static void appendComments(String postId, Long threadId, List moreComments, DsApiCursors discussionCursors) {
        PostCommentKey key = new PostCommentKey(postId, threadId);
        // Appending moves only the beforeId cursor.
        getOrCreateCursors(key).beforeId = discussionCursors.beforeId;

        // The thread list must already exist. Comments are added at the end in page order.
        List currentList = (List) ((Map) commentsCache.getItem()).get(key);
        for (DsApiDiscussionComment comment : (List<DsApiDiscussionComment>) moreComments) {
            currentList.add(currentList.size(), comment);
        }
        // The position is the start of the new page. For example, 10 existing comments plus 5 more
        // gives position 10. The loaded notification is posted before the cursor notification.
        notifyCommentsLoaded(postId, threadId, currentList.size() - moreComments.size(), moreComments);
        CursorObservable cursorObservable = getCursorObservableByKey(key);
        if (discussionCursors.beforeId == 0) {
            cursorObservable.notifyCursorsRefreshed();
        } else {
            cursorObservable.notifyCursorsBefore();
        }
    }

    public static List getCommentsFor(String postId, long threadId) {
        // Returns the live cached list when there is one, so changes made through it, such as
        // clearComments, change the cache. Otherwise it returns the immutable empty list.
        if (commentsCache == null) {
            return Collections.emptyList();
        }
        Map items = (Map) commentsCache.getItem();
        if (items == null) {
            return Collections.emptyList();
        }
        List result = (List) items.get(new PostCommentKey(postId, threadId));
        return result == null ? Collections.emptyList() : result;
    }

    public static boolean isBroadcastRecipientsStale(long broadcastId, Boolean isRead, Boolean isSent, Boolean isAcknowledged, Boolean isUrgent) {
        // Reports the same staleness as getBroadcastRecipients, but leaves an expired entry in
        // place.
        if (broadcastRecipientsCache == null) {
            return true;
        }
        Map cacheKeyMap = (Map) broadcastRecipientsCache.get(broadcastId);
        if (cacheKeyMap == null) {
            return true;
        }
        CacheItem cached = (CacheItem) cacheKeyMap.get(new BroadcastRecipientKey(isRead, isSent, isAcknowledged, isUrgent));
        if (cached == null) {
            return true;
        }
        return isExpired(cached.getCreatedDate(), ONE_HOUR_MILLIS);
    }

    public static void cacheNotificationSummaryObject(NotificationSummary data) {
        // data.summary must not be null when data is. The holder is created when missing and only
        // its summary is replaced, and observers receive event 7.
        if (data == null || data.summary.notifications == null) {
            return;
        }
        if (notificationSummaryHolder == null) {
            notificationSummaryHolder = new CacheItem(new NotificationSummary(null));
        }
        ((NotificationSummary) notificationSummaryHolder.getItem()).summary = data.summary;
        notificationObservable.notifySummaryChanged((NotificationSummary) notificationSummaryHolder.getItem(), 7);
    }

    public static List filterSearchPosts(List results) {
        // searchResults must exist. The new page's posts are appended to the cached results and
        // also returned on their own. Unlike cacheSearchResults, they are not written to postItems
        // and their matches are not stored.
        List sourcePosts = (List) searchResults.getItem();
        List result = new ArrayList<>();

        if (results != null) {
            for (DsApiSearchResult item : (List<DsApiSearchResult>) results) {
                if (item.post == null) continue;
                sourcePosts.add(item.post);
                result.add(item.post);
            }
        }

        return result;
    }

    public static CursorObservable getCursorObservableByKey(PostCommentKey key) {
        // Creates the observable on first request, so observers can register for a thread before
        // any cursors arrive.
        CursorObservable observable = (CursorObservable) cursorObservables.get(key);
        if (observable == null) {
            observable = new CursorObservable();
            cursorObservables.put(key, observable);
        }
        return observable;
    }

    public static boolean isBroadcastListStale() {
        CacheItem list = broadcastList;
        // An expired list is dropped here, so staleness is reported and the list stays null until
        // cacheBroadcastList or addBroadcastInfo creates a new one.
        if (list != null && isExpired(list.getCreatedDate(), ONE_HOUR_MILLIS)) {
            clearBroadcastList();
            return true;
        }
        return broadcastList == null;
    }

    public static Long cacheUserOverview(DsApiUserOverview object) {
        // object must not be null. It returns the key the overview was stored under, for later
        // lookup with getUserOverview.
        ensureUserOverviewCache();
        userOverviewCache.put(object.userId, object);
        return object.userId;
    }

    public static List filterFeedPosts(List topics) {
        // feedPostIds must exist. Hidden posts are left out of the ids, the cache and the returned
        // page. Kept ids are appended to the current feed order without changing its creation
        // date.
        List<String> ids = (List<String>) feedPostIds.getItem();
        List result = new ArrayList<>();

        for (DsApiPost post : (List<DsApiPost>) topics) {
            if (post.userHidden) continue;
            ids.add(post.postId);
            cachePost(post);
            result.add(post);
        }

        return result;
    }

    public static List cacheUserOverviews(List overviews) {
        ensureUserOverviewCache();
        List ids = new ArrayList<>();
        // Null entries are skipped, and the returned ids follow the input order.
        for (DsApiUserOverview overview : (List<DsApiUserOverview>) overviews) {
            if (overview != null) {
                userOverviewCache.put(overview.userId, overview);
                ids.add(Long.valueOf(overview.userId));
            }
        }
        return ids;
    }

    public static void cacheSphere(DsApiAuthGetSphere sphere) {
        // Creates the sphere map on first use. sphere must not be null, since its id is the key.
        if (sphereCache == null) {
            Map data = new HashMap<>();
            sphereCache = new CacheItem(data);
        }
        ((Map) sphereCache.getItem()).put(sphere.id, sphere);
    }

    public static boolean isFeatureEnabled(String feature) {
        // Missing flags count as enabled. For example, an unknown name returns true and a name set
        // to false returns false.
        Boolean result = (Boolean) featureFlags.get(feature);
        return (result == null) || result;
    }

    public static void addCategory(DsApiCategory category, long categoryId) {
        // lastCategoryId is updated even when category is null. The category goes to the front of
        // categoryList but to the end of categoryTree, so tree order and list order can differ
        // until the next rebuild.
        lastCategoryId = categoryId;
        if (category == null) {
            return;
        }
        categoryList.add(0, category);
        addCategoryRecursive(category);
    }

    public static void cacheNotificationResponse(DsApiResponse response, int type) {
        // Like cacheNotificationsResponse, but observers are notified only when at least one
        // displayable notification was stored.
        List items = new ArrayList<>();
        for (DsApiUserNotification item : ((DsApiUserNotifications) response.result).notifications) {
            if (isDisplayableNotification(item)) {
                notificationItems.put(getNotificationId(item), new CacheItem(item));
                items.add(item);
            }
        }
        if (items.size() > 0) {
            notificationObservable.notifyNotificationsLoaded(items, ((DsApiUserNotifications) response.result).cursors, type);
        }
    }

    private static boolean isExpired(Date createdDate, long duration) {
        // A missing date counts as expired. The comparison is strict: an entry exactly 3,600,000
        // ms old is still fresh for one hour, and one millisecond more makes it expired.
        if (createdDate == null) {
            return true;
        }
        return new Date().getTime() - createdDate.getTime() > duration;
    }

    public static void setCategories(List categories, long catId) {
        // lastCategoryId is set before the tree is built, so addCategoryRecursive keeps that
        // category even when it is unsubscribed. A null list changes only that id.
        lastCategoryId = catId;
        if (categories == null) {
            return;
        }
        setSubscribedCategories(categories);
    }

    /**
     * Adds a subscribed category, or the parent of any child categories, to the category tree
     */
    public static void addCategoryRecursive(DsApiCategory category) {
        // added keeps a category from entering the tree twice when it is both kept on its own and
        // a parent of children.
        boolean added = false;

        // A category enters the tree when it is subscribed or is the last category.
        if (category.isSubscribed || category.id == lastCategoryId) {
            added = true;
            categoryTree.add(category);
            categoryIds.add(category.id);
        }
        // A category with children is inserted before its first child even when unsubscribed, each
        // child follows it whatever the child's own subscription, and the parent is marked
        // expanded. Grandchildren are not visited. For example, an unsubscribed P with children A
        // and B gives tree [P, A, B] and expanded {P}.
        if (category.childCategories != null && !category.childCategories.isEmpty()) {
            for (DsApiCategory subCat : category.childCategories) {
                if (!added) {
                    added = true;
                    categoryTree.add(category);
                    categoryIds.add(category.id);
                }

                categoryTree.add(subCat);
                categoryIds.add(subCat.id);
                categoryExpanded.put(category.id, Boolean.TRUE);
            }
        }

        // Re-run after every category so the current selection falls back to the last category as
        // soon as it appears in categoryIds.
        syncCurrentCategoryId();
    }

    public static CommentObservable getCommentObservableByKey(String postId, long threadId) {
        // Creates the observable on first request, under the same key shape the comment cache
        // uses.
        PostCommentKey key = new PostCommentKey(postId, threadId);
        CommentObservable observable = (CommentObservable) commentObservables.get(key);
        if (observable == null) {
            observable = new CommentObservable();
            commentObservables.put(key, observable);
        }
        return observable;
    }

    public static void onMemoryTrim(int level) {
        //trim cache contents by size
        if (level <= 5) {
            trimOldest(postItems, 30);
            clearSearchState();
        } else if (level <= 60) {
            trimOldest(postItems, 70);
            clearSearchState();
        } else {
            trimOldest(postItems, 90);
            clearSearchState();
        }

        // Then ExpiringCache instances unused for an hour are released, and the chat caches purge
        // their expired entries.
        ExpiringCache.releaseExpired();
        ExpiringValue.removeExpired();
        app.chat.cache.ExpiringCache.removeExpired();
    }

    public static void setSubscribedCategories(List categories) {
        // All four structures are replaced rather than cleared, so earlier references to them keep
        // the old contents.
        categoryList = new ArrayList<>();
        categoryTree = new ArrayList<>();
        categoryIds = new ArrayList<>(categories.size());
        categoryExpanded = new SimpleArrayMap<>();
        for (DsApiCategory category : (List<DsApiCategory>) categories) {
            categoryList.add(category);
        }
        // Collections.sort is stable, so categories with equal displayOrder keep their input
        // order.
        Collections.sort(categoryList, (left, right) -> compareCategories(left, right));
        for (DsApiCategory category : categoryList) {
            addCategoryRecursive(category);
        }
    }

    public static DsApiDivision getDivision(long divisionId) {
        if (divisions != null) {
            return (DsApiDivision) ((Map) divisions.getItem()).get(divisionId);
        }
        return null;
    }

    public static List getDivisions(List divisionIds) {
        // divisions must exist. Ids with no entry are skipped, so the result can be shorter than
        // the input.
        List results = new ArrayList<>();
        for (Long divisionId : (List<Long>) divisionIds) {
            if (((Map) divisions.getItem()).containsKey(divisionId)) {
                results.add(getDivision(divisionId.longValue()));
            }
        }
        return results;
    }

    public static void removeStaleBroadcastDetails(long broadcastId) {
        // Logs only when an entry was actually removed.
        if (broadcastDetailsCache != null && broadcastDetailsCache.remove(Long.valueOf(broadcastId)) != null) {
            Log.d("Caches", "removeBroadcastDetails: removed stale BroadcastDetails");
        }
    }

    public static void clearAllCaches() {
        // Resets the groups in sequence. resetSession and resetUnreadCount leave a fresh summary
        // holder with count 0 and notify observers, so the holder is not null afterwards.
        // ExpiringCache.clear releases and forgets every instance, and the ensure methods build
        // new ones on next use. Feature flags, feed metadata and cached notification objects are
        // not touched here.
        trimTracker.clear();
        clearPostCaches();
        pendingPosts.clear();
        clearDiscussionCaches();
        clearFeedHolder();
        clearSphereCache();
        clearFeedIds();
        clearSessionCaches();
        clearSearchState();
        resetSession();
        resetUnreadCount();
        clearPendingFlag();
        resetPendingFlag();
        clearSpheres();
        clearDivisions();
        clearCategoryCaches();
        clearBroadcastList();
        clearItemList();
        clearBroadcastDetails();
        clearBroadcastRecipients();
        SubmitPostCache.reset();
        clearRecentPosts();
        ExpiringCache.clear();
        app.chat.cache.ExpiringCache.clearAll();
        ExpiringValue.clearAll();
        clearMetadata();
        ResettableRegistry.resetAll();
        PostTagCache.release();
        CategoryCache.release();
        clearCustomLinkCaches();
        clearPageCaches();
        clearDedicatedAreas();
    }

    private static void removeStaleBroadcastRecipients(long broadcastId) {
        // Removes every filter entry for the broadcast at once, and logs only when something was
        // removed.
        if (broadcastRecipientsCache != null && broadcastRecipientsCache.remove(Long.valueOf(broadcastId)) != null) {
            Log.d("Caches", "removeBroadcastDetails: removed stale BroadcastRecipients");
        }
    }

    public static List getItemList() {
        return itemList != null ? (List) itemList.getItem() : null;
    }

    public static boolean isNotificationsStale() {
        // The age is measured from the holder's creation. Later summary writes reuse the same
        // holder, so they do not reset the ten-minute window. An ongoing refresh also reports
        // stale.
        return notificationSummaryHolder == null
                || ((NotificationSummary) notificationSummaryHolder.getItem()).summary == null
                || isExpired(notificationSummaryHolder.getCreatedDate(), TEN_MINUTE_MILLIS)
                || refreshing;
    }

    /**
     * Remove specific percentage of the backing map, least recently accessed first
     *
     * @param map            The Map to process
     * @param percentToExpug The percentage to trim
     */
    private static void trimOldest(Map map, int percentToExpug) {
        // Each CacheItem in the map is sorted by last access date, oldest first, and removed in
        // that order until the target count is reached.
        TreeMap<Date, Comparable> postTimes = new TreeMap<>();
        for (Object obj : map.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            postTimes.put(((CacheItem) entry.getValue()).getLastAccessDate(), (Comparable) entry.getKey());
        }
        // Integer arithmetic: 10 entries at 30% gives 3. The count is decremented only after a
        // removal, so a non-empty map always loses at least one entry, even when the target rounds
        // to 0 (3 entries at 30%).
        int targets = map.size() * percentToExpug / 100;
        for (Map.Entry<Date, Comparable> entry : postTimes.entrySet()) {
            map.remove(entry.getValue());
            if (--targets <= 0) {
                break;
            }
        }
    }

    public static List getMenuItems() {
        // An empty list is reported as null, the same as no links.
        return (menuLinks != null && !menuLinks.isEmpty()) ? menuLinks : null;
    }

    public static boolean canRefreshCategories() {
        // True only when the tree and list exist, a category is selected, and the feed ids are
        // missing or over five minutes old. For example, feed ids cached four minutes ago give
        // false.
        return (categoryTree != null)
                && (categoryList != null)
                && (currentCategoryId != 0L)
                && (feedPostIds == null || isExpired(feedPostIds.getCreatedDate(), FIVE_MINUTE_MILLIS));
    }

    public static void clearCategoryCaches() {
        // Nulling the tree makes isCategoryCacheStale true. categoryList and categoryIds are left
        // as they are.
        featuredCategories = null;
        categoryTree = null;
    }

    public static List getContacts() {
        return contactList != null ? (List) contactList.getItem() : null;
    }

    public static void clearCustomLinkCaches() {
        linkCache = null;
        menuLinks = null;
        quickLinks = null;
    }

    public static DsApiNewsletter getNewsletter(String id) {
        ensureNewsletterCache();
        // The newsletter is read by its String id and touches the cache's access time.
        return (DsApiNewsletter) newsletterCache.get(id);
    }

    public static boolean isDisplayableNotification(DsApiUserNotification notification) {
        // A missing type is treated as Unknown, which falls to the default branch and is not
        // displayed.
        DsApiEnums.NotificationEventType eventType = notification.getNotificationType();
        if (eventType == null) {
            eventType = DsApiEnums.NotificationEventType.Unknown;
        }

        switch (eventType) {
            case Workflow:
                return true;
            // Broadcast-style notifications need some content, and their broadcast must not be
            // null. They are displayed when they have a post or images, a survey of type Standard,
            // a newsletter, or a non-empty headline, checked in that order.
            case PostAutoNotification:
                // fallthrough
            case ArticleBroadcast:
                if (notification.broadcast.post == null && notification.broadcast.images == null) {
                    if (notification.broadcast.survey == null || (notification.broadcast.survey.getType() != DsApiEnums.SurveyType.Standard)) {
                        if (notification.broadcast.newsletter == null) {
                            // make sure there's some sort of content
                            if (!TextUtils.isEmpty(notification.broadcast.headline)) {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
                break;
            // These event types are displayed without further checks.
            case WorkAnniversary:
                // fallthrough
            case Birthday:
                // fallthrough
            case AwardAvailable:
                // fallthrough
            case AwardEarned:
                // fallthrough
            case ArticleCommentReply:
                // fallthrough
            case PostApproval:
                // fallthrough
            case UserMention:
                // fallthrough
            case ArticleCommentLike:
                // fallthrough
            case SocialChannelRenewal:
                return true;
            default:
                break;
        }

        return false;
    }

    public static void setUnreadCount(int unreadCount) {
        // Negative counts are clamped, so -3 is stored as 0. Observers receive event 6, the code
        // this class uses for unread-count changes.
        unreadCount = (unreadCount < 0) ? 0 : unreadCount;
        if (notificationSummaryHolder == null) {
            notificationSummaryHolder = new CacheItem(new NotificationSummary(null));
        }
        ((NotificationSummary) notificationSummaryHolder.getItem()).unreadCount = unreadCount;
        notificationObservable.notifySummaryChanged((NotificationSummary) notificationSummaryHolder.getItem(), 6);
    }

    public static void clearPageCaches() {
        pageSections = null;
        homeCard = null;
    }

    public static void cacheNotificationCount(DsApiResponse response) {
        // The totals map must contain an entry under the name of the New state; that count becomes
        // the unread count.
        if (DsApiUtilities.isSuccessWithResult(response)) {
            DsApiUserNotificationsCount result = (DsApiUserNotificationsCount) response.result;
            setUnreadCount(result.totals.get(DsApiEnums.UserNotificationState.New.name()).intValue());
        }
    }

    public static void markPostShared(String postId) {
        DsApiPost post = getPost(postId);
        // Uncached posts are ignored. Observers receive event 1, the share code, even when the
        // post was already marked shared.
        if (post != null) {
            post.isSharedByUser = true;
            getPostObservable(post.postId).notifyPostEvent(post, 1);
        }
    }

    public static void clearDiscussionCaches() {
        // Lingering observables are logged at error level before being dropped. Their observers
        // stop receiving comment and cursor events from the new observables created afterwards.
        if (!commentObservables.isEmpty()) {
            Log.e("Cache", "Clearing discussion comments with " + commentObservables.size() + " existing DiscussionCommentsObservables");
        }
        if (!cursorObservables.isEmpty()) {
            Log.e("Cache", "Clearing discussion comments cursor with " + cursorObservables.size() + " existing DiscussionCommentsCursorsObservables");
        }
        commentObservables.clear();
        cursorObservables.clear();
        // The maps are emptied in place, so the CacheItem wrappers and their creation dates stay.
        if (commentsCache != null) {
            ((Map) commentsCache.getItem()).clear();
        }
        if (commentCursors != null) {
            ((Map) commentCursors.getItem()).clear();
        }
    }

    public static void markNotificationRead(DsApiUserNotification notification) {
        // Acts only on a cached notification that is not yet read. Observers receive the cached
        // instance with event 1.
        Long notificationId = getNotificationId(notification);
        DsApiUserNotification cached = getNotification(notificationId);
        if (cached != null && cached.groupedReadDate == null) {
            cached.groupedReadDate = new Date();
            notificationObservable.notifyNotificationChanged(cached, 1, null);
            // Reading a broadcast notification drops its cached details and recipients, so the
            // next view fetches them fresh.
            if (notification.getNotificationType() == DsApiEnums.NotificationEventType.ArticleBroadcast) {
                DsApiNotificationBroadcast broadcast = notification.broadcast;
                if (broadcast != null) {
                    removeStaleBroadcastDetails(broadcast.broadcastId);
                    removeStaleBroadcastRecipients(notification.broadcast.broadcastId);
                }
            }
            // Urgent notifications that ask for read confirmation keep their summary id here;
            // markNotificationConfirmed removes it later. Otherwise the id is removed from the
            // first priority group with the same priority, and observers receive event 7.
            if (!notification.readConfirmationRequested
                    || notification.getPriority() != DsApiEnums.UserNotificationPriorityEnum.Urgent) {
                // The summary holder must exist at this point.
                NotificationSummary summary = getNotificationSummary();
                if (summary.hasNotifications()) {
                    for (DsApiUserNotificationsPrioritySummary prioritySummary : summary.summary.notifications) {
                        if (prioritySummary.getPriority() == notification.getPriority() && prioritySummary.ids.remove(notificationId)) {
                            notificationObservable.notifySummaryChanged(summary, 7);
                            return;
                        }
                    }
                }
            }
        }
    }

    public static void markPostViewed(String postId) {
        DsApiPost topPost = getPost(postId);
        // Uncached posts are ignored, and observers are notified only on the first view.
        if (topPost != null && !topPost.isViewedByUser) {
            topPost.isViewedByUser = true;
            getPostObservable(topPost.postId).notifyViewed();
        }
    }

    public static void markNotificationConfirmed(DsApiUserNotification notification) {
        Long notificationId = getNotificationId(notification);
        DsApiUserNotification cached = getNotification(notificationId);
        // Acts only on a cached, unconfirmed notification. Observers receive the passed instance
        // with event 0. The id is then removed from whichever priority group holds it, whatever
        // its priority.
        if (cached != null && cached.readConfirmationDate == null) {
            cached.readConfirmationDate = new Date();
            notificationObservable.notifyNotificationChanged(notification, 0, null);
            NotificationSummary summary = getNotificationSummary();
            if (!summary.hasNotifications()) {
                return;
            }
            for (DsApiUserNotificationsPrioritySummary prioritySummary : summary.summary.notifications) {
                if (prioritySummary.ids.remove(notificationId)) {
                    notificationObservable.notifySummaryChanged(summary, 7);
                    return;
                }
            }
        }
    }

    public static void clearDivisions() {
        divisions = null;
    }

    public static List getNotificationList() {
        // The list must exist; ensureNotificationCache creates it.
        return (List) notificationList.getItem();
    }

    private static void addCommentToCache(String postId, long threadId, int position, DsApiDiscussionComment comment) {
        // The insert position is passed in the int slot that observers receive through
        // onCommentChanged.
        getCommentObservableByKey(postId, threadId).notifyCommentChanged(position, comment);
    }

    public static void setScriptExecutionToken(String script) {
        scriptExecutionToken = script;
    }

    public static Map getFeedMetadata(String id) {
        return (Map) feedMetadata.get(id);
    }

    private static void notifyCommentChanged(String postId, long threadId, int position, String action, DsApiDiscussionComment comment) {
        // Observers receive the list position as the int and the action label (MODIFIED, LIKE or
        // ADDED_REPLY) as the string of onCommentUpdated.
        getCommentObservableByKey(postId, threadId).notifyCommentUpdated(comment, position, action);
    }

    public static void clearItemList() {
        itemList = null;
    }

    public static DsApiPost getPost(String id) {
        // Returns null for an empty id or a post not in the cache. Reading through getItem
        // refreshes the post's last access date, which keeps it out of trimOldest's oldest
        // entries.
        return isPostCached(id) ? (DsApiPost) ((CacheItem) postItems.get(id)).getItem() : null;
    }

    public static void notifyCommentResponse(int requestAction, String postId, long threadId, DsApiResponse response) {
        getCommentObservableByKey(postId, threadId).notifyCommentResponse(requestAction, postId, threadId, response);
    }

    public static void setSearchTerm(String term) {
        searchTerm = term;
    }

    public static void resetUnreadCount() {
        setUnreadCount(0);
    }

    public static Map getSearchMatches(String postId) {
        // Returns null for an empty id or a post with no stored matches.
        return hasSearchMatches(postId) ? (Map) ((CacheItem) searchMatches.get(postId)).getItem() : null;
    }

    private static void notifyCommentsLoaded(String postId, long threadId, int position, List comments) {
        getCommentObservableByKey(postId, threadId).notifyCommentsLoaded(postId, threadId, position, comments);
    }

    private static void notifyCursorsChanged(String postId, long threadId) {
        getCommentObservableByKey(postId, threadId).notifyCursorsChanged();
    }

    public static void notifyResponse(DsApiResponse response, int type, Object object) {
        // Announces a response to every notification observer on the main thread.
        notificationObservable.notifyResponse(response, type, object);
    }

    private static void clearRecentPosts() {
        postList = null;
    }

    public static void notifyPostResponse(int action, String postId, DsApiResponse response) {
        // Observers receive the post as currently cached, which is null when the post is not in
        // postItems.
        getPostObservable(postId).notifyResponse(action, response, getPost(postId));
    }

    public static void setCategoriesChanged(boolean changed) {
        categoriesChanged = changed;
    }

    public static String getScriptExecutionToken() {
        return scriptExecutionToken;
    }

    public static void setPendingFlag(boolean flag) {
        pendingFlag = flag;
    }

    public static void cacheBroadcastDetails(DsApiBroadcastDetails details) {
        // details must not be null. A new CacheItem restarts the one-hour expiry for that
        // broadcast.
        broadcastDetailsCache.put(details.id, new CacheItem(details));
    }

    public static void setBiometricCancelled(boolean cancelled) {
        biometricCancelled = cancelled;
    }

    public static String getSearchTerm() {
        return searchTerm;
    }

    public static void setCategoriesInvalid(boolean invalid) {
        categoriesInvalid = invalid;
    }

    public static void clearSpheres() {
        sphereCache = null;
    }

    public static long getCurrentCategoryId() {
        return currentCategoryId;
    }

    public static void setReadOnly(boolean status) {
        readOnly = status;
    }

    private static void sortMenuLinks(List<DsApiCustomLink> list) {
        // Sorts in ascending sortOrder using compareCustomLinks.
        Collections.sort(list, (lhs, rhs) -> compareCustomLinks(lhs, rhs));
    }

    public static int getCurrentCategoryIndex() {
        return indexOfCategory(currentCategoryId);
    }

    private static boolean hasSearchMatches(String id) {
        // An empty id never matches.
        return !TextUtils.isEmpty(id) && searchMatches.containsKey(id);
    }

    public static String getCurrentSphereId() {
        return currentSphereId;
    }

    public static boolean isPostCached(String id) {
        // An empty id counts as not cached.
        return !TextUtils.isEmpty(id) && postItems.containsKey(id);
    }

    public static boolean areCategoriesChanged() {
        return categoriesChanged;
    }

    public static AdaptiveCard getHomeCard() {
        return (homeCard != null) ? (AdaptiveCard) homeCard.getItem() : null;
    }

    public static void cacheComments(String postId, long threadId, DsApiDiscussionComments comments, DsApiCursors cursors) {
        // Unwraps the response's comment list and delegates to the list overload.
        cacheComments(postId, threadId, comments.comments, cursors);
    }

    public static DsApiUserNotification getNotification(Long notificationId) {
        // Returns null for an id that is not cached.
        return notificationItems.containsKey(notificationId) ? (DsApiUserNotification) ((CacheItem) notificationItems.get(notificationId)).getItem() : null;
    }

    public static Long getNotificationId(DsApiUserNotification item) {
        // A notification is identified by the first entry of notificationIds, which must not be
        // empty.
        return item.notificationIds.get(0);
    }

    public static void setItemList(List data) {
        if (data == null) {
            return;
        }
        itemList = new CacheItem(data);
    }

    public static NotificationSummary getNotificationSummary() {
        // The summary holder must exist, otherwise this call fails.
        return (NotificationSummary) notificationSummaryHolder.getItem();
    }

    public static void cacheSearchMatches(DsApiPost post, Map searchResult) {
        // A null match map is ignored, so matches stored earlier for that post stay.
        if (searchResult == null) return;
        searchMatches.put(post.postId, new CacheItem(searchResult));
    }

    public static void cacheContacts(List contacts) {
        // A null list keeps the previous contacts.
        if (contacts != null) {
            contactList = new CacheItem(contacts);
        }
    }

    public static boolean isCategoryCacheStale() {
        // Stale when categories were marked invalid, the tree was cleared, or the ids were never
        // built.
        return categoriesInvalid || categoryTree == null || categoryIds == null;
    }

    public static List getSubscribedCategories() {
        return categoryTree;
    }

    public static DsApiCategories getCategoriesResult() {
        return (categories != null) ? (DsApiCategories) categories.getItem() : null;
    }

    // The category list of the result cacheCategories stored (the user's subscriptions).
    public static List<DsApiCategory> getCategories() {
        DsApiCategories result = getCategoriesResult();
        return (result != null) ? result.categories : null;
    }

    public static void setNotificationPreferences(NotificationTaskFragment.PreferenceGroups preferences) {
        notificationPreferences = new CacheItem(preferences);
    }

    public static int getCategoryCount() {
        // Counts entries in categoryIds, so parents and children in the flat tree each count once.
        return (categoryIds == null) ? 0 : categoryIds.size();
    }

    public static boolean hasPageSections(String id) {
        return getPageSections(id) != null;
    }

    public static void cacheFeedMetadata(String id, Map map) {
        // Stores the metadata map under the feed id, replacing any earlier map for that id.
        feedMetadata.put(id, map);
    }

    public static boolean hasHomeTab() {
        return (getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileHomeTab) != null);
    }

    static Handler getHandler() {
        return mHandler;
    }

    public static List getPageSections(String id) {
        // Answers only for the page id stored by the latest cachePageSections call.
        return (pageSections != null) ? (List) ((Map) pageSections.getItem()).get(id) : null;
    }

    public static void setRecentPosts(List posts) {
        // Replaces the recent posts list with a new creation date; the list is stored as given.
        postList = new CacheItem(posts);
    }

    public static DsApiCursors getCommentCursors(String postId, Long threadId) {
        // Creates blank cursors for an unknown thread, so the result is never null.
        return getOrCreateCursors(new PostCommentKey(postId, threadId));
    }

    public static List getComments(String postId) {
        return getCommentsFor(postId, 0L);
    }

    public static CursorObservable getCursorObservable(String postId) {
        return getCursorObservableForThread(postId, 0L);
    }

    public static boolean isCategoryStale() {
        return isCategoryCacheStale();
    }

    public static CursorObservable getCursorObservableForThread(String postId, long threadId) {
        return getCursorObservableByKey(new PostCommentKey(postId, threadId));
    }

    public static CommentObservable getCommentObservable(String postId) {
        return getCommentObservableByKey(postId, 0L);
    }

    public static boolean isItemListStale() {
        return itemList == null || isExpired(itemList.getCreatedDate(), ONE_HOUR_MILLIS);
    }

    public static boolean hasSingleRootCategory() {
        // For example, categoryIds [0] gives true, while [5] or [0, 5] gives false.
        return getCategoryCount() == 1 && isRootId(categoryIds.get(0));
    }

    public static void registerNotificationObserver(NotificationObserver viewer) {
        notificationObservable.registerObserver(viewer);
    }

    public static void clearBroadcastList() {
        broadcastList = null;
    }

    // The manager's broadcast list (DsApiBroadcastInfo) as ManagerBroadcastFragment pages it in:
    // the first page replaces it, later pages are appended.
    public static void cacheBroadcastList(List broadcasts) {
        // The list is cleared before appending, so a null argument leaves no list at all and
        // isBroadcastListStale reports stale.
        clearBroadcastList();
        appendBroadcasts(broadcasts);
    }

    public static void appendBroadcasts(List broadcasts) {
        if (broadcasts == null) {
            return;
        }
        for (Object item : broadcasts) {
            addBroadcastInfo((DsApiBroadcastInfo) item);
        }
    }

    public static List getBroadcastList() {
        // When nothing is cached, a new empty list is returned each time, and items added to it
        // are not cached.
        return broadcastList != null ? (List) broadcastList.getItem() : new ArrayList();
    }

    // Set after a share or reaction: the home cards show share state and are to be built again.
    public static void setHasHomeCards(boolean value) {
        hasHomeCards = value;
    }

    // Set after a share: the member's shared and scheduled share lists are out of date.
    public static void setSharesDirty(boolean dirty) {
        sharesDirty = dirty;
    }

    public static boolean isRootId(long id) {
        return id == 0L;
    }

    public static boolean isReadOnly() {
        return readOnly;
    }

    public static boolean shouldRefreshNotifications() {
        // The notification list must exist. It asks for a refresh when the list is empty, more
        // than ten minutes old, or auto-refresh is set.
        return ((List) notificationList.getItem()).size() < 1
                || isExpired(notificationList.getCreatedDate(), TEN_MINUTE_MILLIS)
                || sphereSelected;
    }

    public static void clearBroadcastDetails() {
        broadcastDetailsCache.clear();
    }

    public static long getLastCategoryId() {
        return lastCategoryId;
    }

    public static boolean isNotificationPreferencesStale() {
        return notificationPreferences == null || isExpired(notificationPreferences.getCreatedDate(), TEN_MINUTE_MILLIS);
    }

    public static void setFeatureFlag(String feature, boolean enabled) {
        featureFlags.put(feature, enabled);
    }

    public static void clearBroadcastRecipients() {
        broadcastRecipientsCache.clear();
    }

    public static void setRefreshing(boolean flag) {
        refreshing = flag;
    }

    public static void setCursorsState(DsApiCursors state) {
        cursors = state;
    }

    public static boolean isBiometricCancelled() {
        return biometricCancelled;
    }

    public static void setAutoRefreshFlag(boolean sphereSelected) {
        // The flag is stored in sphereSelected, the same field resetSession sets and
        // shouldRefreshNotifications reads.
        DataCache.sphereSelected = sphereSelected;
    }

    // The flag setAutoRefreshFlag sets (a push asked for fresh notifications).
    public static boolean isAutoRefreshEnabled() {
        return sphereSelected;
    }

    public static DsApiCursors getCursors() {
        return cursors;
    }

    private static int compareCustomLinks(DsApiCustomLink left, DsApiCustomLink right) {
        // Ascending sortOrder, compared by subtraction.
        return left.sortOrder - right.sortOrder;
    }

    public static void clearDedicatedAreas() {
        // Clears the map in place; it must not be null at this point.
        dedicatedAreas.clear();
    }

    public static int indexOfNotification(DsApiUserNotification notification) {
        // Returns -1 when the notification's first id is not in the list. The list must exist.
        return ((List) notificationList.getItem()).indexOf(getNotificationId(notification));
    }

    private static int compareCategories(DsApiCategory left, DsApiCategory right) {
        // Ascending displayOrder, compared by subtraction.
        return left.displayOrder - right.displayOrder;
    }

    public static NotificationTaskFragment.PreferenceGroups getNotificationPreferences() {
        return (notificationPreferences != null) ? (NotificationTaskFragment.PreferenceGroups) notificationPreferences.getItem() : null;
    }

    public static void clearComments(String postId, Long threadId) {
        // Empties the live thread list. When nothing is cached this operates on the empty list and
        // changes nothing.
        getCommentsFor(postId, threadId).clear();
    }

    public static int getUnreadCount() {
        // Returns 0 without a holder. A holder created by cacheNotificationSummary before any
        // count has been set still carries the initial -1.
        return notificationSummaryHolder == null ? 0 : ((NotificationSummary) notificationSummaryHolder.getItem()).unreadCount;
    }

    public static void setSyncing(boolean flag) {
        syncing = flag;
    }

    /**
     * This class provides primitive time based expiry.  The objects here provide a mechanism for
     * clearing of objects so they can be released.
     */
    public static class ExpiringCache implements Iterable {
        /**
         * Every instance registers itself here, so releaseExpired and clear can reach caches held
         * in DataCache's fields. Released instances stay listed until clear.
         */
        static List allInstances = new ArrayList<>();

        /**
         * Expiry is one hour since the last get or put, unlike CacheItem expiry, which counts from
         * creation.
         */
        long timeoutMillis = 3600000L;
        Map items = new HashMap<>();
        long lastAccessMillis = System.currentTimeMillis();

        /**
         * Internally register the instance so we can handle cleanup later
         */
        public ExpiringCache() {
            // Registration happens at construction, so an instance that is replaced without clear
            // still stays in allInstances.
            allInstances.add(this);
        }

        /**
         * Release the instances that haven't been accessed within the timeout duration
         */
        static void releaseExpired() {
            // Releases every instance idle for more than the timeout. Released ones have a null
            // items map, and DataCache's ensure methods replace them on next use.
            for (ExpiringCache instance : (List<ExpiringCache>) allInstances) {
                if (instance.isExpired()) {
                    instance.release();
                }
            }
        }

        static void clear() {
            // Releases every instance and then forgets them all, so instances created later start
            // a fresh registry.
            for (ExpiringCache instance : (List<ExpiringCache>) allInstances) {
                instance.release();
            }
            allInstances.clear();
        }

        public Object get(Serializable key) {
            // A lookup refreshes the access time even when the key is missing.
            touch();
            return items.get(key);
        }

        public void put(Serializable key, Object item) {
            // Writing refreshes the access time, then stores or replaces the entry.
            touch();
            items.put(key, item);
        }

        public void release() {
            // After release, get, put and iterator would fail on the null map, so holders must
            // replace the instance, as the ensure methods do.
            items = null;
        }

        @Override
        public Iterator iterator() {
            // Iterates the live entry set.
            return items.entrySet().iterator();
        }

        public boolean isExpired() {
            // For example, an instance last touched 3,600,001 ms ago is expired under the default
            // timeout.
            return System.currentTimeMillis() - lastAccessMillis > timeoutMillis;
        }

        public void touch() {
            lastAccessMillis = System.currentTimeMillis();
        }
    }

    //wrapper class for cached items using a rolling timestamp
    private static class CacheItem {
        /**
         * The creation date is fixed at construction and drives isExpired checks. The last-access
         * date moves on every getItem and drives trimOldest.
         */
        private Object mItem;
        private Date mCreatedDate;
        private Date mLastAccessDate;

        public CacheItem(Object item) {
            mItem = item;
            mCreatedDate = new Date();
            mLastAccessDate = new Date();
        }

        public Object getItem() {
            // Reading refreshes the last-access date, so any read through the cache's getters
            // keeps the entry from being trimmed.
            touchAccess();
            return mItem;
        }

        public Date getCreatedDate() {
            return mCreatedDate;
        }

        public Date getLastAccessDate() {
            return mLastAccessDate;
        }

        public void touchAccess() {
            mLastAccessDate = new Date();
        }

        @Override
        public String toString() {
            return "CacheItem{" +
                    "mItem=" + mItem +
                    ", mCreatedDate=" + mCreatedDate +
                    ", mLastAccessDate=" + mLastAccessDate +
                    '}';
        }
    }

    // Each dispatch walks the observers from the end, which keeps the loop valid when an observer
    // unregisters itself inside its callback. Event codes passed to notifyPostEvent are 0 for
    // likes, 1 for shares and 2 for comment changes.
    public static class PostObservable extends ObservableBase {

        public void notifyPostChanged(final DsApiPost results, final Object... args) {
            // The extra args are accepted but not forwarded; observers receive only the post.
            getHandler().post(() -> dispatchPostChanged(results));
        }

        public void notifyPostUpdated(final DsApiPost results) {
            // Sent by cachePost when a newer copy replaces a cached post, with the new copy.
            getHandler().post(() -> dispatchPostUpdated(results));
        }

        public void notifyPostEvent(final DsApiPost results, final int action, final Object... params) {
            // Observers receive the post, the event code and any extra parameters unchanged.
            getHandler().post(() -> dispatchPostEvent(results, action, params));
        }

        public void notifyResponse(final int action,
                                   final DsApiResponse response,
                                   final DsApiPost model) {
            // Observers receive the response, the action and the post passed in, in that order.
            getHandler().post(() -> dispatchResponse(response, action, model));
        }

        public void notifySurveyResults(DsApiPost post, DsApiSurveyResults results) {
            // Delivers survey results for the post to its observers on the main thread.
            getHandler().post(() -> dispatchSurveyResults(post, results));
        }

        public void notifyViewed() {
            // Sent once per post by markPostViewed when the viewed flag changes.
            getHandler().post(this::dispatchViewed);
        }

        private void dispatchPostChanged(DsApiPost model) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((PostObserver) mObservers.get(i)).onPostChanged(model);
                }
            }
        }

        private void dispatchPostUpdated(DsApiPost results) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((PostObserver) mObservers.get(i)).onPostUpdated(results);
                }
            }
        }

        private void dispatchPostEvent(DsApiPost results, int action, Object... params) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((PostObserver) mObservers.get(i)).onPostEvent(results, action, params);
                }
            }
        }

        private void dispatchResponse(DsApiResponse response, int action, DsApiPost post) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((PostObserver) mObservers.get(i)).onPostResponse(response, action, post);
                }
            }
        }

        private void dispatchSurveyResults(DsApiPost post, DsApiSurveyResults dataHolder) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((PostObserver) mObservers.get(i)).onSurveyResults(post, dataHolder);
                }
            }
        }

        private void dispatchViewed() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((PostObserver) mObservers.get(i)).onPostViewed();
                }
            }
        }
    }

    // Callbacks arrive on the main thread through PostObservable.
    public interface PostObserver {
        void onPostChanged(DsApiPost results);

        void onPostUpdated(DsApiPost results);

        void onPostResponse(DsApiResponse response, int action, Object object);

        void onPostEvent(DsApiPost results, int action, Object... params);

        void onSurveyResults(DsApiPost post, DsApiSurveyResults result);

        void onPostViewed();
    }

    // Scoped to one post and thread by its PostCommentKey. It dispatches from the last observer to
    // the first, like PostObservable.
    public static class CommentObservable extends DataCache.ObservableBase {

        public void notifyCommentChanged(final int action,
                                         final DsApiDiscussionComment comment) {
            // The int reaches observers as the second argument of onCommentChanged; DataCache
            // passes the insert position in it.
            getHandler().post(() -> dispatchCommentChanged(comment, action));
        }

        public void notifyCommentUpdated(final DsApiDiscussionComment comment,
                                         final int where,
                                         final String action) {
            // Observers receive the comment, its list position and the action label.
            getHandler().post(() -> dispatchCommentUpdated(comment, where, action));
        }

        public void notifyCommentResponse(final int requestAction,
                                          final String postId,
                                          final long threadId,
                                          final DsApiResponse response) {
            // Observers receive only the response and the request action; the observable is
            // already scoped to the post and thread.
            getHandler().post(() -> dispatchCommentResponse(response, requestAction));
        }

        public void notifyCommentsLoaded(final String postId,
                                         final Long threadId,
                                         final int position,
                                         final List items) {
            // Observers receive the page, the thread and the index where the page starts in the
            // cached list.
            getHandler().post(() -> dispatchCommentsLoaded(postId, threadId, position, items));
        }

        public void notifyCursorsChanged() {
            // Sent by cacheComments before it stores and announces new cursors.
            getHandler().post(this::dispatchCursorsChanged);
        }

        private void dispatchCommentChanged(DsApiDiscussionComment comment, int action) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((CommentObserver) mObservers.get(i)).onCommentChanged(comment, action);
                }
            }
        }

        private void dispatchCommentUpdated(DsApiDiscussionComment comment, int action, String where) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((CommentObserver) mObservers.get(i)).onCommentUpdated(comment, action, where);
                }
            }
        }

        private void dispatchCommentResponse(DsApiResponse response, int action) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((CommentObserver) mObservers.get(i)).onCommentResponse(response, action);
                }
            }
        }

        private void dispatchCommentsLoaded(String postId, Long threadId, int position, List items) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i > -1; i--) {
                    ((CommentObserver) mObservers.get(i)).onCommentsLoaded(postId, threadId, position, items);
                }
            }
        }

        private void dispatchCursorsChanged() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((CommentObserver) mObservers.get(i)).onCursorsChanged();
                }
            }
        }
    }

    // Callbacks arrive on the main thread through CommentObservable.
    public interface CommentObserver {
        void onCommentUpdated(DsApiDiscussionComment comment, int where, String action);

        void onCommentChanged(DsApiDiscussionComment comment, int action);

        void onCommentResponse(DsApiResponse result, int position);

        void onCursorsChanged();

        void onCommentsLoaded(String postId, Long threadId, int position, List items);
    }

    // Identifies a comment thread: thread 0 holds top-level comments, and any other value is the
    // parent comment id of its replies. postId must not be null, because equals and hashCode read
    // it.
    private static class PostCommentKey {
        public String postId;
        public long threadId;

        public PostCommentKey(String postId, long threadId) {
            this.postId = postId;
            this.threadId = threadId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            PostCommentKey that = (PostCommentKey) o;

            if (threadId != that.threadId)
                return false;
            // Two keys are equal when both the thread id and the post id match.
            return postId.equals(that.postId);
        }

        @Override
        public int hashCode() {
            int result = postId.hashCode();
            // Folds the 64-bit thread id as Long.hashCode does, so keys that differ only in the
            // high bits still hash differently.
            result = 31 * result + (int) (threadId ^ (threadId >>> 32));
            return result;
        }
    }

    // Announces cursor state for one thread. afterId drives loaded or more-after, and beforeId
    // drives refreshed or more-before.
    public static class CursorObservable extends DataCache.ObservableBase {

        public void notifyCursorsAfter() {
            // Posted when afterId is nonzero, meaning more comments exist after the loaded ones.
            getHandler().post(this::dispatchCursorsMoreAfter);
        }

        public void notifyCursorsBefore() {
            // Posted when beforeId is nonzero, meaning more comments exist before the loaded ones.
            getHandler().post(this::dispatchCursorsMoreBefore);
        }

        public void notifyCursorsLoaded() {
            // Posted when afterId is 0.
            getHandler().post(this::dispatchCursorsLoaded);
        }

        public void notifyCursorsRefreshed() {
            // Posted when beforeId is 0.
            getHandler().post(this::dispatchCursorsRefreshed);
        }

        private void dispatchCursorsMoreAfter() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((CursorObserver) mObservers.get(i)).onMoreAfter();
                }
            }
        }

        private void dispatchCursorsMoreBefore() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((CursorObserver) mObservers.get(i)).onMoreBefore();
                }
            }
        }

        private void dispatchCursorsLoaded() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((CursorObserver) mObservers.get(i)).onCursorsLoaded();
                }
            }
        }

        private void dispatchCursorsRefreshed() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((CursorObserver) mObservers.get(i)).onCursorsRefreshed();
                }
            }
        }
    }

    // Unlike the other observables, this one dispatches in registration order. Notification event
    // codes used in DataCache are 0 confirmed, 1 read and 3 cached, and summary events are 6 for
    // unread count and 7 for summary contents.
    private static class NotificationObservable extends ObservableBase {
        void notifyResponse(final DsApiResponse response, final int event, final Object args) {
            // Forwards the response, the type and the extra object unchanged.
            getHandler().post(() -> dispatchResponse(response, event, args));
        }

        void notifyNotificationChanged(final DsApiUserNotification item, final int event, final Bundle params) {
            // The Bundle is passed through to observers; DataCache itself passes null.
            getHandler().post(() -> dispatchNotification(item, event, params));
        }

        void notifySummaryChanged(final NotificationSummary summary, final int event) {
            // Observers receive the shared summary object, not a copy, so later in-place writes
            // show through.
            getHandler().post(() -> dispatchSummary(summary, event));
        }

        void notifyNotificationsLoaded(final List items, final DsApiCursors cursors, final int action) {
            // Observers receive the displayable notifications of a page together with its cursors
            // and the caller's action code.
            getHandler().post(() -> dispatchList(items, cursors, action));
        }

        private void dispatchResponse(DsApiResponse response, int type, Object feedItem) {
            synchronized (mObservers) {
                for (Object observer : mObservers) {
                    ((NotificationObserver) observer).onResponse(response, type, feedItem);
                }
            }
        }

        private void dispatchNotification(DsApiUserNotification item, int action, Bundle params) {
            synchronized (mObservers) {
                for (Object observer : mObservers) {
                    ((NotificationObserver) observer).onNotificationChanged(item, action, params);
                }
            }
        }

        private void dispatchSummary(NotificationSummary summary, int action) {
            synchronized (mObservers) {
                for (Object observer : mObservers) {
                    ((NotificationObserver) observer).onSummaryChanged(summary, action);
                }
            }
        }

        private void dispatchList(List items, DsApiCursors cursors, int action) {
            synchronized (mObservers) {
                for (Object observer : mObservers) {
                    ((NotificationObserver) observer).onNotificationsLoaded(items, cursors, action);
                }
            }
        }
    }

    // Callbacks arrive on the main thread through NotificationObservable.
    public interface NotificationObserver {
        void onNotificationsLoaded(List items, DsApiCursors cursors, int action);

        void onSummaryChanged(NotificationSummary summary, int action);

        void onResponse(DsApiResponse response, int type, Object item);

        void onNotificationChanged(DsApiUserNotification item, int action, Bundle params);
    }

    // One instance lives in notificationSummaryHolder and is updated in place. An unreadCount of
    // -1 means no count has been set yet.
    public static class NotificationSummary {
        public int unreadCount = -1;
        public DsApiUserNotificationsSummary summary;

        NotificationSummary(DsApiUserNotificationsSummary summary) {
            this.summary = summary;
        }

        public boolean hasNotifications() {
            // True only when a summary with at least one priority group is present.
            return (summary != null && summary.notifications != null && summary.notifications.size() > 0);
        }
    }

    // Keys recipient pages by the four filter flags. Objects.equals treats null as distinct from
    // false, so a request with isRead null and one with isRead false use different entries.
    private static class BroadcastRecipientKey {
        Boolean readFlag;
        Boolean sendFlag;
        Boolean ackFlag;
        Boolean urgentFlag;

        BroadcastRecipientKey(Boolean read, Boolean send, Boolean ack, Boolean urgent) {
            this.readFlag = read;
            this.sendFlag = send;
            this.ackFlag = ack;
            this.urgentFlag = urgent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            BroadcastRecipientKey that = (BroadcastRecipientKey) o;

            if (!Objects.equals(readFlag, that.readFlag))
                return false;
            if (!Objects.equals(sendFlag, that.sendFlag))
                return false;
            if (!Objects.equals(ackFlag, that.ackFlag))
                return false;
            return Objects.equals(urgentFlag, that.urgentFlag);
        }

        @Override
        public int hashCode() {
            // Hashes the same four flags that equals compares, so equal keys land in the same
            // bucket.
            return Objects.hash(readFlag, sendFlag, ackFlag, urgentFlag);
        }

        @Override
        public String toString() {
            // Short form of the four flags, for logging.
            return "BRK{" + readFlag + ", " + sendFlag + ", " + ackFlag + ", " + urgentFlag + "}";
        }
    }

    // Adds identity-based registration checks on top of android.database.Observable, whose
    // mObservers list the subclasses lock while dispatching.
    public abstract static class ObservableBase extends Observable {
        public boolean isRegistered(Object observer) {
            // Compares by reference, matching how Observable itself tracks observers.
            synchronized (mObservers) {
                for (int i = 0; i < mObservers.size(); i++) {
                    if (observer == mObservers.get(i)) {
                        return true;
                    }
                }
                return false;
            }
        }

        public void unregisterSafely(Object observer) {
            // Observable throws IllegalStateException for an observer it does not hold; the
            // exception is printed and the call returns normally.
            try {
                super.unregisterObserver(observer);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    // Callbacks arrive on the main thread through CursorObservable, one pair per cursor update:
    // loaded or more-after, then refreshed or more-before.
    public interface CursorObserver {
        void onCursorsLoaded();

        void onMoreAfter();

        void onMoreBefore();

        void onCursorsRefreshed();
    }
}
