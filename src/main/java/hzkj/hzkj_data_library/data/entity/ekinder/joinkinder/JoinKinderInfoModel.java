package hzkj.hzkj_data_library.data.entity.ekinder.joinkinder;

import java.io.Serializable;

/**
 * One enrolment (/api/enter/enterInfo). Field names are the JSON keys; the leaf models' fields are not read yet.
 */
public class JoinKinderInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public Object message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
        }
    }
}
