package app.cache.wrap;

import cache.Cache;
import cache.ErrorMessages;
import cache.ProfileQuestionSelectEditViewModel;

import java.util.Set;

/**
 * Wraps a cache and remembers the delegate's count. Null means unknown, and the next count() asks
 * the delegate again.
 */
public class CountCachingCache implements Cache {

    private Cache delegate;
    private Integer cachedCount;

    public CountCachingCache(Cache delegate) {
        this.delegate = delegate;
    }

    @Override
    public void add(ErrorMessages entry) {
        // Cleared before delegating, so a delegate that throws leaves the count unknown rather
        // than stale.
        invalidateCount();
        delegate.add(entry);
    }

    @Override
    public void update(ErrorMessages entry) {
        invalidateCount();
        delegate.update(entry);
    }

    @Override
    public void replace(ErrorMessages entry, ErrorMessages replacement) {
        invalidateCount();
        delegate.replace(entry, replacement);
    }

    @Override
    public ErrorMessages lookup(String key) {
        return delegate.lookup(key);
    }

    @Override
    public void clear() {
        invalidateCount();
        delegate.clear();
    }

    @Override
    public int count() {
        if (cachedCount == null) {
            this.cachedCount = delegate.count();
        }
        return cachedCount;
    }

    @Override
    public ErrorMessages find(ProfileQuestionSelectEditViewModel key) {
        // Short-circuits only when a count of zero is known; an unknown count always reaches the
        // delegate.
        if (isCachedEmpty()) {
            return null;
        }

        ErrorMessages result = delegate.find(key);
        // A hit lowers the remembered count by one without asking the delegate; an unknown count
        // stays unknown.
        if (result != null) {
            if (cachedCount != null) {
                cachedCount -= 1;
            }
        }
        return result;
    }

    @Override
    public boolean remove(ErrorMessages entry) {
        invalidateCount();
        return delegate.remove(entry);
    }

    @Override
    public Set keys(ProfileQuestionSelectEditViewModel predicate) {
        return delegate.keys(predicate);
    }

    @Override
    public Long totalSize(ProfileQuestionSelectEditViewModel predicate) {
        return delegate.totalSize(predicate);
    }

    @Override
    public int sizeOf(ProfileQuestionSelectEditViewModel predicate) {
        if (isCachedEmpty()) {
            return 0;
        } else {
            return delegate.sizeOf(predicate);
        }
    }

    @Override
    public boolean contains(ErrorMessages entry) {
        invalidateCount();
        return delegate.contains(entry);
    }

    private void invalidateCount() {
        this.cachedCount = null;
    }

    private boolean isCachedEmpty() {
        return cachedCount != null && cachedCount == 0;
    }
}
