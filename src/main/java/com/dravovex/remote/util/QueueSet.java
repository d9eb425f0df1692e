/*
 * A queue that rejects duplicates, ordered by the insertion order of LinkedHashSet. FIFO takes the
 * oldest element as the head and LIFO the newest. peek, poll, element and remove all find the head
 * through peekByType, and pushFront rebuilds the order to place an element first.
 */
package com.dravovex.remote.util;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

public class QueueSet<E> extends LinkedHashSet<E> implements Queue<E> {

    public enum QueueType {
        FIFO,
        LIFO
    }

    private QueueType queueType = QueueType.FIFO;

    public QueueSet(QueueType queueType) {
        this.queueType = queueType;
    }

    @Override
    public E element() {
        if (size() == 0) {
            throw new NoSuchElementException("QueueSet is empty");
        }

        return peekByType();
    }

    @Override
    public boolean offer(E e) {
        // Adding an element that is already present returns false and does not move it, because
        // LinkedHashSet keeps the original insertion position.
        return add(e);
    }

    @Override
    public E peek() {
        if (size() == 0) {
            return null;
        }

        return peekByType();
    }

    @Override
    public E poll() {
        if (size() == 0) {
            return null;
        }

        return remove();
    }

    @Override
    public E remove() {
        if (size() == 0) {
            throw new NoSuchElementException("QueueSet is empty");
        }

        E element = peekByType();
        // This is set removal by object, not a recursive call to this no-argument remove.
        remove(element);
        return element;
    }

    private E peekByType() {
        Iterator<E> iterator = iterator();
        E element = iterator.next();

        switch (queueType) {
            case FIFO:
                // default sequence, we take first element added to set
                break;

            // Walks the whole set to reach the newest element, so a LIFO head costs time linear in
            // the size.
            case LIFO:
                // reverse sequence, take last element from set
                while (iterator.hasNext()) {
                    element = iterator.next();
                }

                break;

            default:
                throw new RuntimeException("Unsupported QueueType: " + queueType.name());
        }

        return element;
    }

    /**
     * Puts e first even if already present, and the rest keep their order: {a,b,c} with
     * pushFront(d) gives d,a,b,c. Always returns true.
     */
    public boolean pushFront(E e) {
        // Copies, clears and re-adds every element, which is linear in the size. In FIFO mode,
        // {a,b,c} followed by pushFront(d) makes poll return d; in LIFO mode poll still returns c.
        List<E> els = new LinkedList<>();

        Iterator<E> iterator = iterator();
        while (iterator.hasNext()) {
            els.add(iterator.next());
        }

        removeAll(els);
        els.add(0, e);
        addAll(els);

        return true;
    }
}
