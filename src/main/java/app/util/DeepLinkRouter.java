/*
 * Turns an incoming link into a screen to open plus the arguments for it. route decodes the URL
 * and accepts it only when it begins with the configured base domain or short-link prefix. It then
 * offers the URL's path to a fixed list of handlers in order. The first handler whose regular
 * expression finds a match stores an argument bundle and a Destination on itself and becomes the
 * active handler. getParams and getTarget read from that handler, so they are only meaningful
 * after route has returned true. The handlers live in one static array, so their stored results
 * are shared by every router instance.
 */
package app.util;

import android.net.Uri;

import app.api.requests.AppSettings;
import app.chat.cache.ExpiringValue;
import app.ui.BundleBuilder;

import com.garlevio.android.voicestorm.activity.ActivityNavigator.Destination;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkRouter {
  static class PostLinkHandler extends DeepLinkHandler {
    /**
     * Group 1 is the UUID that follows a post segment and one free-text segment of letters,
     * digits, commas, percent signs, whitespace or hyphens, so for a decoded path /post/Team
     * News/<uuid> the id is that uuid. Using find rather than matches lets the post segment sit
     * anywhere in the path.
     */
    private static final Pattern postPattern = Pattern
        .compile("[A-Z/]?post/[0-9A-Z,%\\s-]+/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})",
            Pattern.CASE_INSENSITIVE);

    /**
     * Subclasses override this to reuse matches with a different expression, which is why matches
     * calls the getter instead of reading the field.
     */
    public Pattern getPattern() {
      return PostLinkHandler.postPattern;
    }

    @Override
    public boolean matches(Uri uri) {
      // try matching at the relative path
      Matcher m = getPattern().matcher(uri.getPath());
      if (m.find()) {
        // found it  the Post Id
        setParams(BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", m.group(1)));

        setTarget(Destination.ViewPostFull);
        return true;
      }

      return false;
    }
  }

  static class ShortPostLinkHandler extends PostLinkHandler {
    /**
     * Covers the form with no free-text segment, where the UUID follows post/ directly and at
     * least one character from the set comes before /post/. It inherits matches, so a hit stores
     * the same PostId key and ViewPostFull target.
     */
    private static final Pattern shortPostPattern =
        Pattern.compile("[0-9A-z./:]+?/post/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})",
        Pattern.CASE_INSENSITIVE);

    @Override
    public Pattern getPattern() {
      return ShortPostLinkHandler.shortPostPattern;
    }
  }

  static class BroadcastLinkHandler extends DeepLinkHandler {
    private static final Pattern broadcastPattern = Pattern
        .compile("[A-Z/]??Broadcast/([0-9]+)", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
      Matcher m = BroadcastLinkHandler.broadcastPattern.matcher(uri.getPath());

      //found broadcast!
      if (m.find()) {
        setParams(BundleBuilder.create()
            .putLongObject("com.garlevio.android.voicestorm.BroadcastId", Long.valueOf(m.group(1))));

        setTarget(Destination.ViewBroadcastDetail);
        return true;
      }

      return false;
    }
  }

  static class SurveyLinkHandler extends DeepLinkHandler {
    /**
     * Survey/Begin/ followed by digits, in any letter case; /survey/begin/7 yields survey id 7.
     */
    private static final Pattern surveyPattern =
            Pattern.compile("[A-Z/]?Survey/Begin/([0-9]+)", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
      Matcher m = SurveyLinkHandler.surveyPattern.matcher(uri.getPath());

      if (m.find()) {
        setParams(BundleBuilder.create()
                .putLongObject("com.garlevio.android.voicestorm.SurveyId", Long.valueOf(m.group(1))));

        setTarget(Destination.SurveyWelcome);
        return true;
      }

      return false;
    }
  }

  static class CategoryLinkHandler extends DeepLinkHandler {
    /**
     * Only numeric ids match here; /category/15 gives CategoryId 15 and marks it as not featured.
     */
    private static final Pattern categoryPattern = Pattern
        .compile("[A-Z/]?category/([0-9]+)", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
      Matcher m = CategoryLinkHandler.categoryPattern.matcher(uri.getPath());

      //found category!
      if (m.find()) {
        String cat = m.group(1);

        if (cat != null) {
          // normal categories
          setParams(BundleBuilder.create()
              .putLongObject("com.garlevio.android.voicestorm.CategoryId", Long.valueOf(cat))
              .putBoolean("com.garlevio.android.voicestorm.IsFeaturedCategory", false));

          setTarget(Destination.FeedList);
          return true;
        }
      }

      return false;
    }
  }

  static class CustomPageLinkHandler extends DeepLinkHandler {
    /**
     * Group 1 is a UUID after page/; it is stored as a string, not parsed into any other type.
     */
    private static final Pattern customPagePattern = Pattern
        .compile("[A-Z/]?page/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})",
            Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
      Matcher m = CustomPageLinkHandler.customPagePattern.matcher(uri.getPath());

      if (m.find()) {
        String categoryName = m.group(1);

        if (categoryName != null) {
          setParams(BundleBuilder.create()
              .putString("com.garlevio.android.voicestorm.CustomPageId", categoryName));

          setTarget(Destination.CustomPage);
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Base for every handler: on success, matches must set params and target before returning true,
   * because the router reads both back from the handler it picked. A failed match sets nothing and
   * leaves any earlier values in place.
   */
  public static abstract class DeepLinkHandler {
    public abstract boolean matches(Uri uri);

    private BundleBuilder params;
    private Destination target;

    /**
     * Returns def when the key is absent; params must already have been set by a successful match.
     */
    public Object getParam(String key, Object def) {
      return params.getBundle().containsKey(key) ? params.getBundle().get(key) : def;
    }

    public BundleBuilder getParams() {
      return params;
    }

    public Destination getTarget() {
      return target;
    }

    public void setParams(BundleBuilder params) {
      this.params = params;
    }

    public void setTarget(Destination target) {
      this.target = target;
    }
  }

  /**
   * Order matters because the first handler whose pattern finds a match wins, so the longer post
   * form is tried before the short one.
   */
  private static final DeepLinkHandler[] handlers = {
          new PostLinkHandler(),
          new ShortPostLinkHandler(),
          new SurveyLinkHandler(),
          new BroadcastLinkHandler(),
          new CategoryLinkHandler(),
          new CustomPageLinkHandler()
  };
  /**
   * Holds the shared router. getInstance builds a fresh one, which re-reads the base domain and
   * prefix from AppSettings, when there is none or isExpired reports true.
   */
  private static ExpiringValue instanceHolder;

  public static DeepLinkRouter getInstance() {
    if (instanceHolder == null || instanceHolder.isExpired()) {
      instanceHolder = new ExpiringValue();
      instanceHolder.setValue(new DeepLinkRouter());
    }

    return (DeepLinkRouter) instanceHolder.getValue();
  }

  /**
   * Set by route to the handler that matched and left null when route fails; getParams and
   * getTarget dereference it.
   */
  private DeepLinkHandler activeHandler;
  private final String baseDomain;
  private final String shortLinkPrefix;


  /**
   * attempts to route a URL that starts with the base domain or the short-link prefix;
   * URLs from other hosts are not routed
   *
   * @param url - address to route
   *
   * @return whether a match was found.
   */
  public boolean route(String url) {
    // Cleared first so that a failed call never leaves the result of an earlier call in place.
    activeHandler = null;

    if (url == null || url.length() == 0) {
      return false;
    }

    try {
      // Decoding happens before the prefix check. "+" becomes a space, and a malformed % escape
      // throws IllegalArgumentException, in which case the URL is not routed.
      url = URLDecoder.decode(url, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      // UTF-8 is a charset every Java platform must support, so this branch is not expected; if it
      // runs, the undecoded url goes on to the prefix check.
      e.printStackTrace();
    }
    catch (IllegalArgumentException e) {
      return false;
    }

    //ensure that the URL is coming from one of the company domains
    if (!url.startsWith(baseDomain) && !url.startsWith(shortLinkPrefix)) {
      return false;
    }

    // Handlers look only at the path, so the query and fragment have no effect on which handler
    // matches.
    Uri uri = Uri.parse(url);

    for (DeepLinkHandler handler : DeepLinkRouter.handlers) {
      if (handler.matches(uri)) {
        activeHandler = handler;
        return true;
      }
    }

    return false;
  }

  public BundleBuilder getParams() {
    return activeHandler.getParams();
  }
  public Destination getTarget() {
    return activeHandler.getTarget();
  }


  public DeepLinkRouter() {
    // Both prefixes are read once here, so AppSettings changes take effect only when getInstance
    // builds a new router.
    baseDomain = getBaseDomain();
    shortLinkPrefix = getShortLinkPrefix();
  }

  /**
   * base domain, i.e. the base URL without the API version
   *
   * @return base domain
   */
  public String getBaseDomain() {
    // String.replace removes every occurrence of v1 anywhere in the URL, not only a version
    // segment.
    return AppSettings.getInstance().buildBaseUrl().replace("v1", "");
  }

  /**
   * short-link prefix built from the configured subdomain
   *
   * @return short domain
   */
  public String getShortLinkPrefix() {
    // Built from the subdomain on every call, but route uses the value captured in the
    // constructor.
    return "https://link." + AppSettings.getInstance().getSubdomain();
  }
}
