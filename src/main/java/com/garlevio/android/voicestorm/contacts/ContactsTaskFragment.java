/*
 * Headless task fragment that runs the device-contact import and the invite request. getInstance
 * reuses the fragment found by tag, or adds a new retained one, so callers share a single
 * instance. fetchMobileContacts runs ContactsQueries.ImportContactsTask on AsyncTask's thread pool
 * with the given callback. inviteContacts builds an ApiRequestBase that calls the invite API and
 * hands it to the app's job manager.
 */
package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import app.api.requests.ApiRequestsKt;

import app.ui.ApiRequestBase;

import java.util.List;

/**
 * Runs the tasks that fetch mobile contacts and send contact invitations,
 * reporting their results through callbacks.
 */
public class ContactsTaskFragment extends TaskFragment {

    public static final String CONTACTS_TAG = ContactsTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * setRetainInstance keeps the instance alive across activity recreation, so the tag lookup
     * finds it again.
     */
    public static ContactsTaskFragment getInstance(FragmentManager fm) {
        // Find the retained fragment on activity restarts
        ContactsTaskFragment fragment = (ContactsTaskFragment) fm.findFragmentByTag(CONTACTS_TAG);
        if (fragment == null) {
            // Add the fragment
            fragment = new ContactsTaskFragment();
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, CONTACTS_TAG).commit();
        }
        return fragment;
    }

    public void fetchMobileContacts(Activity activity, FragmentCallback callback) {
        // Get device contacts using Android API
        new ContactsQueries.ImportContactsTask(activity, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Success and failure both dispatch the same callback with the response and the email list, so
     * the receiver must check the response itself.
     */
    public void inviteContacts(List emails, Callback callback) {
        ApiRequestBase request = new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                // Sends the invite request and logs its response under this class's name.
                return DsApiUtilities.logResponse("ContactsTaskFragment", "postPrivateMobileInvitecontacts", ApiRequestsKt.inviteContacts(emails));
            }

            private void dispatchFailureResult(Callback callback, List emails) {
                callback.dispatch(ContactsTaskFragment.this.getActivity(), getResponse(), emails);
            }

            @Override
            protected void onFailure() {
                // Both outcomes go through runOrQueue from TaskFragment, with the host activity
                // taken at the time of dispatch.
                runOrQueue(() -> dispatchFailureResult(callback, emails));
            }

            private void dispatchSuccessResult(Callback callback,List emails) {
                callback.dispatch(ContactsTaskFragment.this.getActivity(), getResponse(),emails);
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> dispatchSuccessResult(callback, emails));
            }
        };

        // The request runs as a background job, and this method returns before the request
        // finishes.
        VoiceStormApp.instance.getJobManager().addJobInBackground(request);
    }
}
