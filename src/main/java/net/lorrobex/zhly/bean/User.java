/*
 * Serializable account holder with four text fields, so a whole User can travel in an intent as
 * one object.
 */
package net.lorrobex.zhly.bean;

import java.io.Serializable;

/**
 * A user account as the server sends it.
 */
public class User implements Serializable {
    private String uid;
    private String username;
    private String email;
    /**
     * Kept as given: nothing here checks or formats any field, so each stays null when it is never
     * set.
     */
    private String regcode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegcode() {
        return regcode;
    }

    public void setRegcode(String regcode) {
        this.regcode = regcode;
    }
}
