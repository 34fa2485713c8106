/*
 * Holds the detail of a single purchase record as nested public fields. PurchaseInfoModel wraps
 * msg, and MsgModel carries success and obj. ObjModel holds the record's header fields plus its
 * items list, and each ItemsModel is one line of goods. Unlike the list models there is no paging,
 * because obj is one record. All classes are Serializable holders with no logic, so callers read
 * msg.obj and msg.obj.items directly and must expect null at any level.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.purchase;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseInfoModel implements Serializable{

    /**
     * msg : {"success":true,"message":null,"obj":{"org_id":65,"amt_src":"inst","inst_id":116,"app_project":"买鞋子","budget_amt":2,"items":[{"goods_name":"保温壶","amount":"1500","price":"0.30","spec":"4","seq_no":1,"quantity":5000}],"c_t_name":"采购申请","status":"DRAFT","c_handler":"4315","org_name":"幼儿工作","last_handler":"保温壶","c_t_code":"purchase_apply","id":-2024,"create_time_str":"2020-02-28 09:04:31","app_desc":"买鞋子","create_time":"2020-02-28 09:04:31"},"msg":null}
     */

    public MsgModel msg;

    public static class MsgModel implements Serializable{
        /**
         * success : true
         * message : null
         * obj : {"org_id":65,"amt_src":"inst","inst_id":116,"app_project":"买鞋子","budget_amt":2,"items":[{"goods_name":"保温壶","amount":"1500","price":"0.30","spec":"4","seq_no":1,"quantity":5000}],"c_t_name":"采购申请","status":"DRAFT","c_handler":"4315","org_name":"幼儿工作","last_handler":"保温壶","c_t_code":"purchase_apply","id":-2024,"create_time_str":"2020-02-28 09:04:31","app_desc":"买鞋子","create_time":"2020-02-28 09:04:31"}
         * msg : null
         */

        public boolean success;
        /**
         * Typed Object, so serialization of the tree works only if the value stored here is
         * Serializable itself; the example has null.
         */
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable{
            /**
             * "obj": {
             *       "org_id": 65,
             *       "amt_src": "inst",
             *       "inst_id": 116,
             *       "app_project": "买鞋子",
             *       "budget_amt": 2,
             *       "items": [
             *         {
             *           "goods_name": "保温壶",
             *           "amount": "1500",
             *           "price": "0.30",
             *           "spec": "4",
             *           "seq_no": 1,
             *           "quantity": 5000
             *         }
             *       ],
             *       "c_t_name": "采购申请",
             *       "status": "DRAFT",
             *       "c_handler": "4315",
             *       "org_name": "幼儿工作",
             *       "last_handler": "保温壶",
             *       "c_t_code": "purchase_apply",
             *       "id": -2024,
             *       "create_time_str": "2020-02-28 09:04:31",
             *       "app_desc": "买鞋子",
             *       "create_time": "2020-02-28 09:04:31"
             *     },
             */

            public int org_id;
            public String amt_src;
            public int inst_id;
            public String app_project;
            /**
             * budget_amt is a String even though the example sends the number 2, so callers parse
             * it before any arithmetic.
             */
            public String budget_amt;
            public String c_t_name;
            /**
             * creator_name has no key in the example payload, so it can be null when the response
             * omits it.
             */
            public String creator_name;
            public String status;
            public String c_handler;
            public String org_name;
            public String last_handler;
            public String c_t_code;
            /**
             * id is an int and is negative in the example (-2024), so a negative id is an ordinary
             * value and does not mean missing.
             */
            public int id;
            public String create_time_str;
            public String app_desc;
            public String create_time;
            public ArrayList<ItemsModel> items;

            public static class ItemsModel implements Serializable{
                /**
                 * "items": [
                 *         {
                 *           "goods_name": "保温壶",
                 *           "amount": "1500",
                 *           "price": "0.30",
                 *           "spec": "4",
                 *           "seq_no": 1,
                 *           "quantity": 5000
                 *         }
                 *       ],
                 */

                public String goods_name;
                /**
                 * amount, price and quantity are all text. In the example, quantity 5000 at price
                 * 0.30 pairs with amount 1500, which equals 5000 × 0.30, but nothing here checks
                 * that relation.
                 */
                public String amount;
                public String price;
                public String spec;
                /**
                 * seq_no is the only numeric field of an item and starts at 1 in the example.
                 */
                public int seq_no;
                public String quantity;
            }
        }
    }
}
