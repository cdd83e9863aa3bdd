/*
 * Keeps one Observable per notification name inside a lazily created process-wide singleton.
 * Observers register under a name, and a post looks up that name's Observable and hands the data
 * to each of its observers. Registration and lookup hold the singleton's lock, but delivery runs
 * after the lock is released, on the posting thread.
 */
package com.galnovik.common.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Named notifications within the app: postNotification(name, data) calls update() on each
 * observer added under that name.
 */
public class ObservingService {

    private static ObservingService instance = null;
    private final Map<String, NotificationObservable> observables = new HashMap<String, NotificationObservable>();

    public static synchronized ObservingService getInstance() {
        if (instance == null) {
            instance = new ObservingService();
        }
        return instance;
    }

    public synchronized void addObserver(String notification, Observer observer) {
        NotificationObservable observable = observables.get(notification);
        // The first observer for a name creates its Observable. A name never observed has no
        // entry.
        if (observable == null) {
            observable = new NotificationObservable();
            observables.put(notification, observable);
        }
        observable.addObserver(observer);
    }

    public synchronized void removeObserver(String notification, Observer observer) {
        NotificationObservable observable = observables.get(notification);
        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }

    public void postNotification(String notification, Object data) {
        NotificationObservable observable;
        synchronized (this) {
            observable = observables.get(notification);
        }
        // A post to a name with no entry is dropped, not kept for observers added later.
        if (observable != null) {
            observable.post(data);
        }
    }

    private static class NotificationObservable extends Observable {
        void post(Object data) {
            // Observable notifies only when it is marked changed, so every post sets the flag
            // first; notifyObservers clears it again.
            setChanged();
            notifyObservers(data);
        }
    }
}
