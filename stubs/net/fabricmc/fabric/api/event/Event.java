// Stand-in for Fabric API's Event.
package net.fabricmc.fabric.api.event;

import java.util.*;
import java.util.function.*;
import net.minecraft.resources.*;

public final class Event<T> {
    public static final Identifier DEFAULT_PHASE = Identifier.fromNamespaceAndPath("fabric", "default");
    private final Map<Identifier, List<T>> phases = new LinkedHashMap<>();
    private final Function<List<T>, T> invokerFactory;

    /** The phases run in the order given; phases first named at registration run after them. */
    public Event(Function<List<T>, T> invokerFactory, Identifier... phaseOrder) {
        this.invokerFactory = invokerFactory;
        for (Identifier phase : phaseOrder) {
            phases.put(phase, new ArrayList<>());
        }
        phases.putIfAbsent(DEFAULT_PHASE, new ArrayList<>());
    }

    public void register(T listener) { register(DEFAULT_PHASE, listener); }
    public void register(Identifier phase, T listener) { phases.computeIfAbsent(phase, key -> new ArrayList<>()).add(listener); }

    /**
     * Builds a new invoker from the current listeners on each call, while Fabric keeps one invoker
     * and rebuilds it when a listener registers.
     */
    public T invoker() {
        List<T> listeners = new ArrayList<>();
        phases.values().forEach(listeners::addAll);
        return invokerFactory.apply(listeners);
    }
}
