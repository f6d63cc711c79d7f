/*
 * Static publish-subscribe registry keyed by integer event IDs. subscribe adds a callback once per
 * ID, unsubscribe removes it, and notify calls every callback for that ID in subscription order on
 * the caller's thread.
 */
package com.jalnovik.utils;

import java.util.ArrayList;
import java.util.Hashtable;

public final class EventAggregator
{
    public interface Callback
    {
        void eventOccured(Object args);
    }

    public static void subscribe(int eventID, Callback callback)
    {
        if (!mEventMap.containsKey(eventID))
            mEventMap.put(eventID, new ArrayList<Callback>());

        ArrayList<Callback> callbacks = mEventMap.get(eventID);
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public static void unsubscribe(int eventID, Callback callback)
    {
        if (mEventMap.containsKey(eventID))
        {
            ArrayList<Callback> callbacks = mEventMap.get(eventID);
            if (callbacks.contains(callback))
                callbacks.remove(callback);
        }
    }

    public static void notify(int eventID, Object args)
    {
        if (mEventMap.containsKey(eventID))
        {
            ArrayList<Callback> callbacks = mEventMap.get(eventID);
            // A callback must not subscribe or unsubscribe for this same ID while being notified,
            // since changing the list under the for-each iterator can throw
            // ConcurrentModificationException.
            for (Callback cb: callbacks)
                cb.eventOccured(args);
        }
    }

    private static Hashtable<Integer, ArrayList<Callback>> mEventMap = new Hashtable<Integer, ArrayList<Callback>>();
}
