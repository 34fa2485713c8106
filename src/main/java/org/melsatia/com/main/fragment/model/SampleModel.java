/*
 * Serializable data holders for a message-list response: a msg envelope with a success flag, a
 * message and a list of entries, each with sender, text, send date and unread count.
 */
package org.melsatia.com.main.fragment.model;

import java.io.Serializable;
import java.util.List;

public class SampleModel implements Serializable{

    public MsgBean msg;

    public static class MsgBean implements Serializable{

        public boolean success;
        public Object message;
        public List<ObjBean> obj;

        public static class ObjBean implements Serializable{

            public String head_pic;
            public int id;
            public int msg_type;
            public String saying;
            public String send_date;
            public int un_id;
            public int unread_number;
            public int user_id;
            public String user_name;
        }
    }
}
