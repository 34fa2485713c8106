package hzkj.hzkj_data_library.data.entity.ekinder.readtape;

import java.io.Serializable;

/**
 * Red-tape (unread) counts (/api/redTape/selectRedTapeListAjax). Field names are the JSON keys; the leaf models' fields are not read yet.
 */
public class ReadtapeCountModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
        }
    }
}
