/*
 * Holds the detail of one work-time record as nested public fields. WorkTimeInfoModel wraps msg,
 * MsgModel carries success and obj, and ObjModel is a single flat record with no list or paging.
 * All three classes are Serializable and logic-free, so callers read msg.obj directly and must
 * expect null at any level.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;

public class WorkTimeInfoModel implements Serializable{

    /**
     * msg : {"obj":{"actual_minute":"0","apply_day":"1.0","is_half_day":"N","long_leave":0,"actual_day":"1.0","apply_hour":null,"leave_cause_id":5375,"actual_hour":null,"inst_id":116,"org_id":65,"org_name":"幼儿工作","begin_date":"2020-02-28 10:50:49","status":"到岗","deduct_way":"calc","end_date":"2020-02-28 11:50:49","check_minute":"0","applier":3999,"check_day":"1.0","apply_minute":"0","check_hour":"0","c_t_code":"standard_leave","id":71818,"leave_cause_name":"事假","apply_date":"2020-02-28 10:52:32","apply_reason":"啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊冲冲冲"},"msg":null}
     */

    public MsgModel msg;

    public static class MsgModel implements Serializable {
        /**
         * obj : {"actual_minute":"0","apply_day":"1.0","is_half_day":"N","long_leave":0,"actual_day":"1.0","apply_hour":null,"leave_cause_id":5375,"actual_hour":null,"inst_id":116,"org_id":65,"org_name":"幼儿工作","begin_date":"2020-02-28 10:50:49","status":"到岗","deduct_way":"calc","end_date":"2020-02-28 11:50:49","check_minute":"0","applier":3999,"check_day":"1.0","apply_minute":"0","check_hour":"0","c_t_code":"standard_leave","id":71818,"leave_cause_name":"事假","apply_date":"2020-02-28 10:52:32","apply_reason":"啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊冲冲冲"}
         * msg : null
         */

        public boolean success;
        /**
         * Typed Object, so the tree serializes only when the value stored here is itself
         * Serializable.
         */
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            /**
             * "obj": {
             *       "actual_minute": "0",
             *       "apply_day": "1.0",
             *       "is_half_day": "N",
             *       "long_leave": 0,
             *       "actual_day": "1.0",
             *       "apply_hour": null,
             *       "leave_cause_id": 5375,
             *       "actual_hour": null,
             *       "inst_id": 116,
             *       "org_id": 65,
             *       "org_name": "幼儿工作",
             *       "begin_date": "2020-02-28 10:50:49",
             *       "status": "到岗",
             *       "deduct_way": "calc",
             *       "end_date": "2020-02-28 11:50:49",
             *       "check_minute": "0",
             *       "applier": 3999,
             *       "check_day": "1.0",
             *       "apply_minute": "0",
             *       "check_hour": "0",
             *       "c_t_code": "standard_leave",
             *       "id": 71818,
             *       "leave_cause_name": "事假",
             *       "apply_date": "2020-02-28 10:52:32",
             *       "apply_reason": "啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊冲冲冲"
             *     },
             */

            public String actual_minute;
            /**
             * Durations are kept as text per stage and unit. In the example, apply_day "1.0" pairs
             * with apply_hour null, so callers must handle a null part before parsing.
             */
            public String apply_day;
            public String actual_day;
            public String apply_hour;
            /**
             * The example also sends is_half_day and long_leave, which have no field here.
             */
            public int leave_cause_id;
            public String actual_hour;
            public int inst_id;
            public int org_id;
            public String org_name;
            /**
             * In the example, begin_date and end_date are text in the form yyyy-MM-dd HH:mm:ss and
             * are one hour apart, from 10:50:49 to 11:50:49; nothing here parses them.
             */
            public String begin_date;
            public String status;
            public String deduct_way;
            public String end_date;
            public String check_minute;
            public int applier;
            public String check_day;
            public String apply_minute;
            public String check_hour;
            public String c_t_code;
            public int id;
            public String leave_cause_name;
            /**
             * applier_name is absent from the example, so it may be null while applier holds 3999.
             */
            public String applier_name;
            public String apply_date;
            public String apply_reason;

            /**
             * These a_check_ fields and extra_work_status have no keys in the example reply, so
             * each may be null.
             */
            public String a_check_date;
            public String a_check_opinion;
            public String a_checker;
            public String a_checker_name;
            public String extra_work_status;
        }
    }
}
