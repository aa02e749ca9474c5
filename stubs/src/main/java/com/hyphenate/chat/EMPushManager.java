// Stands in for the Hyphenate push manager.
package com.hyphenate.chat;

public class EMPushManager {
    public boolean updatePushNickname(String nickname) {
        return true;
    }
}
