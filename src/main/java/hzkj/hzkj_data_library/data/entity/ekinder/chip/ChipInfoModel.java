package hzkj.hzkj_data_library.data.entity.ekinder.chip;

import java.io.Serializable;

/**
 * One frag (/api/frag/fragInfo). Field names are the JSON keys; the leaf models' fields are not read yet.
 */
public class ChipInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
        }
    }
}
