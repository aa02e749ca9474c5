// Stands in for the Hyphenate group manager; the app has no chat groups.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
