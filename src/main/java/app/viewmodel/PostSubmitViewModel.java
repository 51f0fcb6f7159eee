/*
 * Holds the state of the post-submit screens and turns it into data-binding fields and styled
 * summary text. Selected ids from the open and managed category caches are merged by
 * collectSelections. That merge feeds selectionLive whenever either cache changes, and it also
 * drives the Where line and hasRecipients. Target ids feed the Who text through a depth-first
 * search of the target tree, and tag text comes from the shared PostTagCache. setPostContent fills
 * the post last: an import result in postImportField decides display mode, provider, author and
 * post type, and without one the attached media decides the type. Several fields are created on
 * first use by their getters.
 */
package app.viewmodel;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.PostSubmitRules;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * view model to hold data involved in submitting a post.
 */
public class PostSubmitViewModel extends MediaPickerViewModel {
    /**
     * Union of the selected category ids from the open and managed caches, recomputed whenever
     * either source changes; values are posted, so observers receive them later on the main
     * thread.
     */
    private final MediatorLiveData<Set> selectionLive = new MediatorLiveData<>();
    /**
     * Result of a link import; null until one is set, which is exactly what postLayoutReady tests.
     */
    private ObservableField<DsApiPostImport> postImportField = new ObservableField<>();
    /**
     * Written by setLoading; inverted by linkButtonEnabled, and while true it lets
     * getCandidateImageUri use the imported candidate images.
     */
    private ObservableBoolean hasImportPost = new ObservableBoolean(false);

    private ObservableBoolean allowed;
    /**
     * Index into the imported post's candidateImages; an out-of-range value makes getImageUri fall
     * back to the picked media image.
     */
    private int imageIndex;
    private ArrayList<Uri> selectedFiles;
    private ArrayList<DsApiDocumentInfo> documentList;
    /**
     * Import progress step; reset puts it back to 0, and on the first read of getSingleItemMode a
     * step of 0 or 1 gives single-item mode.
     */
    private ObservableInt importStep = new ObservableInt(0);
    /**
     * Set by refreshTagFilter; while true, findSelectedCategory looks names up in the open cache
     * first instead of the managed cache.
     */
    private final ObservableBoolean useTagFilter = new ObservableBoolean();

    /**
     * Created by getDescriptionLive; setDescription posts to it, so that getter has to run before
     * the first description change.
     */
    private MutableLiveData<String> descriptionLive;
    private ObservableBoolean singleItemMode;
    private ObservableBoolean busy;
    private ObservableBoolean sharingEnabled;
    private ObservableBoolean commentsEnabled;
    /**
     * Starts true on first read, and getCommentsEnabled uses it for its initial value.
     */
    private ObservableBoolean canPost;
    private final ObservableBoolean hasRecipients = new ObservableBoolean();
    /**
     * The manager screen's link button takes a link only while no post is imported.
     */
    private final ObservableBoolean linkButtonEnabled = new ObservableBoolean(hasImportPost) {
        // The stored value is never set; get() derives it, and the constructor's dependency on
        // hasImportPost makes each change there notify this field's observers, so bound views
        // re-read it.
        @Override
        public boolean get() {
            return !hasImportPost.get();
        }
    };
    /**
     * The imported post's view has something to show once the import result is in.
     */
    private final ObservableBoolean postLayoutReady = new ObservableBoolean(postImportField) {
        // Same pattern: postImportField is the dependency, so setting or clearing the import
        // result notifies bindings of this field.
        @Override
        public boolean get() {
            return postImportField.get() != null;
        }
    };

    /**
     * The callback keeps allowed in step with the picker step: sharing controls are allowed only
     * when the step is not 2 and the rules let posts be made shareable.
     */
    public PostSubmitViewModel() {
        getPickerStep().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                getAllowed().set(getPickerStep().get() != 2 &&
                        PostSubmitRules.canSetShareable());
            }
        });
        // Runs the callback once now, so allowed is correct before any step change happens.
        getPickerStep().notifyChange();

        // Either source recomputes the full union, so the posted value does not depend on which
        // cache fired.
        selectionLive.addSource(managedCache.getSelectedIds(), (Observer<Set>) this::onSelectionChanged);
        selectionLive.addSource(openCache.getSelectedIds(), (Observer<Set>) this::onRecipientsChanged);
    }

    private void onSelectionChanged(Set selectedIds) {
        selectionLive.postValue(collectSelections());
    }

    private void onRecipientsChanged(Set selectedIds) {
        selectionLive.postValue(collectSelections());
    }

    public ObservableField<DsApiPostImport> getPostImport() {
        return postImportField;
    }

    public ObservableInt getImportStep() {
        return importStep;
    }

    public ObservableBoolean getUseTagFilter() {
        return useTagFilter;
    }

    public ObservableBoolean getHasImportPost() {
        return hasImportPost;
    }

    public boolean hasUsers() {
        return managedCache.hasItems();
    }

    public boolean hasCategories() {
        return openCache.hasItems();
    }

    public boolean hasTargets() {
        return targetCache.hasItems();
    }

    /**
     * The manager header's "where" line: shown while either category cache has a category the
     * member may pick.
     */
    public boolean isCloseAllowed() {
        return hasSelectableCategory();
    }

    /**
     * The manager header's "tags" line: shown (with the tag filter on) when the community lets
     * posts be tagged and tags exist.
     */
    public boolean isConfirmAllowed() {
        return PostTagCache.getInstance().hasTags()
                && PostSubmitRules.getTagOption() != DsApiEnums.AllowOrRequireEnum.Disabled;
    }

    /**
     * The manager header's "who" line: shown (with the tag filter off) when targets exist.
     */
    public boolean canCancel() {
        return hasTargets();
    }

    public ObservableBoolean getLinkButtonEnabled() {
        return linkButtonEnabled;
    }

    public ObservableBoolean getPostLayoutReady() {
        return postLayoutReady;
    }

    /**
     * A link can be imported in any community (post/import needs no setting).
     */
    public boolean isLinkButtonVisible() {
        return true;
    }

    /**
     * The title can always be cleared.
     */
    public boolean isClearBodyButtonVisible() {
        return true;
    }

    /**
     * Bound as a checked-change listener; getSharingEnabled must have created the field before the
     * first toggle.
     */
    public void onSharingToggled(CompoundButton view, boolean checked) {
        sharingEnabled.set(checked);
    }

    public void onCommentsToggled(CompoundButton view, boolean checked) {
        commentsEnabled.set(checked);
    }

    public void setImageIndex(int index) {
        this.imageIndex = index;
    }

    /**
     * Writes hasImportPost, so while this is true linkButtonEnabled reads false and
     * getCandidateImageUri consults postImportField.
     */
    public void setLoading(boolean loading) {
        hasImportPost.set(loading);
    }

    public boolean canSubmitPost() {
        return PostSubmitRules.isAutoNotificationEnabled() && CurrentUser.getInstance().canPublish();
    }

    public void refreshTagFilter() {
        // The open cache's selection value must already hold a set; an empty set turns the tag
        // filter off and any selected id turns it on.
        getUseTagFilter().set(!openCache.getSelectedIds().getValue().isEmpty());
    }

    public void setSingleItemMode(boolean value) {
        // getSingleItemMode must have created the field before this is called.
        singleItemMode.set(value);
    }

    public boolean isFeatureEnabled() {
        return PostSubmitRules.canPostImmediately();
    }

    @Override
    public void reset() {
        // After the parent reset, the import step returns to 0 and single-item mode is forced on
        // through the getter, which also creates the field if needed.
        super.reset();
        importStep.set(0);
        getSingleItemMode().set(true);
    }

    /**
     * Null or empty gives the none string, and one tag gives its name. More give the first name
     * plus the rest: three tags led by "News" give "News, +2". The first tag is whatever the
     * list's iterator yields first.
     */
    public CharSequence describeTags(final Context context, final List selectedTags) {
        int count = (selectedTags != null) ? selectedTags.size() : 0;
        if (count == 0) {
            return context.getString(R.string.submit_selection_none);
        }
        DsApiPostTag firstTag = (DsApiPostTag) selectedTags.iterator().next();
        final CharSequence firstName = firstTag.name;
        return (count == 1) ? firstName : String.format(Locale.US, "%1$s, +%2$d", firstName, count - 1);
    }

    /**
     * Null or empty means all users. Otherwise each permission group's targets are wrapped in a
     * fresh root and searched in turn until a selected target is found. Four ids give "Name, +3",
     * and when no selected id is in any tree the result is an empty string.
     */
    private CharSequence describeUsers(final Context context, final Collection selectedUsers) {
        int count = (selectedUsers != null) ? selectedUsers.size() : 0;
        if (count == 0) {
            return context.getString(R.string.submit_selection_all_user);
        }
        DsApiTargetInfoOverview match = null;
        final List<DsApiTargetDefPermissions> all = targetCache.getTargetPermissions();
        for (int i = 0; match == null && i < all.size(); i++) {
            DsApiTargetInfoOverview root = new DsApiTargetInfoOverview();
            root.childTargets = all.get(i).targets;
            match = findSelectedTarget(selectedUsers, root);
        }
        return (match != null) ? ((count == 1) ? match.name :
                String.format(Locale.US, "%1$s, +%2$d", match.name, count - 1)) : "";
    }

    /**
     * Pre-order search: the node itself is checked first, then each child subtree in list order,
     * stopping at the first match. It returns null when neither the node nor any descendant is
     * selected, and recursion depth equals tree depth.
     */
    private DsApiTargetInfoOverview findSelectedTarget(final Collection selectedIds, DsApiTargetInfoOverview target) {
        if (selectedIds.contains(target.id)) {
            return target;
        }
        DsApiTargetInfoOverview match = null;
        final List list = target.childTargets;
        if (list != null) {
            for (int i = 0; match == null && i < list.size(); i++) {
                target = (DsApiTargetInfoOverview) list.get(i);
                match = findSelectedTarget(selectedIds, target);
            }
        }
        return match;
    }

    /**
     * Unlike describeUsers, an empty selection and a selection with no matching category both give
     * the none string.
     */
    private CharSequence describeCategories(final Context context, final Collection selectedCategories) {
        int count = (selectedCategories != null) ? selectedCategories.size() : 0;
        if (count == 0) {
            return context.getString(R.string.submit_selection_none);
        }
        DsApiCategorySelectOverview category = findSelectedCategory(selectedCategories);
        return (category != null) ? ((count == 1) ? category.name :
                String.format(Locale.US, "%1$s, +%2$d", category.name, count - 1)) : context.getString(R.string.submit_selection_none);
    }

    /**
     * Returns the first category in cache order whose id is selected, which need not be the first
     * selected id.
     */
    private DsApiCategorySelectOverview findSelectedCategory(final Collection selectedIds) {
        final List<DsApiCategorySelectOverview> all;
        // The open cache is used only while the tag filter is on. Otherwise the managed cache is
        // used.
        if (this.openCache.getItems() != null && useTagFilter.get()) {
            all = this.openCache.getItems();
        } else if (this.managedCache.getItems() != null) {
            all = this.managedCache.getItems();
        } else {
            all = null;
        }
        if (all != null) {
            for (DsApiCategorySelectOverview category : all) {
                if (selectedIds.contains(category.id)) {
                    return category;
                }
            }
        }
        return null;
    }

    public void setDescription(String value) {
        // The comparison is case-sensitive, so a change in letter case alone updates the post and
        // notifies observers. The value must not be null.
        if (!value.equals(post.description)) {
            post.description = value;
            // Posting needs descriptionLive already created by getDescriptionLive.
            descriptionLive.postValue(value);
        }
    }

    /**
     * Clears in place, so a list already attached to the post as post.documents by setPostContent
     * is emptied too.
     */
    public void clearLists() {
        if (documentList != null) {
            documentList.clear();
        }
        if (selectedFiles != null) {
            selectedFiles.clear();
        }
    }

    public LiveData<String> getDescriptionLive() {
        if (descriptionLive == null) {
            // Created as a MediatorLiveData but exposed only as LiveData; setDescription updates
            // it through postValue.
            descriptionLive = new MediatorLiveData<>();
        }
        return descriptionLive;
    }

    public ObservableBoolean getAllowed() {
        if (allowed == null) {
            // Initial value only; afterwards the picker-step callback from the constructor keeps
            // it current.
            allowed = new ObservableBoolean(PostSubmitRules.canSetShareable());
        }
        return allowed;
    }

    public ObservableBoolean getSharingEnabled() {
        if (sharingEnabled == null) {
            sharingEnabled = new ObservableBoolean(false);
        }
        return sharingEnabled;
    }

    public ObservableBoolean getCommentsEnabled() {
        if (commentsEnabled == null) {
            commentsEnabled = new ObservableBoolean();
            // Comments start enabled only if posting is allowed and the rules make posts shareable
            // by default; later changes to either do not update this field.
            commentsEnabled.set(getCanPost().get() && PostSubmitRules.isDefaultShareable());
        }
        return commentsEnabled;
    }

    public ObservableBoolean getCanPost() {
        if (canPost == null) {
            canPost = new ObservableBoolean(true);
        }
        return canPost;
    }

    /**
     * Both caches must already hold non-null sets; an id selected in both appears once in the
     * union.
     */
    public Set collectSelections() {
        Set ids = new HashSet();
        ids.addAll(openCache.getSelectedIds().getValue());
        ids.addAll((Collection) managedCache.getSelectedIds().getValue());
        return ids;
    }

    /**
     * Before building the text, updates hasRecipients from whether any category is selected, so
     * rendering this line also refreshes that flag.
     */
    public SpannableString buildCategorySpan(final Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int color = VoiceStormApp.instance.getThemeColor();
        ForegroundColorSpan span = new ForegroundColorSpan(color);

        Set ids = collectSelections();
        if (ids.isEmpty()) {
            getHasRecipients().set(false);
        } else {
            getHasRecipients().set(true);
        }
        ssb.append(describeCategories(context, ids));
        // Theme color over the whole text; inclusive on both ends, so text inserted at either edge
        // later would also take it.
        ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return SpannableString.valueOf(ssb);
    }

    public SpannableString buildTagCountSpan(final Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int color = VoiceStormApp.instance.getThemeColor();
        ForegroundColorSpan span = new ForegroundColorSpan(color);

        PostTagCache tagCache = PostTagCache.getInstance();
        CharSequence tagSummary = describeTags(context, tagCache.getSelectedTags());
        // The summary is wrapped in parentheses: one selected tag "News" gives "(News)".
        ssb.append("(" + tagSummary + ")");
        ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return SpannableString.valueOf(ssb);
    }

    public SpannableString buildUserCountSpan(final Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int color = VoiceStormApp.instance.getThemeColor();
        ForegroundColorSpan span = new ForegroundColorSpan(color);

        // Target ids, not the merged category selection, drive the user summary.
        Set ids = targetCache.getSelectedIds().getValue();
        CharSequence userSummary = describeUsers(context, ids);

        ssb.append("(" + userSummary + ")");
        ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return SpannableString.valueOf(ssb);
    }

    public SpannableString buildWhoLine(final Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int color = ContextCompat.getColor(context, R.color.secondary_gray);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ssb.append("Who: ");
        // Offsets 0 to 5 cover exactly "Who: " (five characters), so the label is gray and the
        // summary from index 5 takes the theme color; the offsets must change with the label.
        ssb.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        color = VoiceStormApp.instance.getThemeColor();
        span = new ForegroundColorSpan(color);
        Set ids = targetCache.getSelectedIds().getValue();
        CharSequence userSummary = describeUsers(context, ids);
        ssb.append(userSummary);
        ssb.setSpan(span, 5, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return SpannableString.valueOf(ssb);
    }

    public SpannableString buildTagsLine(final Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int color = ContextCompat.getColor(context, R.color.secondary_gray);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ssb.append("Tags: ");
        // 6 is the length of "Tags: ", so the gray span ends where the tag summary begins.
        ssb.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        color = VoiceStormApp.instance.getThemeColor();
        span = new ForegroundColorSpan(color);
        PostTagCache tagCache = PostTagCache.getInstance();
        CharSequence tagSummary = describeTags(context, tagCache.getSelectedTags());
        ssb.append(tagSummary);
        ssb.setSpan(span, 6, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return SpannableString.valueOf(ssb);
    }

    public SpannableString buildWhereLine(final Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int color = ContextCompat.getColor(context, R.color.secondary_gray);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ssb.append("Where: ");
        // 7 is the length of "Where: ", so the gray span ends where the category summary begins.
        ssb.setSpan(span, 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        color = VoiceStormApp.instance.getThemeColor();
        span = new ForegroundColorSpan(color);
        // Uses the same merged selection as buildCategorySpan but leaves hasRecipients unchanged.
        CharSequence categoryDesc = describeCategories(context, collectSelections());
        ssb.append(categoryDesc);
        ssb.setSpan(span, 7, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return SpannableString.valueOf(ssb);
    }

    /**
     * A resId of 0 builds no title. With empty guideline text the result is just the title, null
     * when resId is 0. Otherwise the title, a blank line and the smaller gray guideline text are
     * joined.
     */
    public SpannableString buildGuidelineText(final int resId, final Context context) {
        SpannableString title = null;
        if (resId != 0) {
            title = new SpannableString(context.getResources().getString(resId));
            title.setSpan(new TextAppearanceSpan(context, R.style.text_16_normal_gray), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String textGuide = AppSettings.getInstance().getLocalizations().postGuidelineText;
        SpannableStringBuilder ssb = null;
        if (!TextUtils.isEmpty(textGuide)) {
            ssb = new SpannableStringBuilder();
            if (resId != 0) {
                ssb.append(title);
                ssb.append("\n\n");
            }
            SpannableString guide = new SpannableString(textGuide);
            guide.setSpan(new TextAppearanceSpan(context, R.style.text_12_normal_gray_secondary), 0, guide.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(guide);
            return SpannableString.valueOf(ssb);
        }
        return title;
    }

    public void refreshSelections() {
        openCache.refresh();
        managedCache.refresh();
        targetCache.refresh();
    }

    public ObservableBoolean getHasRecipients() {
        return hasRecipients;
    }

    public ObservableBoolean getSingleItemMode() {
        if (singleItemMode == null) {
            // Initial value only: an import step of 0 or 1 means single-item mode.
            singleItemMode = new ObservableBoolean(importStep.get() <= 1);
        }
        return singleItemMode;
    }

    public ObservableBoolean getBusy() {
        if (busy == null) {
            busy = new ObservableBoolean(false);
        }
        return busy;
    }

    public ArrayList<DsApiDocumentInfo> getDocuments() {
        if (documentList == null) {
            documentList = new ArrayList<>();
        }
        return documentList;
    }

    public ArrayList<Uri> getSelectedFiles() {
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<>();
        }
        return selectedFiles;
    }

    /**
     * Gives the candidate image at imageIndex only while hasImportPost is true, the list is
     * non-empty, the index is in range and the url is non-empty; any failed check returns null.
     */
    private Uri getCandidateImageUri() {
        if (getHasImportPost().get()) {
            DsApiPostImport userData = getPostImport().get();
            if (userData != null && userData.candidateImages != null && !userData.candidateImages.isEmpty() &&
                    (imageIndex >= 0) && (imageIndex < userData.candidateImages.size())) {
                DsApiPostCandidateImage prefer = userData.candidateImages.get(imageIndex);
                if (!TextUtils.isEmpty(prefer.url)) {
                    Uri uri = Uri.parse(prefer.url);
                    if (uri != null) {
                        return uri;
                    }
                }
            }
        }
        return null;
    }

    public Uri getImageUri() {
        Uri uri = getCandidateImageUri();
        // Falls back to the single picked image when no imported candidate image applies.
        return (uri != null) ? uri : getSingleImageUri();
    }

    @Override
    public void setPostContent(String title, String description, String creatorComments) {
        super.setPostContent(title, description, creatorComments);
        // Attaches documentList by reference after the parent fills title, description and
        // comments; it is null if getDocuments never ran.
        post.documents = documentList;
        if (postImportField.get() != null) {
            // Imported creator comments replace the ones passed in only when they are non-empty.
            if (!TextUtils.isEmpty(postImportField.get().creatorComments)) {
                post.creatorComments = postImportField.get().creatorComments;
            }
            post.setDisplayMode(DsApiEnums.DisplayModeEnum.OpenExternally);
            // Creator info is attached only when the current user shows it by default, and is null
            // otherwise.
            post.creatorInfo = CurrentUser.getInstance().showCreatorInfoByDefault() ?
                    postImportField.get().creatorInfo : null;
            post.provider = postImportField.get().provider;
            post.author = postImportField.get().author;
            post.postType = postImportField.get().postType;
        } else {
            post.setDisplayMode(DsApiEnums.DisplayModeEnum.DisplayInApp);
            post.provider = DsApiEnums.ChannelTypeEnum.InApp.name();
            post.creatorInfo = CurrentUser.getInstance().showCreatorInfoByDefault() ?
                    CurrentUser.getInstance().toOverview() : null;
            // Post type follows the attachment: video gives Video, one or several images give
            // Gallery, and anything else, including no attachment, gives Text.
            Attachment attachment = getCurrentState();
            if (attachment instanceof Attachment.VideoAttachment) {
                post.postType = DsApiEnums.ArticleTypeEnum.Video.name();
            } else if ((attachment instanceof Attachment.ImagesAttachment) ||
                    (attachment instanceof Attachment.ImageAttachment)) {
                post.postType = DsApiEnums.ArticleTypeEnum.Gallery.name();
            } else {
                post.postType = DsApiEnums.ArticleTypeEnum.Text.name();
            }
        }
    }

    public Uri[] getDocumentUris() {
        // Returns null rather than an empty array when no files are selected.
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            Uri[] list = new Uri[selectedFiles.size()];
            return selectedFiles.toArray(list);
        }
        return null;
    }

    public LiveData<Set> getSelectionLive() {
        return selectionLive;
    }

    /**
     * The selected target ids of the manager flow's audience.
     */
    public LiveData<Set<Long>> getTargetSelectionLive() {
        return targetCache.getSelectedIds();
    }
}
