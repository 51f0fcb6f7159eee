/*
 * Runs one start-live-stream request on a worker thread for LiveStreamTaskFragment and delivers
 * the response to a Callback. The background step calls the API and, on success, replaces the
 * returned host name with its resolved address. The completion step hands the callback dispatch to
 * the fragment's runOrQueue.
 */
package com.garlevio.android.voicestorm.livestream;

import android.app.Activity;
import android.os.AsyncTask;

import app.api.requests.ApiRequestsKt;
import app.api.requests.ResponseUtils;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;

import livestream.LiveStreamConfigs;

class StartLiveStreamTask extends AsyncTask<Void,Void,DsApiResponse> {
  final LiveStreamTaskFragment fragment;
  final String streamId;
  final DsApiEnums.LiveStreamConnectionType connectionType;
  final Callback callback;

  StartLiveStreamTask(LiveStreamTaskFragment fragment, String streamId, DsApiEnums.LiveStreamConnectionType connectionType, Callback callback) {
    this.fragment = fragment;
    this.streamId = streamId;
    this.connectionType = connectionType;
    this.callback = callback;
  }

  private void notifyCallback(Callback callback, DsApiResponse response) {
    callback.dispatch(fragment.getActivity(), response);
  }

  @Override
  protected DsApiResponse doInBackground(Void... voids) {
    String token = LiveStreamConfigs.getPlaceholderToken();
    DsApiResponse dsApiResponse = ApiRequestsKt.startLiveStreamView(streamId, connectionType, token);
    // Only a successful response is cast to DsApiStartLiveStream. A failed response is returned
    // untouched, so the callback still receives the error.
    if(ResponseUtils.isSuccessful(dsApiResponse)) {
      final DsApiStartLiveStream streamInfo = (DsApiStartLiveStream)dsApiResponse.result;
      if(streamInfo != null) {
        streamInfo.host = LiveStreamTaskFragment.resolveHost(streamInfo.host);
      }
    }
    return dsApiResponse;
  }

  @Override
  protected void onPostExecute(DsApiResponse response) {
    // Dispatch is skipped when no callback was given or the fragment has no activity at
    // completion. notifyCallback reads getActivity again at the moment it runs.
    if(this.callback != null) {
      Activity activity = fragment.getActivity();
      if(activity != null)
        fragment.runOrQueue(()->{notifyCallback(callback, response);});
    }
  }
}
