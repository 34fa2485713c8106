/*
 * Holds one page of work-time tasks as nested public fields. WorkTimeHandleListModel wraps msg,
 * and MsgModel carries success and obj. ObjModel carries the paging counters and the list, and
 * each ListModel is one task row with its day, hour and minute figures. None of these classes
 * implement Serializable, unlike the neighbouring models, so this tree cannot be written with Java
 * serialization. Nothing is computed, so callers walk msg.obj.list and must expect null at any
 * level.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.util.ArrayList;

public class WorkTimeHandleListModel {

    /**
     * msg : {"success":true,"message":null,"obj":{"totalPage":1,"pageNumber":1,"firstPage":true,"lastPage":true,"pageSize":10,"totalRow":8,"list":[{"assigner_name":null,"actual_day":"2.00","tache_name":"考勤审批","actual_hour":"3","inst_id":116,"sector_code":"||","leave_cause_name":"调休","assigner":null,"result":null,"task_type":"f6611959-7552-4605-a877-a7c6679600f8","check_day":"2.00","check_hour":"3","apply_date":"2020-02-28 16:47:44","int_flag":"d03ee845-ad8e-43ff-9ffa-41acd8a74b46","actual_minute":"0","check_minute":"0","status":"ASSIGN","apply_day":"2.00","apply_hour":"3","apply_minute":"0","context_type":"LeaveInfo","id":-2030,"context_id":71869,"assign_date":"2020-02-28 16:47:44","result_detail":null,"finish_date":null,"apply_reason":"","char_flag":"e14295ea-f4a3-4ac0-a5ba-c07bcd3481ee","operator_name":null,"operator":null,"content":null,"type_name":"考勤","parent_id":"","tache_code":"assessment_audit","type_action":"assessment_audit"}]},"msg":null}
     */

    public MsgModel msg;

    public static class MsgModel {
        /**
         * success : true
         * message : null
         * obj : {"totalPage":1,"pageNumber":1,"firstPage":true,"lastPage":true,"pageSize":10,"totalRow":8,"list":[{"assigner_name":null,"actual_day":"2.00","tache_name":"考勤审批","actual_hour":"3","inst_id":116,"sector_code":"||","leave_cause_name":"调休","assigner":null,"result":null,"task_type":"f6611959-7552-4605-a877-a7c6679600f8","check_day":"2.00","check_hour":"3","apply_date":"2020-02-28 16:47:44","int_flag":"d03ee845-ad8e-43ff-9ffa-41acd8a74b46","actual_minute":"0","check_minute":"0","status":"ASSIGN","apply_day":"2.00","apply_hour":"3","apply_minute":"0","context_type":"LeaveInfo","id":-2030,"context_id":71869,"assign_date":"2020-02-28 16:47:44","result_detail":null,"finish_date":null,"apply_reason":"","char_flag":"e14295ea-f4a3-4ac0-a5ba-c07bcd3481ee","operator_name":null,"operator":null,"content":null,"type_name":"考勤","parent_id":"","tache_code":"assessment_audit","type_action":"assessment_audit"}]}
         * msg : null
         */

        public boolean success;
        /**
         * Typed Object and null in the example, so callers check its runtime type before using it.
         */
        public Object message;
        public ObjModel obj;

        public static class ObjModel {
            /**
             *  "obj": {
             *       "totalPage": 1,
             *       "pageNumber": 1,
             *       "firstPage": true,
             *       "lastPage": true,
             *       "pageSize": 10,
             *       "totalRow": 8,
             *       "list": [
             *         {
             *           "assigner_name": null,
             *           "actual_day": "2.00",
             *           "tache_name": "考勤审批",
             *           "actual_hour": "3",
             *           "inst_id": 116,
             *           "sector_code": "||",
             *           "leave_cause_name": "调休",
             *           "assigner": null,
             *           "result": null,
             *           "task_type": "f6611959-7552-4605-a877-a7c6679600f8",
             *           "check_day": "2.00",
             *           "check_hour": "3",
             *           "apply_date": "2020-02-28 16:47:44",
             *           "int_flag": "d03ee845-ad8e-43ff-9ffa-41acd8a74b46",
             *           "actual_minute": "0",
             *           "check_minute": "0",
             *           "status": "ASSIGN",
             *           "apply_day": "2.00",
             *           "apply_hour": "3",
             *           "apply_minute": "0",
             *           "context_type": "LeaveInfo",
             *           "id": -2030,
             *           "context_id": 71869,
             *           "assign_date": "2020-02-28 16:47:44",
             *           "result_detail": null,
             *           "finish_date": null,
             *           "apply_reason": "",
             *           "char_flag": "e14295ea-f4a3-4ac0-a5ba-c07bcd3481ee",
             *           "operator_name": null,
             *           "operator": null,
             *           "content": null,
             *           "type_name": "考勤",
             *           "parent_id": "",
             *           "tache_code": "assessment_audit",
             *           "type_action": "assessment_audit"
             *         },
             */

            public int totalPage;
            /**
             * The counters are copied from the response, not derived. In the example, 8 rows at
             * pageSize 10 give totalPage 1, so page 1 is both firstPage and lastPage.
             */
            public int pageNumber;
            public boolean firstPage;
            public boolean lastPage;
            public int pageSize;
            public int totalRow;
            /**
             * list holds only this page's rows, while totalRow counts rows across all pages.
             */
            public ArrayList<ListModel> list;

            public static class ListModel {
                /**
                 *  "list": [
                 *         {
                 *           "assigner_name": null,
                 *           "actual_day": "2.00",
                 *           "tache_name": "考勤审批",
                 *           "actual_hour": "3",
                 *           "inst_id": 116,
                 *           "sector_code": "||",
                 *           "leave_cause_name": "调休",
                 *           "assigner": null,
                 *           "result": null,
                 *           "task_type": "f6611959-7552-4605-a877-a7c6679600f8",
                 *           "check_day": "2.00",
                 *           "check_hour": "3",
                 *           "apply_date": "2020-02-28 16:47:44",
                 *           "int_flag": "d03ee845-ad8e-43ff-9ffa-41acd8a74b46",
                 *           "actual_minute": "0",
                 *           "check_minute": "0",
                 *           "status": "ASSIGN",
                 *           "apply_day": "2.00",
                 *           "apply_hour": "3",
                 *           "apply_minute": "0",
                 *           "context_type": "LeaveInfo",
                 *           "id": -2030,
                 *           "context_id": 71869,
                 *           "assign_date": "2020-02-28 16:47:44",
                 *           "result_detail": null,
                 *           "finish_date": null,
                 *           "apply_reason": "",
                 *           "char_flag": "e14295ea-f4a3-4ac0-a5ba-c07bcd3481ee",
                 *           "operator_name": null,
                 *           "operator": null,
                 *           "content": null,
                 *           "type_name": "考勤",
                 *           "parent_id": "",
                 *           "tache_code": "assessment_audit",
                 *           "type_action": "assessment_audit"
                 *         },
                 */

                public String actual_day;
                /**
                 * Each duration is split into day, hour and minute strings for three stages:
                 * apply, check and actual. In the example, apply_day "2.00", apply_hour "3" and
                 * apply_minute "0" are all text, so callers parse each part before adding them.
                 */
                public String actual_hour;
                public String apply_day;
                public String apply_hour;
                public String check_day;
                public String check_hour;
                /**
                 * content is null in the example, so readers must handle a missing value.
                 */
                public String content;
                public String leave_cause_name;
                /**
                 * char_flag and int_flag are both Strings holding opaque identifiers in the
                 * example.
                 */
                public String char_flag;
                public String int_flag;
                public String actual_minute;
                public String apply_minute;
                public String check_minute;
                /**
                 * status is free text, "ASSIGN" in the example; nothing here limits it to a fixed
                 * set.
                 */
                public String status;
                public String context_type;
                /**
                 * id is negative in the example (-2030) while context_id is positive (71869), so
                 * the sign alone does not mark a value as missing.
                 */
                public int id;
                public int context_id;
                public String task_type;
                public int inst_id;
                /**
                 * sector_code is "||" in the example and is stored as sent, with no splitting
                 * here.
                 */
                public String sector_code;
                /**
                 * assigner is an int although the example sends null. An int cannot hold null, so
                 * when no value is set it reads as 0, the same as an assigner of 0.
                 */
                public int assigner;
                public String assigner_name;
                public String operator_name;
                /**
                 * operator follows the same rule as assigner: it is null in the example and reads
                 * 0 here when unset.
                 */
                public int operator;
                public String assign_date;
                /**
                 * task_title has no key in the example row, so it may be null.
                 */
                public String task_title;
                public String result_detail;
                public String finish_date;
                public String apply_reason;
                public String parent_id;
                /**
                 * tache_code and type_action both read "assessment_audit" in the example, but they
                 * are separate fields and nothing here keeps them equal.
                 */
                public String tache_code;
                public String type_action;
                /**
                 * applier, applyer_name and process_id are also absent from the example. When
                 * unset, applier and process_id read 0 and applyer_name reads null.
                 */
                public int applier;
                public String applyer_name;
                /**
                 * In the example, result, result_detail and finish_date are all null for a task
                 * still in ASSIGN status.
                 */
                public String result;
                public String apply_date;
                public String type_name;
                public String tache_name;
                public int process_id;
            }
        }
    }
}
