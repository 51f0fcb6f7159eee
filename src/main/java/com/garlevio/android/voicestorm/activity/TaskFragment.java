/*
 * Runs Runnables at once when the fragment has an activity and otherwise queues them in order. The
 * queue is drained in onAttach and onActivityCreated, and onDestroy drops anything still waiting.
 * Every access to the list locks on the list itself.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * Fragment that queues tasks until it has an activity and then runs them
 */

public abstract class TaskFragment extends HelperFragment {

  protected List pendingTasks = new LinkedList();

  @Override
  public void onDestroy() {
    super.onDestroy();

    synchronized (this.pendingTasks) {
      this.pendingTasks.clear();
    }
  }

  /**
   * Takes from the head so tasks run in the order queued; returns null when empty.
   */
  private Runnable pollPendingTask() {
    synchronized (this.pendingTasks) {
      return this.pendingTasks.isEmpty() ? null : (Runnable) this.pendingTasks.remove(0);
    }
  }

  public void runOrQueue(Runnable t) {
    //if we're activity-ready, run the task immediately otherwise, queue it for later
    boolean isActivityCreated = this.getActivity() != null;
    if (isActivityCreated) {
      t.run();
    } else {
      synchronized (this.pendingTasks) {
        this.pendingTasks.add(t);
      }
    }
  }

  /**
   * The lock is held only while polling, not while a task runs. The loop stops only when a poll
   * finds the queue empty, so tasks queued meanwhile also run.
   */
  protected void runPendingTasks() {
    Runnable runnable = null;

    do {
      runnable = pollPendingTask();
      if (runnable != null) {
        runnable.run();
      }
    } while (runnable != null);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    runPendingTasks();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    runPendingTasks();
  }
}
