/*
 * A wrapper over a synchronized LinkedList. Each call locks on its own, so a check followed by an
 * action across two calls is not atomic.
 */
package com.evnolio.test.helpers;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SyncStorage<T> {
    private List<T> storage = Collections.synchronizedList(new LinkedList<T>());

    public void add(T v) {
        storage.add(v);
    }

    /**
     * Takes the value first and the index second, the reverse of List.add.
     */
    public void add(T v, int index) {
        storage.add(index, v);
    }

    public void set(T v, int index) {
        storage.set(index, v);
    }

    public boolean isEmpty() {
        return storage.isEmpty();
    }

    public void remove(T v) {
        storage.remove(v);
    }

    public int size() {
        return storage.size();
    }

    /**
     * Returns null for an out-of-range index instead of throwing, so a null result can also mean a
     * stored null element.
     */
    public T get(int index) {
        T object = null;

        try {
            object = storage.get(index);
        } catch (IndexOutOfBoundsException e) {
        }

        return object;
    }

    public void clear() {
        storage.clear();
    }

    public boolean contains(T v) {
        return storage.contains(v);
    }

    /**
     * Returns the synchronized list itself; iterating it requires holding its lock, as the
     * Collections contract says.
     */
    public List<T> getList() {
        return storage;
    }

    public int indexOf(T v) {
        return storage.indexOf(v);
    }
}
