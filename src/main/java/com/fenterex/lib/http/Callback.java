package com.fenterex.lib.http;

public interface Callback {

    void callback(String response);
}
