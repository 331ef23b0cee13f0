package com.fennenex.browser.bus;

import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.fennenex.browser.utils.VersionUtils;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OttoBus {

    private static OttoBus instance;

    private Handler handler;
    private List<EventReceiver> receiversToAdd;
    private List<EventReceiver> receiversToRemove;
    private Object lock;

    // we have an internal delegator for each eventReceiver
    private Map<EventReceiver, EventReceiverDelegate> delegateMap;

    private OttoBus() {
        super();

        handler = new Handler(Looper.getMainLooper());
        receiversToAdd = new LinkedList<EventReceiver>();
        receiversToRemove = new LinkedList<EventReceiver>();
        lock = new Object();
        delegateMap = new ConcurrentHashMap<EventReceiver, EventReceiverDelegate>();
    }

    /**
     * The instance is created on first call with no synchronization.
     */
    public static OttoBus getInstance() {
        if (instance == null) {
            instance = new OttoBus();
        }

        return instance;
    }

    /**
     * Pending additions count as registered, but pending removals are not considered. After
     * unregister a receiver already registered stays so until the next event is processed.
     */
    public boolean isRegistered(EventReceiver eventReceiver) {
        synchronized (lock) {
            return receiversToAdd.contains(eventReceiver) || delegateMap.containsKey(eventReceiver);
        }
    }

    /**
     * Adds the receiver to the list of pending receivers. It is actually registered when the next
     * event is processed, after pending unregistrations have been handled.
     *
     * @param eventReceiver A class that will accept events of a specific type via the annotated methods
     */
    public void register(final EventReceiver eventReceiver) {
        synchronized (lock) {
            receiversToAdd.add(eventReceiver);
        }
    }

    /**
     * Registering the same receiver twice before an event is processed makes this throw during
     * processEvent.
     */
    private void registerInternal(final EventReceiver eventReceiver) {
        if (delegateMap.containsKey(eventReceiver)) {
            throw new InvalidParameterException(eventReceiver.toString() + " has already been registered, unregister before trying again.");
        }

        EventReceiverDelegate eventReceiverDelegate = new EventReceiverDelegate(eventReceiver);
        delegateMap.put(eventReceiver, eventReceiverDelegate);
    }

    /**
     * Adds the receiver to the list of receivers to be removed. It is actually removed when the next
     * event is processed; a pending registration of it is dropped at once.
     *
     * @param eventReceiver A class that will accept events of a specific type via the annotated methods
     */
    public void unregister(final EventReceiver eventReceiver) {
        synchronized (lock) {
            receiversToAdd.remove(eventReceiver);
            receiversToRemove.add(eventReceiver);
        }
    }

    private void unregisterInternal(EventReceiver eventReceiver) {
        for (Iterator<Map.Entry<EventReceiver, EventReceiverDelegate>> it = delegateMap.entrySet().iterator(); it.hasNext(); ) {
            // Removes entries whose key is null
            if (it.next().getKey() == null) {
                it.remove();
            }
        }

        // ConcurrentHashMap.remove throws on a null key, so a null receiver is skipped.
        if (eventReceiver != null) {
            delegateMap.remove(eventReceiver);
        }
    }

    /**
     * Posts an event to the bus. All registered receivers who accept this event type will be called.
     * Non-immediate events are delivered on the main thread, immediate ones on the calling thread.
     *
     * @param event An event that should be posted to all receivers that accept this event.
     */
    public void post(final AbstractEvent event) {
        // if it is immediate, we'll process now...otherwise put it on the handlers queue
        if (!event.isImmediate()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    processEvent(event);
                }
            });
        } else {
            processEvent(event);
        }
    }

    final void processEvent(AbstractEvent event) {
        // before processing this event we should add/remove any pending receivers that are waiting
        // to be added/removed before processing events

        synchronized (lock) {
            try {
                for (EventReceiver eventReceiver : receiversToRemove) {
                    unregisterInternal(eventReceiver);
                }

                for (EventReceiver eventReceiver : receiversToAdd) {
                    registerInternal(eventReceiver);
                }
            } finally {
                receiversToAdd.clear();
                receiversToRemove.clear();
            }
        }

        // The ConcurrentHashMap iterator tolerates map changes made by receivers during delivery.
        for (EventReceiver eventReceiver : delegateMap.keySet()) {
            try {
                // we must catch exceptions thrown by our delegates and if the build is
                // a developer build, we'll rethrow the exceptions...otherwise we report and absorb them

                delegateMap.get(eventReceiver).onEvent(new EventWrapper(event));
            } catch (BusException e) {
                // In developer builds the exception propagates and the remaining receivers miss
                // this event. Otherwise delivery continues with the next receiver.
                if (VersionUtils.isDeveloperBuild()) {
                    throw e;
                }
                if (Fabric.isInitialized()) {
                    Crashlytics.logException(e);
                }
                e.printStackTrace();
            }
        }
    }

    final class EventWrapper {

        protected AbstractEvent event;

        EventWrapper(AbstractEvent event) {
            this.event = event;
        }

        protected AbstractEvent getAbstractEvent() {
            return event;
        }

    }

    public static final class EventReceiverDelegate {

        // a connection to the class we're delegating too for events
        private EventReceiver eventReceiver;

        // our internal list of annotated methods we can invoke for each event posted
        private ArrayList<Method> registeredMethods = new ArrayList<Method>();

        EventReceiverDelegate(EventReceiver eventReceiver) {
            super();

            this.eventReceiver = eventReceiver;

            // store registered methods to this delegator for a given receiver
            for (Method method : eventReceiver.getClass().getMethods()) {
                if (method.isAnnotationPresent(ReceivesEvent.class)) {
                    registeredMethods.add(method);
                }
            }

            // let the receiver know how many receivables methods we registered
            eventReceiver.onRegisteredToBus(registeredMethods.size());
        }

        public final void onEvent(OttoBus.EventWrapper eventWrapper) throws BusException {
            AbstractEvent event = eventWrapper.getAbstractEvent();

            for (Method method : registeredMethods) {
                // invoke every method with @ReceivesEvent that matches the event class
                ReceivesEvent receivesAnnotation = method.getAnnotation(ReceivesEvent.class);
                // The match is on the exact class, so events of a subclass of the annotated type
                // are not delivered.
                if (receivesAnnotation.value().equals(event.getClass())) {

                    Class<?>[] paramTypes = method.getParameterTypes();
                    Object[] args = null;

                    // A method with no parameters is invoked with null args, meaning no arguments.
                    // Otherwise the first parameter must accept the event.
                    if (paramTypes.length > 0) {
                        // set our parameters to null and then just override the first parameter as the event
                        // TODO support additional parameters
                        args = new Object[paramTypes.length];
                        args[0] = event;
                        // Parameters after the first get null. A primitive parameter there makes
                        // invoke fail, and that failure surfaces as a BusException.
                        for (int index = 1; index < paramTypes.length; index++) {
                            args[index] = null;
                        }
                    }

                    try {
                        method.invoke(eventReceiver, args);
                    } catch (Exception e) {
                        // Exceptions thrown by the handler itself arrive wrapped by reflection.
                        // The rest of this receiver's methods are skipped.
                        throw new BusException(e, event);
                    }
                }
            }
        }
    }
}
