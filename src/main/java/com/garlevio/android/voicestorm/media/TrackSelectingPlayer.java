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

import h8.i0_2;
import h8.u_2;

import i7.l1_2;
import i7.m_2;
import i7.o_2;
import i7.y1_2;

import j7.d1_2;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import k8.h_2;
import k8.j_2;

import app.util2.Utilities;

import y8.l_2;
import y8.r_2;
import y8.t_2;
import y8.x_2;

import z8.m0_2;
import z8.q0_2;

@SuppressWarnings({"rawtypes"})
public class TrackSelectingPlayer extends y1_2 {
  private DefaultTrackSelector trackSelector;
  // Filled lazily by getRendererIndices. It maps renderer types 0..5 to renderer positions, with
  // -1 where a type has no renderer.
  private int[] rendererIndices;
  private Stack listeners;

  protected TrackSelectingPlayer(y1_2.b_2 b, DefaultTrackSelector trackSelector) {
    super(b);
    this.trackSelector = trackSelector;
    initListeners();
  }

  // A null or empty language leaves the selector unchanged.
  private static void applyTextLanguage(Context context, DefaultTrackSelector trackSelector, String language) {
    if (!TextUtils.isEmpty(language)) {
      DefaultTrackSelector.d builder = new DefaultTrackSelector.d(context);
      builder.j(language);
      trackSelector.M(builder.a());
    }
  }

  // All headers are sent as one Cookie value. Each entry is joined with ";" in the map's iteration
  // order.
  private static l_2.a_2 createHttpDataSourceFactory(Context context, Map headers) {
    String userAgent = q0_2.e0(context, "StreamClient");
    x_2.a_2 httpFactory = new HttpDataSourceFactory(userAgent);
    if (headers != null && !headers.isEmpty()) {
      String cookies = TextUtils.join(";", headers.entrySet());
      httpFactory.c().b("Cookie", cookies);
    }
    return new t_2(context, null, httpFactory);
  }

  private static u_2 buildMediaSource(Context context, Uri uri, String mimeType, Map headers) {
    l_2.a_2 dataSourceFactory = createHttpDataSourceFactory(context, headers);

    // Only this exact, case-sensitive MIME string selects HLS. Anything else, including null, uses
    // the extractor source.
    SourceType sourceType = "application/x-mpegURL".equals(mimeType) ? SourceType.Hls : SourceType.Extractors;
    switch (sourceType) {
      case Hls:
        h_2 hlsExtractorFactory = createExtractorFactory();
        return new HlsMediaSource.Factory(new k8.c_2(dataSourceFactory)).c(hlsExtractorFactory).a(uri);
      case Extractors:
      default:
        return new i0_2.b_2(dataSourceFactory).b(uri);
    }
  }

  private static DefaultTrackSelector createTrackSelector(Context context, String textLanguage) {
    com.google.android.exoplayer2.trackselection.a_2.b_2 trackSelectionFactory = new com.google.android.exoplayer2.trackselection.a_2.b_2();

    DefaultTrackSelector result = new DefaultTrackSelector(context, trackSelectionFactory);
    applyTextLanguage(context, result, textLanguage);

    return result;
  }

  // On a cache hit, mimeType, headers and textLanguage are ignored and the registered player is
  // reused. The cast holds because register is only called below, with a TrackSelectingPlayer.
  public static TrackSelectingPlayer openPlayer(Context context, Uri uri, String mimeType, Map headers, String textLanguage) {
    PlayerCache.CachedPlayer cachedPlayer;

    if (PlayerCache.isRegistered(uri)) {
      cachedPlayer = PlayerCache.find(uri);
      cachedPlayer.player.v(true);
    } else {
      DefaultTrackSelector trackSelector = createTrackSelector(context, textLanguage);
      y1_2.b_2 bld = new y1_2.b_2(context, new o_2(context))
          .C(trackSelector)
          .A(new m_2())
          .y(r_2.l(context))
          .x(new d1_2(z8.b_2.a))
          .B(Looper.getMainLooper())
          .z(z8.b_2.a);
      y1_2 player = new TrackSelectingPlayer(bld, trackSelector);
      u_2 mediaSource = buildMediaSource(context, uri, mimeType, headers);
      player.R0(mediaSource);
      cachedPlayer = PlayerCache.register(uri, player);
    }
    return ((TrackSelectingPlayer) cachedPlayer.player);
  }

  private static j_2 createHlsExtractor(Uri uri, Format format, List muxedCaptionFormats, m0_2 timestampAdjusterProvider, Map responseHeaders, o7.j_2 playerId) throws IOException {
    // Muxed caption formats passed in are replaced with an empty list before the extractor is
    // created.
    List filteredMuxedCaptionFormats = Collections.emptyList();
    return h_2.a.a(uri, format, filteredMuxedCaptionFormats, timestampAdjusterProvider, responseHeaders, playerId);
  }

  public static class TextTrackLanguages {
    /**
     * Entry 0 is always the "Off" placeholder. Track languages are appended after it, so
     * selectedIndex 0 means off.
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

  // No effect when the selector is null or the language is empty.
  public void setTextLanguage(Context context, String textLanguage) {
    DefaultTrackSelector ts = trackSelector;
    if(ts != null) {
      applyTextLanguage(context, trackSelector, textLanguage);
    }
  }

  public void setTextTrackEnabled(boolean enabled) {
    // Renderer type 3 is C.TRACK_TYPE_TEXT, the same lookup isTextRendererEnabled uses.
    trackSelector.N(trackSelector.o().m(getRendererIndex(3), !enabled));
  }

  public TrackGroupArray getTrackGroups(int rendererType) {
    int tryRendererIndex = getRendererIndex(rendererType);
    com.google.android.exoplayer2.trackselection.c_2.a_2 mappedTrackInfo = trackSelector.g();
    // Returns an empty array instead of null before tracks are mapped.
    return mappedTrackInfo == null ? new TrackGroupArray() : mappedTrackInfo.f(tryRendererIndex);
  }

  // Only types 0..5 are looked up. Other types, and types without a renderer, give -1.
  public int getRendererIndex(int rendererType) {
    if (rendererType >= 0 && rendererType <= 5) {
      return getRendererIndices()[rendererType];
    } else {
      return -1;
    }
  }

  // Built once and cached, so later renderer changes aren't seen. If two renderers share a type,
  // the last one wins. For example, renderers of types [2,1,3] give {-1,1,0,2,-1,-1}.
  public int[] getRendererIndices() {
    if (rendererIndices == null) {
      int rendererCount = M0();
      rendererIndices = new int[6];
      Arrays.fill(rendererIndices, -1);
      for(int i = 0; i < rendererCount; ++i) {
        int rendererType = N0(i);
        if (rendererType >= 0 && rendererType <= 5) rendererIndices[rendererType] = i;
      }
    }
    return rendererIndices;
  }

  //region Text track

  public TextTrackLanguages getTextTrackLanguages() {
    TextTrackLanguages result = new TextTrackLanguages();

    // The preferred language is read only when text rendering is on. Otherwise selectedIndex stays
    // 0, meaning "Off".
    String selectedTextTrackLanguage = isTextRendererEnabled() ? (String) trackSelector.v().Z.get(0) : null;

    // Find all text track languages
    TrackGroupArray textTrackGroupArray = getTrackGroups(C.TRACK_TYPE_TEXT);

    for (int groupIndex = 0; groupIndex < textTrackGroupArray.X; groupIndex++) {
      TrackGroup trackGroup = textTrackGroupArray.a(groupIndex);

      for (int formatIndex = 0; formatIndex < trackGroup.X; formatIndex++) {
        Format textTrackFormat = trackGroup.a(formatIndex);
        // Formats without a language are skipped. A language found in several formats is listed
        // each time, and selectedIndex points to its last match.
        if (!TextUtils.isEmpty(textTrackFormat.Z)) {
          if (textTrackFormat.Z.equals(selectedTextTrackLanguage)) {
            // Computing the selected index so that the current setting can be checked in the UI
            result.selectedIndex = result.languages.size();
          }
          result.languages.add(textTrackFormat.Z);
        }
      }
    }

    return result;
  }

  public boolean isTextTrackActive() {
    int textTrackSupport = 0;

    com.google.android.exoplayer2.trackselection.c_2.a_2 mappings = trackSelector.g();
    if (mappings != null) {
      textTrackSupport = mappings.h(C.TRACK_TYPE_TEXT);
    }
    // Only support level 3 means the text tracks are playable
    switch (textTrackSupport) {
      case 0:
      case 1:
      case 2:
        return false;
      case 3:
        return true;
      default:
        // A value outside 0..3 throws rather than counting as unsupported.
        throw new IllegalStateException("Unexpected value: " + textTrackSupport);
    }
  }

  public boolean isTextRendererEnabled() {
    return !trackSelector.v().k(getRendererIndex(C.TRACK_TYPE_TEXT));
  }

  //endregion

  public boolean hasListener(l1_2.e_2 listener) {
    boolean result = false;
    for (int i = listeners.size() - 1; i > -1; --i) {
      l1_2.e_2 existing = (l1_2.e_2) listeners.get(i);
      if (existing.getClass().equals(listener.getClass())) {
        result = existing == listener;
        break;
      }
    }
    return result;
  }

  private static class HttpDataSourceFactory extends x_2.a_2 {
    private String userAgent;

    public HttpDataSourceFactory(String userAgent) {
      this.userAgent = userAgent;
    }

    @Override
    protected y8.u_2 b(x_2.g_2 transferListener) {
      return new y8.u_2(userAgent, 8000, 8000, true, transferListener);
    }
  }

  public enum SourceType {
    Hls,
    Extractors
  }

  private static h_2 createExtractorFactory() {
    return (uri, format, muxedCaptionFormats, timestampAdjusterProvider, responseHeaders, playerId) -> createHlsExtractor(
        uri,
        format,
        muxedCaptionFormats,
        timestampAdjusterProvider,
        responseHeaders,
        playerId);
  }

  private void initListeners() {
    listeners = new Stack();
  }

  public static void releasePlayer(TrackSelectingPlayer player) {
    PlayerCache.unregister(player);
  }

  // Process-wide map keyed by cacheKey. Players stay in it until releasePlayer removes them.
  private abstract static class PlayerCache {
    private static Map cache = new HashMap();

    private static class CachedPlayer {
      Uri uri;
      l1_2 player;

      CachedPlayer(Uri uri, y1_2 player) {
        this.uri = uri;
        this.player = player;
      }
    }

    /**
     * Query strings are dropped, so URLs differing only in parameters share a player. For
     * "/imgproxy" paths the key comes from the "u" parameter, so "/imgproxy?u=X?s=1" keys as "X".
     * A '?' at position 0 is kept.
     */
    static String cacheKey(Uri uri) {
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

    public static CachedPlayer register(Uri uri, y1_2 player) {
      TrackSelectingPlayer.PlayerCache.CachedPlayer cachedPlayer = new TrackSelectingPlayer.PlayerCache.CachedPlayer(uri, player);
      // Replaces any existing entry with the same key.
      cache.put(cacheKey(uri), cachedPlayer);
      return cachedPlayer;
    }

    public static void unregister(y1_2 player) {
      // Matches by identity and removes at most one entry.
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
      return (CachedPlayer) cache.get(cacheKey(uri));
    }
  }
}
