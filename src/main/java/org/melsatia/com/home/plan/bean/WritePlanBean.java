/*
 * Models the reply used when writing a plan report. msg adds a message string beside success. obj
 * carries the report's header fields, its images, filled result rows, the form's field definitions
 * and attachments. Everything is public data with no logic, so absent keys leave ints at 0,
 * booleans false and references null.
 */
package org.melsatia.com.home.plan.bean;

import java.util.List;

public class WritePlanBean {

    public UserBean user;
    public MsgBean msg;
    public String contextPath;
    public String version;

    @SuppressWarnings("unused")
    public static class UserBean {

    }

    public static class MsgBean {

        public boolean success;
        public String message;
        public ObjBean obj;

        public static class ObjBean {

            public int report_id;
            public String report_name;
            public String cycle;
            public String cycle_val;
            public String submit_date;
            public String is_summary;
            public int reporter;
            public int form_id;
            public List<ImgListBean> imgList;
            public List<RdListBean> rdList;
            public List<FormObjBean> formObj;
            public List<AttachListBean> attachList;

            public static class ImgListBean {
                public int id;
                public String context_type;
                public int context_id;
                public String attach_name;
                public String file_path;
                public String file_url;
                public int creator;
                public String purpose;
                public int attach_id;
                public int comment_cnt;
                public int down_cnt;
            }

            /**
             * int_flag and ref_id are typed Object, so a mapper keeps whatever JSON type arrives
             * (number, string or null); check the runtime type before casting.
             */
            public static class RdListBean {

                public String result;
                public int result_id;
                public int report_id;
                public int field_id;
                public String field_name;
                public String input_way;
                public int submit;
                public Object int_flag;
                public Object ref_id;
            }

            /**
             * One field definition of the form; options is typed Object, so its JSON shape is kept
             * as the mapper builds it rather than forced into a fixed type.
             */
            public static class FormObjBean {

                public int id;
                public String field_name;
                public String input_way;
                public String include_other;
                public int int_flag;
                public String input_restric;
                public int form_id;
                public int required;
                public int seq_no;
                public Object options;
            }

            public static class AttachListBean {

                public int id;
                public String context_type;
                public int context_id;
                public String attach_name;
                public String file_path;
                public String file_url;
                public int creator;
                public String purpose;
                public int attach_id;
                public int comment_cnt;
                public int down_cnt;
                /**
                 * isLocal has no counterpart in ImgListBean; it is set only if the JSON has a key
                 * of that name, otherwise it stays false.
                 */
                public boolean isLocal;
            }
        }
    }
}
