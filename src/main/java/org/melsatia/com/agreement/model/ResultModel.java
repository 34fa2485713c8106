/*
 * Minimal result holder: a success flag plus obj and message typed as plain Object.
 */
package org.melsatia.com.agreement.model;

public class ResultModel {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public Object obj;
        public Object message;
    }
}
