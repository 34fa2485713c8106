/*
 * Holds a result wrapper with a message, a success flag and a list of field definitions, each with
 * its options, name, order, input restriction and input way.
 */
package org.melsatia.com.customer.bean;

import java.util.List;

public class CustomerAddRecordModelBean {

    public MsgBean msg;

    public static class MsgBean {
        public String message;
        public boolean success;
        public List<ObjBean> obj;

        /**
         * These fields reappear in the schedule detail's result rows as options, field_name and
         * input_way.
         */
        public static class ObjBean {
            public int id;
            public int form_id;
            public String options;
            public String field_name;
            public int seq_no;
            public String input_restric;
            public int int_flag;
            public int required;
            public String input_way;
            public String include_other;
        }
    }
}
