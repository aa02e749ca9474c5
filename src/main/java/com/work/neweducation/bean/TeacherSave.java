/*
 * Pairs a teacher id with a token string, both changeable through setters. The no-argument form
 * leaves both null.
 */
package com.work.neweducation.bean;

public class TeacherSave {

    private String teacher_id;
    private String token;

    public TeacherSave() {
    }

    /**
     * Takes the id first and the token second.
     */
    public TeacherSave(String teacher_id, String token) {
        this.teacher_id = teacher_id;
        this.token = token;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
