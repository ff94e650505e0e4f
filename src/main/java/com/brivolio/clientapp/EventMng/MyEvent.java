package com.brivolio.clientapp.EventMng;

import com.brivolio.clientapp.MyDelegate;

/**
 * A delegate registered under an event name.
 */
public class MyEvent {
    String mName;
    MyDelegate mDelegate;

    public MyEvent(String name, MyDelegate delegate) {
        mName = name;
        mDelegate = delegate;
    }
}
