/*
 * Holds a person's bonus totals by month, where each list entry pairs a finish_date with a
 * sum_bonus, both kept as strings. No class here implements Serializable.
 */
package org.melsatia.com.bonus.model;

import java.util.ArrayList;

/**
 * 个人某几月奖金model
 */

public class BonusMineMonthModel {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public ObjModel obj;
        public Object message;

        public static class ObjModel {
            public ArrayList<ListModel> list;

            public static class ListModel {

                public String finish_date;
                public String sum_bonus;
            }
        }
    }
}
