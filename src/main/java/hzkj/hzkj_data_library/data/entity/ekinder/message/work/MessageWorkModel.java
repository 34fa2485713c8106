/*
 * Holds one page of work notifications as a tree of plain public fields. MessageWorkModel wraps
 * msg, and MsgModel carries the success flag and the obj page. ObjModel carries the paging
 * counters and the list, and each ListModel is one notification with its ParamModel of
 * identifiers. Nothing is computed, so callers walk msg.obj.list and must expect null at any
 * level. Every class implements Serializable, so a whole page can go through Java serialization.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.message.work;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageWorkModel implements Serializable{

    /**
     * msg : {"success":true,"message":null,"obj":{"list":[{"param_list":{"id":"-2025","leave_id":"71824","code":"||-2025-3962-4","inst_id":"3962","come_from":"work","work_id":"2025"},"msg_title":"调休申请中任务委派 进行审批流程 ","notify_content":"调休申请中任务委派 进行审批流程 ","create_date":"2020-02-28 10:08:15","is_read":0}],"totalPage":25,"pageNumber":1,"firstPage":true,"lastPage":false,"pageSize":10,"totalRow":245},"msg":null}
     */

    public MsgModel msg;

    public static class MsgModel implements Serializable {
        /**
         * success : true
         * message : null
         * obj : {"list":[{"param_list":{"id":"-2025","leave_id":"71824","code":"||-2025-3962-4","inst_id":"3962","come_from":"work","work_id":"2025"},"msg_title":"调休申请中任务委派 进行审批流程 ","notify_content":"调休申请中任务委派 进行审批流程 ","create_date":"2020-02-28 10:08:15","is_read":0}],"totalPage":25,"pageNumber":1,"firstPage":true,"lastPage":false,"pageSize":10,"totalRow":245}
         * msg : null
         */

        public boolean success;
        /**
         * Typed Object, so Java serialization of the tree succeeds only if the value stored here
         * is itself Serializable; the example has null.
         */
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            /**
             * list : [{"param_list":{"id":"-2025","leave_id":"71824","code":"||-2025-3962-4","inst_id":"3962","come_from":"work","work_id":"2025"},"msg_title":"调休申请中任务委派 进行审批流程 ","notify_content":"调休申请中任务委派 进行审批流程 ","create_date":"2020-02-28 10:08:15","is_read":0}]
             * totalPage : 25
             * pageNumber : 1
             * firstPage : true
             * lastPage : false
             * pageSize : 10
             * totalRow : 245
             */

            public int totalPage;
            /**
             * The counters are stored as sent, not derived. In the example, 245 rows at pageSize
             * 10 give totalPage 25, so pageNumber 1 has firstPage true and lastPage false.
             */
            public int pageNumber;
            public boolean firstPage;
            public boolean lastPage;
            public int pageSize;
            public int totalRow;
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                /**
                 * param_list : {"id":"-2025","leave_id":"71824","code":"||-2025-3962-4","inst_id":"3962","come_from":"work","work_id":"2025"}
                 * msg_title : 调休申请中任务委派 进行审批流程
                 * notify_content : 调休申请中任务委派 进行审批流程
                 * create_date : 2020-02-28 10:08:15
                 * is_read : 0
                 */

                public ParamModel param_list;
                public String msg_title;
                public String notify_content;
                public String create_date;
                /**
                 * An int field starts at 0, so a notification whose response omits is_read looks
                 * the same as one sent with 0.
                 */
                public int is_read;

                public static class ParamModel implements Serializable {
                    /**
                     * id : -2025
                     * leave_id : 71824
                     * code : ||-2025-3962-4
                     * inst_id : 3962
                     * come_from : work
                     * work_id : 2025
                     */

                    public String id;
                    /**
                     * Every identifier here is a String, including the numeric-looking leave_id
                     * and inst_id. Comparisons are therefore textual: "3962" and "03962" differ.
                     */
                    public String leave_id;
                    public String code;
                    public String inst_id;
                    public String come_from;
                    public String work_id;
                }
            }
        }
    }
}
