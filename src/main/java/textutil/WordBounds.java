package textutil;

/**
 * Finds the bounds of the whitespace-delimited word around a cursor; RichUserEditorView's
 * tokenizer takes the typed recipient token from them.
 */
public final class WordBounds {

    private WordBounds() {
    }

    public static int findWordStart(CharSequence text, int cursor) {
        int start = cursor;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        return start;
    }

    public static int findWordEnd(CharSequence text, int cursor) {
        int end = cursor;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        return end;
    }
}
