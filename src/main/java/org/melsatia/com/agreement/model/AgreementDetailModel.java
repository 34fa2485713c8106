/*
 * Holder with public fields and no logic for a single agreement record: msg holds success, message
 * and obj, and obj gathers the record's scalar fields with one standalone crObj and four nested
 * lists (cpList, crList, tasks, attachments). The nested classes hold only strings and ints, so
 * code that reads these fields does any parsing of dates and amounts.
 */
package org.melsatia.com.agreement.model;

import java.util.ArrayList;

public class AgreementDetailModel {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public ObjModel obj;
        public String message;

        public static class ObjModel {

            public String check_name;
            public int check_task_id;
            public int checker;
            public String contract_receive_id;
            public String amt_time;
            public int inst_id;
            /**
             * A single entry with the same five string fields as CrListModel but no status; its
             * amt is a String, unlike the double amt on this object.
             */
            public CrObj crObj;
            public String leader_name;
            public int id;
            public String remark;
            public int cooperator;
            /**
             * money and amt are both doubles on this object, while every amt inside the nested
             * classes is a String.
             */
            public double money;
            public String title;
            public String supportor_name;
            public int leader;
            public String create_time;
            public String contract_number;
            public int creator;
            public String check_flag;
            public int cust_id;
            public String cooperator_name;
            public String kinder_name;
            public String create_head_pic;
            public int tech_supportor;
            public String receive_status;
            public String create_name;
            public String other;
            public String check_time;
            public String signing_time;
            public String status;
            public double amt;
            public int last_task_id;
            public String read_flag;
            public String type;
            /**
             * A single String, not a list, even though the name is plural.
             */
            public String unread_ids;
            public String credit_code;
            public ArrayList<CpListModel> cpList;

            public ArrayList<CrListModel> crList;
            public ArrayList<TasksModel> tasks;
            public ArrayList<Attachments> attachments;

            public static class CrObj {
                public String remark;
                public String checker_time;
                public String amt_time;
                public String checker_name;
                public String amt;
            }

            public static class CpListModel {

                public String service_type_name;
                public String end_time;
                public String begin_time;
                public String remark;
                public String service_type;
                public int contract_id;
                public int id;
            }

            public static class CrListModel {

                public String remark;
                public String checker_time;
                public String amt_time;
                public String checker_name;
                public String amt;
                public String status;
            }

            /**
             * Holds only text: content, finish_date and result_detail are all Strings, with no id.
             */
            public static class TasksModel {
                public String content;
                public String finish_date;
                public String result_detail;
            }
            /**
             * Unlike the int ids elsewhere in this object, an attachment's id is a String; each
             * attachment carries both file_path and file_url.
             */
            public static class Attachments {

                public String file_type;
                public String name;
                public String file_path;
                public String file_url;
                public String id;
            }
        }
    }
}
