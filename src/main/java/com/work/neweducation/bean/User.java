/*
 * Holds one user account as sixteen string fields, with a getter and setter for each. Two
 * positional constructors fill either all sixteen fields or the first fourteen. A no-argument
 * constructor leaves everything null so the setters can fill it. No value is parsed or checked:
 * ctime, user_age and user_status remain text, and each paired text field is set independently of
 * its code field.
 */
package com.work.neweducation.bean;

public class User {
    /**
     * ctime is kept as text. No date parsing or formatting happens in this class.
     */
    private String ctime;
    private String expect;
    private String password;
    private String targetart;
    /**
     * The token is a plain field. Nothing in this class creates, refreshes or checks it.
     */
    private String token;
    private String user_address;
    private String user_age;
    private String user_headportrait;
    private String user_name;
    private String user_phone;
    private String user_sex;
    /**
     * user_sex and user_sex_text are independent. Setting one never updates the other, so callers
     * must keep them consistent themselves.
     */
    private String user_sex_text;
    private String user_status;
    /**
     * user_status_text is stored separately from user_status, with the same rule as the sex pair:
     * no mapping between them exists here.
     */
    private String user_status_text;
    private String users_acc;
    private String users_id;

    /**
     * Sixteen positional Strings, following the field declaration order and ending with users_acc
     * and users_id. A swapped pair still compiles because every parameter is a String.
     */
    public User(String ctime, String expect, String password, String targetart, String token, String user_address, String user_age, String user_headportrait, String user_name, String user_phone, String user_sex, String user_sex_text, String user_status, String user_status_text, String users_acc, String users_id) {
        this.ctime = ctime;
        this.expect = expect;
        this.password = password;
        this.targetart = targetart;
        this.token = token;
        this.user_address = user_address;
        this.user_age = user_age;
        this.user_headportrait = user_headportrait;
        this.user_name = user_name;
        this.user_phone = user_phone;
        this.user_sex = user_sex;
        this.user_sex_text = user_sex_text;
        this.user_status = user_status;
        this.user_status_text = user_status_text;
        this.users_acc = users_acc;
        this.users_id = users_id;
    }

    /**
     * The users_acc and users_id accessors sit apart from the others. Only the sixteen-argument
     * constructor or these setters ever fill those two fields.
     */
    public String getUsers_acc() {
        return users_acc;
    }

    public void setUsers_acc(String users_acc) {
        this.users_acc = users_acc;
    }

    public String getUsers_id() {
        return users_id;
    }

    public void setUsers_id(String users_id) {
        this.users_id = users_id;
    }

    /**
     * Leaves every field null, including users_acc and users_id.
     */
    public User() {
    }

    /**
     * Matches the first fourteen parameters of the sixteen-argument form. users_acc and users_id
     * stay null until setUsers_acc and setUsers_id are called.
     */
    public User(String ctime, String expect, String password, String targetart, String token, String user_address, String user_age, String user_headportrait, String user_name, String user_phone, String user_sex, String user_sex_text, String user_status, String user_status_text) {
        this.ctime = ctime;
        this.expect = expect;
        this.password = password;
        this.targetart = targetart;
        this.token = token;
        this.user_address = user_address;
        this.user_age = user_age;
        this.user_headportrait = user_headportrait;
        this.user_name = user_name;
        this.user_phone = user_phone;
        this.user_sex = user_sex;
        this.user_sex_text = user_sex_text;
        this.user_status = user_status;
        this.user_status_text = user_status_text;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTargetart() {
        return targetart;
    }

    public void setTargetart(String targetart) {
        this.targetart = targetart;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getUser_headportrait() {
        return user_headportrait;
    }

    public void setUser_headportrait(String user_headportrait) {
        this.user_headportrait = user_headportrait;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_sex_text() {
        return user_sex_text;
    }

    public void setUser_sex_text(String user_sex_text) {
        this.user_sex_text = user_sex_text;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getUser_status_text() {
        return user_status_text;
    }

    public void setUser_status_text(String user_status_text) {
        this.user_status_text = user_status_text;
    }
}
