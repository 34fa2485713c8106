/*
 * Holds a result wrapper whose payload is a list of level entries, each with a code, name, status
 * and creator/deleter audit data.
 */
package org.melsatia.com.customer.bean;

import java.util.List;

public class CustomerChooseBean {

    public MsgBean msg;

    public static class MsgBean {
        public Object message;
        public boolean success;
        public List<ObjBean> obj;

        public static class ObjBean {
            public int id;
            public String level_code;
            public String level_name;
            public String status;
            public int creator;
            public String create_date;
            public Object deleter;
            public Object del_date;
        }
    }
}
