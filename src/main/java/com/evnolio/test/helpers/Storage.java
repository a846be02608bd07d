/*
 * Concurrent FIFO queue: push appends at the end, and poll takes the oldest item, or null when
 * empty.
 */
package com.evnolio.test.helpers;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Storage<T> {

    private ConcurrentLinkedQueue<T> storage = new ConcurrentLinkedQueue<T>();

    public void push(T v) {
        storage.add(v);
    }

    public T poll() {
        return storage.poll();
    }
}
