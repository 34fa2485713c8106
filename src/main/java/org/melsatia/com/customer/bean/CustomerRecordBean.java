/*
 * Holds a wrapper for one page of records, with paging metadata beside the page's rows.
 */
package org.melsatia.com.customer.bean;

import java.util.List;

public class CustomerRecordBean {

    public MsgBean msg;

    public static class MsgBean {
        public String message;
        public boolean success;
        public ObjBean obj;

        /**
         * The paging fields (totalRow, pageNumber, pageSize, totalPage, firstPage and lastPage)
         * describe where `list` sits in the full result.
         */
        public static class ObjBean {
            public int totalRow;
            public int pageNumber;
            public boolean firstPage;
            public boolean lastPage;
            public int totalPage;
            public int pageSize;
            /**
             * This list holds only the current page's rows. A caller that loads more pages must
             * append them itself.
             */
            public List<ListBean> list;

            public static class ListBean {
                public int id;
                /**
                 * Each row carries both int ids (form_id, cust_id, actor, assigner) and String
                 * time and status fields.
                 */
                public int act_cnt;
                public String schemeId;
                public String name;
                public int form_id;
                public int cust_id;
                public int actor;
                public String act_type;
                public String begin_time;
                public String end_time;
                public String content;
                public String conclusion;
                public String status;
                public String act_date;
                public String assign_date;
                public String finish_date;
                public String performer;
                public String next_action;
                public String rcpt_id;
                public int assigner;
                public String rcpt_name;
            }
        }
    }
}
