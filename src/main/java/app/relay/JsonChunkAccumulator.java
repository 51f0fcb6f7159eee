/*
 * Appends text chunks to a buffer and counts brace depth outside string literals. A caller checks
 * isComplete after each append and then takes and resets the text with drain.
 */
package app.relay;

/**
 * Collects stream chunks until the braces of a JSON object are balanced.
 */
class JsonChunkAccumulator {

    /**
     * -1 means no opening brace seen yet, so isComplete stays false until a first '{' sets 1 and
     * its matching '}' returns to 0.
     */
    private int depth = -1;
    private StringBuilder buffer = new StringBuilder();
    private boolean inString = false;
    private boolean escaped = false;

    void append(String chunk) {
        buffer.append(chunk);

        for(int i = 0; i < chunk.length(); ++i) {
            // String and escape state carries over between calls, so a string split across chunks
            // is still tracked and an escaped quote does not end it.
            if (this.inString) {
                if (this.escaped) {
                    this.escaped = false;
                } else if (chunk.charAt(i) == '\\') {
                    this.escaped = true;
                } else if (chunk.charAt(i) == '"') {
                    this.inString = false;
                }
            } else if (chunk.charAt(i) == '"') {
                this.inString = true;
            } else if (chunk.charAt(i) == '{') {
                if (this.depth == -1) {
                    this.depth = 1;
                } else {
                    ++this.depth;
                }
            } else if (chunk.charAt(i) == '}') {
                --this.depth;
            }
        }
    }

    /**
     * Returns all buffered text, including anything after the closing brace, then resets every
     * field for the next object.
     */
    String drain() {
        String result = this.buffer.toString();
        this.depth = -1;
        this.inString = false;
        this.escaped = false;
        this.buffer.setLength(0);
        return result;
    }

    boolean isComplete() {
        return this.depth == 0;
    }
}
