package hzkj.hzkj_data_library.data.entity.ekinder.purchase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Paged handling history of one purchase request. Field names must stay equal to the JSON keys.
 */
public class PurchaseHandleListModel implements Serializable{

    /**
     * {
     *   "msg": {
     *     "success": true,
     *     "message": null,
     *     "obj": {
     *       "firstPage": false,
     *       "lastPage": false,
     *       "pageSize": 10,
     *       "totalRow": 11,
     *       "pageNumber": 2,
     *       "list": [
     *         {
     *           "assign_date": "2019-09-19 16:36:43",
     *           "finish_date": null,
     *           "operator": null,
     *           "operator_name": null,
     *           "status": "ASSIGN",
     *           "tache_code": "purchase_apply",
     *           "tache_name": "采购申请",
     *           "result": null,
     *           "result_detail": null,
     *           "finish_date_str": null
     *         }
     *       ],
     *       "totalPage": 2
     *     },
     *     "msg": null
     *   }
     * }
     */

    public MsgModel msg;

    public static class MsgModel implements Serializable{
        /**
         * "msg": {
         *     "success": true,
         *     "message": null,
         *     "obj": {
         *       "firstPage": false,
         *       "lastPage": false,
         *       "pageSize": 10,
         *       "totalRow": 11,
         *       "pageNumber": 2,
         *       "list": [
         *         {
         *           "assign_date": "2019-09-19 16:36:43",
         *           "finish_date": null,
         *           "operator": null,
         *           "operator_name": null,
         *           "status": "ASSIGN",
         *           "tache_code": "purchase_apply",
         *           "tache_name": "采购申请",
         *           "result": null,
         *           "result_detail": null,
         *           "finish_date_str": null
         *         }
         *       ],
         *       "totalPage": 2
         *     },
         *     "msg": null
         *   }
         */

        public boolean success;
        public Object message;
        public ObjModel obj;

        /**
         * Paging block. In the sample, 11 rows at 10 per page give 2 pages, and this is page 2.
         */
        public static class ObjModel implements Serializable{
            /**
             *        "obj": {
             *       "firstPage": false,
             *       "lastPage": false,
             *       "pageSize": 10,
             *       "totalRow": 11,
             *       "pageNumber": 2,
             *       "list": [
             *         {
             *           "assign_date": "2019-09-19 16:36:43",
             *           "finish_date": null,
             *           "operator": null,
             *           "operator_name": null,
             *           "status": "ASSIGN",
             *           "tache_code": "purchase_apply",
             *           "tache_name": "采购申请",
             *           "result": null,
             *           "result_detail": null,
             *           "finish_date_str": null
             *         }
             *       ],
             *       "totalPage": 2
             *     }
             */

            public boolean firstPage;
            public boolean lastPage;
            public int pageSize;
            public int totalRow;
            public int pageNumber;
            public int totalPage;
            public ArrayList<ListModel> list;

            /**
             * This class implements Serializable on its own and holds only strings, so a single
             * row can be serialized without the wrapper.
             */
            public static class ListModel implements Serializable{
                /**
                 * "list": [
                 *         {
                 *           "assign_date": "2019-09-19 16:36:43",
                 *           "finish_date": null,
                 *           "operator": null,
                 *           "operator_name": null,
                 *           "status": "ASSIGN",
                 *           "tache_code": "purchase_apply",
                 *           "tache_name": "采购申请",
                 *           "result": null,
                 *           "result_detail": null,
                 *           "finish_date_str": null
                 *         }
                 *       ],
                 */

                public String assign_date;
                /**
                 * finish_date, result, result_detail and finish_date_str are null in the sample
                 * row whose status is "ASSIGN", so expect null in these fields.
                 */
                public String finish_date;
                /**
                 * The sample also carries "operator", which has no field here and so is not read.
                 */
                public String operator_name;
                public String status;
                public String tache_code;
                public String tache_name;
                public String result;
                public String result_detail;
                public String finish_date_str;
            }
        }
    }
}
