/*
 * Shows a caption-language picker for a TrackSelectingPlayer and applies the choice. show reads
 * the player's current text-track list and fills the dialog with one option per entry. It builds
 * the dialog through a builder that passes the player and the list to the private constructor.
 * notifyResult later maps the chosen option back to that same list.
 */
package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.BranchDialog;
import com.intel.sharehub.R;

import java.util.Locale;

public class SelectTextTrackDialog extends BranchDialog {
  private TrackSelectingPlayer player;
  private TrackSelectingPlayer.TextTrackLanguages trackLanguages;

  /**
   * Upper-cases the first character and lower-cases the rest, so "english" or "ENGLISH" becomes
   * "English". The value must not be empty; the caller checks this.
   */
  private static String capitalize(String value, Locale locale) {
    return value.substring(0,1).toUpperCase(locale)  + value.substring(1).toLowerCase(locale);
  }

  private static void buildOptions(BranchDialogBuilder builder, TrackSelectingPlayer.TextTrackLanguages trackLanguages, Locale locale) {
    int imageRes = R.drawable.ic_done_black;

    // A black check marks the selected entry and a white check marks every other entry. Index 0 is
    // the Off entry.
    if (trackLanguages.selectedIndex != 0) {
      imageRes = R.drawable.ic_done_white;
    }

    builder.addBranch(imageRes, R.string.language_caption_off, 1);


    // The loop starts at 1 because index 0 is the Off entry added above. Entry i gets result code
    // i + 1, so for languages Off, en, fr the codes are 1, 2 and 3.
    for (int i=1; i < trackLanguages.languages.size(); i++) {

      imageRes = R.drawable.ic_done_white;
      if (i == trackLanguages.selectedIndex) {
        imageRes = R.drawable.ic_done_black;
      }
      String languageTag = (String) trackLanguages.languages.get(i);
      Locale textTrackLocale = Locale.forLanguageTag(languageTag);
      String languageName = languageTag;
      if (textTrackLocale != null) {
        String displayLanguage = textTrackLocale.getDisplayLanguage(locale);
        // An empty display name, as for an unrecognised tag, leaves the raw tag as the label.
        if (!TextUtils.isEmpty(displayLanguage)) {
          languageName = capitalize(displayLanguage, locale);
        }
      }
      builder.addBranch(imageRes, languageName, i + 1);
    }
  }

  public static void show(FragmentManager fragmentManager, TrackSelectingPlayer player, Locale locale) {

    TrackSelectingPlayer.TextTrackLanguages trackLanguages = player.getTextTrackLanguages();

    // The anonymous builder captures player and trackLanguages so that createDialog can hand them
    // to the private constructor.
    BranchDialogBuilder builder = new BranchDialogBuilder() {
      @Override
      protected BranchDialog createDialog() {
        return new SelectTextTrackDialog(player, trackLanguages);
      }
    };

    buildOptions(builder, trackLanguages, locale);
    builder.show(fragmentManager);

  }

  @Override
  protected void notifyResult(int result) {
    // Undo the +1 offset. 1 turns captions off, and 2..size map back to language entries. 0 and
    // out-of-range results do nothing, as does a dialog re-created without its player.
    if (player == null || trackLanguages == null) {
      return;
    }
    if (result != 0) {
      result = result - 1;
      if (result == 0) {
        player.setTextTrackEnabled(false);
      } else if (result > 0 && result < trackLanguages.languages.size()) {
        String textLanguage = (String) trackLanguages.languages.get(result);
        if (!TextUtils.isEmpty(textLanguage)) {
          Context context = requireContext();
          // Set text language before enabling text track
          player.setTextLanguage(context, textLanguage);
          player.setTextTrackEnabled(true);
        }
      }
    }
  }

  public SelectTextTrackDialog() {
  }

  private SelectTextTrackDialog(TrackSelectingPlayer player, TrackSelectingPlayer.TextTrackLanguages trackLanguages) {
    this.player = player;
    this.trackLanguages = trackLanguages;
  }
}
