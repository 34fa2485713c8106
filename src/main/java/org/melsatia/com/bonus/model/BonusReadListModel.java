/*
 * Wraps one page of readable bonus records with the usual paging fields. Each record lists the
 * read entries attached to it, and each entry has a creator, a date and a remark.
 */
package org.melsatia.com.bonus.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可阅读列表model
 */

public class BonusReadListModel implements Serializable {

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
             * Records and their read entries are Serializable, so one record can be passed on with
             * its whole readList even though MsgModel and ObjModel are not.
             */
            public static class ListModel implements Serializable {

                public String title;
                public String create_name;
                public int record_id;
                public String kinder_name;
                public String create_date;
                /**
                 * Null, not empty, until it is assigned.
                 */
                public ArrayList<ReadListModel> readList;

                public static class ReadListModel implements Serializable{

                    public String creator_name;
                    public String creator_date;
                    public String remark;
                }
            }
        }
    }
}
