/*
 * Tracks the adapter positions of inserted items that are still animating, and applies queued
 * insertions to the adapter only once no position is tracked anymore. Positions are held as
 * mutable counters, so later insertions can shift them in place.
 */
package com.nhaarman.listviewanimations.itemmanipulation.b;

import android.util.Pair;

import b.f.a.c.c_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps track of the positions of inserted items that are still animating.
 * Pending insertions are applied once no inserted position is tracked anymore.
 */
public class b_2<T> {

    private final c_2<T> a;
    /**
     * AtomicInteger keeps the default identity equals and hashCode, so changing a counter's value
     * does not break its place in this set.
     */
    private final Collection<AtomicInteger>      b = new HashSet<>();
    private final List<Pair<Integer, T>> c = new ArrayList<>();

    public b_2(c_2<T> adapter) {
        this.a = adapter;
    }

    /**
     * Stops tracking at most one entry equal to position, then applies queued insertions if
     * nothing is tracked anymore.
     */
    public void a(int position) {
        boolean removed = false;
        for (Iterator<AtomicInteger> iterator = b.iterator(); iterator.hasNext() && !removed;) {
            AtomicInteger i = iterator.next();
            if (i.get() == position) {
                iterator.remove();
                removed = true;
            }
        }
        if (b.isEmpty()) {
            b();
        }
    }

    /**
     * Returns a snapshot, so later shifts of the counters do not show up in it.
     */
    public Collection<Integer> a() {
        Collection<Integer> result = new HashSet<>();
        for (AtomicInteger i : b) {
            result.add(i.get());
        }
        return result;
    }

    private void b() {
        for (Pair<Integer, T> pair : c) {
            for (AtomicInteger i : b) {
                // Each insertion moves tracked positions at or after it up by one; queued inserts
                // at 0 and then at 0 end with positions {1, 0}.
                if (i.intValue() >= pair.first) {
                    i.incrementAndGet();
                }
            }
            b.add(new AtomicInteger(pair.first));
            a.add(pair.first, pair.second);
        }
        c.clear();
    }

}
