// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the kit's event bus; the in-memory client
// posts every change of a message or conversation here and open chat screens redraw from it.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final EventBus DEFAULT = new EventBus();
    private final List<Subscriber> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /** Subscribers get the event on the main thread, later, as from the real client's network thread. */
    public void post(final Object event) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<Subscriber> copy;
                synchronized (EventBus.this) {
                    copy = new ArrayList<>(subscribers);
                }
                for (Subscriber s : copy) s.onEvent(event);
            }
        });
    }

    public static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
