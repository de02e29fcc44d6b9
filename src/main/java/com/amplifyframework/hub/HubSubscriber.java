package com.amplifyframework.hub;

import android.util.Log;

import androidx.annotation.NonNull;

import com.amplifyframework.core.Consumer;

import java.util.Locale;

/**
 * The Amplify Hub is an event bus in used by Amplify Core and plugins,
 * allowing a uniform mechanism for information exchange. Subscribers
 * can provide an implementation of this interface to consume from the bus.
 */
public interface HubSubscriber {

    /**
     * A method invoked as callback when the subscriber receives an event.
     * @param event A hub event was dispatched by a publisher, and picked up by this subscriber
     */
    void onEvent(@NonNull HubEvent<?> event);

    /**
     * Constructs a {@link HubSubscriber} from
     * a typed consumer which knows how to consume
     * an event's data payload.
     * @param typedDataConsumer Consumes typed event data
     * @param <T> Type of data event will contain
     * @return A subscriber suitable for subscribing to Amplify HubEvents
     */
    static <T extends HubEvent.Data> HubSubscriber create(
            @NonNull Consumer<T> typedDataConsumer) {
        return hubEvent -> {
            try {
                // Generic types are erased, so this cast checks nothing here; a payload of the
                // wrong type fails later as a ClassCastException inside the consumer, which is
                // caught below.
                T eventData = (T) hubEvent.getData();
                typedDataConsumer.accept(eventData);
            } catch (Exception exception) {
                String template = "Unable to cast event data for event type %s";
                String message = String.format(Locale.US, template, hubEvent.getName());
                Log.w("amplify:aws-hub", message, exception);
            }
        };
    }
}
