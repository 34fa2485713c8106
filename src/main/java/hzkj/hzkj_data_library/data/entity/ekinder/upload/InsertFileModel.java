/*
 * Holds the reply to a file insert as nested public fields. Unlike the other models, msg.obj here
 * is a list, with one ObjModel per stored file.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;
import java.util.ArrayList;

public class InsertFileModel implements Serializable{

    /**
     * msg : {"obj":[{"file_path":"jk8wGBZc-viE6eeB5ydbB9WSwplr","uploader":"2583","name":"1.jpg","id":"18481"}]}
     */

    public MsgModel msg;

    public static class MsgModel implements Serializable{

        /**
         *{"obj":[{"file_path":"jk8wGBZc-viE6eeB5ydbB9WSwplr","uploader":"2583","name":"1.jpg","id":"18481"}]}
         */

        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable{

            /**
             * file_path":"jk8wGBZc-viE6eeB5ydbB9WSwplr","uploader":"2583","name":"1.jpg","id":"18481"
             */

            public String file_path;
            public String uploader;
            public String name;
            /**
             * file_url has no key in the example reply, so it may be null. id and uploader are
             * kept as text.
             */
            public String file_url;
            public String id;
        }
    }
}
