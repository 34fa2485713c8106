/*
 * Holds a wrapper for a single schedule entry: a message, a success flag and one ObjBean object.
 * The object has date, time, reminder and type fields, and two nested lists. `catList` holds
 * per-actor assignments, and `pagi` holds per-actor submissions that each contain their own result
 * rows. Every nested class implements Serializable, so the whole graph can be serialized together.
 */
package org.melsatia.com.customer.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerScheduleDetailBean implements Serializable {

    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public boolean success;
        public String message;
        public ObjBean obj;

        public static class ObjBean implements Serializable {
            public int id;
            public int act_id;
            public String act_type;
            public String create_date;
            public String status;
            public String begin_date;
            public int act_cnt;
            public String pub_date;
            public String end_date;
            public String begin_time;
            public String end_time;
            public String title;
            public String cur_date;
            public String act_type_words;
            public String week_no;
            public String sch_date;
            public String staff_id;
            public String remind_way;
            public String cust_id;
            public String remind_adv;
            public int remind_cnt;
            public String level_name;
            public String remind_time;
            public String content;
            public String day_no;
            /**
             * Each entry ties an actor's id and name to a detail text, status and assign/finish
             * dates.
             */
            public List<CatListBean> catList;
            /**
             * Each entry is one actor's submission, with the actor's name and avatar.
             */
            public List<PagiBean> pagi;

            public static class CatListBean implements Serializable {
                public int act_id;
                public String detail;
                public int actor;
                public String status;
                public String actor_name;
                public String finish_date;
                public String assign_date;
                public String head_pic;
            }

            public static class PagiBean implements Serializable {
                public int id;
                public int act_id;
                public int actor;
                public String actor_name;
                public String ref_id;
                public int field_id;
                public String int_flag;
                public String result;
                public String create_date;
                public String head_pic;
                public int act_cnt;
                /**
                 * These are the individual answers within one submission.
                 */
                public List<ResultListBean> resultList;

                /**
                 * This class repeats the submission's identifying fields and adds options,
                 * field_name and input_way. Those are the same field-definition attributes that
                 * CustomerAddRecordModelBean's entries carry.
                 */
                public static class ResultListBean implements Serializable {
                    public int id;
                    public int act_id;
                    public int actor;
                    public String ref_id;
                    public int field_id;
                    public String int_flag;
                    public String result;
                    public String create_date;
                    public int act_cnt;
                    public String options;
                    public String field_name;
                    public String input_way;
                }
            }
        }
    }
}
