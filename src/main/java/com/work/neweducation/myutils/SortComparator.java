package com.work.neweducation.myutils;

import org.json.JSONObject;

import java.util.Comparator;

public class SortComparator implements Comparator<JSONObject> {
    @Override
    public int compare(JSONObject a, JSONObject b) {
        return a.optString("ctime").compareTo(b.optString("ctime"));
    }
}
