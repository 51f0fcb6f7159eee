package com.veldano.streaming;

/**
 * Sends one dirty property of a shared object per frame interval until interrupted.
 */
class PropertyUpdater implements Runnable {
    final R5SharedObject sharedObject;

    PropertyUpdater(R5SharedObject sharedObject) {
        this.sharedObject = sharedObject;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            sharedObject.flushDirtyKeys();
            try {
                // fps holds the interval in seconds, e.g. 0.1 for 10 updates a second.
                Thread.sleep(Math.max(1L, (long) (sharedObject.fps * 1000)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
