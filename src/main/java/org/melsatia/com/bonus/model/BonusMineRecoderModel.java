/*
 * Holds a person's monthly bonus record. obj has a numeric sum_bonus and one list entry per
 * position type, each with a status code and current and previous amounts. None of these classes
 * implements Serializable.
 */
package org.melsatia.com.bonus.model;

import java.util.ArrayList;

/**
 * 个人奖金记录每月model
 */

public class BonusMineRecoderModel {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public ObjModel obj;
        public Object message;

        public static class ObjModel {

            public double sum_bonus;
            public ArrayList<ListModel> list;

            public static class ListModel {

                public String position_type;
                /**
                 * Kept as a raw int; nothing here maps its values to meanings.
                 */
                public int bonus_status;
                public double cur_bonus;
                public double prev_bonus;
            }
        }
    }
}
