/*
 * Gives a fresh UrlConnectionExecutor on every call, typed as NetworkClient.
 */
package com.galvolin.network;

/**
 * 網路操作工廠
 */
public class ExecutorFactory {

    public static NetworkClient createExecutor(){
        return new UrlConnectionExecutor();
    }
}
