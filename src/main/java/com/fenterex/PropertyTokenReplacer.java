package com.fenterex;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's server addresses. Neither its hosts nor its paths are in the tree, so every endpoint
 * stays empty; the host lists that the init request downloads give the hosts to fail over to.
 */
public class PropertyTokenReplacer {
    /** The current host. */
    public static String currentToken = "";

    public static String baseKey = "";
    public static String prefixedKey = "";
    public static String combinedKey = "";
    public static String doubledKey = "";
    public static String replacementLabel = "";
    public static String secondaryToken = "";
    public static String patchedTokenA = "";
    public static String pathTokenB = "";
    public static String pathTokenD = "";
    public static String pathTokenF = "";
    public static String pathTokenG = "";
    public static String pathTokenI = "";
    public static String pathTokenN = "";
    public static String pathTokenO = "";
    public static String pairEndpoint = "";
    public static String flagEndpoint = "";
    public static String userDataEndpoint = "";
    public static String orderUrl = "";
    public static String configKeyA = "";
    public static String configKeyB = "";
    public static String derivedKeyA = "";
    public static String derivedKeyB = "";
    public static String pathValueA = "";
    public static String pathValueB = "";
    public static String appPrivacyOneUrl = "";
    public static String appPrivacyTwoUrl = "";
    public static String firstTabUrl = "";
    public static String secondTabUrl = "";
    public static String thirdTabUrl = "";

    private static final List<String> hosts = new ArrayList<>();
    private static int hostIndex;

    public static synchronized void initialize(Context context) {
        hostIndex = 0;
        if (!hosts.isEmpty()) {
            currentToken = hosts.get(0);
        }
    }

    public static synchronized void setPrimaryKeys(List<String> keys) {
        hosts.addAll(0, keys);
        hostIndex = 0;
    }

    public static synchronized void setFallbackKeys(List<String> keys) {
        hosts.addAll(keys);
    }

    /**
     * The url on the next host, or null when no host is left.
     */
    public static synchronized String replaceToken(String url) {
        if (hostIndex + 1 >= hosts.size()) {
            return null;
        }
        String next = hosts.get(++hostIndex);
        String replaced = !currentToken.isEmpty() && url.startsWith(currentToken)
                ? next + url.substring(currentToken.length()) : url;
        currentToken = next;
        return replaced;
    }
}
