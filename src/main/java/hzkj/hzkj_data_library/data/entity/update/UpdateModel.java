package hzkj.hzkj_data_library.data.entity.update;

import java.io.Serializable;

/**
 * Update check (/api/user/phoneVersion): success false and obj the APK URL when a newer version exists. Field names are the JSON keys.
 */
public class UpdateModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public String obj;
    }
}
