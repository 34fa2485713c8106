/*
 * Holds a wrapper for a single customer record: a message, a success flag and one ObjBean object
 * rather than a list. The object carries address, contact, domain/server, status and level fields,
 * plus two nested lists of people. Every nested class implements Serializable, so the whole graph
 * can be serialized together. Unset int fields read as 0 and unset String or List fields as null.
 */
package org.melsatia.com.customer.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerInfoBean implements Serializable {
    public MsgBean msg;
    /**
     * This flag sits at the top level beside `msg`, not inside the customer object.
     */
    public boolean appli_btn;

    public static class MsgBean implements Serializable{
        public boolean success;
        public String message;
        public ObjBean obj;

        public static class ObjBean implements Serializable{
            public String area;
            public String addr;
            public String kinder_domain;
            public String record_id;
            /**
             * Some numeric identifiers here (checker, recmd_id, kinder_id) are ints, while others
             * (record_id, agent_id) are Strings. Code that compares them must respect each field's
             * type.
             */
            public int checker;
            public String province;
            public int recmd_id;
            public String level;
            public String app_date;
            public String is_online;
            public String domain;
            public String analysis_site;
            public int last_act;
            public String additional_info;
            public String data_base;
            public String tel;
            public String version;
            public String scale;
            public String mobile_phone;
            public int branch_cnt;
            public String fax;
            public String agent_id;
            public String is_agency;
            public String credit_code;
            public String username;
            public String city;
            public String status;
            public int kinder_id;
            public String website;
            public String server_site;
            public String status_date;
            public String src;
            public String area_code;
            public int e_contact;
            public String kinder_name;
            public int member_cnt;
            public String post_code;
            public String cust_level;
            /**
             * Each task entry carries only a name, avatar and phone number.
             */
            public List<ActTaskListBean> actTaskList;
            public String property;
            /**
             * Member entries carry both an `id` and a `user_id`, as well as department and
             * position fields.
             */
            public List<MemberListBean> memberList;
            public String special_attention;

            public static class ActTaskListBean implements Serializable{
                public String name;
                public String head_pic;
                public String mobile_phone;
            }

            public static class MemberListBean implements Serializable{
                public int id;
                public int user_id;
                public String user_name;
                public String name;
                public String mobile_phone;
                public String head_pic;
                public String dept;
                public String dept_position;
            }
        }
    }
}
