package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge. There is no JavaScript VM here:
 * each script the Java side hands the game is recorded and printed, so a run or a test can see
 * what the game would receive.
 */
public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> scripts = new ArrayList<>();

    public static int evalString(String value) {
        synchronized (scripts) {
            scripts.add(value);
        }
        System.out.println("[game] " + value);
        return 0;
    }

    /** The scripts handed to the game so far, oldest first. */
    public static List<String> getScripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }
}
