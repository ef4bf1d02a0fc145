/*
 * Turns a stream of Vert.x HTTP requests into events, one per request, emitted once the whole body
 * has arrived. Each event's headers hold the original request and a reply handler bound to it, so
 * downstream code can answer that request. build parses the body into a map, and buildBinary keeps
 * the raw buffer.
 */
package com.github.taldezo.rxjava.connector.http;

import com.github.taldezo.rxjava.event.Event;
import com.github.taldezo.rxjava.event.Events;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Observable;
import io.vertx.core.json.DecodeException;
import io.vertx.reactivex.core.buffer.Buffer;
import io.vertx.reactivex.core.http.HttpServerRequest;

import java.util.Map;

public class HttpSource {

    private final Observable<HttpServerRequest> requests;

    public HttpSource(Observable<HttpServerRequest> requests) {
        this.requests = requests;
    }

    public Observable<Event<Map<String, Object>>> build() {
        // flatMap merges the per-request inner streams, so events from concurrent requests come
        // out in the order their bodies finish.
        return requests.flatMap(request -> done -> {
            // Replies are sent through the callback bound to this request.
            Map<String, Object> headers = ImmutableMap.<String, Object>of(
                    "rxjava.event.original", request,
                    "rxjava.event.reply.callback", new VertxHttpReplyHandler(request));
            request.bodyHandler(body -> {
                // An empty body yields an empty map instead of parsing; a non-empty body must be a
                // JSON object.
                try {
                    Map<String, Object> payload = body.length() > 0 ? body.toJsonObject().getMap() : ImmutableMap.of();
                    done.onNext(Events.event(headers, payload));
                } catch (DecodeException e) {
                    // Malformed JSON is answered with status 400 and emits no event, yet the inner
                    // stream still completes below.
                    request.response().setStatusCode(400).end();
                }
                done.onComplete();
            });
        });
    }

    /**
     * The raw body is passed through unparsed, even when empty.
     */
    public Observable<Event<Buffer>> buildBinary() {
        return requests.flatMap(request -> done -> {
            Map<String, Object> headers = ImmutableMap.<String, Object>of(
                    "rxjava.event.original", request,
                    "rxjava.event.reply.callback", new VertxHttpReplyHandler(request));
            request.bodyHandler(body -> {
                // With no parsing there is no failure branch, so each finished body yields exactly
                // one event before completion.
                done.onNext(Events.event(headers, body));
                done.onComplete();
            });
        });
    }

}
