/*
 * Extends SimpleExoPlayer with its own DefaultTrackSelector so captions can be listed, enabled and
 * switched by language, and shares one player per media URI key. openPlayer either returns a
 * cached player or builds a new one. A new player gets an HTTP data source that carries cookies
 * and either an HLS or a progressive media source. releasePlayer removes a player from the cache
 * before releasing it. Renderer lookups go through a lazily built table from track type to
 * renderer index, which the text-track methods rely on.
 */
package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.util.Utilities;

@SuppressWarnings({"rawtypes"})
public class TrackSelectingPlayer extends SimpleExoPlayer {
  // This is the same selector given to the builder in openPlayer, so parameter changes made here
  // take effect in playback.
  private DefaultTrackSelector trackSelector;
  // Lazy table from track type 0..5 to renderer index, holding -1 where no renderer handles that
  // type. It is built on first use and kept afterwards.
  private int[] rendererIndices;
  private Stack listeners;

  protected TrackSelectingPlayer(SimpleExoPlayer.Builder b, DefaultTrackSelector trackSelector) {
    super(b);
    this.trackSelector = trackSelector;
    initListeners();
  }

  private static void applyTextLanguage(Context context, DefaultTrackSelector trackSelector, String language) {
    // A null or empty language leaves the selector parameters unchanged.
    if (!TextUtils.isEmpty(language)) {
      DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
      builder.setPreferredTextLanguage(language);
      trackSelector.setParameters(builder.build());
    }
  }

  private static DataSource.Factory createHttpDataSourceFactory(Context context, Map headers) {
    String userAgent = Util.getUserAgent(context, "StreamClient");
    HttpDataSource.BaseFactory httpFactory = new HttpDataSourceFactory(userAgent);
    // Each header entry is turned into its string form, and the entries are joined with ";" into a
    // single Cookie default request property of the HTTP factory.
    if (headers != null && !headers.isEmpty()) {
      String cookies = TextUtils.join(";", headers.entrySet());
      httpFactory.getDefaultRequestProperties().set("Cookie", cookies);
    }
    // DefaultDataSourceFactory uses the HTTP factory for network URIs and its own sources for
    // local ones such as files.
    return new DefaultDataSourceFactory(context, null, httpFactory);
  }

  private static MediaSource buildMediaSource(Context context, Uri uri, String mimeType, Map headers) {
    DataSource.Factory dataSourceFactory = createHttpDataSourceFactory(context, headers);

    // Only the exact MIME string application/x-mpegURL selects HLS. Any other value, including
    // null, falls back to a progressive source.
    SourceType sourceType = "application/x-mpegURL".equals(mimeType) ? SourceType.Hls : SourceType.Extractors;
    switch (sourceType) {
      case Hls:
        HlsExtractorFactory hlsExtractorFactory = createExtractorFactory();
        return new HlsMediaSource.Factory(new DefaultHlsDataSourceFactory(dataSourceFactory)).setExtractorFactory(hlsExtractorFactory).createMediaSource(uri);
      case Extractors:
      default:
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }
  }

  private static DefaultTrackSelector createTrackSelector(Context context, String textLanguage) {
    AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

    DefaultTrackSelector result = new DefaultTrackSelector(context, trackSelectionFactory);
    applyTextLanguage(context, result, textLanguage);

    return result;
  }

  public static TrackSelectingPlayer openPlayer(Context context, Uri uri, String mimeType, Map headers, String textLanguage) {
    PlayerCache.CachedPlayer cachedPlayer;

    // A cached player is resumed as it is. mimeType, headers and textLanguage apply only when a
    // new player is built.
    if (PlayerCache.isRegistered(uri)) {
      cachedPlayer = PlayerCache.find(uri);
      cachedPlayer.player.setPlayWhenReady(true);
    } else {
      DefaultTrackSelector trackSelector = createTrackSelector(context, textLanguage);
      // The player is bound to the main looper, so calls on it belong on the main thread.
      SimpleExoPlayer.Builder bld = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
          .setTrackSelector(trackSelector)
          .setLoadControl(new DefaultLoadControl())
          .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(context))
          .setAnalyticsCollector(new AnalyticsCollector(Clock.DEFAULT))
          .setLooper(Looper.getMainLooper())
          .setClock(Clock.DEFAULT);
      SimpleExoPlayer player = new TrackSelectingPlayer(bld, trackSelector);
      MediaSource mediaSource = buildMediaSource(context, uri, mimeType, headers);
      player.setMediaSource(mediaSource);
      // Registration uses the URI's cache key, so a later open of the same address with a
      // different query string reuses this player.
      cachedPlayer = PlayerCache.register(uri, player);
    }
    // The cast holds because this method is the only caller of register, and it registers only
    // TrackSelectingPlayer instances.
    return ((TrackSelectingPlayer) cachedPlayer.player);
  }

  private static HlsMediaChunkExtractor createHlsExtractor(Uri uri, Format format, List muxedCaptionFormats, TimestampAdjuster timestampAdjuster, Map responseHeaders, ExtractorInput sniffingExtractorInput) throws IOException {
    // The muxed caption formats passed in are replaced by an empty list before the default HLS
    // extractor is created, so that extractor is given no muxed caption formats.
    List filteredMuxedCaptionFormats = Collections.emptyList();
    return HlsExtractorFactory.DEFAULT.createExtractor(uri, format, filteredMuxedCaptionFormats, timestampAdjuster, responseHeaders, sniffingExtractorInput);
  }

  public static class TextTrackLanguages {
    /**
     * Index 0 is the Off entry, so language entries start at 1 and selectedIndex 0 means captions
     * are off.
     */
    public List languages = Utilities.asList(new String[]{"Off"});
    public int selectedIndex = 0;

    @Override
    public String toString() {
      return "TextTrackLanguages{" +
          "textTrackLanguages=" + languages +
          ", selectedTextTrackLanguage=" + selectedIndex +
          '}';
    }
  }

  public void setTextLanguage(Context context, String textLanguage) {
    DefaultTrackSelector ts = trackSelector;
    if(ts != null) {
      applyTextLanguage(context, trackSelector, textLanguage);
    }
  }

  public void setTextTrackEnabled(boolean enabled) {
    // The same lookup isTextRendererEnabled uses.
    trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(getRendererIndex(C.TRACK_TYPE_TEXT), !enabled));
  }

  public TrackGroupArray getTrackGroups(int rendererType) {
    int tryRendererIndex = getRendererIndex(rendererType);
    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
    // Before tracks are mapped there is no mapped info, and an empty array is returned instead of
    // null.
    return mappedTrackInfo == null ? new TrackGroupArray() : mappedTrackInfo.getTrackGroups(tryRendererIndex);
  }

  public int getRendererIndex(int rendererType) {
    // Types outside 0..5 have no slot in the table and return -1.
    if (rendererType >= 0 && rendererType <= 5) {
      return getRendererIndices()[rendererType];
    } else {
      return -1;
    }
  }

  public int[] getRendererIndices() {
    if (rendererIndices == null) {
      int rendererCount = getRendererCount();
      rendererIndices = new int[6];
      Arrays.fill(rendererIndices, -1);
      for(int i = 0; i < rendererCount; ++i) {
        int rendererType = getRendererType(i);
        // If two renderers share a type, the later index wins.
        if (rendererType >= 0 && rendererType <= 5) rendererIndices[rendererType] = i;
      }
    }
    return rendererIndices;
  }

  //region Text track

  public TextTrackLanguages getTextTrackLanguages() {
    TextTrackLanguages result = new TextTrackLanguages();

    // A language counts as selected only while the text renderer is enabled and at least one
    // preferred text language is set. Only the first preferred language is used.
    String selectedTextTrackLanguage = isTextRendererEnabled() && !trackSelector.getParameters().preferredTextLanguages.isEmpty() ? trackSelector.getParameters().preferredTextLanguages.get(0) : null;

    // Find all text track languages
    TrackGroupArray textTrackGroupArray = getTrackGroups(C.TRACK_TYPE_TEXT);

    for (int groupIndex = 0; groupIndex < textTrackGroupArray.length; groupIndex++) {
      TrackGroup trackGroup = textTrackGroupArray.get(groupIndex);

      for (int formatIndex = 0; formatIndex < trackGroup.length; formatIndex++) {
        Format textTrackFormat = trackGroup.getFormat(formatIndex);
        if (!TextUtils.isEmpty(textTrackFormat.language)) {
          // selectedIndex takes the position the language is about to occupy. With preference fr
          // and formats en, fr, the list becomes Off, en, fr and selectedIndex is 2. A repeated
          // language is added once per format, and the last match wins.
          if (textTrackFormat.language.equals(selectedTextTrackLanguage)) {
            // Computing the selected index so that the current setting can be checked in the UI
            result.selectedIndex = result.languages.size();
          }
          result.languages.add(textTrackFormat.language);
        }
      }
    }

    return result;
  }

  public boolean isTextTrackActive() {
    int textTrackSupport = 0;

    MappingTrackSelector.MappedTrackInfo mappings = trackSelector.getCurrentMappedTrackInfo();
    if (mappings != null) {
      // Without mapped info the support stays 0, which is RENDERER_SUPPORT_NO_TRACKS, so the
      // method returns false.
      textTrackSupport = mappings.getTypeSupport(C.TRACK_TYPE_TEXT);
    }
    // Only RENDERER_SUPPORT_PLAYABLE_TRACKS means the text tracks are playable
    switch (textTrackSupport) {
      case MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS:
      case MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS:
      case MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_EXCEEDS_CAPABILITIES_TRACKS:
        return false;
      case MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS:
        return true;
      default:
        throw new IllegalStateException("Unexpected value: " + textTrackSupport);
    }
  }

  public boolean isTextRendererEnabled() {
    return !trackSelector.getParameters().getRendererDisabled(getRendererIndex(C.TRACK_TYPE_TEXT));
  }

  //endregion

  @Override
  public void addListener(Player.Listener listener) {
    super.addListener(listener);
    listeners.push(listener);
  }

  @Override
  public void removeListener(Player.Listener listener) {
    super.removeListener(listener);
    // Also removes the listener from the stack; a listener that is not in the stack is ignored
    // there.
    listeners.remove(listener);
  }

  public boolean hasListener(Player.Listener listener) {
    boolean result = false;
    // Scans from newest to oldest and stops at the first listener of the same class. The result is
    // true only if that listener is the very instance passed. For example, with listeners A then B
    // of one class, asking for A finds B first and returns false.
    for (int i = listeners.size() - 1; i > -1; --i) {
      Player.Listener existing = (Player.Listener) listeners.get(i);
      if (existing.getClass().equals(listener.getClass())) {
        result = existing == listener;
        break;
      }
    }
    return result;
  }

  private static class HttpDataSourceFactory extends HttpDataSource.BaseFactory {
    private String userAgent;

    public HttpDataSourceFactory(String userAgent) {
      this.userAgent = userAgent;
    }

    @Override
    protected DefaultHttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
      // The true argument allows redirects between HTTP and HTTPS, and the default connect and
      // read timeouts are used. The default request properties carry the Cookie header set in
      // createHttpDataSourceFactory.
      return new DefaultHttpDataSource(userAgent, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true, defaultRequestProperties);
    }
  }

  public enum SourceType {
    Hls,
    Extractors
  }

  private static HlsExtractorFactory createExtractorFactory() {
    return (uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders, sniffingExtractorInput) -> createHlsExtractor(
        uri,
        format,
        muxedCaptionFormats,
        timestampAdjuster,
        responseHeaders,
        sniffingExtractorInput);
  }

  private void initListeners() {
    listeners = new Stack();
  }

  public static void releasePlayer(TrackSelectingPlayer player) {
    // Unregistering first means a later openPlayer for this URI builds a fresh player instead of
    // returning the released one.
    PlayerCache.unregister(player);
    player.release();
  }

  private abstract static class PlayerCache {
    /**
     * Process-wide map from cacheKey string to CachedPlayer, holding one player per key.
     */
    private static Map cache = new HashMap();

    private static class CachedPlayer {
      Uri uri;
      Player player;

      CachedPlayer(Uri uri, SimpleExoPlayer player) {
        this.uri = uri;
        this.player = player;
      }
    }

    static String cacheKey(Uri uri) {
      // Proxy URIs are keyed by their u parameter with its query removed, and a missing u keys by
      // the full URI. Other URIs are keyed by the text before the first '?', so a URI ending
      // v.m3u8?t=1 keys as the part ending v.m3u8. A '?' at index 0 is not stripped.
      if (uri.getPath().equals("/imgproxy")) {
        String origUrl = uri.getQueryParameter("u");
        if (!TextUtils.isEmpty(origUrl)) {
          int q = origUrl.indexOf('?');
          if (q > 0) {
            return origUrl.substring(0, q);
          }
          return origUrl;
        } else {
          return uri.toString();
        }
      }
      else {
        String uriString = uri.toString();
        int q = uriString.indexOf('?');
        if (q > 0) {
          uriString = uriString.substring(0, q);
        }
        return uriString;
      }
    }

    public static CachedPlayer register(Uri uri, SimpleExoPlayer player) {
      TrackSelectingPlayer.PlayerCache.CachedPlayer cachedPlayer = new TrackSelectingPlayer.PlayerCache.CachedPlayer(uri, player);
      // A second registration under the same key replaces the earlier entry.
      cache.put(cacheKey(uri), cachedPlayer);
      return cachedPlayer;
    }

    public static void unregister(SimpleExoPlayer player) {
      // Matches by identity and removes at most one entry; an unknown player leaves the cache
      // unchanged.
      for (Iterator iterator = cache.values().iterator(); iterator.hasNext(); ) {
        CachedPlayer cachedPlayer = (CachedPlayer) iterator.next();
        if (player == cachedPlayer.player) {
          iterator.remove();
          break;
        }
      }
    }

    public static boolean isRegistered(Uri uri) {
      return cache.containsKey(cacheKey(uri));
    }

    public static CachedPlayer find(Uri uri) {
      // Returns null when no entry exists, which is why openPlayer checks isRegistered first.
      return (CachedPlayer) cache.get(cacheKey(uri));
    }
  }
}
