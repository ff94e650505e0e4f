package com.brivolio.clientapp.EventMng;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide events: FireEvent runs, on the calling thread, the delegate of every event added under
 * that name.
 */
public class EventMng {

    private static EventMng mInstance = null;
    private CopyOnWriteArrayList<MyEvent> mEvents = new CopyOnWriteArrayList<>();

    public static EventMng getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EventMng();
        }
        return mInstance;
    }

    public void AddEvent(MyEvent event) {
        mEvents.add(event);
    }

    public void FireEvent(String name) {
        for (MyEvent event : mEvents) {
            if (event.mName.contentEquals(name)) {
                event.mDelegate.Execute();
            }
        }
    }
}
