/*
 * Gson target for the list of information columns. msg.obj holds one ObjBean per column; its
 * class_name is the row label in the chooser, and its id identifies the column in the list
 * request.
 */
package org.melsatia.com.home.grow.bean;

import java.io.Serializable;
import java.util.List;

public class InformationTypeBean implements Serializable {

    public MsgBean msg;

    public static class MsgBean implements Serializable {

        public List<ObjBean> obj;
        public boolean success;
        public String message;

        public static class ObjBean implements Serializable {

            public String del_date;
            public String deleter;
            public int creator;
            public String create_date;
            public String status;
            public String class_name;
            public String id;
            public String class_code;
        }
    }
}
