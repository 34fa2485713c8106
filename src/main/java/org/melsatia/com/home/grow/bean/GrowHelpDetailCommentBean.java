/*
 * Gson target for the help detail response. msg carries a success flag and a message, and obj
 * holds the post itself: title, content, author, counters and class name. obj also holds page, one
 * page of comments with its paging values, where each ListBean is one comment with author, avatar,
 * content and creation time. Field names match the JSON keys, so renaming a field stops Gson from
 * filling it.
 */
package org.melsatia.com.home.grow.bean;

import java.util.List;

public class GrowHelpDetailCommentBean {

    public MsgBean msg;

    public static class MsgBean {

        public ObjBean obj;
        public boolean success;
        public Object message;

        public static class ObjBean {

            public PageBean page;
            public Object menu_select;
            public String create_date;
            public int context_id;
            public int comment_cnt;
            public String is_special;
            public String class_name;
            public int thumb_up_cnt;
            public int id;
            public String name;
            public int browse_cnt;
            public String content;
            public String title;
            public String head_pic;

            public static class PageBean {

                public int totalPage;
                public boolean lastPage;
                public boolean firstPage;
                public int pageNumber;
                public int totalRow;
                public int pageSize;
                /**
                 * GrowHelpDetailCommentRvAdapter binds one row per entry here and counts a null
                 * list as zero rows.
                 */
                public List<ListBean> list;

                public static class ListBean {

                    public String title;
                    public String head_pic;
                    public String name;
                    public String content;
                    public String create_date;
                    public int totalCol;
                    public int id;
                }
            }
        }
    }
}
