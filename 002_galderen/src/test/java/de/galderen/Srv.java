package de.galderen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.dedicated.DedicatedServer;

/** Starts the program as ./start.sh does and types console lines. */
final class Srv {
    final DedicatedServer server;
    final Path dir;

    Srv(Path dir) {
        this.dir = dir;
        this.server = Main.boot(dir);
    }

    List<String> run(String line) {
        return server.runConsoleCommand(line);
    }

    String all(String line) {
        return String.join("\n", run(line));
    }

    void tick(int n) {
        run("tick step " + n);
    }

    Path hc(String file) {
        return dir.resolve("config/hardcore").resolve(file);
    }
}
