// Stand-in for Fabric API's ServerChunkEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.chunk.*;

public final class ServerChunkEvents {
    public static final Event<Generate> CHUNK_GENERATE = new Event<>(listeners -> (level, chunk) -> listeners.forEach(listener -> listener.onChunkGenerate(level, chunk)));

    @FunctionalInterface
    public interface Generate {
        void onChunkGenerate(ServerLevel level, LevelChunk chunk);
    }
}
