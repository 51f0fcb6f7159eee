/*
 * Builds a scrolling page from a map of sections, adding one child view per section to the
 * container found at R.id.custom_page_parent after inflation. renderModules picks a builder by
 * section type: web content, video media, adaptive cards, stock tickers, documents, carousels or
 * post lists. Adaptive cards are drawn by CardRenderer with this view as the action handler, so
 * card actions come back through onAction. Script actions queue a job that fetches result cards
 * through the shared view model, then post back to the main thread to replace either the tagged
 * card group or a single card. The view must be inflated before rendering, and
 * setCustomPageViewModel must be called before any submit or script action.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import app.analytics.AnalyticsDispatcher;
import app.card.CardItem;
import app.card.CardRenderer;
import app.card.CarouselSection;
import app.card.CustomPageSection;
import app.card.StockTicker;
import app.api.requests.CurrentUser;
import app.databinding.CarouselItemBinding;
import app.databinding.CustomPageCardBinding;
import app.databinding.CustomPageCardsBinding;
import app.databinding.CustomPageDocumentBinding;
import app.databinding.CustomPageWebViewBinding;
import app.databinding.MediaItemBinding;
import app.databinding.StockTickerViewBinding;
import app.threading.MainThreadExecutorImpl;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.ErrorTrackingWebViewClient;
import app.ui.FullScreenChromeClient;
import app.ui.PostMediaHelper;
import app.util.DateUtils;
import app.util.DeepLinkRouter;
import app.util.UrlOpener;
import app.util.Utilities;
import app.util.ViewUtils;
import app.util.WebViewUtils;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.CardRenderError;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.submit.RetryPolicyTask;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiScriptRun;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.intel.sharehub.R;

import io.adaptivecards.objectmodel.ActionType;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.OpenUrlAction;
import io.adaptivecards.objectmodel.ShowCardAction;
import io.adaptivecards.objectmodel.SubmitAction;
import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ICardActionHandler so every card rendered by renderAdaptiveCard reports its actions
 * and media events back to this view.
 */
public class CustomPageView extends ScrollView implements ICardActionHandler {

    /**
     * Render width in pixels for adaptive cards. It stays 0 until renderModules stores its
     * maxWidth argument.
     */
    private int contentWidth;
    private CarouselView.ItemClickListener carouselClickListener;
    private DocumentsView.EventListener documentEventListener;
    private CustomPageTopPostModuleView.PostActionListener topPostEventListener;
    /**
     * Assigned only in onFinishInflate and null until then; every section view, inline message and
     * card group is added here.
     */
    private LinearLayout contentContainer;
    /**
     * Static, so all instances share it, and each constructor overwrites it with the user current
     * at that moment. When it is null, the carousel see-all controls stay hidden.
     */
    private static DsApiUser currentUser;
    /**
     * Static, so all instances share it, and the last setCustomPageViewModel call wins; submit and
     * script actions read it.
     */
    private static CustomPageViewModel viewModel;
    private DeepLinkRouter nativeUrlMatcher;

    public CustomPageView(Context context) {
        this(context, null);
    }

    public CustomPageView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public CustomPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Read once here; carousel sections built later decide visibility from this value.
        currentUser = CurrentUser.getInstance().getUser();
    }

    /**
     * A null message falls back to the default error string.
     */
    private void showErrorDialog(String message) {
        new ThemedAlertDialogBuilder(getContext())
                .setTitle(R.string.error)
                .setMessage(message == null ? getResources().getString(R.string.error_default) : message)
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }
    /**
     * Category carousels use the module's category name. Every other type passes getTitleResId()
     * to getString, so it must hold a valid string resource id or getString throws.
     */
    private String resolveCarouselTitle(CustomPageSection section, CarouselSection carouselSection) {
        switch (carouselSection.carouselType) {
            case Category:
                return section.getSection().categoryName;
            default:
                return getResources().getString(carouselSection.getTitleResId());
        }
    }

    /**
     * Created on first use and then reused, so the route, getTarget and getParams calls for one
     * link click read the same router state.
     */
    private DeepLinkRouter getUrlMatcher() {
        if (nativeUrlMatcher == null) {
            nativeUrlMatcher = new DeepLinkRouter();
        }
        return nativeUrlMatcher;
    }

    /**
     * Appends the message card to contentContainer, never to a card group, so it lands after
     * everything already added; the card body is hidden and only the title shows.
     */
    private void showInlineMessage(String message) {
        CustomPageCardBinding card = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), contentContainer, true);
        card.pageTitle.setVisibility(VISIBLE);
        card.pageTitle.setText(message);
        card.pageContainer.setVisibility(GONE);
    }

    /**
     * Shown when a stock ticker row is tapped; the dialog text is the same for every ticker.
     */
    private void showStockDisclaimer(View view) {
        new ThemedAlertDialogBuilder(getContext())
                .setTitle(getResources().getString(R.string.stock_disclaimer_title))
                .setMessage(getResources().getString(R.string.stock_disclaimer_text))
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }

    /**
     * Only RunScriptAction custom actions are handled, and any other custom element throws
     * InternalError. The card inputs are copied into a new HashMap, so runScriptAction can add
     * parameters to that map rather than to the one returned by getInputs.
     */
    private void handleCustomAction(BaseActionElement element, RenderedAdaptiveCard actionContext) {

        if (element instanceof CardRenderer.RunScriptAction) {

            String data = ((CardRenderer.RunScriptAction) element).getData();
            runScriptAction(new HashMap<>(actionContext.getInputs()), data, actionContext.getView());
        } else {

            throw new InternalError("Unable to convert BaseActionElement to CustomAction object model.");
        }
    }

    /**
     * The element may arrive typed as the base class from the native object model; dynamic_cast
     * converts it, and a null result throws InternalError.
     */
    private void handleOpenUrlAction(BaseActionElement element) {

        OpenUrlAction openUrlElement;
        if (element instanceof OpenUrlAction) {

            openUrlElement = (OpenUrlAction)element;
        } else {

            openUrlElement = OpenUrlAction.dynamic_cast(element);
            if (openUrlElement == null) {
                throw new InternalError("Unable to convert BaseActionElement to OpenUrlAction object model.");
            }
        }

        UrlOpener.open(openUrlElement.GetUrl());
    }

    /**
     * Opens the feed list for the carousel's category, passing its trending type and the resolved
     * title; the recommended flag is true only for RecommendedPost carousels.
     */
    private void openCategoryFeed(final CarouselSection carouselSection, final String title) {
        ActivityNavigator.launchWithBundle(getContext(), ActivityNavigator.Destination.FeedList, BundleBuilder.create()
                .putLong("com.garlevio.android.voicestorm.CategoryId", carouselSection.getCategoryId())
                .putEnum("com.garlevio.android.voicestorm.TrendingType", carouselSection.trendingType)
                .putString("com.garlevio.android.voicestorm.ActivityTitle", title)
                .putBoolean("com.garlevio.android.voicestorm.RecommendedPosts", carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.RecommendedPost)
                .getBundle());
    }

    /**
     * The card to show travels through DataCache rather than the launch bundle, so it has to be
     * stored before the ShowCard screen is launched.
     */
    private void handleShowCardAction(BaseActionElement element) {

        ShowCardAction showCardElement;
        if (element instanceof ShowCardAction) {

            showCardElement = (ShowCardAction) element;
        } else {

            showCardElement = ShowCardAction.dynamic_cast(element);
            if (showCardElement == null) {
                throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
            }
        }

        DataCache.setHomeCard(showCardElement.GetCard());
        ActivityNavigator.launch(getContext(), ActivityNavigator.Destination.ShowCard);
    }

    /**
     * The submit parameters come from the dysi map in the action's data JSON. The form values are
     * sent as one string and go to the shared view model.
     */
    private void handleSubmitAction(BaseActionElement element, RenderedAdaptiveCard actionContext) {

        SubmitAction submitElement;
        if (element instanceof SubmitAction) {

            submitElement = (SubmitAction) element;
        } else {

            submitElement = SubmitAction.dynamic_cast(element);
            if (submitElement == null) {
                throw new InternalError("Unable to convert BaseActionElement to ShowCardAction object model.");
            }
        }

        Map<String, String> map = Utilities.parseDysiMap(submitElement.GetDataJson());
        // Builds the form string from the inputs map's toString with every brace removed, e.g.
        // {a=1, b=2} becomes "a=1, b=2".
        String data = actionContext.getInputs().toString().replace("{", "").replace("}", "");

        viewModel.submitForm(map, data);
    }

    /**
     * A null card list shows the failure text, or the default error when that text is null. With
     * isReplace and a source view, the whole card group is rebuilt from every card, tagged again
     * with the source view's tag. Otherwise only the first card replaces the card that holds the
     * source view.
     */
    private void handleSubmitResult(List<String> adaptiveCards, boolean isReplace, String actionFailureBlock, View actionSourceView) {

        if (adaptiveCards != null) {
            if (isReplace && actionSourceView != null) {
                // The source view's grandparent is passed as the card group, and
                // createCardContainer swaps out that group's own parent inside contentContainer.
                renderAdaptiveCards(adaptiveCards, (String)actionSourceView.getTag(), true, (ViewGroup) actionSourceView.getParent().getParent());
            } else {
                renderAdaptiveCard((ViewGroup) actionSourceView.getParent().getParent(), adaptiveCards.get(0), actionSourceView, null);
            }
        } else {
            showErrorDialog(actionFailureBlock);
        }
    }

    /**
     * scriptId and errorMessage are read from the dysi part of actionData. The rest of
     * actionData's JSON is merged into actionParams, so a key there overwrites a card input with
     * the same name. The fetch runs inside a queued RetryPolicyTask, and every view change it
     * triggers is posted to the main thread executor.
     */
    public void runScriptAction(Map<String, Object> actionParams, String actionData, View actionSourceView) {

        Map<String, String> dsApiMap = Utilities.parseDysiMap(actionData);
        final String scriptId = dsApiMap.get("scriptId");
        final String actionFailureBlock = dsApiMap.get("errorMessage");

        actionParams.putAll(Utilities.parseJsonMapExcludingDysi(actionData));

        VoiceStormApp.instance.getJobManager().addJob(new RetryPolicyTask() {

            @Override
            public void onComplete() {

                // The params map, card inputs plus merged action data, is converted to JSON and
                // sent with the script id.
                handleScriptRun(viewModel.fetchScriptRun(scriptId, Utilities.toJsonObject(actionParams)));
            }

            private void handleScriptRun(final DsApiScriptRun run) {

                if (run != null) {

                    // When the run data has an action key, the result cards are fetched by the
                    // script id stored as the source view's tag. A tag that is not a String, such
                    // as the null tag of cards outside a script section, makes this branch show
                    // nothing.
                    if (Utilities.hasActionKey(run.data.toString())) {

                        if (actionSourceView.getTag() instanceof String) {

                            final List<String> actionCards = viewModel.fetchScriptItems((String)actionSourceView.getTag());
                            MainThreadExecutorImpl.getInstance().execute(() -> forwardSuccess(actionCards, actionFailureBlock, actionSourceView));
                        }
                    } else {

                        // Otherwise the run data is read as a card list, and only its first card
                        // replaces the card holding the source view.
                        final List<String> actionErrorCards = Utilities.extractCardList(run.data.toString());
                        MainThreadExecutorImpl.getInstance().execute(() -> forwardFailure(actionErrorCards, actionFailureBlock, actionSourceView));
                    }
                } else {

                    // A null run shows the error dialog with the script's errorMessage, or the
                    // default text.
                    MainThreadExecutorImpl.getInstance().execute(() -> showFailure(actionFailureBlock));
                }
            }

            private void forwardSuccess(List<String> actionCards, String errorMessage, View actionSourceView) {

                handleSubmitResult(actionCards, true, errorMessage, actionSourceView);
            }

            private void forwardFailure(List<String> actionErrorCards, String errorMessage, View actionSourceView) {

                handleSubmitResult(actionErrorCards, false, errorMessage, actionSourceView);
            }

            private void showFailure(String errorMessage) {

                showErrorDialog(errorMessage);
            }
        });
    }

    /**
     * Clears contentContainer and rebuilds it. Sections appear in the iteration order of the map
     * passed in, so the caller's map type decides page order; a LinkedHashMap, for example, keeps
     * insertion order. maxWidth is also kept as the width for adaptive cards rendered later.
     */
    public void renderModules(Map<String, CustomPageSection> sections, int maxWidth) {

        contentWidth = maxWidth;
        contentContainer.removeAllViews();

        for (CustomPageSection section : sections.values()) {
        
            switch (section.getType()) {
                case Content: {
                    final CustomPageWebViewBinding content = CustomPageWebViewBinding.inflate(LayoutInflater.from(getContext()), contentContainer, true);

                    // The section's content is base64-encoded HTML, decoded and loaded by
                    // WebViewUtils.
                    WebViewUtils.loadBase64Html(content.webView, section.getSection().content);
                    // Visible sections get wrap-content sizing with an 8 dp bottom margin below
                    // the web view.
                    if (section.isVisible()) {
                        FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        webViewLayoutParams.bottomMargin = Utilities.dpToPx(getContext(), 8f);
                        content.webView.setLayoutParams(webViewLayoutParams);
                    }
                    // Returning true for every link stops the WebView from navigating itself.
                    // Links the router matches open an in-app screen with the router's bundle; all
                    // other links go to UrlOpener.
                    content.webView.setWebViewClient(new ErrorTrackingWebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            
                            String url = request.getUrl().toString();
                            if (getUrlMatcher().route(url)){
                                ActivityNavigator.navigate(getContext(), getUrlMatcher().getTarget(), getUrlMatcher().getParams().getBundle(), 0);
                            } else {
                                UrlOpener.open(url);
                            }

                            return true;
                        }
                    });
                }   break;
                // The first media entry that is either directly playable or a YouTube URL decides
                // which resolver is used. That resolver then picks from the whole media list for
                // maxWidth. If no entry matches, postMedia carries only the image chosen for that
                // width.
                case Video: {

                    PostMediaInfo postMedia = new PostMediaInfo();
                    postMedia.width = maxWidth;
                    postMedia.image = DsApiUtilities.cachedImageForWidth(section.getSection().images, maxWidth);

                    for (DsApiPostMedia media : section.getSection().media) {

                        if (PostMediaHelper.DirectVideoResolver.isPlayableMedia(media)) {

                            postMedia.media = PostMediaHelper.DirectVideoResolver.pickDirectMedia(section.getSection().media, maxWidth);
                            break;
                        } else if (PostMediaHelper.YouTubeResolver.isYouTubeUrl(media.url)) {

                            postMedia.media = PostMediaHelper.YouTubeResolver.findYouTubeMedia(section.getSection().media, maxWidth);
                            // For YouTube, the embed HTML built from the video id goes into the
                            // text field that the media view renders.
                            postMedia.text = PostMediaHelper.YouTubeResolver.buildEmbedHtml(PostMediaHelper.YouTubeResolver.extractVideoId(postMedia.media));
                            break;
                        }
                    }

                    MediaItemBinding mediaBinding = MediaItemBinding.inflate(LayoutInflater.from(getContext()), contentContainer, true);
                    MediaView mediaView = mediaBinding.mediaView;
                    if (mediaView != null) {
                        mediaView.bindMedia(postMedia);
                        mediaView.setFullScreenListener(new FullScreenChromeClient.FullScreenListener() {
                            @Override
                            public boolean onFullscreenRequest(View videoView) {
                                return MediaView.openFullscreen(getContext(), mediaView, videoView, null);
                            }

                            @Override
                            public void onExitFullScreen(View videoView) {
                                FullscreenWebViewActivity.finishIfRunning();
                            }
                        });
                    }
                }   break;
                // Uses the first element of data when data is non-null, otherwise the first card
                // string. The card is added directly to contentContainer with no script id, so it
                // has no group and no tag.
                case StaticCard: {

                    String cardJson = section.getSection().data != null ? section.getSection().data.get(0).toString() : section.getSection().cards.get(0);
                    renderAdaptiveCard(null, cardJson, null, null);
                }   break;
                // Each entry is card JSON rendered into one new group; a null or empty list shows
                // the invalid-cards message instead.
                case UrlModule: {
                    List<String> adaptiveCards = section.getEntries();
                    renderAdaptiveCards(adaptiveCards, null, false, null);
                }   break;
                case ScriptCard: {
                
                    // All cards share one container. The section's script id is passed on, so it
                    // becomes the view tag that script results are fetched by later. Unknown
                    // types add their message to contentContainer, so it appears below the whole
                    // group.
                    if (section.getCards() != null && section.getCards().size() > 0) {

                        ViewGroup group = createCardContainer(false, null);
                        for (CardItem card : section.getCards()) {

                            switch (card.getType()) {
                                case ADAPTIVECARD:
                                    renderAdaptiveCard(group, card.getJson(), null, section.getScriptId());
                                    break;
                                case STOCK:
                                    renderStockCard(group, card);
                                    break;
                                default:
                                    showInvalidCardsMessage();
                                    break;
                            }
                        }
                    } else {

                        showInvalidCardsMessage();
                    }
                }   break;
                // A null document list adds nothing for this section; the list title is hidden.
                case DocumentModule: {
                    if (section.getSection().documents != null) {
                        List<DsApiDocumentInfo> documents = section.getSection().documents;
                        final CustomPageDocumentBinding content = CustomPageDocumentBinding.inflate(LayoutInflater.from(getContext()), contentContainer, true);
                        content.documentsView.setDocuments(documents);
                        content.documentsView.setTitleViewVisibility(GONE);
                        content.documentsView.setEventListener(documentEventListener);
                    }
                }   break;
                // An empty item list adds nothing. Category carousels show a name label and a done
                // button; every other type shows a count label and the date link. Each control
                // opens the same feed, and each appears only when currentUser is non-null.
                case Carousel: {

                    CarouselSection carouselSection = section.getCarousel();
                    List carouselPosts = carouselSection.items;
                    if (!carouselPosts.isEmpty()) {

                        CarouselItemBinding bindingItem = CarouselItemBinding.inflate(LayoutInflater.from(getContext()), contentContainer, true);
                        bindingItem.carousel.setPosts(carouselPosts, maxWidth);
                        // Resolved once and shared by the title text and both click handlers, so
                        // the feed opens with the same title the carousel shows.
                        String title = resolveCarouselTitle(section, carouselSection);
                        ViewUtils.setTextOrHide(bindingItem.timeText, title);
                        bindingItem.countText.setVisibility((carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.Category) ? GONE : VISIBLE);
                        bindingItem.nameText.setVisibility((carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.Category) ? VISIBLE : GONE);
                        bindingItem.doneButton.setVisibility((carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.Category) ? VISIBLE : GONE);
                        bindingItem.dateText.setVisibility((carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.Category) ? GONE : VISIBLE);
                        if (carouselSection.carouselType == DsApiEnums.CarouselTypeEnum.Category) {

                            bindingItem.nameText.setText(carouselSection.getLabelResId());
                            bindingItem.doneButton.setVisibility((currentUser != null) ? VISIBLE : GONE);
                            bindingItem.doneButton.setOnClickListener((final View view) -> onCategoryClick(carouselSection, title, view));
                        } else {

                            bindingItem.countText.setText(carouselSection.getLabelResId());
                            bindingItem.dateText.setVisibility((currentUser != null) ? VISIBLE : GONE);
                            // Black is used when the theme color is light; otherwise the theme
                            // color itself is used.
                            bindingItem.dateText.setTextColor(Utilities.isLightColor(VoiceStormApp.instance.getThemeColor()) ? ContextCompat.getColor(getContext(), R.color.black) : VoiceStormApp.instance.getThemeColor());
                            bindingItem.dateText.setOnClickListener((final View view) -> onTrendingClick(carouselSection, title, view));
                        }
                        bindingItem.carousel.setListener(carouselClickListener);
                    }
                }   break;
                case PostList: {
                
                    // A section with null posts adds nothing.
                    if (section.getPosts() != null) {

                        CustomPageTopPostModuleView topPostView = new CustomPageTopPostModuleView(getContext());
                        topPostView.bindPageModules(section);
                        topPostView.setEventListener(topPostEventListener);
                        contentContainer.addView(topPostView);
                    }
                }   break;
            }
        }
    }

    /**
     * Opens the category feed; behaves the same as onTrendingClick.
     */
    private void onCategoryClick(CarouselSection carouselSection, String title, View nameText) {
    
        openCategoryFeed(carouselSection, title);
    }

    private void onTrendingClick(CarouselSection carouselSection, String title, View dateText) {
    
        openCategoryFeed(carouselSection, title);
    }

    /**
     * With replace false, appends a new cards layout to contentContainer and returns its inner
     * layout. With replace true, the parent of adaptiveCardParent is removed from contentContainer
     * and a fresh, empty layout is inserted at the same index. adaptiveCardParent must then be
     * non-null. If its parent is not a direct child of contentContainer, indexOfChild returns -1
     * and addView appends at the end.
     */
    public ViewGroup createCardContainer(boolean replace, ViewGroup adaptiveCardParent) {

        ViewGroup cardsContainer;
        if (replace) {

            ViewGroup cardsView = (ViewGroup) adaptiveCardParent.getParent();
            int parentIndex = contentContainer.indexOfChild(cardsView);
            ViewGroup.MarginLayoutParams cardsParentLayoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();

            // Replace the existing cards view with a new one at the same position.
            contentContainer.removeView(cardsView);
            // Inflated without attaching so it can be inserted at the old index instead of the
            // end.
            CustomPageCardsBinding formCard = CustomPageCardsBinding.inflate(LayoutInflater.from(getContext()), contentContainer, false);
            contentContainer.addView(formCard.getRoot(), parentIndex);
            cardsContainer = formCard.cardsLayout;

            // Reset the container margins.
            cardsParentLayoutParams.setMargins(0, 0, 0, 0);
            contentContainer.setLayoutParams(cardsParentLayoutParams);
        } else {

            CustomPageCardsBinding homeCard = CustomPageCardsBinding.inflate(LayoutInflater.from(getContext()), contentContainer, true);
            cardsContainer = homeCard.cardsLayout;
        }

        return cardsContainer;
    }

    /**
     * Forwards the hint only to children of contentContainer that are themselves MediaView
     * instances; views nested deeper do not receive it.
     */
    @Override
    protected void onDisplayHint(int hint) {
        
        if (contentContainer != null) {
        
            for (int i = 0; i < contentContainer.getChildCount(); i++) {
            
                if (contentContainer.getChildAt(i) instanceof MediaView) {
                
                    ((MediaView) contentContainer.getChildAt(i)).dispatchDisplayHint(hint);
                }
            }
        }
        super.onDisplayHint(hint);
    }

    @Override
    protected void onFinishInflate() {
        
        super.onFinishInflate();
        
        // The container is looked up only here, so the view must be inflated from a layout that
        // holds custom_page_parent before any render call.
        contentContainer = this.findViewById(R.id.custom_page_parent);
    }
    
    /**
     * Resets each direct child that is a MediaView; does nothing before inflation.
     */
    public void pauseMediaViews() {
    
        if (contentContainer != null) {
        
            for (int i = 0; i < contentContainer.getChildCount(); i++) {
    
                if (contentContainer.getChildAt(i) instanceof MediaView) {
                    
                    ((MediaView) contentContainer.getChildAt(i)).reset();
                }
            }
        }
    }

    /**
     * Places the card in one of three ways: in place of the card that holds actionSourceView,
     * appended to cardsContainer, or appended to contentContainer when cardsContainer is null. The
     * rendered view is tagged with scriptId so later script results can be fetched by that tag.
     */
    public void renderAdaptiveCard(ViewGroup cardsContainer, String jsonStr, View actionSourceView, String scriptId) {
        CustomPageCardBinding card;
        if (actionSourceView != null) {

            // Replace the card that holds the action view with a new one at the same position.
            ViewGroup cardsView = (ViewGroup) actionSourceView.getParent();
            // The source view's parent must be a direct child of cardsContainer for the new card
            // to take its place.
            int parentIndex = cardsContainer.indexOfChild(cardsView);
            ViewGroup.MarginLayoutParams cardsParentLayoutParams = (ViewGroup.MarginLayoutParams) cardsContainer.getLayoutParams();

            cardsContainer.removeView(cardsView);
            card = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), cardsContainer, false);
            cardsContainer.addView(card.getRoot(), parentIndex);

            // Reset the container margins.
            cardsParentLayoutParams.setMargins(0, 0, 0, 0);
            cardsContainer.setLayoutParams(cardsParentLayoutParams);
        } else {

            if (cardsContainer != null) {
                card = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), cardsContainer, true);
            } else {

                card = CustomPageCardBinding.inflate(LayoutInflater.from(getContext()), contentContainer, true);
            }
        }

        // Passing this as the handler routes every action of the rendered card back to onAction.
        CardRenderer.RenderResult result = CardRenderer.renderCard(getContext(), jsonStr, contentWidth, this);
        if (result.isSuccess()) {

            result.view.setTag(scriptId);
            card.pageContainer.addView(result.view);
            card.pageTitle.setVisibility(GONE);

        } else {

            // Show the error at the card position and report it.
            card.pageTitle.setVisibility(VISIBLE);
            AnalyticsDispatcher.INSTANCE.onStateChanged(new CardRenderError("Card - Render Error", DsApiUtilities.toMap("Reason", result.getErrorMessage())));
        }
    }

    /**
     * Each string is passed to renderAdaptiveCard as card JSON, and all of them go into one group.
     * A null or empty list creates no group, so in replace mode the old group stays in place, and
     * the invalid-cards message is added instead.
     */
    public void renderAdaptiveCards(List<String> uris, String scriptId, boolean replace, ViewGroup adaptiveCardParent) {

        if (uris != null && uris.size() > 0) {

            ViewGroup formContainer = createCardContainer(replace, adaptiveCardParent);
            for (String uri : uris) {

                renderAdaptiveCard(formContainer, uri, null, scriptId);
            }
        } else {

            showInvalidCardsMessage();
        }
    }

    /**
     * A ticker adds a tappable row to the given container. A missing ticker adds the card's
     * message to contentContainer instead, outside the group.
     */
    public void renderStockCard(ViewGroup cardsContainer, CardItem card) {
    
        StockTicker ticker = card.getTicker();
        if (ticker != null) {
            StockTickerViewBinding spacersView = StockTickerViewBinding.inflate(LayoutInflater.from(this.getContext()), cardsContainer, true);
            spacersView.rootLayout.setOnClickListener(StockDisclaimerView -> this.showStockDisclaimer(StockDisclaimerView));
            ViewUtils.setTextOrHide(spacersView.labelText, ticker.getSymbol());
            ViewUtils.setTextOrHide(spacersView.subtitleText, ticker.getPrice());
            ViewUtils.setTextOrHide(spacersView.valueText, ticker.getText());
            spacersView.valueText.setTextColor(ticker.getChangeColor());

            // Twelve-hour format with a marker, e.g. 21:05 becomes "09:05 PM".
            String date= DateUtils.format(ticker.getTime(), "hh:mm a");
            ViewUtils.setTextOrHide(spacersView.titleText, date);
        } else {
            showInlineMessage(card.getMessage());
        }
    }

    private void showInvalidCardsMessage() {
    
        showInlineMessage(getContext().getString(R.string.invalid_adaptive_cards_json_label));
    }

    /**
     * Dispatches by element type; any type other than the four listed is ignored.
     */
    @Override
    public void onAction(BaseActionElement element, RenderedAdaptiveCard action) {

        ActionType actionType = element.GetElementType();

        switch (actionType) {
            case Custom:
                handleCustomAction(element, action);
                break;
            case OpenUrl:
                handleOpenUrlAction(element);
                break;
            case ShowCard:
                handleShowCardAction(element);
                break;
            case Submit:
                handleSubmitAction(element, action);
                break;
        }
    }

    /**
     * Media events from cards need no handling here, so both callbacks are empty.
     */
    @Override
    public void onMediaPlay(BaseCardElement card, RenderedAdaptiveCard action) {
    }

    @Override
    public void onMediaStop(BaseCardElement card, RenderedAdaptiveCard action) {
    }

    /**
     * Listeners are attached while sections are built, so each must be set before renderModules; a
     * later change does not reach views that already exist.
     */
    public void setCarouselClickListener(CarouselView.ItemClickListener listener) {
        this.carouselClickListener = listener;
    }

    public void setCustomPageViewModel(CustomPageViewModel customPageViewModel) {
        viewModel = customPageViewModel;
    }

    public void setDocumentListener(DocumentsView.EventListener listener) {
        this.documentEventListener = listener;
    }

    public void setTopPostViewEventListener(CustomPageTopPostModuleView.PostActionListener listener) {
        this.topPostEventListener = listener;
    }

}
