/*
 * Read-only record of a user bound to a frame. It holds an id, email, avatar and name fields, a
 * master flag, a status text and a creation time. It has getters only, with no setters or
 * constructor arguments, so these methods never change its values.
 */
package com.obralia.biuapp.model;

/**
 * A user bound to a frame, as the frame's user list returns it.
 */
public class FrameBindUser {

    private long id;
    private String email;
    private String avatar;
    private String firstName;
    private String lastName;
    private boolean master;
    private String status;
    private long createdAt;

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isMaster() {
        return master;
    }

    public String getStatus() {
        return status;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
