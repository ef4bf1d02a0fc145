/*
 * Replies to a Vert.x HTTP request when it is used as a response callback, ending the response
 * with the given object as its body.
 */
package com.github.taldezo.rxjava.connector.http;

import com.github.taldezo.rxjava.event.ResponseCallback;

import io.vertx.core.json.Json;
import io.vertx.reactivex.core.buffer.Buffer;
import io.vertx.reactivex.core.http.HttpServerRequest;

public class VertxHttpReplyHandler implements ResponseCallback {

    private final HttpServerRequest request;

    public VertxHttpReplyHandler(HttpServerRequest request) {
        this.request = request;
    }

    @Override
    public void respond(Object response) {
        // A Buffer is sent byte for byte. Any other object is JSON-encoded first.
        request.response().end(response instanceof Buffer ? (Buffer) response : Buffer.buffer(Json.encode(response)));
    }

}
