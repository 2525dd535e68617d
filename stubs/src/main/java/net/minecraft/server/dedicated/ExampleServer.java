// Stand-in for Minecraft 1.20.1's dedicated server: a plain example host written for this project, not Minecraft's code.
package net.minecraft.server.dedicated;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class ExampleServer {
    private static final String END = "\0end";

    public static void main(String[] args) throws Exception {
        Path world = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("vco-world");
        MinecraftServer server = new MinecraftServer(world);
        ServerPlayer player = server.addPlayer("Player");
        System.out.println("[server] world " + world + "; type a command, 'stop' to end");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) lines.add(line.trim());
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        input.setDaemon(true);
        input.start();

        int shown = 0;
        while (true) {
            // The wait ends as soon as a line arrives, and each command runs before the tick, so
            // ticks are not spaced at the fixed 50 ms pace the dedicated server keeps.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line != null && (line.equals(END) || line.equals("stop"))) break;
            if (line != null && !line.isEmpty()) server.runCommand(line);
            server.tick();
            if (server.m_129921_() % 200 == 0) System.out.println("[server] tick " + server.m_129921_());
            for (; shown < player.messages().size(); shown++) {
                Player.Message message = player.messages().get(shown);
                System.out.println("[Player] " + message.kind() + ": " + MinecraftServer.text(message.text()));
            }
        }
        server.stop();
        System.out.println("[server] stopped after " + server.m_129921_() + " ticks");
    }
}
