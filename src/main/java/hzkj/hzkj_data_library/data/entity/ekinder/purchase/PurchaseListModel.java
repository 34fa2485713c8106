/*
 * Holds one page of purchase records as nested public fields. PurchaseListModel wraps msg, and
 * MsgModel carries success and obj. ObjModel carries the paging counters and the list, and each
 * ListModel is one summary row. The counters come from the response rather than from list, so
 * list.size() can be smaller than pageSize on the last page. All classes are Serializable and
 * logic-free, so callers walk msg.obj.list and must expect null at any level.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.purchase;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseListModel implements Serializable{

    /**
     * msg : {"success":true,"message":null,"obj":{"totalPage":1,"pageNumber":1,"firstPage":true,"lastPage":true,"pageSize":10,"totalRow":4,"list":[{"amt_src":"inst","last_handler":3999,"inst_id":116,"app_project":"一切美好","budget_amt":2600,"status":"ING","c_handler":"4315","id":-1996,"create_time":"2020-02-27 17:24:18","c_t_code":"purchase_apply","c_t_name":"采购申请"}]},"msg":null}
     */

    public MsgModel msg;

    public static class MsgModel implements Serializable{
        /**
         * success : true
         * message : null
         * obj : {"totalPage":1,"pageNumber":1,"firstPage":true,"lastPage":true,"pageSize":10,"totalRow":4,"list":[{"amt_src":"inst","last_handler":3999,"inst_id":116,"app_project":"一切美好","budget_amt":2600,"status":"ING","c_handler":"4315","id":-1996,"create_time":"2020-02-27 17:24:18","c_t_code":"purchase_apply","c_t_name":"采购申请"}]}
         * msg : null
         */

        public boolean success;
        /**
         * Typed Object, so the tree serializes only when the stored value is Serializable; the
         * example has null.
         */
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable{
            /**
             *  "obj": {
             *       "totalPage": 1,
             *       "pageNumber": 1,
             *       "firstPage": true,
             *       "lastPage": true,
             *       "pageSize": 10,
             *       "totalRow": 4,
             *       "list": [
             *         {
             *           "amt_src": "inst",
             *           "last_handler": 3999,
             *           "inst_id": 116,
             *           "app_project": "一切美好",
             *           "budget_amt": 2600,
             *           "status": "ING",
             *           "c_handler": "4315",
             *           "id": -1996,
             *           "create_time": "2020-02-27 17:24:18",
             *           "c_t_code": "purchase_apply",
             *           "c_t_name": "采购申请"
             *         },
             */

            public int totalPage;
            /**
             * In the example, 4 rows at pageSize 10 make totalPage 1, so pageNumber 1 has both
             * firstPage and lastPage true.
             */
            public int pageNumber;
            public boolean firstPage;
            public boolean lastPage;
            public int pageSize;
            public int totalRow;
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable{
                /**
                 * "list": [
                 *         {
                 *           "amt_src": "inst",
                 *           "last_handler": 3999,
                 *           "inst_id": 116,
                 *           "app_project": "一切美好",
                 *           "budget_amt": 2600,
                 *           "status": "ING",
                 *           "c_handler": "4315",
                 *           "id": -1996,
                 *           "create_time": "2020-02-27 17:24:18",
                 *           "c_t_code": "purchase_apply",
                 *           "c_t_name": "采购申请"
                 *         },
                 *         {
                 *           "amt_src": "inst",
                 *           "last_handler": 0,
                 *           "inst_id": 116,
                 *           "app_project": "凑合",
                 *           "budget_amt": 2,
                 *           "status": "DRAFT",
                 *           "c_handler": "4315",
                 *           "id": -1998,
                 *           "create_time": "2020-02-27 17:16:01",
                 *           "c_t_code": "purchase_apply",
                 *           "c_t_name": "采购申请",
                 *           "last_handler_name": ""
                 *         }
                 *       ]
                 *     },
                 */

                public String amt_src;
                /**
                 * last_handler is an int. The example shows 3999 on an ING row and 0 on a DRAFT
                 * row, and the DRAFT row pairs the 0 with an empty last_handler_name.
                 */
                public int last_handler;
                public int inst_id;
                public String app_project;
                /**
                 * budget_amt is held as text although the example sends numbers such as 2600, so
                 * callers parse it before comparing or summing.
                 */
                public String budget_amt;
                /**
                 * creator_name is absent from both example rows, so it may stay null.
                 */
                public String creator_name;
                public String status;
                public String c_handler;
                /**
                 * id is negative in both example rows (-1996, -1998), so a negative id is an
                 * ordinary value here.
                 */
                public int id;
                public String create_time;
                public String c_t_code;
                public String c_t_name;
                /**
                 * last_handler_name appears only on the second example row, so rows without it
                 * leave this null; an empty string is also a possible value.
                 */
                public String last_handler_name;
            }
        }
    }
}
