/*
 * Holds a generic reply that carries message and success both at the top level and again inside
 * msg, so callers choose which pair to read.
 */
package hzkj.hzkj_data_library.data.entity.result;

import java.io.Serializable;

public class ResultModel implements Serializable{

    /**
     * msg : {"message":"心跳已收到","success":true}
     * message : 成功
     */

    public MsgModel msg;
    public String message;
    public boolean success;

    public static class MsgModel implements Serializable{
        /**
         * message : 心跳已收到
         * success : true
         */

        public String message;
        public boolean success;
    }
}
