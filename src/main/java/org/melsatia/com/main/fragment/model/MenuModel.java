/*
 * Plain data holders for a menu response: a msg envelope with a success flag, a message and a list
 * of top-level functions, each holding nested child functions. Fields are public and named like
 * the JSON keys they hold.
 */
package org.melsatia.com.main.fragment.model;

import java.util.List;

public class MenuModel {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public Object message;
        public List<ObjModel> obj;

        public static class ObjModel {

            public int id;
            public int parent_id;
            public int sector_id;
            public String func_name;
            public String func_code;
            public String func_url;
            /**
             * Child functions of this entry; unlike the parent, each child carries a full sector
             * object beside its sector_id.
             */
            public List<ChildsModel> childs;

            public static class ChildsModel {

                public String func_code;
                public String func_name;
                public String func_url;
                public int id;
                public int parent_id;
                public SectorModel sector;
                public int sector_id;

                public static class SectorModel {

                    public String c_allow_action;
                    public int id;
                    public String name;
                }
            }
        }
    }
}
