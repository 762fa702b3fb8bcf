// Stand-in: host events, for the registered @EventListener methods.
package com.atlassian.event.api;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.util.ReflectionUtils;

public class EventPublisher {
    private final Set<Object> listeners = ConcurrentHashMap.newKeySet();

    public void register(Object listener) { listeners.add(listener); }
    public void unregister(Object listener) { listeners.remove(listener); }

    public void publish(Object event) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventListener.class) && method.getParameterTypes()[0].isInstance(event)) {
                    // A listener's exception escapes publish here; Atlassian's publisher logs it
                    // and goes on.
                    ReflectionUtils.invokeMethod(method, listener, event);
                }
            }
        }
    }
}
