package approval;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiError;

import app.social.sharing.SocialPostsRepository;

import java.util.List;

/**
 * A member's approved posts, a page at a time, from SocialPostsRepository.
 */
public class ApprovedPostViewModel extends ViewModel {

    private final SocialPostsRepository repository = SocialPostsRepository.getInstance();

    /**
     * Starts from fresh LiveData, so posts and errors of an earlier screen are not replayed.
     */
    public void load() {
        repository.resetLiveData();
    }

    /**
     * Loads the first page and returns the list that each page is added to.
     */
    public LiveData<List> getPosts(long userId) {
        return (LiveData<List>) repository.getPosts(userId, false);
    }

    public LiveData<DsApiError> getErrors() {
        return repository.getErrors();
    }

    public void refresh(long userId) {
        repository.fetchPosts(userId, false);
    }

    public void loadMore(long userId) {
        repository.fetchPosts(userId, true);
    }
}
