package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.SdkServer;

/**
 * The start: runs the app as Android starts it, with the server stand-in up, and plays the game's
 * and the player's part from a script (-Dscript=FILE), one command a line:
 * {@code call <TcObject method> [argument]}, {@code click <view id name>},
 * {@code type <view id name> <text>}, {@code back}, {@code home}, {@code reopen}, {@code shot <file.png>},
 * {@code wait <ms>}, {@code sms <view id name> <mobile>} (types the code the server sent to that mobile).
 * {@code -Dupdate=VERSION_CODE} makes the server offer an update; {@code -Dnotice=TYPE:SUBJECT:CONTENT}
 * gives it a notice (type 15 shown at init, 10 at login); {@code -Dserver=KEY=VALUE,...} sets its
 * account rules (guest_bind_required, real_name_required, play_forbidden) and hands it the other keys as
 * settings. Not part of the normal test run:
 * {@code mvn -B -ntp test -Dtest=GameLauncher -Dscript=FILE}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    @Test
    public void run() throws Exception {
        SdkServer server = GameHost.startServer();
        if (System.getProperty("update") != null) {
            // -Dupdate=VERSION_CODE: the server offers an update to that version
            server.offerUpdate(Integer.parseInt(System.getProperty("update")), System.getProperty("update"),
                    server.getAddress() + "/download/game.apk");
        }
        if (System.getProperty("notice") != null) {
            // -Dnotice=TYPE:SUBJECT:CONTENT: a notice the server hands out (15 at init, 10 at login)
            String[] n = System.getProperty("notice").split(":", 3);
            server.addMessage(Integer.parseInt(n[0]), n[1], n[2]);
        }
        if (System.getProperty("server") != null) {
            // -Dserver=KEY=VALUE,...: the server's account rules by their keys, the rest settings it hands
            // out (true/false and whole numbers as such)
            for (String setting : System.getProperty("server").split(",")) {
                String[] kv = setting.split("=", 2);
                if (kv[0].equals("guest_bind_required")) {
                    server.setGuestBindRequired(Boolean.parseBoolean(kv[1]));
                } else if (kv[0].equals("real_name_required")) {
                    server.setRealNameRequired(Boolean.parseBoolean(kv[1]));
                } else if (kv[0].equals("play_forbidden")) {
                    server.setPlayForbidden(Integer.parseInt(kv[1]));
                } else {
                    server.setSetting(kv[0], kv[1].matches("true|false") ? (Object) Boolean.valueOf(kv[1])
                            : kv[1].matches("-?\\d+") ? (Object) Integer.valueOf(kv[1]) : kv[1]);
                }
            }
        }
        try {
            GameHost host = new GameHost();
            host.launch();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] parts = line.split(" ", 3);
                String arg = parts.length > 1 ? line.substring(parts[0].length() + 1).trim() : null;
                switch (parts[0]) {
                    case "call":
                        host.call(parts[1], parts.length > 2 ? parts[2] : null);
                        break;
                    case "click":
                        host.click(arg);
                        break;
                    case "type":
                        host.type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "wait":
                        host.waitFor(Long.parseLong(arg));
                        break;
                    case "sms":
                        // types the code the server sent to that mobile, as the player reads it
                        host.type(parts[1], server.getIdentifyCode(parts[2]));
                        break;
                    case "back":
                        host.back();
                        break;
                    case "home":
                        host.home();
                        break;
                    case "reopen":
                        host.reopen();
                        break;
                    case "shot":
                        host.shot(arg);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown command: " + line);
                }
                if (GameHost.exitStatus != null) {
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }
}
