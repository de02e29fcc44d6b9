/*
 * Serializable record of one invitation tied to a frame. It holds row and invite ids, a from
 * value, the invitee's email, user id and user name, a status string, an invite count and
 * creation, acceptance, cancellation and last-invite timestamps, all as plain fields with getters
 * and setters.
 */
package com.obralia.biuapp.model;

import java.io.Serializable;

public class InviteMember implements Serializable {

    private int id;
    private long inviteId;
    private String from;
    private long frameId;
    private String status;
    private int inviteCount;
    /**
     * The timestamps are primitive longs, so unset ones read as 0 rather than null.
     */
    private long acceptedAt;
    private long cancelledAt;
    private long lastInvitedAt;
    private long createdAt;
    private String email;
    private String userId;
    private String userName;

    public long getAcceptedAt() {
        return acceptedAt;
    }

    public long getCancelledAt() {
        return cancelledAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public long getFrameId() {
        return frameId;
    }

    public String getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public long getInviteId() {
        return inviteId;
    }

    public long getLastInvitedAt() {
        return lastInvitedAt;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Takes a boxed Long but stores it in a primitive field, so passing null throws
     * NullPointerException on unboxing; setCancelledAt behaves the same way.
     */
    public void setAcceptedAt(Long acceptedAt) {
        this.acceptedAt = acceptedAt;
    }

    public void setCancelledAt(Long cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFrameId(long frameId) {
        this.frameId = frameId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    /**
     * Takes an int that is widened into the long field, so only values within int range can be set
     * through this setter, while getInviteId still returns a long.
     */
    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setLastInvitedAt(long lastInvitedAt) {
        this.lastInvitedAt = lastInvitedAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
