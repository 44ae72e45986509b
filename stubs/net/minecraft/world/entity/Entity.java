// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import com.google.gson.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private final String type;
    private final float height;
    private final Set<String> tags = new TreeSet<>();
    private final Set<String> flags = new TreeSet<>();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private Component customName;
    private int remainingFireTicks;

    protected Entity(String type, Level level, float height) {
        this.type = type;
        this.level = level;
        this.height = height;
    }

    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getY(double scale) { return y + getBbHeight() * scale; }
    public double getZ() { return z; }
    public float getBbHeight() { return height; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The rotation arguments are dropped here; Minecraft's snapTo also sets the yaw and pitch.
     */
    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public double distanceToSqr(Vec3 point) {
        double dx = x - point.x();
        double dy = y - point.y();
        double dz = z - point.z();
        return dx * dx + dy * dy + dz * dz;
    }

    public void discard() {
        flag("removed", true);
        ((ServerLevel) level).removeEntity(this);
    }

    public boolean addTag(String tag) { return tags.add(tag); }
    public Set<String> entityTags() { return tags; }

    protected void flag(String name, boolean on) {
        if (on) {
            flags.add(name);
        } else {
            flags.remove(name);
        }
    }

    protected boolean hasFlag(String name) { return flags.contains(name); }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { flag("name_visible", visible); }
    public void setNoGravity(boolean noGravity) { flag("no_gravity", noGravity); }
    public void setInvulnerable(boolean invulnerable) { flag("invulnerable", invulnerable); }
    public void setSilent(boolean silent) { flag("silent", silent); }
    public void setInvisible(boolean invisible) { flag("invisible", invisible); }
    public boolean isShiftKeyDown() { return hasFlag("sneaking"); }
    public void setShiftKeyDown(boolean sneaking) { flag("sneaking", sneaking); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public boolean isSpectator() { return false; }

    /**
     * This only counts fire ticks down; Minecraft's tick also moves the entity and applies fire
     * damage, among much else.
     */
    public void tick() {
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    /**
     * This writes a JSON object here, where Minecraft writes NBT.
     */
    public JsonObject save() {
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("uuid", uuid.toString());
        JsonArray pos = new JsonArray();
        pos.add(x);
        pos.add(y);
        pos.add(z);
        out.add("pos", pos);
        out.add("tags", toArray(tags));
        out.add("flags", toArray(flags));
        if (customName != null) {
            out.addProperty("name", customName.getString());
        }
        return out;
    }

    public void load(JsonObject in) {
        uuid = UUID.fromString(in.get("uuid").getAsString());
        JsonArray pos = in.getAsJsonArray("pos");
        setPos(pos.get(0).getAsDouble(), pos.get(1).getAsDouble(), pos.get(2).getAsDouble());
        in.getAsJsonArray("tags").forEach(tag -> tags.add(tag.getAsString()));
        in.getAsJsonArray("flags").forEach(flag -> flags.add(flag.getAsString()));
        customName = in.has("name") ? Component.literal(in.get("name").getAsString()) : null;
    }

    private static JsonArray toArray(Set<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public String toString() {
        return String.format("%s %s at %.2f %.2f %.2f in %s%s tags %s flags %s", type, uuid, x, y, z, level == null ? "-" : level.dimension().identifier(),
            customName == null ? "" : " named '" + customName.getString() + "'", tags, flags);
    }
}
