/*
 * Bare video record: path, title, size, duration, ID as public fields.
 */
package com.work.neweducation.domain;

public class VideoEntity {

    public String filePath;
    public String title;
    public int size;
    public int duration;
    public int ID;

}
