/*
 * Stand-in for the Appboy SDK's event properties (com.appboy.models.outgoing.AppboyProperties):
 * named values sent with a custom event, readable with get.
 */
package com.appboy.models.outgoing;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyProperties {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public void addProperty(String key, Object value) {
        properties.put(key, value);
    }

    public Object get(String key) {
        return properties.get(key);
    }
}
