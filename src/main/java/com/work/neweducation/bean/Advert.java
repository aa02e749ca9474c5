package com.work.neweducation.bean;

public class Advert {
    private String src;
    private String url;

    public Advert(String src, String url) {
        this.src = src;
        this.url = url;
    }

    public String getSrc() {
        return src;
    }
}
