/*
 * Shows a compliance gate whose texts come from a JSON string in the launching intent, and records
 * the user's answer through a queued API job. On Agree, the gate fragment posts acceptance, runs
 * the Runnable passed in the intent, returns RESULT_OK and finishes. On Decline, it posts refusal
 * and swaps in the decline fragment, whose retry button brings back a fresh gate. Back first steps
 * through the gate web view's history and then shows the decline page instead of leaving. The
 * gate's binding is kept in a static field that the activity's key handling reads, so it reflects
 * the most recently created gate view.
 */
package com.garlevio.android.voicestorm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentTransaction;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.databinding.MucDeclineFragmentBinding;
import app.databinding.MucGateFragmentBinding;
import util.ErrorMessages;
import app.util.ShareIntents;
import app.util.UrlOpener;

import com.garlevio.android.voicestorm.activity.AccentlessActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

public class MUCActivity extends AccentlessActivity {
  /**
   * Key for a Serializable Runnable. A missing extra leaves postAgreeAction null, and an extra
   * that is not a Runnable makes the cast in onCreate throw.
   */
  public static String runPostAgreeExtra = MUCActivity.class.getName() + ".BUNDLE_RUN_POST_AGREE";
  /**
   * Read once in onCreate and run only after a successful Agree request.
   */
  private Runnable postAgreeAction;

  private void runPostAgree() {
    Runnable runnable = this.postAgreeAction;
    if (runnable != null) {
      runnable.run();
    }
  }

  @Override
  public void onBackPressed() {
    // super is not called, so Back never finishes the activity here. It swaps in the decline page
    // with a fade transition.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.container, new MUCDeclineFragment(), MUCDeclineFragment.fragmentTag).addToBackStack(MUCDeclineFragment.fragmentTag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The light-status-bar flag gives dark icons on the white status bar set next.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    getWindow().setStatusBarColor(Color.WHITE);
    this.postAgreeAction = (Runnable) getIntent().getSerializableExtra(runPostAgreeExtra);
    // The gate is the first page and is not added to the back stack.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, new MUCGateFragment()).commit();
    configureWindow(true);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    // Web view history is consumed first, and only without history does Back reach onBackPressed.
    if (keyCode != KeyEvent.KEYCODE_BACK || !MUCGateFragment.gateBinding.webView.canGoBack()) {
      return super.onKeyDown(keyCode, keyEvent);
    }
    MUCGateFragment.gateBinding.webView.goBack();
    return true;
  }

  public static class MUCGateFragment extends HelperFragment {
    /**
     * Used as the log tag for the compliance responses; the gate itself is added without a tag.
     */
    private static final String fragmentTag = (MUCGateFragment.class.getName() + ".TAG");
    /**
     * Overwritten on each onCreateView and read both by the activity's onKeyDown and by the job
     * callbacks.
     */
    static MucGateFragmentBinding gateBinding;

    static String getFragmentTag() {
      return fragmentTag;
    }

    /**
     * Marks the agree button as loading and queues the request on the app's job manager; both
     * callbacks below clear the loading state.
     */
    public void onAgreeClick(View view) {
      gateBinding.primaryButton.setLoading(true);
      VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase(getContext()) {
        @Override
        public DsApiResponse fetchResponse() {
          // Sends acceptance as TRUE and logs the response under the fragment tag.
          return DsApiUtilities.logResponse(MUCGateFragment.getFragmentTag(), "postLoginCompliance", ApiRequestsKt.acceptCompliance(Boolean.TRUE));
        }

        @Override
        protected void onSuccess() {
          // The job may finish after the fragment has left its activity, and then every activity
          // step is skipped.
          if (MUCGateFragment.this.getActivity() != null) {
            MUCGateFragment.gateBinding.primaryButton.setLoading(false);
            // The stored action runs before the result is set and the activity finishes.
            MUCActivity.triggerPostAgree((MUCActivity) MUCGateFragment.this.getActivity());
            // The launching intent is returned as data.
            MUCGateFragment.this.getActivity().setResult(Activity.RESULT_OK, MUCGateFragment.this.getActivity().getIntent());
            MUCGateFragment.this.getActivity().finish();
          }
        }

        @Override
        protected void onFailure() {
          // Only the spinner is cleared, which leaves the gate in place for another try.
          MUCGateFragment.gateBinding.primaryButton.setLoading(false);
        }
      });
    }

    /**
     * Same request with FALSE; success leads to the decline page rather than finishing.
     */
    public void onDeclineClick(View view) {
      gateBinding.secondaryButton.setLoading(true);
      VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase(getContext()) {
        @Override
        public DsApiResponse fetchResponse() {
          return DsApiUtilities.logResponse(MUCGateFragment.getFragmentTag(), "postLoginCompliance", ApiRequestsKt.acceptCompliance(Boolean.FALSE));
        }

        @Override
        protected void onSuccess() {
          // The spinner is cleared before the isAdded check, so it stops even when the fragment is
          // gone.
          MUCGateFragment.gateBinding.secondaryButton.setLoading(false);
          if (MUCGateFragment.this.isAdded()) {
            // The decline page replaces the gate and is put on the back stack under its tag.
            MUCGateFragment.this.getParentFragmentManager().beginTransaction().replace(R.id.container, new MUCDeclineFragment(), MUCDeclineFragment.fragmentTag).addToBackStack(MUCDeclineFragment.fragmentTag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
          }
        }

        @Override
        protected void onFailure() {
          MUCGateFragment.gateBinding.secondaryButton.setLoading(false);
        }
      });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      super.onCreateView(layoutInflater, viewGroup, bundle);
      gateBinding = MucGateFragmentBinding.inflate(layoutInflater, viewGroup, false);
      gateBinding.setGateFragment(this);
      // Both fragments parse the same Data extra and read different keys from it.
      JsonObject jsonObject = new GsonBuilder().create().fromJson(getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data"), JsonObject.class);
      gateBinding.secondaryButton.setText(ErrorMessages.getString(jsonObject, "ButtonDecline"));
      gateBinding.primaryButton.setText(ErrorMessages.getString(jsonObject, "ButtonAgree"));
      gateBinding.title.setText(ErrorMessages.getString(jsonObject, "PageTitle"));
      gateBinding.webView.loadHtmlWithFonts(ErrorMessages.getString(jsonObject, "BodyText"));
      gateBinding.webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
          // Returning true cancels every navigation inside the web view. Mail-scheme links go to
          // an intent built by ShareIntents, and all others go to UrlOpener.
          if (ShareIntents.isMailScheme(webResourceRequest.getUrl().toString())) {
            Intent intent = ShareIntents.createIntentForUri(MUCGateFragment.this.getContext(), webResourceRequest.getUrl().toString());
            MUCGateFragment.this.startActivity(intent);
          } else {
            UrlOpener.open(webResourceRequest.getUrl().toString());
          }
          return true;
        }
      });
      return gateBinding.getRoot();
    }
  }

  public static class MUCDeclineFragment extends HelperFragment {
    public static final String fragmentTag = (MUCDeclineFragment.class.getName() + ".TAG");
    MucDeclineFragmentBinding binding;

    public void onRetryClick(View view) {
      if (getParentFragmentManager() != null) {
        // A fresh gate replaces the decline page without a back-stack entry, so its texts are read
        // again from the intent.
        getParentFragmentManager().beginTransaction().replace(R.id.container, new MUCGateFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
      }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      super.onCreateView(layoutInflater, viewGroup, bundle);
      this.binding = MucDeclineFragmentBinding.inflate(layoutInflater, viewGroup, false);
      this.binding.setFragment(this);
      JsonObject jsonObject = new GsonBuilder().create().fromJson(getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data"), JsonObject.class);
      this.binding.declineReasonText.setText(ErrorMessages.getString(jsonObject, "PageTitleDecline"));
      this.binding.declineButton.setText(ErrorMessages.getString(jsonObject, "ButtonTryAgain"));
      this.binding.webView.loadHtmlWithFonts(ErrorMessages.getString(jsonObject, "BodyTextDecline"));
      // Same link handling as on the gate page.
      this.binding.webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
          if (ShareIntents.isMailScheme(webResourceRequest.getUrl().toString())) {
            Intent intent = ShareIntents.createIntentForUri(MUCDeclineFragment.this.getContext(), webResourceRequest.getUrl().toString());
            MUCDeclineFragment.this.startActivity(intent);
          } else {
            UrlOpener.open(webResourceRequest.getUrl().toString());
          }
          return true;
        }
      });
      return this.binding.getRoot();
    }
  }

  /**
   * Lets the gate's success callback run the activity's stored action through its private
   * runPostAgree.
   */
  static void triggerPostAgree(MUCActivity activity) {
    activity.runPostAgree();
  }
}
