/*
 * Holds the BR and intent names used for department and chat-face selection data, so senders and
 * receivers share the same string keys.
 */
package org.melsatia.com.kotlin.util.br;

public class BrNameUtil {

    /**
     * 部门选择数据的BR name
     */
    public final static String _BR_DEPARTMENT_NAME = "_GET_DEPARTMENT";

    /**
     * 部门选择数据的！INTET name
     */
    public final static String _INTENT_DEPARTMENT_NAME = "_department_model";

    /**
     * 表情选择的BR name
     */
    public final static String _BR_CHAT_FACE_NAME = "_GET_CHAT_FACE_NAME";

    /**
     * 表情选择的！INTET name
     */
    public final static String _INTENT_CHAT_FACE_NAME = "_chat_face_model";
}
