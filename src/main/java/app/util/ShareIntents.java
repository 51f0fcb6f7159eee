/*
 * Builds Android intents for sharing content, composing email, opening phone, SMS and mail links,
 * and viewing URLs. createShareChooser is the core: it asks the package manager which activities
 * handle a base intent. It drops those that also handle an exclusion intent or whose name, package
 * or label hits a word list. It then clones the base intent once for each remaining target into a
 * chooser. The image, text and browser helpers each prepare a base intent and an exclusion list
 * and pass them through it. The email helpers prefer a configured mail package and fall back to a
 * generic SENDTO intent.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ShareIntents {
  /**
   * Passed as otherApps; a resolved target is dropped when Utilities.anyContains reports a hit
   * against its activity name, package or lowercased label.
   */
  final static String[] socialPackages = new String[]{
          "facebook",
          "linkedin",
          "twitter",
          "voicestorm",
          "com.instagram.direct",
          "com.instagram.share.common.StoryShareHandlerActivity"
  };
  /**
   * Exclusion words that createBrowserIntent uses in the same way.
   */
  final static String[] appPackages = new String[]{
          "com.hgtv.watcher"
  };
  /**
   * Captures the numeric status id from a tweet permalink over http or https, for use by
   * getTwitterActionUrl.
   */
  private static Pattern twitterStatusPattern = Pattern.compile(
      "https?://twitter\\.com/.+/status/([0-9]+)", Pattern.CASE_INSENSITIVE);


  public static Intent createShareChooser(Activity activity, Intent intent,
                                          Intent oneApp, String[] otherApps, Intent... additionalIntents) {
    // Packages that resolve oneApp; targets from these packages are left out. When oneApp is a
    // mailto SENDTO intent, for example, every mail app is excluded.
    Set<String> exceptionClassNames = new HashSet<>();

    if (oneApp != null) {
      List<ResolveInfo> resolveInfos =
          activity.getPackageManager().queryIntentActivities(oneApp, 0);

      for (int i = 0; i < resolveInfos.size(); i++) {
        exceptionClassNames.add(resolveInfos.get(i).activityInfo.packageName);
      }
    }
    List<ResolveInfo> resolveInfos =
        activity.getPackageManager().queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
    List<Intent> intents = new ArrayList<>();

    //add any already populated intents first
    for (Intent addIntent : additionalIntents) {
      if (addIntent != null) {
        intents.add(addIntent);
      }
    }

    for (int i = 0; i < resolveInfos.size(); i++) {
      ResolveInfo info = resolveInfos.get(i);
      // pack holds the activity class name and className holds the package name, and the code
      // below uses them that way.
      String pack = info.activityInfo.name;
      String className = info.activityInfo.packageName;
      String appName = info.loadLabel(activity.getPackageManager()).toString().toLowerCase();

      final boolean isUnwanted = Utilities.anyContains(otherApps, pack, className, appName);
      final boolean isExceptionClass = exceptionClassNames.contains(className);

      if (!isUnwanted && !isExceptionClass) {
        // Each kept target gets its own explicit intent copying the action, type, data and extras,
        // so the chooser lists it directly.
        Intent targetedShareIntent = new Intent(intent.getAction());
        targetedShareIntent.setComponent(
            new ComponentName(className, info.activityInfo.name));
        targetedShareIntent.setPackage(className);

        targetedShareIntent.setType(intent.getType());
        targetedShareIntent.setData(intent.getData());

        //copy extra's
        if (intent.getExtras() != null) {
          targetedShareIntent.putExtras(intent.getExtras());
        }
        intents.add(targetedShareIntent);
      }
    }
    // Null reaches the caller when every resolved target was excluded and no additional intents
    // were given.
    if (intents.size() <= 0) {
      return null;
    }

    //ok... set the initialIntents to the first one
    Intent first = intents.remove(0);
    // The first intent becomes the chooser target; the rest are offered as initial intents.
    Intent[] rest = intents.toArray(new Intent[intents.size()]);
    // With an additional intent A and kept targets B and C, the chooser targets A and offers B and
    // C as initial intents.
    Intent dialogIntent = Intent.createChooser(first, activity.getString(R.string.dialog_title_share));
    dialogIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, rest);

    return dialogIntent;
  }

  /**
   * Arrays.binarySearch in isMailScheme needs this array in ascending order, so any new scheme
   * must be inserted to keep that order.
   */
  private final static String[] mailSchemes = { "mailto:", "sms:", "tel:" };

  public static boolean isMailScheme(String url) {
    if(TextUtils.isEmpty(url)) return false;

    // The scheme keeps its colon. A url without ':' gives index 0, an empty scheme and false. The
    // check is case-sensitive, so tel:123 passes and TEL:123 does not.
    int endI = url.indexOf(':') + 1;
    String scheme = url.substring(0, endI);

    return Arrays.binarySearch(mailSchemes, scheme) >= 0;
  }

  /**
   * With a configured package, the intent is checked to resolve to that client without launching it.
   * The same object then gets the extras below. If it is missing, a SENDTO "mailto:" intent is
   * used instead.
   */
  public static Intent createEmailIntent(Context context, CharSequence subject,
                                         CharSequence body, String[] to, Uri attachment) {
    Intent emailIntent = null;

    if (!TextUtils.isEmpty(AppConfig.getPackageName())) {
      emailIntent = new Intent(Intent.ACTION_SEND);

      emailIntent.setPackage(AppConfig.getPackageName());
      emailIntent.setType("message/rfc822");

      try {
        if (emailIntent.resolveActivity(context.getPackageManager()) == null)
          throw new ActivityNotFoundException();
      }
      catch (ActivityNotFoundException e) {
        /*
         * Means we could not find the specific email client, fall through and
         * let the OS handle it
         */
        emailIntent = null;
      }
    }
    if (emailIntent == null) {
      emailIntent = new Intent();

      emailIntent.setAction(Intent.ACTION_SENDTO);
      emailIntent.setData(Uri.parse("mailto:"));
    }

    Bundle data = new Bundle();
    // A null subject is stored as a null string extra rather than left out.
    data.putString(Intent.EXTRA_SUBJECT, subject != null ? subject.toString() : null);

    data.putCharSequence(Intent.EXTRA_TEXT, body);
    // Recipients are added only when the first entry is non-empty.
    if (to != null && to.length != 0 && !TextUtils.isEmpty(to[0]))
      data.putStringArray(Intent.EXTRA_EMAIL, to);

    // Spanned bodies are also converted with Html.toHtml and sent as EXTRA_HTML_TEXT alongside the
    // plain body.
    if (body instanceof Spanned) {
      String htmlText = Html.toHtml((Spanned) body);

      data.putString(Intent.EXTRA_HTML_TEXT, htmlText);
    }

    if (attachment != null) {
      data.putParcelable(Intent.EXTRA_STREAM, attachment);

      // The read grant lets the receiving app open the attachment URI.
      emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    emailIntent.putExtras(data);

    return emailIntent;
  }

  /**
   * Same resolve-or-fallback pattern as createEmailIntent; a mailto address in urlWithScheme is
   * also passed to the configured client.
   */
  public static Intent createSendToIntent(Context context, String urlWithScheme) {
    Intent sendToIntent = null;

    if (!TextUtils.isEmpty(AppConfig.getPackageName())) {
      sendToIntent = new Intent(Intent.ACTION_SEND);

      sendToIntent.setPackage(AppConfig.getPackageName());
      sendToIntent.setType("message/rfc822");

      try {
        if (sendToIntent.resolveActivity(context.getPackageManager()) == null)
          throw new ActivityNotFoundException();
        // The recipient is copied only for mailto URLs; other schemes reach the configured client
        // without EXTRA_EMAIL.
        if (MailTo.isMailTo(urlWithScheme))
          sendToIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { MailTo.parse(urlWithScheme).getTo() });
      }
      catch (ActivityNotFoundException e) {
        /*
         * Means we could not find the specific email client, fall through and
         * let the OS handle it
         */
        sendToIntent = null;
      }
    }
    if (sendToIntent == null) {
      sendToIntent = new Intent();

      sendToIntent.setAction(Intent.ACTION_SENDTO);
      // The fallback keeps the whole URL as data, so its own scheme decides which apps handle
      // SENDTO.
      sendToIntent.setData(Uri.parse(urlWithScheme));
    }

    return sendToIntent;
  }

  public static Intent createEmailIntentForAddress(Context context, String urlWithScheme) {
    // Takes the text between the first and second colon as the only recipient, so mailto:name
    // gives name; there is no subject, body or attachment.
    return createEmailIntent(context, null, null, new String [] { urlWithScheme.split(":", -1)[1] }, null);
  }

  public static Intent createIntentForUri(Context context, String url) {
    // Only mailto, sms and tel links pass isMailScheme; anything else, or a null context, returns
    // null.
    if(!isMailScheme(url)) return null;

    if(context == null) return null;

    int endI = url.indexOf(':') + 1;
    String scheme = url.substring(0, endI);

    switch(scheme) {
      case "mailto:":
        MailTo mail = MailTo.parse(url);

        // Subject, body and recipient all come from the parsed mailto link.
        return createEmailIntent(context, mail.getSubject(), mail.getBody(), new String [] { mail.getTo() }, null);

      case "tel:":
        // substring(4) strips the four-character tel: or sms: prefix, so tel:123 becomes the
        // number 123.
        return new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel", url.substring(4), null));

      case "sms:":
        return new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", url.substring(4), null));
    }

    return null;
  }

  /**
   * Creates an intent to share an image.
   *
   * @param activity context
   * @param image    - uri
   * @return intent
   */
  public static Intent createImageShareIntent(Activity activity, Uri image) {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);

    shareIntent.putExtra(Intent.EXTRA_STREAM, image);
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    shareIntent.setType("image/*"); //accept any form of image
    // Passed as oneApp, so mail clients are excluded from the image chooser along with any
    // socialPackages matches.
    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
    emailIntent.setData(Uri.parse("mailto:"));


    // If createShareChooser returns null, createChooser wraps an empty intent instead; otherwise
    // the returned chooser is wrapped in a second chooser that gets the image title.
    Intent dialogIntent = createChooser(createShareChooser(activity, shareIntent,
        emailIntent, socialPackages), activity.getString(R.string.dialog_title_share));
    dialogIntent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.share_sheet_image_only));

    return dialogIntent;
  }

  public static Intent createTextShareIntent(Activity activity, CharSequence subject,
                                             CharSequence text, boolean useMail, boolean useSocial,
                                             Intent... additionalIntents) {
    Intent intentShare = new Intent();

    intentShare.putExtra(Intent.EXTRA_SUBJECT, subject);
    intentShare.putExtra(Intent.EXTRA_TEXT, text);

    // Every branch drops socialPackages matches, and only the social-only branch also drops mail
    // clients. Both flags give a plain-text SEND, mail alone gives a SENDTO mailto, and neither
    // flag gives an empty intent.
    if(useMail && useSocial) {
      intentShare.setAction(Intent.ACTION_SEND);
      intentShare.setType("text/plain");

      return createShareChooser(activity, intentShare, null, socialPackages, additionalIntents);
    }

    if(useMail) {
      intentShare.setAction(Intent.ACTION_SENDTO);
      intentShare.setData(Uri.parse("mailto:"));

      return createShareChooser(activity, intentShare, null, socialPackages, additionalIntents);
    }

    if(useSocial) {
      intentShare.setAction(Intent.ACTION_SEND);
      intentShare.setType("text/plain");

      Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
      emailIntent.setData(Uri.parse("mailto:"));

      return createShareChooser(activity, intentShare, emailIntent, socialPackages, additionalIntents);
    }

    return new Intent();
  }

  public static String buildTwitterShareUrl(String postUrl, String postText) {
    try {
      // Spaces become "+", e.g. "hi there" gives "hi+there". If encoding fails the text stays
      // unencoded; postUrl is encoded the same way.
      postText = URLEncoder.encode(postText, "UTF-8");
      postUrl = URLEncoder.encode(postUrl, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // postText is reused to hold the finished intent URL that is returned.
    postText = String.format("https://twitter.com/intent/tweet/?url=%s&text=%s", postUrl, postText);

    return postText;
  }

  public static String getTwitterActionUrl(DsApiPost post, DsApiEnums.ProviderReactionTypeEnum twitterAction) {
      String twitterTemplateUrl = null;

      // A URL is built only when native Twitter is configured, the plain Twitter channel is not,
      // the post's provider is Twitter and it has a permalink; otherwise null is returned.
      if(twitterAction != null &&
         ChannelTypeHelper.isProviderConfigured(DsApiEnums.ChannelTypeEnum.TwitterNative) &&
         !ChannelTypeHelper.isProviderConfigured(DsApiEnums.ChannelTypeEnum.Twitter) &&
         ChannelTypeHelper.isTwitter(post.provider) && !TextUtils.isEmpty(post.cleanPermaLink)) {
        switch(twitterAction) {
          case Comment:
            twitterTemplateUrl = "https://twitter.com/intent/tweet?in_reply_to=%s";
            break;
          case Like:
            twitterTemplateUrl = "https://twitter.com/intent/like?tweet_id=%s";
            break;
          default:
            // The non-video template has no %s, so the String.format below leaves it unchanged and
            // the tweet id is not used.
            twitterTemplateUrl = post.getPostType() == DsApiEnums.ArticleTypeEnum.Video ? "https://twitter.com/intent/retweet?tweet_id=%s" : "https://twitter.com/intent/tweet?";
            break;
        }

        // A permalink whose path contains /status/12345 yields tweet id 12345; a permalink without
        // a status id makes the result null.
        Matcher m = twitterStatusPattern.matcher(post.cleanPermaLink);
        if(m.find()) {
          String tweetId = m.group(1);

          twitterTemplateUrl = String.format(twitterTemplateUrl, tweetId);
        } else {
          twitterTemplateUrl = null;
        }
      }

      return twitterTemplateUrl;
  }

  public static Intent createBrowserIntent(Context context, String url) {
    // context must be an Activity, because it is cast before being passed to createShareChooser.
    Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

    // Apps that handle a generic browsable http link are excluded, as are appPackages matches, so
    // the chooser lists the other apps that open this URL.
    Intent browserIntent = new Intent();
    browserIntent.setAction(Intent.ACTION_VIEW);
    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
    browserIntent.setData(Uri.parse("http:"));

    return createShareChooser((Activity) context, openUrlIntent, browserIntent, appPackages);
  }

  // wraps the target in a chooser; a null target becomes an empty intent
  public static Intent createChooser(Intent target, CharSequence title) {
    if (target == null) {
      target = new Intent();
    }
    return Intent.createChooser(target, title);
  }
}
