/*
 * Gathers static helpers for an API client: stream copying, UTC date text for Gson, picking and
 * scaling image variants, display-name fallbacks and response logging. createGson wires
 * DateSerializer, which writes through formatUtcDate, and DateDeserializer, which tries several
 * patterns and falls back to the epoch. For images, postImageForWidth asks cachedImageForWidth
 * first, which stores the pickBestImage result back into the caller's map under
 * "imageSizePostLocal". If that yields nothing, it converts the best post media entry instead.
 * Name helpers route blank or "null" names to the anonymous-user string.
 */
package com.garlevio.dsapi.v1;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;
import requests.ParamMappers;

import app.ui.PostMediaHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public abstract class DsApiUtilities extends ParamMappers {
  /**
   * Key under which resized-image maps hold the unscaled original; pickBestImage and
   * hasMatchingAspect both look it up.
   */
  public static final String originalSizeName = DsApiEnums.CdnArticleImageSizeEnum.Original.name();

  /**
   * Buffers the whole stream in memory; the stream is not closed here, and read failures escape
   * unchecked through copyStream.
   */
  static public byte[] readStreamToBytes(InputStream inputStream) {
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    copyStream(inputStream, byteBuffer);
    return byteBuffer.toByteArray();
  }

  static public Gson createGson() {
    return new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer())
      .registerTypeAdapter(Date.class, new DateDeserializer())
      .create();
  }

  /**
   * Copies in 4096-byte chunks until read returns -1 and returns the total byte count; neither
   * stream is closed.
   */
  static public long copyStream(InputStream input, OutputStream output) {
    try {
      long count = 0;
      final int BUFFER_SIZE = 4096;
      byte[] buffer = new byte[BUFFER_SIZE];
      int n = 0;
      while (-1 != (n = input.read(buffer))) {
        output.write(buffer, 0, n);
        count += n;
      }
      return count;
    } catch (Throwable t) {
      // sneakyThrow never returns, so this throw only satisfies the compiler; the original
      // throwable, checked or not, propagates unchanged.
      throw sneakyThrow(t);
    }
  }

  /**
   * A null date gives an empty string rather than a timestamp; otherwise the result is second
   * precision with a literal Z, e.g. epoch 0 gives 1970-01-01T00:00:00Z.
   */
  static public String formatUtcDate(Date date) {
    if (date == null) {
      return "";
    }
    final TimeZone utc = TimeZone.getTimeZone("UTC");
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    df.setTimeZone(utc);
    return df.format(date);
  }

  /**
   * Reads arguments as key, value pairs; a repeated key keeps its last value, and an odd count
   * throws ArrayIndexOutOfBoundsException on the final key.
   */
  public static HashMap<String, String> toMap(String... mapItems) {
    HashMap<String, String> map = new HashMap<>();
    for (int i = 0; i < mapItems.length; i += 2) {
      String key = mapItems[i];
      String val = mapItems[i + 1];
      map.put(key, val);
    }
    return map;
  }

  /**
   * When both sides already fit, the same srcInfo object is returned unchanged, not a copy.
   */
  static public DsApiImageInfo scaleImageInfo(DsApiImageInfo srcInfo, float maxWidth,
                                              float maxHeight) {
    DsApiImageInfo response = new DsApiImageInfo();
    int originalWidth = srcInfo.width;
    int originalHeight = srcInfo.height;

    // If image dimensions are already less than the maximums the scale is 1.
    if (originalHeight <= maxHeight && originalWidth <= maxWidth) {
      return srcInfo;
    }

    float scaleFactor = 1;
    // The factor comes from the longer side's maximum only, e.g. 2000x1000 with max 1000x1000
    // gives 0.5 and 1000x500; a square uses the smaller maximum.
    if (originalWidth > originalHeight) {
      scaleFactor = maxWidth / originalWidth;
    }
    if (originalWidth < originalHeight) {
      scaleFactor = maxHeight / originalHeight;
    }
    if (originalWidth == originalHeight) {
      scaleFactor = maxHeight < maxWidth ? maxHeight / originalHeight : maxWidth / originalWidth;
    }
    response.width = Math.round(originalWidth * scaleFactor);
    response.height = Math.round(originalHeight * scaleFactor);
    // The rounded longest side picks the first bucket it exceeds; 1000 exceeds 960, so the example
    // above becomes Box960.
    int longestSide = Math.max(response.width, response.height);
    if (longestSide > 1280) {
      response.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box1280);
    } else if (longestSide > 960) {
      response.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box960);
    } else if (longestSide > 640) {
      response.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box640);
    } else if (longestSide > 320) {
      response.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box320);
    } else if (longestSide > 100) {
      response.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box100);
    } else if (longestSide > 80) {
      response.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box80);
    } else {
      response.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box40);
    }

    // Include the mime type from the original image.
    response.mimeType = srcInfo.mimeType;
    if (srcInfo.url == null) {
      return response;
    }
    // Keeps everything up to the last '/' and appends a Size query, so a/b/c becomes
    // a/b/?Size=Box960; a URL without '/' makes substring throw.
    response.url = srcInfo.url.substring(0, srcInfo.url.lastIndexOf('/')) + "/?Size=" + response.size;
    return response;
  }

  private static boolean isSmallEnough(DsApiImageInfo v) {
    // The product is computed in int; e.g. 4000x4000 gives 64,000,000, which is under 104,857,600
    // and accepted.
    return 100 * 1024 * 1024 > v.height * 4 * v.width;
  }

  private static int compareWidths(DsApiImageInfo lhs, DsApiImageInfo rhs) {
    return Integer.compare(lhs.width, rhs.width);
  }

  /**
   * Returns the narrowest variant at least desiredWidth wide among those passing the size and
   * aspect filters, e.g. widths 320, 640, 1280 and desired 500 give 640.
   */
  static public DsApiImageInfo pickBestImage(Map<String, DsApiImageInfo> resizedImages, int desiredWidth) {
    if (resizedImages == null || resizedImages.isEmpty()) {
      return null;
    }

    List<DsApiImageInfo> values = new ArrayList<>();
    for (DsApiImageInfo v : resizedImages.values()) {
      if (isSmallEnough(v) && hasMatchingAspect(resizedImages, v)) {
        values.add(v);
      }
    }

    // Sorting ascending makes the first width match the smallest sufficient one.
    Collections.sort(values, DsApiUtilities::compareWidths);

    for (DsApiImageInfo value : values) {
      if (value != null && desiredWidth <= value.width) {
        return value;
      }
    }

    // If they're all smaller, return the original.
    return resizedImages.get(originalSizeName);
  }

  /**
   * A non-null name wins even if blank or "null", which then gives the anonymous string without
   * trying the email.
   */
  static public String typeAheadDisplayName(Context context, DsApiTypeAheadResult typeAheadResult) {
    if (typeAheadResult.name != null) {
      return nameOrAnonymous(context, typeAheadResult.name);
    }
    if (typeAheadResult.email != null) {
      return nameOrAnonymous(context, typeAheadResult.email);
    }
    return nameOrAnonymous(context, null);
  }

  /**
   * Unlike nameOrAnonymous, a literal "null" display name is returned as is.
   */
  static public String userDisplayName(Context context, DsApiUser user) {
    if (!TextUtils.isEmpty(user.displayName)) {
      return user.displayName;
    }
    if (!TextUtils.isEmpty(user.email)) {
      return user.email;
    }
    return context.getString(R.string.anonymous_user);
  }

  static public String nameOrAnonymous(Context context, String name) {
    // Trimming and case-insensitive comparison also treat " NULL " as missing.
    return (TextUtils.isEmpty(name) || name.trim().equalsIgnoreCase("null")) ?
      context.getString(R.string.anonymous_user) : name;
  }

  /**
   * Preserves order; entries already within bounds are the same objects as in bigMaster.
   */
  static public List<DsApiImageInfo> scaleImageInfos(List<DsApiImageInfo> bigMaster, int width,
                                                     int height) {
    List<DsApiImageInfo> rv = new ArrayList<>();
    for (DsApiImageInfo i : bigMaster) {
      rv.add(scaleImageInfo(i, width, height));
    }
    return rv;
  }

  /**
   * Falls back to post media when the images map is null, empty or yields no pick; toImageInfo
   * turns a null media pick into null.
   */
  static public DsApiImageInfo postImageForWidth(DsApiPost post, int width) {
    DsApiImageInfo cached = cachedImageForWidth(post.images, width);
    return cached != null ? cached :
        toImageInfo(PostMediaHelper.pickBestMedia(post.media,
            width,
            Collections.singletonList(""),
            null,
            "image"));
  }
  /**
   * Mutates the given map: after the first call the stored entry is returned whatever width later
   * calls pass.
   */
  static public DsApiImageInfo cachedImageForWidth(Map<String, DsApiImageInfo> resizedImages, int width) {
    if (resizedImages == null || resizedImages.isEmpty()) {
      return null;
    }

    DsApiImageInfo cachedBest = resizedImages.get("imageSizePostLocal");
    if (cachedBest == null) {
      cachedBest = pickBestImage(resizedImages, width);
      resizedImages.put("imageSizePostLocal", cachedBest);
    }
    return cachedBest;
  }

  /**
   * Needs an entry under originalSizeName, since original is dereferenced without a null check.
   */
  private static boolean hasMatchingAspect(Map<String, DsApiImageInfo> images, DsApiImageInfo candidate) {
    DsApiImageInfo original = images.get(originalSizeName);
    boolean originalHasDimensions = original.height > 0 && original.width > 0;
    if (!originalHasDimensions) {
      return true;
    }
    if (candidate.height <= 0 || candidate.width <= 0) {
      return false;
    }

    try {
      // Integer division compares truncated ratios: 1920x1080 and 1280x720 both give 1 and match,
      // while 1080x1920 gives 0.
      int originalAspect = original.width / original.height;
      int candidateAspect = candidate.width / candidate.height;
      return originalAspect == candidateAspect;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Only logs warnings and returns the same response, so calls can wrap an expression inline.
   */
  static public DsApiResponse logResponse(String tagName, String message, DsApiResponse response) {
    if (response == null) {
      Log.w(tagName, message + ": null response");
    } else if (response.success) {
      if (response.result == null) {
        Log.w(tagName, message + ": success is true but null result");
      }
    } else {
      if (response.error != null) {
        Log.w(tagName, message + ": error code: " + response.error.code
          + ", messages: " + response.error.messages
          + ", stack: " + response.error.stack
          + ", data: " + response.error.data);
      }
      if (response.exception != null) {
        Log.w(tagName, message + ": " + response.exception.toString(), response.exception);
      }
    }
    return response;
  }

  static private DsApiImageInfo toImageInfo(DsApiPostMedia media) {
    if (media == null) {
      return null;
    }
    DsApiImageInfo imageInfo = new DsApiImageInfo();
    imageInfo.height = media.height;
    imageInfo.width = media.width;
    imageInfo.mimeType = media.mimeType;
    imageInfo.url = media.url;
    // Tags the result with the same key cachedImageForWidth uses for its stored pick.
    imageInfo.size = "imageSizePostLocal";
    return imageInfo;
  }

  static public DsApiResponse createEmptyResponse() {
    return ApiRequestsKt.countNotifications(null, null);
  }

  static public boolean isSuccessWithResult(DsApiResponse response) {
    return response != null && response.success && response.result != null;
  }

  /**
   * Never returns null for a non-null string: unparseable text yields new Date(0); a null string
   * throws on length().
   */
  static public Date parseDate(String dateAsString) {
    final DateDeserializer deserializer = new DateDeserializer();
    return deserializer.parseDate(dateAsString);
  }

  static public String participantDisplayName(Context context, DsApiConversationParticipant participant) {
    return nameOrAnonymous(context, participant.fullName);
  }

  static public String overviewDisplayName(Context context, DsApiUserOverview overview) {
    return nameOrAnonymous(context, overview.displayName);
  }

  static public boolean isTopLevelComment(DsApiDiscussionComment comment) {
    // A parentCommentId of 0 marks a comment as top level; null comments count as not top level.
    return comment != null && comment.parentCommentId == 0;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  static private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so no ClassCastException occurs; the return type only
    // lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }

  static public class DateSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
      return toJsonElement(src, typeOfSrc, context);
    }

    public JsonElement toJsonElement(Date src, Type typeOfSrc, JsonSerializationContext context) {
      // Writes a JSON string in formatUtcDate's form.
      return new JsonPrimitive(DsApiUtilities.formatUtcDate(src));
    }
  }

  static public class DateDeserializer implements JsonDeserializer<Date> {
    /**
     * Order matters: millisecond patterns come first, so inputs with milliseconds keep them
     * instead of matching a shorter pattern and losing them.
     */
    private String[] formats = {
      "yyyy-MM-dd'T'HH:mm:ss.SSS",
      "yyyy-MM-dd HH:mm:ss.SSS",
      "yyyy-MM-dd'T'HH:mm:ss",
      "yyyy-MM-dd HH:mm:ss"
    };

    public Date parseDate(String dateString) {
      int len = dateString.length();
      TimeZone utcZone = TimeZone.getTimeZone("UTC");
      for (String format : formats) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(utcZone);
        // Without quotes, each pattern's length equals the input length it expects, e.g. 23 for
        // the first pattern and 19 for the last.
        int testLen = format.replace("'", "").length();

        if (len < testLen) {
          continue;
        }
        // Longer input is cut to the pattern length, so a trailing zone suffix is dropped and the
        // text is read as UTC; shorter input skips that pattern.
        String toParse = len > testLen ? dateString.substring(0, testLen) : dateString;
        try {
          Date d;
          if ((d = dateFormat.parse(toParse)) != null)
            return d;
        } catch (ParseException ignored) {
        }
      }
      // The epoch is the fallback when every pattern fails or the input is too short.
      return new Date(0);
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      String value = json.getAsString();
      return parseDate(value);
    }

  }
}
