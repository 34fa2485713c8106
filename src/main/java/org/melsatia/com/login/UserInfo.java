package org.melsatia.com.login;

/**
 * The logged-in user as the login answer (userLoginCom) carries it: {"msg":{"obj":{…}}}.
 */
public class UserInfo {

    public MsgBean msg;

    public static class MsgBean {
        public boolean success;
        public String message;
        public ObjBean obj;
    }

    public static class ObjBean {
        public int id;
        public int un_id;
        public String name;
        public String head_pic;
        public String kinder_name;
        public String mobile_phone;
    }
}
