package localserver;

import java.nio.charset.StandardCharsets;

/** A reply sent as it is, outside the app's envelope (images, HTML pages, Google Directions JSON). */
public class RawReply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public RawReply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static RawReply text(int status, String contentType, String text) {
        return new RawReply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }
}
