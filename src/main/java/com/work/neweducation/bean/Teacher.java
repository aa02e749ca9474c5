/*
 * Holds one teacher's profile as thirteen string fields, with a getter and setter for each. The
 * fields are teacher_id, teacher_acc, certification audit text, headportrait, learningscene,
 * qualification, school, name, phone, major, available_balance, teachingtype_id and sex_text.
 * Values are stored exactly as given, with no parsing or validation. Numeric-looking values such
 * as the balance therefore stay text, and any conversion is left to the caller.
 */
package com.work.neweducation.bean;

public class Teacher {

    /**
     * The same id string also appears in TeacherSave alongside a token. Here it is kept separate
     * from teacher_acc, and neither is derived from the other.
     */
    private String teacher_id;
    private String teacher_acc;
    private String certificationaudit_text;
    private String headportrait;
    private String learningscene;
    private String qualification;
    private String school;
    private String name;
    private String phone;
    private String major;
    /**
     * The balance is kept as a String. Arithmetic on it needs parsing by the caller, and a null or
     * non-numeric value would fail at that point, not inside this class.
     */
    private String available_balance;
    /**
     * Stored as a bare id string. Nothing here resolves it to a type object or checks that it
     * exists.
     */
    private String teachingtype_id;
    private String sex_text;

    /**
     * Leaves every field null. Fill the object through the setters.
     */
    public Teacher() {
    }

    /**
     * The thirteen String parameters map one-to-one onto the fields in declaration order. Because
     * they all share one type, a misplaced argument compiles and silently fills the wrong field.
     */
    public Teacher(String teacher_id, String teacher_acc, String certificationaudit_text, String headportrait, String learningscene, String qualification, String school, String name, String phone, String major, String available_balance, String teachingtype_id, String sex_text) {
        this.teacher_id = teacher_id;
        this.teacher_acc = teacher_acc;
        this.certificationaudit_text = certificationaudit_text;
        this.headportrait = headportrait;
        this.learningscene = learningscene;
        this.qualification = qualification;
        this.school = school;
        this.name = name;
        this.phone = phone;
        this.major = major;
        this.available_balance = available_balance;
        this.teachingtype_id = teachingtype_id;
        this.sex_text = sex_text;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_acc() {
        return teacher_acc;
    }

    public void setTeacher_acc(String teacher_acc) {
        this.teacher_acc = teacher_acc;
    }

    public String getCertificationaudit_text() {
        return certificationaudit_text;
    }

    public void setCertificationaudit_text(String certificationaudit_text) {
        this.certificationaudit_text = certificationaudit_text;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public String getLearningscene() {
        return learningscene;
    }

    public void setLearningscene(String learningscene) {
        this.learningscene = learningscene;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getAvailable_balance() {
        return available_balance;
    }

    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public String getTeachingtype_id() {
        return teachingtype_id;
    }

    public void setTeachingtype_id(String teachingtype_id) {
        this.teachingtype_id = teachingtype_id;
    }

    public String getSex_text() {
        return sex_text;
    }

    public void setSex_text(String sex_text) {
        this.sex_text = sex_text;
    }
}
