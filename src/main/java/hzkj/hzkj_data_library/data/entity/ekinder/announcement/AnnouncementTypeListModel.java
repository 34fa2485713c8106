package hzkj.hzkj_data_library.data.entity.ekinder.announcement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Notice sections (/api/pub/selectSectorDefListAjax). Field names are the JSON keys; the leaf models' fields are not read yet.
 */
public class AnnouncementTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
        }
    }
}
