/*
 * A user's profile: id, email, first and last name, avatar.
 */
package com.obralia.aiframesdk.model;

public class UserInfo {
    public Long id;
    public String email;
    public String firstName;
    public String lastName;
    public String avatar;
}
