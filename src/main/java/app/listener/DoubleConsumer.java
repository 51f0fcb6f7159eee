/*
 * Callback that receives one primitive double value through accept.
 */
package app.listener;

public interface DoubleConsumer {
    void accept(double value);
}
