package com.example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.Main;

/**
 * Drives the stand-in server from its start, line by line, and returns what each batch printed.
 */
final class Console {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Main main;

    Console(Path dir) {
        main = new Main(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    String run(String... lines) {
        bytes.reset();
        for (String line : lines) {
            main.line(line);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
