// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.util.messages.impl;

import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.messages.Topic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Synchronous bus: a publisher calls every subscriber of its topic on the caller's thread. */
public class MessageBusImpl implements MessageBus {
    private final Map<Topic<?>, List<Object>> subscribers = new ConcurrentHashMap<>();
    private final Map<Topic<?>, Object> publishers = new ConcurrentHashMap<>();

    @Override
    public MessageBusConnection connect() {
        return new MessageBusConnection() {
            @Override
            public <L> void subscribe(Topic<L> topic, L handler) {
                subscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public <L> L syncPublisher(Topic<L> topic) {
        return (L) publishers.computeIfAbsent(topic, t -> Proxy.newProxyInstance(
                topic.getListenerClass().getClassLoader(), new Class<?>[]{topic.getListenerClass()},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? objectMethod(proxy, method, args) : publish(topic, method, args)));
    }

    private Object publish(Topic<?> topic, Method method, Object[] args) throws Throwable {
        for (Object handler : subscribers.getOrDefault(topic, List.of())) {
            try {
                // The first subscriber that throws ends delivery here and its exception goes
                // straight to the publisher, whereas the platform bus still calls the remaining
                // subscribers before it reports failures.
                method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        return null;
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            default: return "publisher";
        }
    }
}
