/*
 * Lets code outside the package build an Event despite its package-private constructor.
 */
package com.github.taldezo.rxjava.event;

import java.util.Map;

public class Events {

    public static <T> Event<T> event(Map<String, Object> headers, T payload) {
        return new Event<>(headers, payload);
    }

}
