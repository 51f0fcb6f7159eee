/*
 * Holds live-stream start requests in a retained fragment that has no UI and is found or added
 * under a fixed tag. startLiveStream passes the launch to the inherited runOrQueue. The
 * StartLiveStreamTask it launches calls resolveHost from its worker thread to turn the returned
 * host name into an address.
 */
package com.garlevio.android.voicestorm.livestream;

import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LiveStreamTaskFragment extends TaskFragment {
  public final static String FRAGMENT_TAG = LiveStreamTaskFragment.class.getName()+".FRAGMENT_TAG";

  /**
   * Resolves by a blocking DNS lookup, so it belongs off the main thread. On UnknownHostException
   * the error is logged and the name is returned unchanged, so the caller still gets a host
   * string.
   */
  private static String lookupHostAddress(String host) {
    try {
      return InetAddress.getByName(host).getHostAddress();
    } catch (UnknownHostException e) {
      Log.e("LiveStreamTaskFragment", "UnknownHostException", e);
      return host;
    }
  }

  public static LiveStreamTaskFragment getOrCreate(FragmentManager fragmentManager) {
    // Reuses the fragment already added under FRAGMENT_TAG, so repeated calls from re-created
    // activities share one instance.
    LiveStreamTaskFragment result = (LiveStreamTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
    if (result == null) {
      result = new LiveStreamTaskFragment();
      result.setRetainInstance(true);
      fragmentManager.beginTransaction().add(result, FRAGMENT_TAG).commit();
    }
    return result;
  }

  //region Start live stream

  public void startLiveStream(String streamId, DsApiEnums.LiveStreamConnectionType connectionType, Callback callback) {
    runOrQueue(()->{runStartTask(streamId, connectionType, callback);});
  }

  private void runStartTask(String streamId, DsApiEnums.LiveStreamConnectionType connectionType, Callback callback) {
    StartLiveStreamTask task = new StartLiveStreamTask(this, streamId, connectionType, callback);
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
  //endregion

  static String resolveHost(String host) {
    return lookupHostAddress(host);
  }
}
