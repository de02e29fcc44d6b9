/*
 * Mutable, serializable entry for one frame member, with setters for every field. It carries
 * bound-user details (id, names, avatar, status, acceptedAt) and invite details (inviteId,
 * frameId). Identity rests on the email alone, compared without regard to case. equals and
 * hashCode both ignore every other field, so in a HashSet or list lookup, two entries with the
 * same email count as one member even if their ids differ.
 */
package com.obralia.biuapp.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * A member of a frame as the invite screen lists it: either a user bound to the frame
 * or an invitation sent by email. Two entries with the same email are the same member.
 */
public class FrameUser implements Serializable {

    private long id;
    private long inviteId;
    private String userId;
    private String userName;
    private long frameId;
    private String email;
    private String avatar;
    private String firstName;
    private String lastName;
    private boolean master;
    private String status;
    private long acceptedAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getFrameId() {
        return frameId;
    }

    public void setFrameId(long frameId) {
        this.frameId = frameId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getAcceptedAt() {
        return acceptedAt;
    }

    public void setAcceptedAt(long acceptedAt) {
        this.acceptedAt = acceptedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // With instanceof, subclasses also compare by email, and a null argument returns false
        // here.
        if (!(o instanceof FrameUser)) {
            return false;
        }
        String other = ((FrameUser) o).email;
        return email == null ? other == null : email.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        return email == null ? 0 : email.toLowerCase(Locale.ROOT).hashCode();
    }
}
