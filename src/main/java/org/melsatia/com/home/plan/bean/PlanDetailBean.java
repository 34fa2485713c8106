/*
 * Describes the nested reply for one plan report as plain public fields, with no behaviour of its
 * own. The outer envelope holds user, msg, a context path and a version. msg carries a success
 * flag and the report object, which holds header values, a paged comments block, result rows,
 * image entries and attachment entries. A mapper fills the fields and callers read them directly,
 * so an absent key leaves ints at 0, booleans false and references null.
 */
package org.melsatia.com.home.plan.bean;

import java.util.List;

public class PlanDetailBean {

    public UserBean user;
    public MsgBean msg;
    public String contextPath;
    public String version;

    /**
     * Has no fields, so anything under the user key is dropped when mapped into it.
     */
    @SuppressWarnings("unused")
    public static class UserBean {
    }

    public static class MsgBean {

        public boolean success;
        public ObjBean obj;

        /**
         * Holds the report itself; rdList, imgList and attachList stay null when their keys are
         * absent, so check them before iterating.
         */
        public static class ObjBean {
            public String report_name;
            public int report_id;
            public String cycle_name;
            public String cycle;
            public String cycle_val;
            public String submit_date;
            public String submit_name;
            public int reporter;
            public int form_id;
            public String images;
            public CommentsBean comments;
            public List<RdListBean> rdList;
            public List<ImgListBean> imgList;
            public List<AttachListBean> attachList;

            /**
             * One page of comments: pageNumber and pageSize locate the page, totalRow and
             * totalPage describe the whole set, and list holds only this page's entries.
             */
            public static class CommentsBean {
                public int totalPage;
                public int pageNumber;
                public boolean firstPage;
                public boolean lastPage;
                public int pageSize;
                public int totalRow;
                public List<ListBean> list;

                public static class ListBean {
                    /**
                     * Uhead_pic and Uname sit beside head_pic and name; name-based mapping is
                     * case-sensitive, so each spelling binds only its own key.
                     */
                    public String Uhead_pic;
                    public String Uname;
                    public int id;
                    public String context_type;
                    public int context_id;
                    public String create_date;
                    public int creator;
                    public int attach_cnt;
                    public String content;
                    public String essential;
                    public String visable;
                    public String name;
                    public String head_pic;
                }
            }

            public static class RdListBean {

                public int result_id;
                public int report_id;
                public String field_name;
                public int field_id;
                public String result;
                public String input_way;
                public int submit;
                public int int_flag;
                public String ref_id;
            }

            /**
             * ImgListBean and AttachListBean have identical fields but are separate types, so a
             * change to one is not reflected in the other.
             */
            public static class ImgListBean {
                public int id;
                public String context_type;
                public int context_id;
                public String attach_name;
                public String file_path;
                public String file_url;
                public int creator;
                public String purpose;
                public int attach_id;
                public int comment_cnt;
                public int down_cnt;
            }

            public static class AttachListBean {
                public int id;
                public String context_type;
                public int context_id;
                public String attach_name;
                public String file_path;
                public String file_url;
                public int creator;
                public String purpose;
                public int attach_id;
                public int comment_cnt;
                public int down_cnt;
            }
        }
    }
}
