/*
 * Holder with public fields for a list of service types: msg.obj is a plain List of entries with
 * no paging counters, and each entry holds id, class_name, class_code, status and its create and
 * delete fields.
 */
package org.melsatia.com.agreement.model;

import java.util.List;

public class AgreementServerTypeModel {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public List<ObjModel> obj;
        public String message;

        public static class ObjModel {

            public int id;
            public String class_name;
            public String status;
            public String class_code;
            public String create_date;
            public int creator;
            public String del_date;
            public int deleter;
        }
    }
}
