package localserver;

/** One endpoint of the local server: computes the reply's Payload from the request. */
public interface Endpoint {
    /** @return the Payload (a Gson-serialisable object or JsonElement; null for an empty Payload). */
    Object handle(Request request) throws ApiException;
}
