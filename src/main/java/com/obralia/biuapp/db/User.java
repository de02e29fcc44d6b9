package com.obralia.biuapp.db;

import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

import java.util.Objects;

@Entity
public class User {
    @Id(autoincrement = true)
    Long id;
    @Index(unique = true)
    Long customID;
    String loginMail;
    String password;

    String firstName;
    String lastName;
    String avatar;
    String sex;
    String status;
    String token;

    int memorialSum;

    @Generated(hash = 1926729645)
    public User(Long id, Long customID, String loginMail, String password,
            String firstName, String lastName, String avatar, String sex,
            String status, String token, int memorialSum) {
        this.id = id;
        this.customID = customID;
        this.loginMail = loginMail;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatar = avatar;
        this.sex = sex;
        this.status = status;
        this.token = token;
        this.memorialSum = memorialSum;
    }

    @Generated(hash = 586692638)
    public User() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        User that = (User) o;
        if (!Objects.equals(this.loginMail, that.loginMail))
            return false;

        if (!Objects.equals(this.customID, that.customID))
            return false;

        return true;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public Long getCustomID() {
        return this.customID;
    }

    public String getFirstName() {
        if (!TextUtils.isEmpty(this.firstName) && this.firstName != null && !this.firstName.equals("null")) {
            return this.firstName;
        } else {
            return "";
        }

    }

    public Long getId() {
        return this.id;
    }

    public String getLastName() {
        if (!TextUtils.isEmpty(this.lastName) && this.lastName != null && !this.lastName.equals("null")) {
            return this.lastName;
        } else {
            return "";
        }
    }

    public String getLoginMail() {
        return this.loginMail;
    }

    public int getMemorialSum() {
        return this.memorialSum;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSex() {
        return this.sex;
    }

    public String getStatus() {
        return this.status;
    }

    public String getToken() {
        return this.token;
    }

    @Override
    public int hashCode() {
        return Objects.hash(customID, loginMail);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCustomID(Long customID) {
        this.customID = customID;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLoginMail(String loginMail) {
        this.loginMail = loginMail;
    }

    public void setMemorialSum(int memorialSum) {
        this.memorialSum = memorialSum;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
