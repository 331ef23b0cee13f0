/*
 * Registers a Receiver with the shared OttoBus and checks how events reach it. An ImmediateEvent
 * arrives inside post, while an AbstractEvent arrives only once the main looper runs. Handlers
 * match the event's exact class, and a receiver that has been unregistered gets nothing more.
 */
package com.fennenex.browser.bus;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OttoBusTest {

    public static class Posted extends AbstractEvent {}

    public static class Later extends Posted {}

    public static class Now extends ImmediateEvent {}

    public static class Receiver implements EventReceiver {
        final List<String> got = new ArrayList<>();
        int handlers;

        @Override
        public void onRegisteredToBus(int handlerCount) {
            handlers = handlerCount;
        }

        @ReceivesEvent(Posted.class)
        public void onPosted(Posted event) {
            got.add("posted");
        }

        /**
         * A handler may take no parameter and still be called.
         */
        @ReceivesEvent(Now.class)
        public void onNow() {
            got.add("now");
        }
    }

    @Test
    public void deliversImmediateAtOncePostedOnTheMainLooperAndOnlyToTheExactClass() {
        OttoBus bus = OttoBus.getInstance();
        Receiver receiver = new Receiver();
        bus.register(receiver);

        bus.post(new Now());
        assertEquals(List.of("now"), receiver.got);
        // Two methods carry @ReceivesEvent, so the bus reports two handlers.
        assertEquals(2, receiver.handlers);

        bus.post(new Posted());
        // Later is a subclass of Posted, but the list after idling shows it never reaches the
        // Posted handler.
        bus.post(new Later());
        assertEquals(List.of("now"), receiver.got);
        // Running the main looper delivers the posted events.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now", "posted"), receiver.got);

        bus.unregister(receiver);
        bus.post(new Now());
        assertEquals(List.of("now", "posted"), receiver.got);

        // Registered and unregistered before the next event: nothing reaches it.
        Receiver gone = new Receiver();
        bus.register(gone);
        bus.unregister(gone);
        bus.post(new Now());
        assertEquals(List.of(), gone.got);
    }
}
