package hzkj.hzkj_data_library.data.entity.ekinder.joinkinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Paged handling record of one enrolment (/api/enter/processList). Field names are the JSON keys; the leaf models' fields are not read yet.
 */
public class JoinKinderHandleListModel implements Serializable {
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
