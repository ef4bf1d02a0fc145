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
    private final HttpSource source = new HttpSource(server.requestStream().toObservable());

    @Test(timeout = 10000)
    public void buildRepliesWithTheJsonObject() {
        int port = serve(source.build());
        assertEquals("{\"a\":{\"b\":[1]}}", post(port, "{\"a\":{\"b\":[1]}}"));
        assertEquals("{}", post(port, ""));
    }

    @Test(timeout = 10000)
    public void buildBinaryRepliesWithTheRawBody() {
        assertEquals("not json", post(serve(source.buildBinary()), "not json"));
    }

    private int serve(Observable<? extends Event<?>> events) {
        events.subscribe(event -> ((ResponseCallback) event.getHeaders().get("rxjava.event.reply.callback"))
                .respond(event.getPayload()));
        return server.rxListen(0, "localhost").blockingGet().actualPort();
    }

    private String post(int port, String body) {
        return vertx.createHttpClient().rxRequest(HttpMethod.POST, port, "localhost", "/")
                .flatMap(request -> request.rxSend(body))
                .flatMap(response -> response.rxBody())
                .blockingGet().toString();
    }

}
