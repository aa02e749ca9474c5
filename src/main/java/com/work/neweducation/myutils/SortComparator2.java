package com.work.neweducation.myutils;

import org.json.JSONObject;

import java.util.Comparator;

public class SortComparator2 implements Comparator<JSONObject> {
    @Override
    public int compare(JSONObject a, JSONObject b) {
        return b.optString("ctime").compareTo(a.optString("ctime"));
    }
}
