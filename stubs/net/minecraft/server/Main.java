// The stand-in dedicated server's start: each run of the server gets a class loader of its own, so a restart begins afresh as a new process would.
package net.minecraft.server;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public final class Main {
    private final Path dir;
    private final PrintStream out;
    private URLClassLoader loader;
    private Predicate<String> server;

    public Main(Path dir, PrintStream out) {
        this.dir = dir;
        this.out = out;
        start();
    }

    /** Reads console lines from standard input until they end or a line stops the server. */
    public static void main(String[] args) throws IOException {
        Main main = new Main(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); ; line = in.readLine()) {
            if (echo && line != null) {
                System.out.println("> " + line);
            }
            if (!main.line(line == null ? "stop" : line) || line == null) {
                return;
            }
        }
    }

    /** One console line; "restart" saves, stops and starts the server again. False once the server has stopped. */
    public boolean line(String line) {
        if (line.strip().equals("restart")) {
            server.test("stop");
            start();
            return true;
        }
        return server.test(line);
    }

    @SuppressWarnings("unchecked")
    private void start() {
        try {
            if (loader != null) {
                loader.close();
            }
            loader = new URLClassLoader(classPath(), ClassLoader.getPlatformClassLoader());
            server = (Predicate<String>) loader.loadClass("net.minecraft.server.dedicated.DedicatedServer")
                .getConstructor(Path.class, PrintStream.class).newInstance(dir, out);
        } catch (IOException | ReflectiveOperationException e) { throw new IllegalStateException("The server could not start", e); }
    }

    private static URL[] classPath() throws MalformedURLException {
        if (Main.class.getClassLoader() instanceof URLClassLoader parent) {
            return parent.getURLs();
        }
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        return urls.toArray(URL[]::new);
    }
}
