/*
 * Wraps another Cache and remembers its entry count, so repeated count calls skip the delegate,
 * and so do find or sizeOf calls on a cache known to be empty. The remembered value is filled
 * lazily by count and cleared by add, update, replace, clear, remove and contains. Each successful
 * find reduces it by one. The calls lookup, keys and totalSize neither read nor change it and pass
 * straight through.
 */
package app.cache.wrap;

import cache.Cache;
import com.birbit.android.jobqueue.Constraint;
import com.birbit.android.jobqueue.JobHolder;

import java.util.Set;

public class CountCachingCache implements Cache {

    private Cache delegate;
    /**
     * Null means unknown; a non-null value is used until the next call that clears it.
     */
    private Integer cachedCount;

    public CountCachingCache(Cache delegate) {
        this.delegate = delegate;
    }

    @Override
    public void add(JobHolder entry) {
        invalidateCount();
        delegate.add(entry);
    }

    @Override
    public void update(JobHolder entry) {
        invalidateCount();
        delegate.update(entry);
    }

    @Override
    public void replace(JobHolder entry, JobHolder replacement) {
        invalidateCount();
        delegate.replace(entry, replacement);
    }

    @Override
    public JobHolder lookup(String key) {
        return delegate.lookup(key);
    }

    @Override
    public void clear() {
        invalidateCount();
        delegate.clear();
    }

    @Override
    public int count() {
        // Filled on first use: if the delegate reports 3, later calls return 3 without asking it
        // again.
        if (cachedCount == null) {
            this.cachedCount = delegate.count();
        }
        return cachedCount;
    }

    @Override
    public JobHolder find(Constraint key) {
        if (isCachedEmpty()) {
            return null;
        }

        JobHolder result = delegate.find(key);
        if (result != null) {
            // Decremented instead of cleared, so a known count of 1 becomes 0 and the next find or
            // sizeOf returns at once; an unknown count stays unknown.
            if (cachedCount != null) {
                cachedCount -= 1;
            }
        }
        return result;
    }

    @Override
    public boolean remove(JobHolder entry) {
        invalidateCount();
        return delegate.remove(entry);
    }

    @Override
    public Set keys(Constraint predicate) {
        return delegate.keys(predicate);
    }

    @Override
    public Long totalSize(Constraint predicate) {
        return delegate.totalSize(predicate);
    }

    @Override
    public int sizeOf(Constraint predicate) {
        if (isCachedEmpty()) {
            return 0;
        } else {
            return delegate.sizeOf(predicate);
        }
    }

    @Override
    public boolean contains(JobHolder entry) {
        invalidateCount();
        return delegate.contains(entry);
    }

    private void invalidateCount() {
        this.cachedCount = null;
    }

    private boolean isCachedEmpty() {
        // An unknown (null) count counts as not empty, so the delegate is asked.
        return cachedCount != null && cachedCount == 0;
    }
}
