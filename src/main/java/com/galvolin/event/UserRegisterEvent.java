package com.galvolin.event;

import com.galvolin.entity.User;

public class UserRegisterEvent extends Event {
    public final User user;

    public UserRegisterEvent(User user) {
        this.user = user;
    }
}
