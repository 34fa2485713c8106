/*
 * Holder with public fields and no logic for a paged list of review records: msg holds success,
 * message and obj, and obj holds paging counters and the records. Each record holds its operator,
 * status, result and content strings plus a nested contractReceive object.
 */
package org.melsatia.com.agreement.model;

import java.util.ArrayList;

public class AgreementReviewRecordListModel {

    public MsgModel msg;

    public static class MsgModel {

        public boolean success;
        public ObjModel obj;
        public String message;

        public static class ObjModel {

            public boolean firstPage;
            public int totalPage;
            public int pageSize;
            public int pageNumber;
            public int totalRow;
            public boolean lastPage;
            public ArrayList<ListModel> list;

            public static class ListModel {

                public String Ohead_pic;
                public String content;
                public String check_status;
                public String finish_date;
                public String result;
                public String process_code;
                public String result_detail;
                public String operator_name;
                //收款
                public ContractReceiveModel contractReceive;
                /**
                 * Carries only create_date, create_name and amt, with the amount held as a String.
                 */
                public static class ContractReceiveModel{
                    public String create_date;
                    public String create_name;
                    public String amt;
                }
            }
        }
    }
}
