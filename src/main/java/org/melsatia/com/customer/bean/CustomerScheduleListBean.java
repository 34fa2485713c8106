/*
 * Holds a result wrapper whose payload is a list of schedule entries. Each entry carries schedule,
 * reminder and customer location fields, plus its actors.
 */
package org.melsatia.com.customer.bean;

import java.util.ArrayList;
import java.util.List;

public class CustomerScheduleListBean {

    public MsgBean msg;

    public static class MsgBean {
        public boolean success;
        public String message;
        /**
         * The list starts empty rather than null.
         */
        public List<ObjBean> obj = new ArrayList<>();

        public static class ObjBean {
            /**
             * Every field here, including id, act_id and remind_cnt, is a String. The detail bean
             * holds the same ids as ints.
             */
            public String id;
            public String act_id;
            public String act_type;
            public String title;
            public String content;
            public String begin_date;
            public String end_date;
            public String begin_time;
            public String end_time;
            public String pub_date;
            public String cur_date;
            public String week_no;
            /**
             * This field is named `dayNo`, while the detail bean uses `day_no`.
             */
            public String dayNo;
            public String staff_id;
            public String remind_way;
            public String remind_adv;
            public String remind_cnt;
            public String sch_date;
            public String status;
            public String kinder_name;
            public String kinder_id;
            public String cust_level;
            public String create_date;
            public String area;
            public String city;
            public String province;
            public String level_name;
            public String addr;
            public String result_condition;
            /**
             * This list starts empty. Each actor entry holds only a name, avatar and phone number.
             */
            public List<ActActorBean> act_actor = new ArrayList<>();
            /**
             * This String sits beside the structured `act_actor` list.
             */
            public String actors;
            public static class ActActorBean {
                public String name;
                public String head_pic;
                public String mobile_phone;
            }
        }
    }
}
