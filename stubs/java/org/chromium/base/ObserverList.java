package org.chromium.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Stand-in for Chromium's ObserverList (stubs/): an ordered set of observers; null is ignored and
// iteration runs over a snapshot, so observers may add or remove observers while being notified.
public class ObserverList<E> implements Iterable<E> {
    /** An iterator that can be started again from the first element. */
    public interface RewindableIterator<E> extends Iterator<E> {
        void rewind();
    }

    private final List<E> mObservers = new ArrayList<>();

    public boolean addObserver(E observer) {
        if (observer == null || mObservers.contains(observer)) return false;
        return mObservers.add(observer);
    }

    public boolean removeObserver(E observer) {
        return mObservers.remove(observer);
    }

    public void clear() {
        mObservers.clear();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(mObservers).iterator();
    }

    public RewindableIterator<E> rewindableIterator() {
        final List<E> snapshot = new ArrayList<>(mObservers);
        return new RewindableIterator<E>() {
            private int mIndex;

            @Override
            public boolean hasNext() {
                return mIndex < snapshot.size();
            }

            @Override
            public E next() {
                return snapshot.get(mIndex++);
            }

            @Override
            public void rewind() {
                mIndex = 0;
            }
        };
    }
}
