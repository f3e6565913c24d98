package com.fenterex;

public class DebugFlags {
    public static boolean enabled;
    public static boolean released;
}
