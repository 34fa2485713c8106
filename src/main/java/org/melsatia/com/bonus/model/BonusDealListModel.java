/*
 * Wraps one page of bonus records waiting to be handled, with the same paging fields as the other
 * list models.
 */
package org.melsatia.com.bonus.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 待处理奖金列表model
 */

public class BonusDealListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public ObjModel obj;
        public Object message;

        public static class ObjModel {

            public boolean lastPage;
            public int pageNumber;
            public int totalPage;
            public boolean firstPage;
            public int totalRow;
            public int pageSize;
            public ArrayList<ListModel> list;

            /**
             * Items are Serializable, so one record can be passed on alone. Unlike
             * BonusCanListModel, ids here are ints and amounts are doubles, so they need no
             * parsing.
             */
            public static class ListModel implements Serializable{

                public int inst_id;
                public int record_id;
                public double amt;
                public double allocate_bonus;
                public String title;
                public double money;
                public String create_date;
                public String create_name;
                public String kinder_name;
            }
        }
    }
}
