/*
 * Single-method contract taking an Object argument, so a lambda can implement it.
 */
package com.github.taldezo.rxjava.event;

public interface ResponseCallback {

    void respond(Object response);

}
