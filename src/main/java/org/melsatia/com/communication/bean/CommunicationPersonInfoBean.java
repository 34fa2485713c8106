/*
 * Gson model of one person's detail response. CommunicationBaseInfoFragment reads msg.obj to fill
 * its text fields. Its id is a String here, not an int.
 */
package org.melsatia.com.communication.bean;

public class CommunicationPersonInfoBean {

    public MsgBean msg;

    public static class MsgBean {

        public boolean success;
        public String message;
        public ObjBean obj;

        public static class ObjBean {

            public String name;
            public String staff_name;
            public String staff_sex;
            public String id;
            public String head_pic;
            public String mobile_phone;
            public String qq;
            public String email;
            public String position_name;
            public boolean knowAll;
            public String djnames;//职务
        }
    }
}
