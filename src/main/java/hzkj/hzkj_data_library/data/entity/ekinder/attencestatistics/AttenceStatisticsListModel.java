package hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics;

import java.io.Serializable;

/**
 * Attendance statistics of one kindergarten (/api/infantAttend/infantAttendStatistics). Field names are the JSON keys; the leaf models' fields are not read yet.
 */
public class AttenceStatisticsListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
        }
    }
}
