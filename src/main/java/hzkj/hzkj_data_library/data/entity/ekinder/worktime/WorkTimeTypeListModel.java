package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Overtime process types and leave causes (/api/extraWorkApply/selectApplyTypeListAjax). Field names are the JSON keys; the leaf models' fields are not read yet.
 */
public class WorkTimeTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ProcessListModel> processList;
            public ArrayList<LeaveCauseListModel> leaveCauseList;

            public static class ProcessListModel implements Serializable {
            }

            public static class LeaveCauseListModel implements Serializable {
            }
        }
    }
}
