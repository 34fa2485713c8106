/*
 * Wraps one page of contracts with bonus available. obj carries the paging state (page number and
 * size, totals, first and last flags) together with the item list.
 */
package org.melsatia.com.bonus.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可用奖金合同列表model
 */

public class BonusCanListModel implements Serializable {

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
             * Only the items implement Serializable, so one contract can be passed on alone; every
             * value is a String, contract_id and the amounts included.
             */
            public static class ListModel implements Serializable{

                public String amt;
                public String allocate_bonus;
                public String title;
                public String status;
                public String money;
                public String contract_id;
                public String kinder_name;
            }
        }
    }
}
