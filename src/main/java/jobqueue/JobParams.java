package jobqueue;

import com.birbit.android.jobqueue.Params;

/**
 * The job parameters (priority, tags, group) under the name the job classes use.
 */
public class JobParams extends Params {

    public JobParams(int priority) {
        super(priority);
    }

    /** A null tag (a caller with no request tag, e.g. a like from a feed card) adds none. */
    public JobParams withTag(String tag) {
        if (tag != null) {
            addTags(tag);
        }
        return this;
    }
}
