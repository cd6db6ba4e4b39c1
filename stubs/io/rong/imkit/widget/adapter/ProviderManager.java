/*
 * Stand-in for Rong IMKit's ProviderManager (IM SDK, not served): the ordered providers of a list;
 * the first that takes an item shows it.
 */
package io.rong.imkit.widget.adapter;

import java.util.ArrayList;
import java.util.List;

public class ProviderManager<P> {
    private final List<P> providers = new ArrayList<>();

    public void addProvider(P provider) {
        providers.add(provider);
    }

    /** Puts provider in the place of the one of class old (added first when there is none). */
    public void replaceProvider(Class<?> old, P provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == old) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(0, provider);
    }

    public List<P> getProviders() {
        return providers;
    }
}
