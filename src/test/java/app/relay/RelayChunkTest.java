package app.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The relay stream arrives in read-sized chunks; a message is handed on once its JSON braces balance. */
public class RelayChunkTest {

    @Test
    public void messageSplitAcrossChunksIsCompleteOnlyWhenBracesBalance() {
        JsonChunkAccumulator accumulator = new JsonChunkAccumulator();
        accumulator.append("event: message\ndata: {\"conversationId\":\"c1\",\"post\":{");
        assertFalse(accumulator.isComplete());
        accumulator.append("\"postId\":\"p1\"}}\n\n");
        assertTrue(accumulator.isComplete());
        assertEquals("event: message\ndata: {\"conversationId\":\"c1\",\"post\":{\"postId\":\"p1\"}}\n\n", accumulator.drain());

        // After a drain the next message is counted from scratch.
        accumulator.append("event: unreadconversationscount\n");
        assertFalse(accumulator.isComplete());
        accumulator.append("data: {\"total\":\"2\"}\n\n");
        assertTrue(accumulator.isComplete());
    }

    @Test
    public void braceInsideMessageTextDoesNotCount() {
        JsonChunkAccumulator accumulator = new JsonChunkAccumulator();
        accumulator.append("event: message\ndata: {\"text\":\"if (ready) {\"}\n\n");
        assertTrue(accumulator.isComplete());
    }
}
