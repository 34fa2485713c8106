/*
 * Holds a face record reply with success, message and an obj list at the top level, without the
 * msg wrapper that the other models use.
 */
package hzkj.hzkj_data_library.data.entity.face;

import java.io.Serializable;
import java.util.ArrayList;

public class FaceModel implements Serializable {

    /**
     * success : true
     * message : null
     * obj : [{"id":128509,"create_date":"2020-02-18","code":"||-2000-3958-head"}]
     */

    public boolean success;
    public Object message;
    public ArrayList<ObjModel> obj;

    public static class ObjModel implements Serializable{
        /**
         * "obj": [
         *     {
         *       "id": 128509,
         *       "create_date": "2020-02-18",
         *       "code": "||-2000-3958-head"
         *     }
         *   ]
         */

        public int id;
        /**
         * create_date is a date without a time in the example, unlike the timestamp strings
         * elsewhere.
         */
        public String create_date;
        public String code;
    }
}
