package app.category;

import app.ui.DataCache;
import app.ui.Result;

import java.util.List;


public interface TaskScheduler {
    public Result schedule(List data);
    default long getDefaultCategoryId() { return TaskSchedulerDefaults.currentTime(this); }
    public void flush();
    public Result getWindow(long originalPriority, long window);
    public Result getRange(long start, long end);
    public Result getSnapshot(long priority);
    public Result getLatest();

    abstract class TaskSchedulerDefaults {
        /**
         * The default delegates to DataCache.getLastCategoryId rather than reading a clock.
         */
        public static long currentTime(TaskScheduler $this) {
            return DataCache.getLastCategoryId();
        }
    }
}
