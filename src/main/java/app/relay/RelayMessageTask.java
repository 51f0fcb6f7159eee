/*
 * Serializable task that restarts the relay, passing its stored message as the reason.
 */
package app.relay;

import java.io.Serializable;

class RelayMessageTask implements Runnable, Serializable {
    String message;

    public RelayMessageTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        RelayManager.getInstance().restart(this.message);
    }
}
