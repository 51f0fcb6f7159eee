package cache;

import com.birbit.android.jobqueue.Constraint;
import com.birbit.android.jobqueue.JobHolder;

import java.util.Set;

/**
 * A store of job queue entries (JobHolders), looked up by id and found or counted by a
 * Constraint; CountCachingCache wraps one.
 */
public interface Cache {
    void add(JobHolder entry);

    void update(JobHolder entry);

    void replace(JobHolder entry, JobHolder replacement);

    JobHolder lookup(String key);

    void clear();

    int count();

    JobHolder find(Constraint constraint);

    boolean remove(JobHolder entry);

    Set keys(Constraint constraint);

    Long totalSize(Constraint constraint);

    int sizeOf(Constraint constraint);

    boolean contains(JobHolder entry);
}
