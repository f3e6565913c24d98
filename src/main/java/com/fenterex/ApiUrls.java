package com.fenterex;

/**
 * Login and bind endpoints; like PropertyTokenReplacer's, they are not in the tree and stay empty.
 */
public class ApiUrls {
    public static String REGISTER = "";
    public static String USER_LOGIN = "";
    public static String ACCOUNT_LOGIN = "";
    public static String BIND_PHONE = "";
    public static String BIND_ACCOUNT = "";
}
