package com.example;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.Main;

/**
 * Drives the stand-in server from its start and returns what each batch of lines printed.
 */
final class Console {
    static final String METER = "setblock 0 64 2 femboy_macine:femboy_meter;";
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Main main;

    Console(Path dir) {
        main = new Main(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    /** Writes config/femboy_macine.json first; fields left out keep their defaults. */
    Console(Path dir, String config) {
        this(write(dir, config));
    }

    private static Path write(Path dir, String config) {
        try {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/femboy_macine.json"), config);
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Lines are separated by semicolons. */
    String run(String lines) {
        bytes.reset();
        for (String line : lines.split(";")) {
            main.line(line);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** The first percent printed, as in "%42". */
    static int percent(String output) {
        Matcher matcher = Pattern.compile("%(\\d+)").matcher(output);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }
}
