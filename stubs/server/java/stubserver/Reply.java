// Part of the stand-in backend server (stubs/server): an answer that is not plain JSON.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** An answer with its own status, content type, body and headers (web pages, redirects). */
public class Reply {
    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body.getBytes(StandardCharsets.UTF_8);
    }

    /** A binary answer (pictures). */
    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html);
    }

    public static Reply redirect(String location) {
        return new Reply(302, "text/plain", "").header("Location", location);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
