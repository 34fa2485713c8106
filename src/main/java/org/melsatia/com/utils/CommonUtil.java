package org.melsatia.com.utils;

import org.melsatia.com.login.UserInfo;

/**
 * The logged-in session: the user read at login and whether the chat service is logged in.
 */
public class CommonUtil {

    public static UserInfo userInfo;

    public static boolean hyChat;
}
