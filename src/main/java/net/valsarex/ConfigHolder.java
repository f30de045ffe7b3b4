/*
 * Pairs the "common" configuration, looked up once at construction, with the session store the
 * caller supplies.
 */
package net.valsarex;

import config.ConfigProvider;
import config.ConfigValue;

import storage.SessionStore;

public final class ConfigHolder {
    private final ConfigValue config;
    private final SessionStore store;

    public ConfigHolder(SessionStore store) {
        this.config = ConfigProvider.get("common");
        this.store = store;
    }
}
