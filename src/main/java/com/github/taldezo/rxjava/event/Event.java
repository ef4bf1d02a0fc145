/*
 * Pairs a header map with a payload. Both are stored by reference as given.
 */
package com.github.taldezo.rxjava.event;

import java.util.Map;

public class Event<T> {

    private final Map<String, Object> headers;
    private final T payload;

    /**
     * Package-private, so outside code builds instances through Events.event.
     */
    Event(Map<String, Object> headers, T payload) {
        this.headers = headers;
        this.payload = payload;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public T getPayload() {
        return payload;
    }

}
