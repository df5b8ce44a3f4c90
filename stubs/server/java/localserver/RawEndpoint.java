package localserver;

/** An endpoint whose reply is not wrapped in the envelope. */
public interface RawEndpoint {
    RawReply handle(Request request) throws ApiException;
}
