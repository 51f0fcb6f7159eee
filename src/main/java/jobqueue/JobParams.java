package jobqueue;

import com.birbit.android.jobqueue.Params;

/**
 * The job parameters (priority, tags, group) under the name the job classes use.
 */
public class JobParams extends Params {

    public JobParams(int priority) {
        super(priority);
    }

    public JobParams withTag(String tag) {
        addTags(tag);
        return this;
    }
}
