package com.zalviria.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The shared instance starts with a DEFAULT entry, so registering Coordinate.DEFAULT on it returns
 * false.
 */
public class ConfigRegistry {

    private final Map<Coordinate, String> registry = new HashMap<>();
    private static ConfigRegistry instance;


    ConfigRegistry(boolean createDefaultEntry) {
        if(createDefaultEntry) {
            register(Coordinate.DEFAULT, "default config");
        }
    }

    public static ConfigRegistry getInstance() {
        if(instance == null) {
            instance = new ConfigRegistry(true);
        }
        return instance;
    }
    public boolean register(Coordinate springConfig, String configName) {
        if(springConfig == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        if(configName == null) {
            throw new IllegalArgumentException("configName is required");
        }

        // The first registration for a coordinate wins. A later one returns false and keeps the
        // existing name.
        if(this.registry.containsKey(springConfig)) {
            return false;
        }

        this.registry.put(springConfig, configName);
        return true;
    }

    /**
     * Returns a read-only version of the instances map
     *
     * @return a read only map
     */
    public Map<Coordinate, String> getConfigs() {
        // The map is a read-only view, so later registrations show through it.
        return Collections.unmodifiableMap(registry);
    }
}
