/*
 * Runs a background job that fetches one API response and reports the outcome on the main thread.
 * The job queue calls onRun(), which stores the subclass's fetchResponse() result and passes
 * setLoading() a flag saying whether the response succeeded with a result. setLoading() records
 * that flag and posts dispatchSuccess or dispatchFailure through a main-looper Handler, and these
 * call the subclass's onSuccess() or onFailure(). Retries are disabled, and onCancel() also goes
 * through setLoading(false).
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.lang.ref.WeakReference;

/**
 * Job that fetches a response in onRun(), then posts onSuccess or onFailure to the main thread.
 */
public abstract class ApiRequestBase extends Job {

	public static final String TAG = "x0";
	/**
	 * Shared by every instance, so posting here moves onSuccess() and onFailure() off the thread
	 * that ran onRun() and onto the main thread.
	 */
	protected static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
	protected boolean loaded;
	/**
	 * Set only by the constructors that take a Context. The weak hold keeps a queued job from
	 * keeping that Context alive, and getContext() returns null once it is collected.
	 */
	protected WeakReference contextRef;
	/**
	 * Transient, so Java serialization of the job leaves out the response.
	 */
	protected transient DsApiResponse response;

	public ApiRequestBase() {
		// Uses priority 5 with no tags and no context, so getContext() returns null for jobs built
		// this way.
		super(new Params(5));
	}

	public ApiRequestBase(String tag) {
		super(new Params(5).addTags(tag));
	}

	public ApiRequestBase(Context context) {
		this(context, new Params(5));
	}

	public ApiRequestBase(Params params) {
		super(params);
	}

	public ApiRequestBase(Context context, Params params) {
		super(params);
		contextRef = new WeakReference<>(context);
	}

	protected void setLoading(boolean loading) {
		// Nothing is dispatched while isCancelled() returns true.
		if (isCancelled()) {
			return;
		}
		this.loaded = loading;
		if (this.loaded) {
			MAIN_HANDLER.post(ApiRequestBase.this::dispatchSuccess);
		} else {
			MAIN_HANDLER.post(ApiRequestBase.this::dispatchFailure);
		}
	}

	@Override
	public void onRun() {
		response = fetchResponse();
		// The response is stored before setLoading() posts, so the callbacks can read it through
		// getResponse() or getResult().
		setLoading(DsApiUtilities.isSuccessWithResult(response));
	}

	private void dispatchSuccess() {
		onSuccess();
	}

	private void dispatchFailure() {
		onFailure();
	}

	@Override
	public void onAdded() {

	}

	public DsApiResponse getResponse() {
		return response;
	}

	public Object getResult() {
		// Throws if called before onRun() has stored a response.
		return response.result;
	}

	public abstract DsApiResponse fetchResponse();

	protected abstract void onFailure();

	protected abstract void onSuccess();

	@Override
	protected int getRetryLimit() {
		// With zero retries and CANCEL below, an exception from onRun() ends the job through
		// onCancel() instead of running it again.
		return 0;
	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int attempt, int retries) {
		return RetryConstraint.CANCEL;
	}
	
	protected Context getContext() {
		return contextRef == null ? null : (Context)contextRef.get();
	}

	@Override
	protected void onCancel(int faliures, Throwable throwable) {
		// Goes through setLoading(false), so a failure callback is posted only if isCancelled() is
		// false at this point.
		this.loaded = false;
		setLoading(loaded);
	}
}
