/*
 * Holder with public fields and no logic for a paged comment list: msg holds success, message and
 * obj, and obj adds row and page counts and first/last-page flags around a list of entries, each
 * with content, Uname, create_date and Uhead_pic strings.
 */
package org.melsatia.com.agreement.model;

import java.util.ArrayList;

public class AgreementCommentListModel {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public ObjModel obj;
        public String message;

        public static class ObjModel {

            public int totalRow;
            public int totalPage;
            public boolean firstPage;
            public boolean lastPage;
            public int pageNumber;
            public int pageSize;
            public ArrayList<ListModel> list;

            public static class ListModel {

                public String content;
                public String Uname;
                public String create_date;
                public String Uhead_pic;
            }
        }
    }
}
