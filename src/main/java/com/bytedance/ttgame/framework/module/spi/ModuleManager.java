/*
 * Returns the first implementation ServiceLoader finds through the interface's class loader, or
 * null when none is registered; each call makes a new instance.
 */
package com.bytedance.ttgame.framework.module.spi;

import java.util.Iterator;
import java.util.ServiceLoader;

// Finds a service's implementation registered under META-INF/services
public enum ModuleManager {
    INSTANCE;

    public <T> T getService(Class<T> service) {
        Iterator<T> implementations = ServiceLoader.load(service, service.getClassLoader()).iterator();
        return implementations.hasNext() ? implementations.next() : null;
    }
}
