/*
 * Gson shape of the schedule list answer, with msg.obj holding the entries.
 */
package org.melsatia.com.schedule.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 日程列表（selectSchemeListAjax）
 */
public class ScheduleListBean {

    public MsgBean msg;

    public static class MsgBean {
        public List<ObjBean> obj;

        /**
         * Serializable so an entry can be put in an Intent or Bundle; objBeanList starts empty
         * when the default constructor builds it.
         */
        public static class ObjBean implements Serializable {
            public int id;
            public String act_type;
            public String content;
            public String begin_time;
            public String dayNo;
            public String actors;
            public String result_condition;
            public String kinder_name;
            // 同一天的其余日程（列表按天合并时填入）
            public List<ObjBean> objBeanList = new ArrayList<>();
        }
    }
}
