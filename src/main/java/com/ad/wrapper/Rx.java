/*
 * One PublishSubject carries every Message, and each subscribe method filters it by event name,
 * then maps it to the data map, the value, or the publisher. Because publish is synchronized on
 * the class, messages reach subscribers one at a time and in publishing order. A handler that
 * publishes from inside its callback reenters the lock on the same thread, so that nested event is
 * delivered before the outer publish returns.
 */
package com.ad.wrapper;

import android.app.Activity;

import com.ssd.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The event bus that all parts talk through. An event goes out synchronously on the publishing
 * thread to the subscribers that exist at that moment; publishes from other threads wait for it.
 */
public final class Rx {

    private static final String TAG = "Rx";

    private static final PublishSubject<Message> bus = PublishSubject.create();

    private Rx() {
    }

    /**
     * One datum goes under "value"; more are key, value pairs.
     */
    public static synchronized void publish(String event, String publisher, Object... data) {
        // Each message gets its own map, so two messages never share one.
        Map<String, Object> map = new HashMap<>();
        // publish("skip_interval", "test", 0) gives {value=0}. publish(e, p, "a", 1, "b") drops
        // the unpaired "b" and gives {a=1}. No data gives an empty map.
        if (data.length == 1) {
            map.put("value", data[0]);
        } else {
            for (int i = 0; i + 1 < data.length; i += 2) {
                // Keys go through String.valueOf, so a null key becomes "null".
                map.put(String.valueOf(data[i]), data[i + 1]);
            }
        }
        Logger.d(TAG, event + " <- " + publisher + " " + map);
        bus.onNext(new Message(event, publisher, map));
    }

    public static Observable<Map<String, Object>> subscribe(String event) {
        return messages(event).map(message -> message.data);
    }

    /**
     * The "value" of each event, as the given type.
     */
    public static <T> Observable<T> subscribe(String event, Class<T> type) {
        // An event with no "value" gives null, which cast lets through.
        return subscribe(event).map(data -> data.get("value")).cast(type);
    }

    public static <T> Observable<T> subscribeOnComputation(String event, Class<T> type) {
        // Delivery moves to the computation pool, so the handler runs after publish returns and
        // outside its lock.
        return subscribe(event, type).observeOn(Schedulers.computation());
    }

    public static Observable<Activity> subscribeToLifecycle(String event) {
        return subscribe(event, Activity.class);
    }

    public static Observable<String> subscribePublisher(String event) {
        return messages(event).map(message -> message.publisher);
    }

    /**
     * Events are not held back for slow subscribers: each one takes them all.
     */
    private static Observable<Message> messages(String event) {
        // Every call filters the same shared bus; onBackpressureBuffer gives each subscriber an
        // unbounded queue.
        return bus.onBackpressureBuffer().filter(message -> message.event.equals(event));
    }

    private static final class Message {
        final String event;
        final String publisher;
        final Map<String, Object> data;

        Message(String event, String publisher, Map<String, Object> data) {
            this.event = event;
            this.publisher = publisher;
            this.data = data;
        }
    }
}
