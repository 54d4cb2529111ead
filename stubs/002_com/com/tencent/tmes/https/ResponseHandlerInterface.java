package com.tencent.tmes.https;

import org.apache.http.HttpResponse;

import java.io.IOException;

/**
 * Stand-in for the renamed open-source async HTTP client's response handler (not served in this
 * package): called members only.
 */
public interface ResponseHandlerInterface {
    void setUseSynchronousMode(boolean useSynchronousMode);

    /** The server answered (any status). */
    void sendResponseMessage(HttpResponse response) throws IOException;

    /** No answer: the request failed before a response came. */
    void sendFailureMessage(Throwable error);
}
