package com.fenterex;

/**
 * Login-panel switches (1 = shown); nothing in the tree sets them.
 */
public class SdkConfig {
    public static int termsEnabled;
    public static int oneKeyLoginEnabled;
}
