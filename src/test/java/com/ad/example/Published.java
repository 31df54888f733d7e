/*
 * Subscribes to each named Rx event twice, once for the publisher and once for the data map, and
 * appends to three lists so that the same index in events, publishers and data describes one
 * publication. count, last and lastPublisher read those lists by index, while await and step sleep
 * in real time and drain the main looper, so work posted from other threads gets to run.
 */
package com.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ad.wrapper.Rx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Records what the library publishes under the given events, and lets a test wait while the main
 * looper runs.
 */
public final class Published {

    /**
     * The lists are synchronized because publications can arrive on other threads while the test
     * thread reads them.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<String> publishers = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, Object>> data = Collections.synchronizedList(new ArrayList<>());

    public Published(String... names) {
        for (String name : names) {
            Rx.subscribePublisher(name).subscribe(publisher -> {
                events.add(name);
                publishers.add(publisher);
            });
            Rx.subscribe(name).subscribe(data::add);
        }
    }

    public int count(String event) {
        return Collections.frequency(events, event);
    }

    /**
     * Walks events and publishers together by index, counting only the entries where both match.
     */
    public int count(String event, String publisher) {
        int count = 0;
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).equals(event) && publishers.get(i).equals(publisher)) {
                count++;
            }
        }
        return count;
    }

    /**
     * If the event was never recorded, lastIndexOf returns -1 and data.get throws
     * IndexOutOfBoundsException.
     */
    public Map<String, Object> last(String event) {
        return data.get(events.lastIndexOf(event));
    }

    public Object lastValue(String event) {
        return last(event).get("value");
    }

    public String lastPublisher(String event) {
        return publishers.get(events.lastIndexOf(event));
    }

    /**
     * Steps until the condition holds, 10 s at most.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms cap the wait at 10 s; on timeout it returns quietly and leaves the
        // assertion that follows to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            step(50);
        }
    }

    /**
     * Lets real time pass while the main looper runs what other threads post to it.
     */
    public static void step(long millis) throws InterruptedException {
        // Time advances in whole 50 ms slices: step(120) sleeps three times, 150 ms in all, and
        // step(0) doesn't sleep or idle.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
