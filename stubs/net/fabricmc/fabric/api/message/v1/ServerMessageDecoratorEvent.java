// Stand-in for Fabric API's ServerMessageDecoratorEvent.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;

public final class ServerMessageDecoratorEvent {
    public static final Identifier CONTENT_PHASE = Identifier.fromNamespaceAndPath("fabric", "content");
    public static final Identifier STYLING_PHASE = Identifier.fromNamespaceAndPath("fabric", "styling");
    public static final Event<Decorator> EVENT = new Event<>(listeners -> (sender, message) -> {
        for (Decorator listener : listeners) {
            message = listener.decorate(sender, message);
        }
        return message;
    }, CONTENT_PHASE, Event.DEFAULT_PHASE, STYLING_PHASE);

    @FunctionalInterface
    public interface Decorator {
        Component decorate(ServerPlayer sender, Component message);
    }
}
