package hzkj.hzkj_data_library.data.entity.ekinder.chip;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Paged list of frags (/api/frag/fragList, /api/selectUserFragListAjax). Field names are the JSON keys; the leaf models' fields are not read yet.
 */
public class ChipListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
            }
        }
    }
}
