/*
 * Measures throughput to a server by firing four parallel HTTP requests at its bandwidthdetection
 * endpoint on port 5080: GETs for download and POSTs of a random payload for upload, each as an
 * AsyncTask on the shared thread pool. Every request owns a TestResult and a task slot at the same
 * position in two lists; its callback fills in the result and nulls the slot, so the number of
 * non-null slots is the number still running. Each check replaces any earlier checker executor and
 * schedules a speed task on a new one every 50 ms. A listener must be set before any check starts,
 * and checkSpeeds saves the caller's listener in userListener before swapping in a download-phase
 * listener.
 */
package com.veldano.streaming;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class R5BandwidthDetection {

    private static final String TAG = "R5BandwidthDetection";
    /**
     * Applies only to establishing the connection; no read timeout is set here.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    /**
     * 5 * 8192 = 40960 characters per upload; being ASCII alphanumerics, they encode to 40960
     * bytes in UTF-8.
     */
    private static final int BUFFER_SIZE = 5 * 8192;
    /**
     * Number of parallel download requests per check, also used as the thread count of the
     * download checker executor.
     */
    private static final int DOWNLOAD_CONNECTIONS = 4;
    private static final int UPLOAD_CONNECTIONS = 4;

    /**
     * Each flag gates one family of log methods below; all start off, so nothing is logged unless
     * one is switched on.
     */
    private boolean generalLogging = false;
    private boolean downloadLogging = false;
    private boolean uploadLogging = false;

    /**
     * An interface which wraps the possible callback options available
     */
    public interface CallbackListener {
        void onSuccess(int uploadSpeed, int downloadSpeed);

        void onSuccess(int result);

        void onFailure(Error error);
    }

    /**
     * A result starts PENDING, becomes PROCESSING once its task is launched, and ends COMPLETED or
     * FAILED from its callback.
     */
    enum TestState {
        PENDING, PROCESSING, COMPLETED, FAILED
    }

    /**
     * Inner, non-static class, so each result belongs to a detector instance. startTime is first
     * the creation time and is later reset by the task when data starts flowing. bitsPerSecond
     * holds whatever the success callback receives, which for downloads is 8 times the characters
     * read.
     */
    class TestResult {

        Date startTime;
        Date completedTime;
        int index;
        R5BandwidthDetection.TestState state;
        int bitsPerSecond;

        TestResult(int i) {
            index = i;
            startTime = new Date();
            state = R5BandwidthDetection.TestState.PENDING;
        }
    }

    /**
     * Raw lists holding the running DownloadTask or UploadTask at each position; a slot is
     * replaced by null when that request finishes, and positions line up with the matching results
     * list.
     */
    ArrayList downloadTasks;
    ArrayList uploadTasks;
    ArrayList<TestResult> downloadResults;
    ArrayList<TestResult> uploadResults;
    ScheduledExecutorService downloadExecutor;
    ScheduledExecutorService uploadExecutor;

    /**
     * Both start at -1 and are reset to -1 by checkSpeeds before a combined run.
     */
    int downloadSpeed = -1;
    int uploadSpeed = -1;

    CallbackListener defaultListener = new UploadPhaseListener(this);
    /**
     * Holds the caller's listener during checkSpeeds, while listener points at the phase listener
     * instead.
     */
    CallbackListener userListener;
    private CallbackListener listener;

    /**
     * Reset to 0 at the start of every download or upload check; both kinds share this one
     * counter.
     */
    int completedCount = 0;

    public R5BandwidthDetection(CallbackListener listener) {
        setListener(listener);
    }

    void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    final CallbackListener getListener() {
        return listener;
    }

    /**
     * Measure the download speed against the bandwidth detection web app of a server.
     *
     * @param serverHost Host name of the server
     * @param timeout    time to wait before giving up in seconds
     * @throws Exception Throws an exception if there is not a callback listener available
     *                   Requires Callback listener in order to return results.  Please instantiate
     *                   the class with a callback listener before calling this method
     */

    public void checkDownloadSpeed(final String serverHost, double timeout) throws Exception {
        // Fails fast, since results and errors reach the caller only through the listener.
        if (this.getListener() == null) {
            throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
        }

        final String resolvedURL = "http://" + serverHost + ":5080/bandwidthdetection/detect";

        final Date startTime = new Date();
        // Seconds to milliseconds, truncated: 2.5 gives 2500.
        final long timeoutMS = (long) (timeout * 1000);

        //Out with the old tasks and in with the new
        downloadTasks = new ArrayList();
        downloadResults = new ArrayList();
        completedCount = 0;

        // Requests start before the checker exists; they run on the AsyncTask pool, not on
        // downloadExecutor.
        for (int i = 0; i < DOWNLOAD_CONNECTIONS; i++) {
            startDownload(resolvedURL);
        }

        // shutdownNow interrupts and drops the previous run's periodic checker, so only one
        // checker polls the shared lists.
        if (downloadExecutor != null) {
            downloadExecutor.shutdownNow();
            downloadExecutor = null;
        }

        downloadExecutor = Executors.newScheduledThreadPool(DOWNLOAD_CONNECTIONS);

        // scheduleAtFixedRate keeps running this task until the executor is shut down or one run
        // throws, which suppresses later runs.
        DownloadSpeedTask downloadCheckTask = new DownloadSpeedTask(this, startTime, timeoutMS, resolvedURL);

        //Run check as soon as this happens, then every 50ms
        downloadExecutor.scheduleAtFixedRate(downloadCheckTask, 0, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Check download and upload speeds available to your client. Half of the timeout is given
     * to each of the two checks.
     *
     * @param serverHost Host name of the server
     * @param timeout    time to wait before giving up in seconds
     * @throws Exception Throws an exception if there is not a callback listener available Requires
     *                   Callback listener in order to return results.  Please instantiate the class
     *                   with a callback listener before calling this method
     */
    public void checkSpeeds(String serverHost, double timeout) throws Exception {
        if (this.getListener() == null) {
            throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
        }

        // Each phase gets half: a timeout of 10 gives 5 seconds to the download check and the same
        // 5 to the speed callback.
        double time = 0.5 * timeout;

        // Saved before the swap, because afterwards getListener returns the phase listener rather
        // than the caller's.
        userListener = getListener();

        uploadSpeed = -1;
        downloadSpeed = -1;

        // The phase listener becomes the current listener, so DownloadCallback failures go to it
        // instead of the caller.
        CallbackListener listener = createSpeedCallback(serverHost, time);
        this.setListener(listener);

        logGeneralDebug("checkSpeeds starting checkDownloadSpeed");
        checkDownloadSpeed(serverHost, time);
    }

    /**
     * Get the speed at which data can be uploaded to a server.
     *
     * @param serverHost Red5 server to be checked against
     * @param timeout    time to wait before giving up in seconds
     * @throws Exception Throws an exception if there is not a callback listener available Requires
     *                   Callback listener in order to return results.  Please instantiate the class
     *                   with a callback listener before calling this method
     */
    public void checkUploadSpeed(final String serverHost, double timeout) throws Exception {
        if (this.getListener() == null) {
            throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
        }

        final String resolvedURL = "http://" + serverHost + ":5080/bandwidthdetection/detect";

        final Date startTime = new Date();
        final long timeoutMS = (long) (timeout * 1000);

        //Out with the old tasks and in with the new
        uploadTasks = new ArrayList();
        uploadResults = new ArrayList();
        // This is the same counter the download check uses, so starting an upload check also
        // resets the download count.
        completedCount = 0;

        for (int i = 0; i < UPLOAD_CONNECTIONS; i++) {
            startUpload(resolvedURL);
        }

        //If we have an instance of a previous task checker, kill it off
        if (uploadExecutor != null) {
            uploadExecutor.shutdownNow();
            uploadExecutor = null;
        }

        //Run check against current data as soon as this happens then every 50ms
        uploadExecutor = Executors.newScheduledThreadPool(UPLOAD_CONNECTIONS);

        UploadSpeedTask uploadCheckTask = new UploadSpeedTask(this, startTime, timeoutMS, resolvedURL);

        uploadExecutor.scheduleAtFixedRate(uploadCheckTask, 0, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Both factories take the results position first and the task-list position second, matching
     * how startDownload and startUpload call them.
     */
    private CallbackListener createUploadCallback(int taskIndex, int index) {
        return new UploadResultCallback(this, taskIndex, index);
    }

    private CallbackListener createDownloadCallback(int taskIndex, int index) {
        return new DownloadCallback(this, taskIndex, index);
    }

    /**
     * Add a download task and the download result to our internal arrays
     */
    void startDownload(String url) {
        // The results and tasks lists grow together, so this index is the new request's position
        // in both: the first call of a run gets 0, the fourth gets 3.
        int index = downloadResults.size();

        R5BandwidthDetection.TestResult testResult = new R5BandwidthDetection.TestResult(index);
        downloadResults.add(testResult);

        CallbackListener listener = createDownloadCallback(index, downloadTasks.size());
        DownloadTask task = new R5BandwidthDetection.DownloadTask(listener, testResult);
        downloadTasks.add(task);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});

        R5BandwidthDetection.TestResult result = (R5BandwidthDetection.TestResult) downloadResults.get(index);
        result.state = R5BandwidthDetection.TestState.PROCESSING;
    }

    final void startUpload(String url) {
        int index = uploadResults.size();

        R5BandwidthDetection.TestResult testResult = new R5BandwidthDetection.TestResult(index);
        uploadResults.add(testResult);

        CallbackListener listener = createUploadCallback(index, uploadTasks.size());
        UploadTask task = new R5BandwidthDetection.UploadTask(listener, testResult);
        uploadTasks.add(task);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});

        R5BandwidthDetection.TestResult result = (R5BandwidthDetection.TestResult) uploadResults.get(index);
        result.state = R5BandwidthDetection.TestState.PROCESSING;
    }

    /**
     * Counts requests whose callback has not yet nulled their slot; with four started and two
     * finished it returns 2.
     */
    final int countPendingDownloads() {
        int pendingCount = 0;

        for (Object o : downloadTasks) {
            if (o != null) {
                pendingCount++;
            }
        }

        return pendingCount;
    }

    final int countPendingUploads() {
        int pendingCount = 0;

        for (Object o : uploadTasks) {
            if (o != null) {
                pendingCount++;
            }
        }

        return pendingCount;
    }

    /**
     * The error and debug variants differ only in Log.e versus Log.d; all six use the same tag and
     * stay silent while their flag is false.
     */
    final void logGeneralError(String message) {
        if (generalLogging) {
            Log.e(TAG, message);
        }
    }

    final void logGeneralDebug(String message) {
        if (generalLogging) {
            Log.d(TAG, message);
        }
    }

    final void logDownloadError(String message) {
        if (downloadLogging) {
            Log.e(TAG, message);
        }
    }

    final void logDownloadDebug(String message) {
        if (downloadLogging) {
            Log.d(TAG, message);
        }
    }

    final void logUploadError(String message) {
        if (uploadLogging) {
            Log.e(TAG, message);
        }
    }

    final void logUploadDebug(String message) {
        if (uploadLogging) {
            Log.d(TAG, message);
        }
    }

    /**
     * Raw AsyncTask that performs one GET in doInBackground and reports through its callback from
     * that background thread, not from the UI thread.
     */
    private class DownloadTask extends AsyncTask {

        private CallbackListener listener;
        private R5BandwidthDetection.TestResult result;

        DownloadTask(CallbackListener callback, R5BandwidthDetection.TestResult testResult) {
            listener = callback;
            result = testResult;
        }

        protected Boolean downloadData(String... strings) {
            HttpURLConnection urlConnection = null;
            int dataLength;
            try {
                String url = strings[0];
                URL resolvedURL = new URL(url);
                // Wrapped by Firebase Performance Monitoring's instrument call so the request is
                // traced. A malformed URL throws MalformedURLException, which is an IOException,
                // and ends in the catch below.
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(resolvedURL.openConnection());
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);

                int responseCode = urlConnection.getResponseCode();

                // Any 2xx or 3xx status counts as success; every other status reports a failure.
                if (responseCode >= 200 && responseCode < 400) {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader dataInputStream = new InputStreamReader(in);
                    StringBuilder dataStringBuilder = new StringBuilder();

                    // The timer restarts at the first character, so connecting and waiting for the
                    // reply are left out of this result's timing.
                    boolean hasStartedAcceptingData = false;

                    while (true) {
                        int nextChar = dataInputStream.read();
                        if (nextChar == -1) {
                            break;
                        }
                        if (!hasStartedAcceptingData) {
                            hasStartedAcceptingData = true;

                            result.startTime = new Date();
                        }
                        // The whole body is kept only so its length can be taken. The length
                        // counts characters decoded with the platform default charset, not raw
                        // bytes.
                        dataStringBuilder.append((char) nextChar);
                    }
                    // The bits sent to onSuccess are 8 times this count: a 1000-character body
                    // gives 8000.
                    dataLength = dataStringBuilder.toString().length();
                } else {
                    listener.onFailure(new Error("Status code returned from server was outside of acceptable range"));
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFailure(new Error("There was an unexpected error when attempting to connect to your server or the bandwidthdetection web app"));
                return false;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            //Notify the listener that the download has succeeded
            listener.onSuccess(8 * dataLength);
            return true;
        }

        /**
         * The params array is the String[] built in startDownload, so the cast holds.
         */
        protected Object doInBackground(Object[] o) {
            return downloadData((String[]) o);
        }

        /**
         * Runs on the launching thread before the background work; with no listener the task is
         * cancelled, so no request is made.
         */
        protected void onPreExecute() {
            if (listener == null) {
                this.cancel(true);
            } else {
                super.onPreExecute();
            }
        }
    }


    /**
     * Same shape as DownloadTask, but POSTs a freshly generated 40960-character payload and
     * reports a fixed bit count rather than a measured one.
     */
    private class UploadTask extends AsyncTask {

        private CallbackListener listener;
        private R5BandwidthDetection.TestResult result;

        UploadTask(CallbackListener callback, R5BandwidthDetection.TestResult testResult) {
            listener = callback;
            result = testResult;
        }

        protected Boolean uploadData(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                String url = strings[0];
                URL resolvedURL = new URL(url);
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(resolvedURL.openConnection());
                urlConnection.setRequestMethod("POST");

                urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                urlConnection.setDoInput(true);

                urlConnection.setDoOutput(true);
                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));

                RandomStringGenerator randomStringGenerator = new RandomStringGenerator();

                String payload = randomStringGenerator.randomString(BUFFER_SIZE);

                // The timer starts after the payload has been generated, so generating it is not
                // counted.
                result.startTime = new Date();
                bw.write(payload);
                bw.flush();
                bw.close();
                out.close();

                // Closing the streams completes the body first; getResponseCode then blocks until
                // the server replies.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode < 200 || responseCode >= 400) {
                    listener.onFailure(new Error("Status code returned from server was outside of acceptable range"));
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFailure(new Error("There was an unexpected error when attempting to connect to your server or the bandwidthdetection web app"));
                return false;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Reports 8 * 40960 = 327680 whatever the server returns, since the payload size is
            // fixed.
            int byteSize = 8 * BUFFER_SIZE;
            listener.onSuccess(byteSize);
            return true;
        }

        protected Object doInBackground(Object[] o) {
            return uploadData((String[]) o);
        }

        protected void onPreExecute() {
            if (listener == null) {
                this.cancel(true);
            } else {
                super.onPreExecute();
            }
        }
    }

    /**
     * Alphabet of 62 characters: ten digits, then lowercase letters, then uppercase letters.
     */
    private class RandomStringGenerator {
        private final char[] characters;
        private final Random random = new Random();

        private RandomStringGenerator() {
            final StringBuilder stringBuilder = new StringBuilder();

            for (char c = '0'; c <= '9'; c++) {
                stringBuilder.append(c);
            }

            for (char c = 'a'; c <= 'z'; c++) {
                stringBuilder.append(c);
            }

            for (char c = 'A'; c <= 'Z'; c++) {
                stringBuilder.append(c);
            }

            final String allowedCharacters = stringBuilder.toString();
            characters = allowedCharacters.toCharArray();
        }

        /**
         * Each position is drawn uniformly from the 62 characters. A length of 0 gives an empty
         * string, and a negative length throws NegativeArraySizeException.
         */
        String randomString(final int length) {
            final char[] text = new char[length];
            for (int i = 0; i < length; i++) {
                text[i] = characters[random.nextInt(characters.length)];
            }
            return new String(text);
        }
    }

    /**
     * Builds the DownloadPhaseListener that checkSpeeds installs, handing it the host and the
     * already-halved time.
     */
    private R5BandwidthDetection.CallbackListener createSpeedCallback(
            final String someServerHost, final double time) {
        return new DownloadPhaseListener(this, someServerHost, time);
    }
}
