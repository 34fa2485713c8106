/*
 * Models the paged reply for watched plans, which both plan list fragments parse with Gson and
 * pass to WatchPlanListRvAdapter. msg.obj carries page metadata and a list of report summaries,
 * each with its own result rows.
 */
package org.melsatia.com.home.plan.bean;

import java.util.List;

public class WatchPlanListBean {

    public UserBean user;
    public MsgBean msg;
    public String contextPath;
    public String version;

    @SuppressWarnings("unused")
    public static class UserBean {
    }

    public static class MsgBean {

        public boolean success;
        public ObjBean obj;

        public static class ObjBean {

            /**
             * The fragments always request page 1 and enlarge pageSize, so list holds every row
             * requested so far in one page.
             */
            public int totalPage;
            public int pageNumber;
            public boolean firstPage;
            public boolean lastPage;
            public int pageSize;
            public int totalRow;
            public List<ListBean> list;

            public static class ListBean {
                public String report_name;
                public int report_id;
                public int reporter;
                public String submit_date;
                public String cycle;
                public String cycle_name;
                public String cycle_val;
                public String deal_name;
                public String head_pic;
                public int handler;
                public int form_id;
                public List<RdListBean> rdList;

                /**
                 * A shorter result row than the detail beans' version, without input_way, int_flag
                 * or ref_id.
                 */
                public static class RdListBean {

                    public String field_name;
                    public int result_id;
                    public int report_id;
                    public int field_id;
                    public int submit;
                    public String result;
                }
            }
        }
    }
}
