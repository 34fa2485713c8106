/*
 * Wraps a list of bonus audit records, each with result text, amounts, percent, status, checker
 * and creator names, and a member breakdown. Only the outer class implements Serializable;
 * MsgModel and the classes inside it do not.
 */
package org.melsatia.com.bonus.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 奖金审核记录model
 */

public class BonusAuditRecordModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public ObjModel obj;
        public Object message;

        public static class ObjModel {
            public ArrayList<ListModel> list;

            public static class ListModel {

                public int record_id;
                public String result_detail;
                /**
                 * An untyped Object here, whereas BonusAuditInfoModel holds content as a String.
                 */
                public Object content;
                public String finish_date;
                public double allocate_bonus;
                public double all_bonus;
                public String percent;
                public String status;
                public String check_name;
                public String create_name;
                public ArrayList<MembersModel> members;

                /**
                 * bonus and the totals are doubles and user_id is an int, unlike the all-String
                 * members of BonusAuditInfoModel's check tasks.
                 */
                public static class MembersModel {

                    public int user_id;
                    public String user_name;
                    public String type_name;
                    public String percent;
                    public double bonus;
                    public double allocate_bonus;
                    public double all_bonus;
                }
            }
        }
    }
}
