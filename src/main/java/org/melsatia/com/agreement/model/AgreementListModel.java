/*
 * Holder with public fields and no logic for a paged agreement list: msg holds success, message
 * and obj, obj carries paging counters plus the list of entries, and each entry nests one
 * lasteTask record and a list of remarks. The entry fields largely match AgreementDetailModel's
 * object, though some types differ; for example, contract_receive_id is an int here and a String
 * there.
 */
package org.melsatia.com.agreement.model;

import java.util.ArrayList;

public class AgreementListModel {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public ObjModel obj;
        public String message;

        public static class ObjModel {

            /**
             * The paging counters are plain values held beside list; nothing here derives one from
             * the other.
             */
            public int totalRow;
            public int totalPage;
            public boolean firstPage;
            public boolean lastPage;
            public int pageNumber;
            public int pageSize;
            public ArrayList<ListModel> list;

            /**
             * One agreement row: scalar fields come first, then the two nested members lasteTask
             * and remarks.
             */
            public static class ListModel {

                public int id;
                public String title;
                public String type;
                //金额
                public double amt;
                public String amt_time;
                public String other;
                public String kinder_name;
                public String create_time;
                public String create_name;
                public int creator;
                public String contract_number;
                public String status;
                public String signing_time;
                public int cooperator;
                public int inst_id;
                public int last_task_id;
                public String check_time;
                public String receive_status;
                public int cust_id;
                public String remark;
                /**
                 * Both money and amt are doubles on this entry.
                 */
                public double money;
                public int tech_supportor;
                public String cooperator_name;
                public int leader;
                public String leader_name;
                public String supportor_name;
                public int contract_receive_id;
                public int check_task_id;
                public String check_name;
                //审批人员
                public int checker;
                /**
                 * A single nested task record: assigner, operator and process_id are ints, while
                 * codes, flags, dates and text are Strings, and parent_id and branch_id are
                 * Strings as well.
                 */
                public LasteTaskModel lasteTask;
                /**
                 * Each remark holds only create_date, creator_name and remark, all Strings.
                 */
                public ArrayList<RemarksModel> remarks;

                public static class LasteTaskModel {

                    public String sector_code;
                    public String finish_date;
                    public String char_flag;
                    public int assigner;
                    public int process_id;
                    public String branch_id;
                    public int context_id;
                    public String assign_date;
                    public String task_type;
                    public int operator;
                    public String parent_id;
                    public int inst_id;
                    public String status;
                    public String result;
                    public String content;
                    public String result_detail;
                    public int id;
                    public int class_id;
                    public String checker_name;
                    public String tache_code;
                    public String int_flag;
                    public String context_type;
                    public String task_title;
                    public String tache_name;
                }

                public static class RemarksModel {
                    public String create_date;
                    public String creator_name;
                    public String remark;
                }
            }
        }
    }
}
