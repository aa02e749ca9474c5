/*
 * Carries one course listing as plain strings: curriculum_id, coursename, name, start and end
 * time, courseprice, status text and headportrait. It is filled through one of two positional
 * constructors or through the setters. No value is parsed or checked, so times and price stay text
 * exactly as supplied.
 */
package com.work.neweducation.bean;

public class Classes {
    private String name;
    private String courseprice;
    private String time_start;
    private String time_end;
    private String headportrait;
    private String curriculum_status_text;
    private String curriculum_id;
    private String coursename;

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    /**
     * The no-argument form leaves every field null until the setters fill them.
     */
    public Classes() {
    }

    /**
     * Arguments come in a different order from the field declarations: curriculum_id, coursename,
     * name, time_start, time_end, courseprice, curriculum_status_text, headportrait. Every
     * parameter is a String, so a swapped pair still compiles and the values land in the wrong
     * fields.
     */
    public Classes(String curriculum_id, String coursename, String name, String time_start,String time_end, String courseprice, String curriculum_status_text, String headportrait) {
        this.curriculum_id = curriculum_id;
        this.coursename = coursename;
        this.name = name;
        this.time_start = time_start;
        this.time_end = time_end;
        this.courseprice = courseprice;
        this.curriculum_status_text = curriculum_status_text;
        this.headportrait = headportrait;
    }
    /**
     * Takes the same order as the eight-argument form with time_end left out. time_end stays null
     * until setTime_end is called, so getTime_end returns null for objects built this way.
     */
    public Classes( String curriculum_id, String coursename, String name, String time_start, String courseprice, String curriculum_status_text, String headportrait) {
        this.curriculum_id = curriculum_id;
        this.coursename = coursename;
        this.name = name;
        this.time_start = time_start;
        this.courseprice = courseprice;
        this.curriculum_status_text = curriculum_status_text;
        this.headportrait = headportrait;
    }


    public String getCurriculum_id() {
        return curriculum_id;
    }

    public void setCurriculum_id(String curriculum_id) {
        this.curriculum_id = curriculum_id;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getCourseprice() {
        return courseprice;
    }

    public void setCourseprice(String courseprice) {
        this.courseprice = courseprice;
    }

    public String getCurriculum_status_text() {
        return curriculum_status_text;
    }

    public void setCurriculum_status_text(String curriculum_status_text) {
        this.curriculum_status_text = curriculum_status_text;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }
}
