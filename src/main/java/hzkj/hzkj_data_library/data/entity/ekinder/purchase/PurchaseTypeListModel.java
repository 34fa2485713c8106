package hzkj.hzkj_data_library.data.entity.ekinder.purchase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Purchase process types (/api/purchase/processList). Field names are the JSON keys; the leaf models' fields are not read yet.
 */
public class PurchaseTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {
        }
    }
}
