/*
 * Plain data holder for a response carrying a context path, a version, an empty user object and a
 * message whose obj list holds code records. Every field is public and mutable. Each class
 * overrides toString to print its fields, and nested beans print through their own toString.
 */
package org.melsatia.com.utils.model;

import java.util.List;

public class CityCodeInfo {
    @Override
    public String toString() {
        return "CityCodeInfo{" +
                "contextPath='" + contextPath + '\'' +
                ", msg=" + msg +
                ", user=" + user +
                ", version='" + version + '\'' +
                '}';
    }

    public String contextPath;
    public MsgBean msg;
    public UserBean user;
    public String version;

    public static class MsgBean {
        @Override
        public String toString() {
            return "MsgBean{" +
                    "message=" + message +
                    ", success=" + success +
                    ", obj=" + obj +
                    '}';
        }

        /**
         * Typed Object, so whatever value is stored here prints through its own toString.
         */
        public Object message;
        public boolean success;
        /**
         * May be null, in which case toString prints null; otherwise each ObjBean prints through
         * its own toString.
         */
        public List<ObjBean> obj;

        public static class ObjBean {
            public int level;
            public String create_date;
            public String status;
            public String initial;
            public String name;
            public String status_date;
            public String code;
            public int creator;
            public String parent_code;

            @Override
            public String toString() {
                return "ObjBean{" +
                        "level=" + level +
                        ", create_date='" + create_date + '\'' +
                        ", status='" + status + '\'' +
                        ", initial='" + initial + '\'' +
                        ", name='" + name + '\'' +
                        ", status_date='" + status_date + '\'' +
                        ", code='" + code + '\'' +
                        ", creator=" + creator +
                        ", parent_code='" + parent_code + '\'' +
                        '}';
            }
        }
    }

    /**
     * Declares no fields and no toString, so the outer toString prints the default class name and
     * hash for user.
     */
    public static class UserBean {
    }
}
