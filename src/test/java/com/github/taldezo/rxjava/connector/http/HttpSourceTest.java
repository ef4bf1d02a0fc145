/*
 * Runs HttpSource against a real Vert.x server. Each test answers every event through the callback
 * stored in its headers, then checks what each POST gets back.
 */
package com.github.taldezo.rxjava.connector.http;

import static org.junit.Assert.assertEquals;

import com.github.taldezo.rxjava.event.Event;
import com.github.taldezo.rxjava.event.ResponseCallback;

import io.reactivex.Observable;
import io.vertx.core.http.HttpMethod;
import io.vertx.reactivex.core.Vertx;
import io.vertx.reactivex.core.http.HttpServer;

import org.junit.Test;

public class HttpSourceTest {

    private final Vertx vertx = Vertx.vertx();
    private final HttpServer server = vertx.createHttpServer();
    private Observable<?> served;

    @Test(timeout = 5000)
    public void buildRepliesWithTheJsonObject() {
        // take(3) completes the stream after three requests, so the final blockingSubscribe can
        // return.
        serve(new HttpSource(server.requestStream().toObservable().cache().take(3)).build());
        assertEquals("{\"a\":[1]}", post("{\"a\":[1]}"));
        // The test expects an empty body to reply "{}" and a JSON array to reply with an empty
        // body.
        assertEquals("{}", post(""));
        assertEquals("", post("[1]"));
        served.blockingSubscribe();
    }

    @Test(timeout = 5000)
    public void buildBinaryRepliesWithTheRawBody() {
        serve(new HttpSource(server.requestStream().toObservable().cache().take(1)).buildBinary());
        assertEquals("[1]", post("[1]"));
        served.blockingSubscribe();
    }

    private void serve(Observable<? extends Event<?>> events) {
        served = events.doOnNext(event -> ((ResponseCallback) event.getHeaders().get("rxjava.event.reply.callback"))
                .respond(event.getPayload())).replay().autoConnect(0);
        // Port 0 binds any free port, which post reads back through actualPort.
        server.rxListen(0, "localhost").blockingGet();
    }

    private String post(String body) {
        return vertx.createHttpClient().rxRequest(HttpMethod.POST, server.actualPort(), "localhost", "/")
                .flatMap(request -> request.rxSend(body))
                .flatMap(response -> response.rxBody())
                .blockingGet().toString();
    }

}
