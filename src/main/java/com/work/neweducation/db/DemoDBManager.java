package com.work.neweducation.db;

public class DemoDBManager {
    private static final DemoDBManager instance = new DemoDBManager();

    public static DemoDBManager getInstance() {
        return instance;
    }

    // The chat stand-in keeps its messages in memory: there is no database file to close.
    public void closeDB() {
    }
}
