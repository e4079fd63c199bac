package com.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the statistics library's point envelope, which no registry serves: an event name
 * and its data, sent to the SDK's server as JSON. Each event set is also recorded in EVENTS, for
 * tests to read.
 */
public class StatMainBean<T> {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private String event;
    private T data;

    public void setEvent(String event) {
        this.event = event;
        EVENTS.add(event);
    }

    public void setData(T data) {
        this.data = data;
    }
}
