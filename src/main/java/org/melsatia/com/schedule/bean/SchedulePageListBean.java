/*
 * Mirrors the paged schedule response so a JSON mapper can fill it: msg holds obj, obj holds list,
 * and each list entry is one schedule item with its type, content, start time, day number,
 * participants and result. Entries are Serializable so they can be passed whole between screens.
 * The fields have getters only, so their values come from deserialisation. objBeanList is declared
 * with an empty list and nothing here fills it, so code that groups items by day adds that day's
 * other items to it.
 */
package org.melsatia.com.schedule.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页日程列表（selectSchemePageAppAjax）
 */
public class SchedulePageListBean {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private ObjBean obj;

        public ObjBean getObj() {
            return obj;
        }

        public static class ObjBean {
            /**
             * Null when the response carries no list, since this field has no initial value,
             * unlike objBeanList.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Serializable {
                private int id;
                private String act_type;
                private String content;
                private String begin_time;
                private String dayNo;
                private String actors;
                private String result_condition;
                private String kinder_name;
                // 同一天的其余日程（列表按天合并时填入）
                private List<ListBean> objBeanList = new ArrayList<>();

                public int getId() {
                    return id;
                }

                public String getAct_type() {
                    return act_type;
                }

                public String getContent() {
                    return content;
                }

                public String getBegin_time() {
                    return begin_time;
                }

                public String getDayNo() {
                    return dayNo;
                }

                public String getActors() {
                    return actors;
                }

                public String getResult_condition() {
                    return result_condition;
                }

                public String getKinder_name() {
                    return kinder_name;
                }

                public List<ListBean> getObjBeanList() {
                    return objBeanList;
                }
            }
        }
    }
}
