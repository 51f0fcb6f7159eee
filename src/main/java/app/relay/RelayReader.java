/*
 * Reads a relay connection on its own thread. It decodes bytes with the platform default charset
 * and feeds the text to a JSON accumulator. Each complete object goes to the manager's
 * dispatchMessage and postpones the heartbeat check. A heartbeat chunk only postpones the check.
 * close sets a flag that ends the read loop, closes the streams, disconnects, and cancels the
 * checker.
 */
package app.relay;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

class RelayReader extends Thread {
    private final RelayHeartbeatChecker checker;
    private final URLConnection connection;
    private final OutputStream output;
    private final InputStream input;
    private byte[] buffer;
    private RelayManager listener;
    private boolean running;
    private boolean closed;

    /**
     * Getting the streams can open the connection and throw IOException; the caller then
     * disconnects it.
     */
    RelayReader(RelayManager relayListener, URLConnection connection) throws IOException {
        this.listener = relayListener;
        this.connection = connection;
        this.output = connection.getOutputStream();
        this.input = connection.getInputStream();
        this.checker = RelayHeartbeatChecker.INSTANCE;
    }

    protected void close() {
        RelayManager.log("close()");
        this.closed = true;

        try {
            if (this.input != null) {
                this.input.close();
            }

            if (this.input != null) {
                this.output.close();
            }

            if (this.connection instanceof HttpURLConnection) {
                ((HttpURLConnection)this.connection).disconnect();
            }

            // Cancelling stops the pending heartbeat check, so this reader schedules no further
            // restart.
            this.checker.cancel();
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }

    }

    // Reads until closed or until more than five reads in a row have failed.
    @Override
    public void run() {
        this.buffer = new byte[1024];
        JsonChunkAccumulator accumulator = new JsonChunkAccumulator();
        CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        // Holds bytes left undecoded after a read, such as part of a multi-byte character, and
        // they are placed before the next read's bytes.
        ByteBuffer pending = ByteBuffer.allocate(0);
        int exceptionCount = 0;

        while(exceptionCount <= 5 && !this.closed) {
            this.running = true;

            try {
                int charsRead = this.input.read(this.buffer);
                ByteBuffer bytes = ByteBuffer.allocate(pending.remaining() + charsRead);
                bytes.put(pending).put(this.buffer, 0, charsRead);
                bytes.flip();
                CharBuffer chars = CharBuffer.allocate(bytes.remaining());
                // With endOfInput false, an incomplete trailing sequence stays in bytes instead of
                // being replaced, and bytes then becomes the new pending remainder.
                decoder.decode(bytes, chars, false);
                chars.flip();
                pending = bytes;
                String relayMessageChunkTemp = chars.toString();
                if (relayMessageChunkTemp.length() > charsRead) {
                    relayMessageChunkTemp = relayMessageChunkTemp.substring(0, charsRead);
                }

                // A successful read resets the count, so only consecutive failures end the loop.
                exceptionCount = 0;
                RelayManager.log("run(); isRunning->" + this.running + "; exceptionCount->" + exceptionCount + "; relayMessageChunkTemp->" + relayMessageChunkTemp);
                // Only a chunk that is exactly ": heartbeat\n", ignoring case, counts as a
                // heartbeat; it never reaches the accumulator.
                if (": heartbeat\n".equalsIgnoreCase(relayMessageChunkTemp)) {
                    this.checker.postponeCheck();
                } else {
                    accumulator.append(relayMessageChunkTemp);
                    if (accumulator.isComplete()) {
                        this.checker.postponeCheck();
                        this.listener.dispatchMessage(accumulator.drain());
                    }
                }
            } catch (SocketTimeoutException exception) {
                // Timeouts do not count as failures, and the loop reads again.
                if (!this.closed) {
                    exception.printStackTrace();
                }
            } catch (Exception exception1) {
                // Other errors increase the count; running is cleared and set again at the top of
                // the next pass.
                ++exceptionCount;
                exception1.printStackTrace();
                this.running = false;
                RelayManager.log("Cancelled running because of " + exception1.getLocalizedMessage() + "; exceptionCount->" + exceptionCount);
            }
        }

        this.running = false;
    }

    boolean isRunning() {
        return this.running;
    }
}
