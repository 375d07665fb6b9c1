/*
 * Holds one User and one History in memory for whatever code keeps a Cache instance; the user is
 * replaced through setUser.
 */
package com.torrivan.app;

import com.torrivan.data.models.History;
import com.torrivan.data.models.User;

public class Cache {

    private User user;
    private History history;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public History getHistory() {
        return history;
    }
}
