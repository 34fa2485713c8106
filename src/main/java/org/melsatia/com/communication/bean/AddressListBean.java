/*
 * Gson model of the company contact list response. msg.obj is a list of groups, each with an
 * org_name and a user_list of members. Every level is Serializable, so a single member can be put
 * into an Intent extra.
 */
package org.melsatia.com.communication.bean;

import java.io.Serializable;
import java.util.List;

public class AddressListBean implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public List<ObjModel> obj;

        public static class ObjModel implements Serializable{

            public String org_name;
            public String name;
            public String first_letter;
            public int un_id;
            public int id;
            public String head_pic;
            public String position;
            public String mobile_phone;
            public Object email;
            public int user_id;
            public List<UserListModel> user_list;

            /**
             * Carries the same fields as its enclosing group entry. One of these is passed whole
             * to the person detail screen.
             */
            public static class UserListModel implements Serializable{

                public String org_name;
                public String name;
                public String first_letter;
                public int un_id;
                public int id;
                public String head_pic;
                public String position;
                public String mobile_phone;
                public Object email;
                public int user_id;
            }
        }
    }

}
