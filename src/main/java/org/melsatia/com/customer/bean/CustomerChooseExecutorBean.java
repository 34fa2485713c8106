/*
 * Holds a result wrapper whose payload is a list of people with contact and profile fields. A
 * second list, `chooseList`, sits beside the main one. Every nested class implements Serializable,
 * so the whole graph can be serialized together.
 */
package org.melsatia.com.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerChooseExecutorBean implements Serializable{
    /**
     * The wrapper and both lists start as empty objects rather than null, so callers can add to
     * them at once.
     */
    public MsgBean msg = new MsgBean();

    public static class MsgBean implements Serializable{
        public String message;
        public boolean success;
        public List<ObjBean> obj = new ArrayList<>();
        public List<ObjBean> chooseList = new ArrayList<>();

        public static class ObjBean implements Serializable{
            public int id;
            public int un_id;
            public String name;
            public String home_addr;
            public String mobile_phone;
            public String email;
            public int sex;
            public String recmd_id;
            public String register_date;
            public String password;
            public String head_pic;
            public String qq;
            public String id_card;
            public int status;
            public String position;
            public String first_letter;
            /**
             * This is a per-person flag stored on the entry itself, alongside the server-side
             * fields.
             */
            public boolean isChoosed;
        }
    }
}
