/*
 * Holds one bonus audit result as a tree of public fields with no methods. msg carries a success
 * flag, an untyped message and obj. obj holds contract and record figures beside lists of check
 * tasks, tasks and five member groups.
 */
package org.melsatia.com.bonus.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 奖金审核信息model
 */

public class BonusAuditInfoModel implements Serializable {

    public MsgModel msg;

    /**
     * MsgModel and ObjModel implement Serializable, so a BonusAuditInfoModel with msg set can
     * go whole as a Serializable extra, as can the item classes alone.
     */
    public static class MsgModel implements Serializable {

        /**
         * A plain flag; no link to obj is enforced, and obj stays null until it is assigned.
         */
        public boolean success;
        public ObjModel obj;
        /**
         * Typed as Object, so callers must check what it holds before casting.
         */
        public Object message;

        public static class ObjModel implements Serializable {

            public String title;
            public int contract_id;
            public int inst_id;
            public int record_id;
            /**
             * In ObjModel the money figures are doubles, while percent and status stay strings.
             */
            public double amt;
            public double allocate_bonus;
            public String percent;
            public String status;
            public String kinder_name;
            public double money;
            public double all_bonus;
            /**
             * All seven lists are null, not empty, until they are assigned.
             */
            public ArrayList<CheckTasksModel> checkTasks;
            public ArrayList<TasksModel> tasks;
            public ArrayList<RsmembersModel> rsMembers;
            public ArrayList<TbmembersModel> tbMembers;
            public ArrayList<TsmembersModel> tsMembers;
            public ArrayList<AbmembersModel> abMembers;
            public ArrayList<LsmembersModel> lsMembers;

            /**
             * Repeats several ObjModel names, such as allocate_bonus, percent and all_bonus, but
             * holds every value as a String, so these must be parsed before any arithmetic.
             */
            public static class CheckTasksModel implements Serializable {

                public String record_id;
                public String create_name;
                public String check_name;
                public String result_detail;
                public String content;
                public String finish_date;
                public String allocate_bonus;
                public String percent;
                public String all_bonus;
                public String status;
                public ArrayList<MembersModel> members;

                /**
                 * Unlike the five member classes below, every field here is a String, user_id and
                 * bonus included.
                 */
                public static class MembersModel implements Serializable{

                    public String all_bonus;
                    public String percent;
                    public String allocate_bonus;
                    public String type_name;
                    public String user_id;
                    public String user_name;
                    public String bonus;
                }
            }

            /**
             * Carries only the result text, finish date and content, with no id.
             */
            public static class TasksModel implements Serializable {

                public String result_detail;
                public String finish_date;
                public String content;
            }

            /**
             * RsmembersModel, TbmembersModel, TsmembersModel, AbmembersModel and LsmembersModel
             * share the same five fields but are separate types, so a list of one cannot be
             * assigned to another's field.
             */
            public static class RsmembersModel implements Serializable{

                public int user_id;
                public String user_name;
                public String type_name;
                public String percent;
                public double bonus;
            }

            public static class TbmembersModel implements Serializable{

                public int user_id;
                public String user_name;
                public String type_name;
                public String percent;
                public double bonus;
            }

            public static class TsmembersModel implements Serializable{

                public int user_id;
                public String user_name;
                public String type_name;
                public String percent;
                public double bonus;
            }

            public static class AbmembersModel implements Serializable{

                public int user_id;
                public String user_name;
                public String type_name;
                public String percent;
                public double bonus;
            }

            public static class LsmembersModel implements Serializable{

                public int user_id;
                public String user_name;
                public String type_name;
                public String percent;
                public double bonus;
            }
        }
    }
}
