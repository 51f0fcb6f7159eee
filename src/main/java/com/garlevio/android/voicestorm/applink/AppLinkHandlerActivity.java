/*
 * Receives a VIEW intent carrying a link URI, parses it with AppLinkParser, launches the screen
 * the link targets with the parsed ids and parameters in a Bundle, records a link-click analytics
 * event and finishes itself. If the intent is not a VIEW with data, or the parser returns null, it
 * launches Main with an empty bundle instead. Login targets get their parameters merged straight
 * into the extras. Every other target gets them nested under BUNDLE_APP_LINK_ARGS, which the
 * receiving screen can detect with hasAppLinkArgs.
 */
package com.garlevio.android.voicestorm.applink;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.analytics.EventLinkClicked;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.analytics.AnalyticsDispatcher;

import app.deeplink.AppLinkData;
import app.deeplink.AppLinkParser;

/**
 * Handles app links and launches the screen they point to.
 */
public class AppLinkHandlerActivity extends BaseActivity {
	public static final String logTag = AppLinkHandlerActivity.class.getName();

	/**
	 * Lets a launched screen check whether it was opened with a nested link bundle from this
	 * handler; a null intent gives false.
	 */
	public static boolean hasAppLinkArgs(Intent launchIntent) {
		return launchIntent != null && launchIntent.getBundleExtra("BUNDLE_APP_LINK_ARGS") != null;
	}

	private boolean isValidAppLinkIntent(Intent intent) {
		boolean validDeepLink = false;

		// The action comparison ignores case; a null intent or any action other than VIEW leaves
		// the result false.
		if (intent != null && Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
			Log.d(logTag, "isValidAppLinkIntent" + intent.getData());
			if (getIntent().getData() != null) {
				validDeepLink = true;
			}
		}
		return validDeepLink;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Main and an empty bundle are the fallback when the link is invalid or the parser returns
		// null.
		ActivityNavigator.Destination destination = ActivityNavigator.Destination.Main;
		Bundle extras = new Bundle();
		if (isValidAppLinkIntent(getIntent())) {
			AppLinkData result = AppLinkParser.parse(getIntent().getData());
			if (result != null) {
				extras.putLong("com.garlevio.android.voicestorm.SphereId", result.getSphereId());
				extras.putLong("com.garlevio.android.voicestorm.UserId", result.getUserId());
				// The Login target also receives the calling activity class and the parsed
				// result's simple class name as the reason.
				if (result.getDestination() == ActivityNavigator.Destination.Login) {
					destination = ActivityNavigator.Destination.Login;
					extras.putSerializable("com.garlevio.android.voicestorm.CallingActivity", AppLinkHandlerActivity.class);
					extras.putString("com.garlevio.android.voicestorm.Reason", result.getClass().getSimpleName());
					extras.putAll(result.getParams().build());
				} else {
					// Non-login targets get their destination name plus any parameters packed into
					// one nested bundle.
					Bundle navInfo = new Bundle();
					navInfo.putString("com.garlevio.android.voicestorm.NavigationTo", result.getDestination().toString());
					if (result.getParams() != null) {
						navInfo.putAll(result.getParams().build());
					}
					extras.putBundle("BUNDLE_APP_LINK_ARGS", navInfo);
				}
				AnalyticsDispatcher.INSTANCE.onStateChanged(
						new EventLinkClicked(
								result.getClickData(),
								DsApiEnums.UserActivityReasonEnum.Unknown,
								null
						));
			}
		}
		ActivityNavigator.launchWithBundle(this, destination, extras);
		// Finishing removes this routing screen from the back stack, so Back does not return to
		// it.
		finish();
	}
}
