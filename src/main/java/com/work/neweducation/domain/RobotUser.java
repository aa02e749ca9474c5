/*
 * Chat user whose username is lowercased before reaching EaseUser; null throws
 * NullPointerException.
 */
package com.work.neweducation.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
