/*
 * Wraps a person's agreements for one month as a single list with no paging. Each agreement
 * carries its contract figures as strings, plus a list of positions with the bonus for each.
 */
package org.melsatia.com.bonus.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人当月协议列表model
 */

public class BonusMineMonthAgreementModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public ObjModel obj;
        public Object message;

        public static class ObjModel {
            public ArrayList<ListModel> list;

            /**
             * ListModel and UserPositionsModel are Serializable, so one agreement can travel with
             * its positions even though MsgModel and ObjModel are not.
             */
            public static class ListModel implements Serializable{

                public String id;
                public String title;
                public String money;
                public String amt;
                public String allocate_bonus;
                public String kinder_name;
                public String check_date;
                public String contract_id;
                public String contract_status;
                public ArrayList<UserPositionsModel> userPositions;

                public static class UserPositionsModel implements Serializable{

                    public String position_name;
                    /**
                     * The only number in this file; every other value is a String, ids and amounts
                     * included.
                     */
                    public double bonus;
                }
            }
        }
    }

}
