/*
 * Gson target for one page of help posts. msg holds the success flag, the message and obj; obj's
 * paging values arrive as strings, and its list holds one ListBean per post. GrowHelpListFragment
 * puts a ListBean into an Intent extra to open the detail screen, so that class must stay
 * Serializable. Field names match the JSON keys for Gson.
 */
package org.melsatia.com.home.grow.bean;

import java.io.Serializable;
import java.util.List;

public class GrowHelpListBean implements Serializable {

    public MsgBean msg;

    public static class MsgBean implements Serializable {

        public ObjBean obj;
        public boolean success;
        public String message;

        public static class ObjBean implements Serializable {

            public String totalRow;
            public boolean lastPage;
            public String pageNumber;
            public boolean firstPage;
            public String totalPage;
            public String pageSize;
            public List<ListBean> list;

            public static class ListBean implements Serializable {

                /**
                 * The only counter held as an int, because the fragment raises or lowers it after
                 * a like or unlike succeeds. The other counts are strings and are shown as they
                 * arrive.
                 */
                public int thumb_up_cnt;
                public String recent_content;
                public String browse_cnt;
                /**
                 * Compared with special_attention to decide the liked state. The fragment rewrites
                 * every other value to no_attention.
                 */
                public String is_special;
                public String status;
                public String creator_id;
                public String creator_name;
                public String class_id;
                public String title;
                public String head_pic;
                public String sub_title;
                public String recent_user_id;
                public String content;
                public String recent_user_name;
                public String recent_date;
                public String comment_count;
                public String id;
                public String class_name;
                public String create_date;
            }
        }
    }
}
