package com.galvolin.entity;

public interface User {
    String getUserId();

    String getToken();

    String getDisplayName();

    String getThirdPlatformName();

    String getThirdPlatformUserId();

    String getThirdPlatfromUserId();
}
