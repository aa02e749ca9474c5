package com.work.neweducation.bean;

/**
 * The logged-in account's keys as the server hands them out at login.
 */
public class UserSave {
    private String token;
    private String users_id;
    private String teacher_id;
    private String logins_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsers_id() {
        return users_id;
    }

    public void setUsers_id(String users_id) {
        this.users_id = users_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getLogins_id() {
        return logins_id;
    }

    public void setLogins_id(String logins_id) {
        this.logins_id = logins_id;
    }
}
