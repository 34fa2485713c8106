/*
 * Holds a result wrapper whose payload is a list of classified entries, each with a code, name,
 * status and creator/deleter audit data.
 */
package org.melsatia.com.customer.bean;

import java.util.List;

public class CustomerEventTypeBean {

    public MsgBean msg;

    public static class MsgBean {
        public String message;
        public boolean success;
        public List<ObjBean> obj;

        public static class ObjBean {
            public int id;
            public String class_code;
            public String class_name;
            public String status;
            public int creator;
            public String create_date;
            public String deleter;
            public String del_date;
        }
    }
}
