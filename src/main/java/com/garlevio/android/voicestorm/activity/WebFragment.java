/*
 * Shows either a remote URL or inline HTML in a WebView, with both passed in through fragment
 * arguments. newInstance stores them in a Bundle and onCreate reads them back. onCreateView
 * inflates the layout and calls setupWebView, which wires up the progress bar, the chrome and page
 * clients, and back-key and download handling before loadContent loads the page.
 * setCustomViewListener and setWebViewClient only take effect if called before the view is
 * created, because setupWebView reads those fields. If inflation fails, the fragment replaces
 * itself with a text fragment that shows a crash message.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.intel.sharehub.R;

import app.ui.FullScreenChromeClient;
import app.ui.SpannableBuilder;

import app.util.LongClickBlocker;
import app.util.WebViewUtils;

import config.AppConfig;

public class WebFragment extends Fragment {
	private WebView webView;
	private String postUrl;
	private String htmlContent;
	private WebViewClient webViewClient;
	private FullScreenChromeClient.FullScreenListener customViewListener;
	private FullScreenChromeClient chromeClient;

	/**
	 * Builds the error text, then a second line at 70% size showing either the WebView package
	 * version or a not-available note.
	 */
	public static CharSequence buildCrashMessage(final Context context) {
		SpannableBuilder spanBuilder = new SpannableBuilder();
		spanBuilder.appendString(context.getString(R.string.error_webview_crash));
		PackageInfo packageInfo = getWebViewPackageInfo(context);
		if (packageInfo != null) {
			Log.d("WebFragment", "" + packageInfo.packageName + " version: "
					+ packageInfo.versionName + " (" + packageInfo.versionCode + ")");
			spanBuilder.pushSpan(new RelativeSizeSpan(0.7f)).appendString(
					context.getString(R.string.error_webview_crash_version, packageInfo.versionName)
			).closeSpan();
		} else {
			spanBuilder.pushSpan(new RelativeSizeSpan(0.7f)).appendString(
					context.getString(R.string.error_webview_crash_not_available)
			).closeSpan();
		}
		return spanBuilder.build();
	}

	/**
	 * Returns null when no package with this name is installed, which buildCrashMessage turns into
	 * the not-available line.
	 */
	public static PackageInfo getWebViewPackageInfo(final Context context) {
		final PackageManager pm = context.getPackageManager();
		try {
			//Check if WebView package is available
			return pm.getPackageInfo("com.google.android.webview", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * A back press steps through the page history first; returning false when there is none lets
	 * the key reach the host's own back handling.
	 */
	private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The parameter list matches the DownloadListener callback, so the method reference can be
	 * passed to setDownloadListener.
	 */
	private void openDownloadUrl(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * The URL wins over the HTML; when the URL is empty or already showing, the HTML is loaded
	 * instead if there is any.
	 */
	private void loadContent() {
		if (!TextUtils.isEmpty(postUrl) && !postUrl.equals(webView.getUrl())) {
			webView.loadUrl(postUrl);
		} else if (!TextUtils.isEmpty(htmlContent)) {
			// With a null base URL, relative links inside the HTML do not resolve against any
			// site.
			webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
		}
	}

	public static WebFragment newInstance(final String postUrl, final String htmlContent) {
		// At least one of the two must be non-empty; if both are given, loadContent prefers the
		// URL.
		if (TextUtils.isEmpty(postUrl) && TextUtils.isEmpty(htmlContent)) {
			throw new IllegalArgumentException("Needed argument isn't being passed to " + WebFragment.class.getName());
		}
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		args.putString("com.garlevio.android.voicestorm.PostUrl", postUrl);
		args.putString("com.garlevio.android.voicestorm.HtmlContent", htmlContent);
		fragment.setArguments(args);
		return fragment;
	}

	private void setupWebView(View view) {
		if (view == null) {
			return;
		}

		webView = (WebView) view.findViewById(R.id.post_web_view);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		final Context appContext = getActivity().getApplicationContext();

		// The bar stays hidden until a progress callback below 100 shows it.
		progressBar.setVisibility(View.INVISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		chromeClient = new FullScreenChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// For example, progress 30 shows the bar at 30; at 100 it fades out and becomes
				// GONE, so the next load below 100 shows it again.
				if (newProgress < 100 && progressBar.getVisibility() != View.VISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setAnimation(AnimationUtils.loadAnimation(appContext, android.R.anim.fade_out));
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				// The bar is hidden while a full-screen custom view is up.
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				// When leaving full screen, the bar comes back only if the page is still loading.
				if (webView.getProgress() < 100) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		};
		webView.setWebChromeClient(chromeClient);
		// The listener is read only here, so setting it after the view exists does not reach this
		// client.
		chromeClient.setListener(customViewListener);
		// The default client returns false, so links open inside this WebView.
		if (webViewClient == null) {
			webViewClient = new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			};
		}
		webView.setWebViewClient(webViewClient);
		webView.setOnKeyListener(this::handleKeyEvent);
		webView.setDownloadListener(this::openDownloadUrl);
		// Long presses are blocked only when the view is clickable and AppConfig.isEnabled()
		// returns true.
		if (webView.isClickable() && AppConfig.isEnabled()) {
			webView.setOnLongClickListener(LongClickBlocker.create());
			webView.setLongClickable(false);
		}
		loadContent();
	}

	public void loadUrl(final String url) {
		// Applies the same guard as loadContent: empty URLs and the URL already showing are
		// ignored.
		if (!TextUtils.isEmpty(url) && !url.equals(webView.getUrl())) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			postUrl = args.getString("com.garlevio.android.voicestorm.PostUrl");
			htmlContent = args.getString("com.garlevio.android.voicestorm.HtmlContent");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// Inflation errors are caught so the fragment swaps itself for the error screen; returning
		// null leaves this fragment without a view.
		try {
			view = inflater.inflate(R.layout.fragment_web, container, false);
		} catch (Exception e) {
			Log.e("WebFragment", "Failed to inflate WebView", e);
			showErrorFragment(this);
			return null;
		}
		if (view == null) {
			return null;
		}
		setupWebView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		WebViewUtils.resetWebView(webView);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// webView is still null when inflation failed, so the pause and resume calls check for it.
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	/**
	 * Replaces the fragment in the container it occupies, found through its id, with a
	 * TextViewFragment carrying buildCrashMessage.
	 */
	public static void showErrorFragment(Fragment fragment) {
		fragment.getFragmentManager()
				.beginTransaction()
				.replace(fragment.getId(), TextViewFragment.newInstanceWithMessage(buildCrashMessage(fragment.getContext())))
				.commit();
	}


	public void setCustomViewListener(FullScreenChromeClient.FullScreenListener listener) {
		this.customViewListener = listener;
	}

	/**
	 * A client set before onCreateView is used in place of the default one that setupWebView would
	 * otherwise create.
	 */
	public void setWebViewClient(final WebViewClient client) {
		this.webViewClient = client;
	}
}
