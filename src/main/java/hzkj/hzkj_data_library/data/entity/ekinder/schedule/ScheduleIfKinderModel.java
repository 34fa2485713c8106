package hzkj.hzkj_data_library.data.entity.ekinder.schedule;

import java.io.Serializable;

/**
 * Whether a kindergarten has a public schedule (/api/schedule/isHavePublicSchedule). Field names are the JSON keys.
 */
public class ScheduleIfKinderModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public Object obj;
    }
}
