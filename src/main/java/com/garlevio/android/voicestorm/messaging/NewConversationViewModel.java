/*
 * Collects what a new conversation needs (its recipients, an optional post and the conversation
 * type) and starts it through MessageRepository. The constructor registers the model as a
 * repository listener and as an observer of the conversation cache, and onCleared removes both.
 * startConversation sends request code 234234632. A successful result comes back as a conversation
 * cache event and goes to navigator.onConversationSelected, while a failure comes back through
 * onResponse and goes to navigator.handleResult. The navigator must be set before a result
 * arrives, because both paths call it without a null check.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;

import app.api.requests.AppSettings;
import app.comments.SearchTask;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class NewConversationViewModel extends AndroidViewModel
        implements MessageRepository.ResponseListener, ObservableRepository.ObserverListener {
    private MutableLiveData<String> postId;
    private MutableLiveData<Boolean> managerSelected;
    private ConversationNavigator navigator;
    private MessageRepository repository;
    /**
     * Boxed ids from collectSelection and addUser, in the order they were picked; duplicates are
     * kept.
     */
    private List selectedUserIds;
    /**
     * Stays null until the first email is collected, so createConversation receives null emails
     * when none were picked.
     */
    private List selectedEmails;
    /**
     * Set to MemberToMember in the constructor and not changed anywhere in this class.
     */
    private DsApiEnums.ConversationTypeEnum conversationType;

    public NewConversationViewModel(@NonNull Application application) {
        super(application);
        postId = new MutableLiveData<>();
        managerSelected = new MutableLiveData<>(false);
        repository = MessageRepository.getInstance();
        repository.addListener(this);
        repository.getConversationCache().addObserver(this);
        selectedUserIds = new ArrayList();
        conversationType = DsApiEnums.ConversationTypeEnum.MemberToMember;

    }

    /**
     * An email entry whose id equals its email gets the email's String.hashCode as its id and the
     * email as its name, so that it passes Long.parseLong. A hash may be negative, such as "-42",
     * which still parses. A second call changes nothing, since the id no longer equals the email.
     */
    static void normalizeResult(DsApiTypeAheadResult result) {
        if (isEmailResult(result)) {
            result.id = String.valueOf(result.id.hashCode());
            result.name = result.email;
        }
    }

    private static boolean isEmailResult(DsApiTypeAheadResult result) {
        return (result.getType() == DsApiEnums.SearchRequestResponseType.Email && Utilities.objectsEqual(result.id, result.email));
    }

    /**
     * Results are normalized in place, so the caller's list also ends up with the changed ids and
     * names.
     */
    private List excludeUser(List rawResults, long userId) {
        List filteredList = new ArrayList<>(rawResults.size());
        DsApiTypeAheadResult result;
        for (Object rawResult : rawResults) {
            result = (DsApiTypeAheadResult) rawResult;
            // Every id must parse as a long: an email result gets its numeric id first.
            normalizeResult(result);
            long resultId = Long.parseLong(result.id);
            if (resultId != userId) {
                filteredList.add(result);
            }
        }
        return filteredList;
    }

    public void startConversation(String messageText) {
        // The typed text is the first message and the stored post id is attached to it. Up to 15
        // messages come back, with their posts.
        repository.createConversation(234234632, conversationType, messageText, this.postId.getValue(), null, 15, selectedUserIds, selectedEmails, true);

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repository.getConversationCache().removeObserver(this);
        repository.removeListener(this);
    }

    /**
     * Result types other than User and Email are ignored. For an email, the email field is
     * collected rather than the id, so normalizing it first does not change what is sent.
     */
    void collectSelection(DsApiTypeAheadResult result) {
        switch (result.getType()) {
            case User:
                selectedUserIds.add(Long.parseLong(result.id));
                break;
            case Email:
                if (selectedEmails == null) {
                    selectedEmails = new ArrayList<>();
                }
                selectedEmails.add(result.email);
                break;
        }
    }

    /**
     * The manager comes from the repository's one-week cache.
     */
    public List filterDirectManager(List rawUsers) {
        DsApiUser user = getDirectManager();
        // With no direct manager, results with id 0 are removed.
        return excludeUser(rawUsers, user == null ? 0 : user.id);
    }

    public static boolean isMemberToMemberEnabled() {
        return AppSettings.getInstance().getCommunitySettings().enableMemberToMemberMessages;
    }

    public void lookupEmail(String email, SearchTask.SearchListener listener) {
        repository.searchByEmail(email, listener);
    }

    void observePostId(LifecycleOwner context, Observer<String> postIdObserver) {
        postId.observe(context, postIdObserver);
    }

    /**
     * Only events of type 0 or 6 that carry the request code from startConversation lead to
     * navigation; cache events for other requests are ignored.
     */
    public void onConversationLoaded(int requestCode, int eventType, DsApiConversation conversation, Object requestData) {
        switch (eventType) {
            case 0:
            case 6:
                if (requestCode == 234234632) {
                    navigator.onConversationSelected(conversation);
                }
                break;
        }
    }

    void setPostId(String postId) {
        this.postId.setValue(postId);
    }

    public void setNavigator(ConversationNavigator navigator) {
        this.navigator = navigator;
    }

    void setDirectManager(DsApiUser user) {
        repository.setDirectManager(user);
    }

    /**
     * postValue lets this run off the main thread. Observers get the value later on the main
     * thread, and only the last of several quick posts.
     */
    public void setManagerSelected(boolean managerSelected) {
        this.managerSelected.postValue(managerSelected);
    }

    /**
     * The conversation cache is the only repository this model observes, so its data is cast to
     * DsApiConversation.
     */
    @Override
    public void onEvent(int requestCode, int eventType, Object summary, Object requestData) {
        onConversationLoaded(requestCode, eventType, (DsApiConversation) summary, requestData);
    }

    @Override
    public void onListEvent(int requestCode, List summaries, Object requestData) {

    }


    @Override
    public void onResponse(int requestCode, DsApiResponse response, Object requestData) {
        // Responses for other request codes are ignored.
        if (requestCode == 234234632) {
            navigator.handleResult(response, null);
        }
    }

    void addUser(DsApiUser user) {
        selectedUserIds.add(user.id);
    }

    public String getConversationManagerId() {
        return repository.getManagerConversationId();
    }

    public interface ConversationNavigator {
        void onConversationSelected(DsApiConversation conversation);

        void handleResult(DsApiResponse response, Runnable retryAction);
    }

    public String getPostId() {
        return postId.getValue();

    }

    /**
     * The first member collected for the new conversation, or null while none is; the
     * direct-manager row is offered only then.
     */
    Long getFirstSelectedUserId() {
        return selectedUserIds.isEmpty() ? null : (Long) selectedUserIds.get(0);
    }

    int getMaxRecipients() {
        return 50;
    }

    DsApiUser getDirectManager() {
        return repository.getDirectManager();
    }

    public LiveData<Boolean> isManagerSelected() {
        return managerSelected;
    }
}
