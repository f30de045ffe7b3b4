/*
 * Indexes binding entries by type, keeping each type's provider in a HashMap that is filled once
 * in the constructor.
 */
package app.registry;

import com.google.firebase.inject.Provider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EntryPointMap {
    private final Map<Class<?>, Provider> entries;

    public static class BindingEntry {
        private final Provider provider;
        private final Class<?> type;

        public BindingEntry(Class<?> type, Provider provider) {
            this.type = type;
            this.provider = provider;
        }

        final Provider getProvider() {
            return this.provider;
        }

        final Class<?> getType() {
            return this.type;
        }
    }

    public EntryPointMap(Set<BindingEntry> set) {
        HashMap hashMap = new HashMap();
        this.entries = hashMap;
        for (BindingEntry bindingEntry : set) {
            // When two entries share a type, only the provider met last is kept, and that order
            // follows the set's iteration order.
            hashMap.put(bindingEntry.getType(), bindingEntry.getProvider());
        }
    }
}
