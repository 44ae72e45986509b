// Stand-in for Fabric Loader.
package net.fabricmc.loader.api;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.api.*;
import org.objectweb.asm.*;
import org.slf4j.*;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final Logger LOGGER = LoggerFactory.getLogger("FabricLoader");
    private final ClassLoader classLoader = FabricLoader.class.getClassLoader();
    private final List<String> modIds = new ArrayList<>();
    private final List<Path> modRoots = new ArrayList<>();
    private Path gameDir = Path.of(".");
    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return gameDir.resolve("config"); }
    public List<String> getModIds() { return modIds; }

    /** The files at this path inside every mod, as the game reads the mods' resources and data. */
    public List<Path> findResources(String path) { return modRoots.stream().map(root -> root.resolve(path)).filter(Files::exists).toList(); }

    /**
     * Mods are only the fabric.mod.json files that the class loader finds, and only their main
     * entrypoints run, after all mixin configs have been checked.
     */
    public void load(Path gameDir) throws IOException {
        this.gameDir = gameDir;
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(classLoader.getResources("fabric.mod.json"))) {
            JsonObject mod = readJson(url.openStream());
            mods.add(mod);
            modIds.add(mod.get("id").getAsString());
            try {
                modRoots.add(Path.of(url.toURI()).getParent());
            } catch (java.net.URISyntaxException e) { throw new IOException(e); }
        }
        LOGGER.info("Loading {} mods: {}", mods.size(), modIds);
        for (JsonObject mod : mods) {
            for (JsonElement config : list(mod, "mixins")) {
                checkMixins(config.getAsString());
            }
        }
        for (JsonObject mod : mods) {
            // Each entry must name a class with a no-argument constructor, while Fabric's default
            // adapter also accepts field and method references.
            for (JsonElement entrypoint : list(mod.getAsJsonObject("entrypoints"), "main")) {
                try {
                    ((ModInitializer) classLoader.loadClass(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                } catch (ReflectiveOperationException e) { throw new IllegalStateException("Could not start entrypoint " + entrypoint, e); }
            }
        }
    }

    /** Every class a mixin names in @Mixin must carry it: here the stand-in's own classes implement the accessor interfaces. */
    private void checkMixins(String config) throws IOException {
        JsonObject json = readJson(classLoader.getResourceAsStream(config));
        for (String side : List.of("mixins", "server")) {
            for (JsonElement entry : list(json, side)) {
                String name = json.get("package").getAsString() + "." + entry.getAsString();
                List<String> targets = new ArrayList<>();
                new ClassReader(classLoader.getResourceAsStream(name.replace('.', '/') + ".class")).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        return !descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public AnnotationVisitor visitArray(String field) {
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    @Override
                                    public void visit(String unused, Object value) { targets.add(((Type) value).getClassName()); }
                                };
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
                for (String target : targets) {
                    try {
                        // Passes only when the target class already extends or implements the
                        // mixin class, because no bytecode is woven in, unlike Fabric Loader,
                        // which transforms the target through Mixin.
                        if (!classLoader.loadClass(name).isAssignableFrom(classLoader.loadClass(target))) {
                            throw new IllegalStateException("Mixin " + name + " from " + config + " is not applied to " + target);
                        }
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException("Mixin " + name + " from " + config + " cannot be applied", e);
                    }
                    LOGGER.info("Mixin {} from {} applied to {}", name, config, target);
                }
            }
        }
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static JsonArray list(JsonObject json, String key) {
        return json != null && json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }
}
