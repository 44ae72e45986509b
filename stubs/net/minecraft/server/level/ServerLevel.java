// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import com.google.gson.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.feline.*;
import net.minecraft.world.entity.animal.wolf.*;
import net.minecraft.world.entity.decoration.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.border.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

/**
 * Keeps blocks, block entities and entities in in-memory maps and writes the whole level to one
 * JSON file plus a data folder, whereas Minecraft streams chunks from region files.
 */
public class ServerLevel extends Level {
    private static final int SEA_LEVEL = 62;
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final Path file;
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Set<ChunkPos> generated = new HashSet<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path worldDir) throws IOException {
        this.server = server;
        this.dimension = dimension;
        this.file = worldDir.resolve(dimension.identifier().getPath() + ".json");
        this.dataStorage = new DimensionDataStorage(worldDir.resolve(dimension.identifier().getPath() + "_data"));
        if (Files.exists(file)) {
            load(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        }
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public ResourceKey<Level> dimension() { return dimension; }
    public long getSeed() { return server.getSeed(); }
    /**
     * The height range is fixed here for every dimension; in Minecraft it comes from the dimension
     * type, so the Nether differs.
     */
    public int getMinY() { return -64; }
    public int getMaxY() { return 319; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= getMinY() && pos.getY() <= getMaxY() && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    /** Placed blocks first; else the generated terrain: stone up to a seeded surface, water up to sea level in the overworld. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) {
            return placed;
        }
        if (!generated.contains(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4)) || pos.getY() < getMinY()) {
            return Blocks.AIR.defaultBlockState();
        }
        // Terrain here is a hash of seed, dimension and 8-block patch that puts a stone surface
        // between 58 and 69, not Minecraft's world generator; chunks never generated read as air.
        long patch = (getSeed() ^ dimension.hashCode()) + (pos.getX() >> 3) * 341873128712L + (pos.getZ() >> 3) * 132897987541L;
        int surface = 58 + (int) Math.floorMod(patch * 6364136223846793005L >>> 33, 12L);
        if (pos.getY() <= surface) {
            return Blocks.STONE.defaultBlockState();
        }
        return pos.getY() <= SEA_LEVEL && dimension == OVERWORLD ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (type.isOpaque(getBlockState(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return getMinY();
    }

    /** Replacing a block by another removes its block entity, then tells the old block. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored here, whereas Minecraft uses it to choose client updates
        // and neighbour notifications.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        BlockEntity blockEntity = blockEntities.get(pos);
        if (old.getBlock() != state.getBlock()) {
            if (blockEntity != null) {
                blockEntity.setRemoved();
                blockEntities.remove(pos);
                blockEntity = null;
            }
            old.affectNeighborsAfterRemoval(this, pos, false);
        }
        blocks.put(pos, state);
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) { addBlockEntity(entityBlock.newBlockEntity(pos, state)); }
        return true;
    }

    private void addBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    @Override
    public void blockEntityChanged(BlockPos pos) {
        // The stand-in writes the whole level on every save, so no chunk needs marking.
    }

    public Map<BlockPos, BlockState> placedBlocks() { return blocks; }

    /**
     * This always returns true and overwrites any entity with the same UUID; Minecraft refuses
     * such a duplicate and returns false.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.getUUID()); }
    public Entity getEntity(UUID uuid) { return entities.get(uuid); }

    /**
     * Only each entity's position is tested against the box, where Minecraft tests its bounding
     * box, so an entity overlapping the edge is left out here.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.values().stream().filter(type::isInstance).map(type::cast)
            .filter(entity -> box.contains(entity.getX(), entity.getY(), entity.getZ()) && filter.test(entity)).toList();
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        return entities.values().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).filter(filter).toList();
    }

    public List<ServerPlayer> players() { return getPlayers(player -> true); }

    public Entity createEntity(String type) {
        return switch (type) {
            case "cat" -> new Cat(this);
            case "wolf" -> new Wolf(this);
            case "armor_stand" -> new ArmorStand(this, 0, 0, 0);
            default -> throw new IllegalArgumentException("Unknown entity type " + type);
        };
    }

    /**
     * This only records the event and returns count, whereas Minecraft sends packets and returns
     * how many players received them.
     */
    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        server.recordEvent(String.format("%s particles %s x%d at %.2f %.2f %.2f", dimension.identifier(), type.id(), count, x, y, z));
        return count;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        server.recordEvent(String.format("%s sound %s (%s) at %s volume %.2f pitch %.2f", dimension.identifier(), sound.location(), source, pos, volume, pitch));
    }

    /** Generates the chunk's terrain once and tells the chunk listeners; false if it already existed. */
    public boolean generateChunk(ChunkPos pos) {
        if (!generated.add(pos)) {
            return false;
        }
        ServerChunkEvents.CHUNK_GENERATE.invoker().onChunkGenerate(this, new LevelChunk(this, pos));
        return true;
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker<BlockEntity> ticker = entityBlock.getTicker(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
                }
            }
        }
        List.copyOf(entities.values()).forEach(Entity::tick);
    }

    public void save() throws IOException {
        JsonObject out = new JsonObject();
        JsonArray chunks = new JsonArray();
        generated.forEach(chunk -> chunks.add(chunk.x() + "," + chunk.z()));
        out.add("chunks", chunks);
        JsonObject placed = new JsonObject();
        blocks.forEach((pos, state) -> placed.addProperty(pos.toString(), state.toString()));
        out.add("blocks", placed);
        JsonObject saved = new JsonObject();
        blockEntities.forEach((pos, blockEntity) -> {
            JsonObject data = new JsonObject();
            data.addProperty("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()).toString());
            blockEntity.saveWithoutMetadata(new ValueOutput(data));
            saved.add(pos.toString(), data);
        });
        out.add("block_entities", saved);
        JsonArray savedEntities = new JsonArray();
        entities.values().stream().filter(entity -> !(entity instanceof Player)).forEach(entity -> savedEntities.add(entity.save()));
        out.add("entities", savedEntities);
        Files.createDirectories(file.getParent());
        Files.writeString(file, out.toString());
        dataStorage.saveAll();
    }

    private void load(JsonObject in) {
        in.getAsJsonArray("chunks").forEach(chunk -> {
            String[] xz = chunk.getAsString().split(",");
            generated.add(new ChunkPos(Integer.parseInt(xz[0]), Integer.parseInt(xz[1])));
        });
        in.getAsJsonObject("blocks").entrySet().forEach(entry -> blocks.put(parsePos(entry.getKey()), BlockState.parse(entry.getValue().getAsString())));
        for (Map.Entry<String, JsonElement> entry : in.getAsJsonObject("block_entities").entrySet()) {
            JsonObject data = entry.getValue().getAsJsonObject();
            BlockPos pos = parsePos(entry.getKey());
            BlockEntity blockEntity = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Identifier.parse(data.get("id").getAsString())).create(pos, getBlockState(pos));
            if (blockEntity != null) {
                blockEntity.loadWithComponents(new ValueInput(data));
                addBlockEntity(blockEntity);
            }
        }
        in.getAsJsonArray("entities").forEach(saved -> {
            Entity entity = createEntity(saved.getAsJsonObject().get("type").getAsString());
            entity.load(saved.getAsJsonObject());
            addFreshEntity(entity);
        });
    }

    public static BlockPos parsePos(String text) {
        String[] xyz = text.trim().split(" +");
        return new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
    }
}
