/*
 * Runs tasks on the main thread: when already there, the task runs at once and finishes before
 * execute returns; from any other thread, it is queued on the main looper and runs later.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutorImpl implements MainThreadExecutor {

    private static MainThreadExecutor instance = null;
    private Handler handler;

    private MainThreadExecutorImpl() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Built on the first call, which then creates the Handler bound to the main looper.
     */
    public static MainThreadExecutor getInstance() {
        if (instance == null) {
            instance = new MainThreadExecutorImpl();
        }
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
