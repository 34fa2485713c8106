/*
 * Models a reply whose msg.obj is a list of entries rather than a single object. Each entry
 * carries parent_id, level, path_code and seq_no alongside many string-valued settings. As with
 * the other plan beans, there is no logic and fields are read directly after mapping.
 */
package org.melsatia.com.home.plan.bean;

import java.util.List;

public class WritePlanTypeBean {

    public UserBean user;
    public MsgBean msg;
    public String contextPath;
    public String version;

    @SuppressWarnings("unused")
    public static class UserBean {
    }

    public static class MsgBean {

        public boolean success;
        public String message;
        /**
         * A List here, unlike the single ObjBean in the other plan beans, so a reply whose obj is
         * one object will not map into it.
         */
        public List<ObjBean> obj;

        public static class ObjBean {

            public String context_type;
            public int parent_id;
            public String name;
            public int id;
            public int context_id;
            public String open_level;
            public int level;
            public String code;
            public String path_code;
            public String is_term_relevant;
            public int seq_no;
            public String content_type;
            public String create_date;
            public int creator;
            public String c_allow_action;
            public String present_extent;
            public String func_code;
            public String sc_id;
            public String default_show_sector;
            public String mc_src;
            public String carried;
            public String other;
        }
    }
}
