/*
 * Holds a parsed, paged customer-list response. msg carries a success flag, a message and obj,
 * which adds page metadata and the customers of one page as ListBean entries. Each ListBean has
 * its own customer fields, a RecordBean and a list of AreasBean. Every class implements
 * Serializable, so the whole tree can be put into an Intent or Bundle, and the toString methods
 * print nested values by calling each child's toString.
 */
package org.melsatia.com.main.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerFragmentRvBean implements Serializable{

    /**
     * The root's only field; toString prints it through MsgBean's toString, so the output nests
     * every level below it.
     */
    public MsgBean msg;

    @Override
    public String toString() {
        return "CustomerFragmentRvBean{" +
                "msg=" + msg +
                '}';
    }

    /**
     * Response envelope with the success flag, the payload and a message.
     */
    public static class MsgBean implements Serializable{
        /**
         * success : true
         * message : null
         */

        public boolean success;
        /**
         * Payload with the paging data and the customer rows.
         */
        public ObjBean obj;
        /**
         * Typed Object, so any JSON value fits, including the null shown in the sample.
         */
        public Object message;

        @Override
        public String toString() {
            return "MsgBean{" +
                    "success=" + success +
                    ", obj=" + obj +
                    ", message=" + message +
                    '}';
        }

        /**
         * Page metadata plus one page of customers. In the sample, 10 rows at 5 per page give 2
         * pages, and page 1 is the first page but not the last, so numbering starts at 1 there.
         */
        public static class ObjBean implements Serializable{
            /**
             * totalRow : 10
             * pageNumber : 1
             * firstPage : true
             * lastPage : false
             * totalPage : 2
             * pageSize : 5
             */

            public int totalRow;
            public int pageNumber;
            public boolean firstPage;
            public boolean lastPage;
            /**
             * totalPage, like lastPage, is read as sent; nothing here derives it from totalRow and
             * pageSize.
             */
            public int totalPage;
            public int pageSize;
            /**
             * Customers of the current page, each printed through ListBean's toString.
             */
            public List<ListBean> list;

            @Override
            public String toString() {
                return "ObjBean{" +
                        "totalRow=" + totalRow +
                        ", pageNumber=" + pageNumber +
                        ", firstPage=" + firstPage +
                        ", lastPage=" + lastPage +
                        ", totalPage=" + totalPage +
                        ", pageSize=" + pageSize +
                        ", list=" + list +
                        '}';
            }

            /**
             * One customer row. Several codes are kept as String so that values with leading
             * zeros, such as the sample's 0120 for city, area and area_code, keep them; an int
             * would turn 0120 into 120.
             */
            public static class ListBean implements Serializable{
                /**
                 * assign_date : 2017-09-22
                 * status_date :
                 * agent_id : 1
                 * city : 0120
                 * scale : 120
                 * recmd_id : null
                 * data_base :
                 * checker :
                 * server_site : 2
                 * member_cnt : 160
                 * province : 0
                 * kinder_id : 8446
                 * property : 0
                 * app_date :
                 * is_online : 1
                 * fax :
                 * addr :
                 * branch_cnt : 1
                 * area : 0120
                 * src : 1204
                 * level : 0
                 * area_code : 0120
                 * version : 0
                 * last_act : null
                 * record_id : 0
                 * actors :
                 * is_agency : 0
                 * analysis_site : 3
                 * level_name : 普通
                 * additional_info :
                 * post_code :
                 * cust_level : null
                 * special_attention :
                 * status :
                 * areas : [{"name":"","code":"0","creator":0,"create_date":"","status_date":"","parent_code":"0","status":"","level":0,"initial":""}]
                 */

                public String e_contact;
                public String assign_date;
                public String status_date;
                public int agent_id;
                public String city;
                public String scale;
                /**
                 * recmd_id, last_act and cust_level are int although the sample shows null for
                 * them; how a null is mapped depends on the parser that fills this class.
                 */
                public int recmd_id;
                public String data_base;
                public String checker;
                public String server_site;
                public int member_cnt;
                public String province;
                public int kinder_id;
                public String kinder_name;
                /**
                 * Nested record with a name, an act_type code and an act_date; the date stays text
                 * and is not parsed here.
                 */
                public RecordBean record;
                public String property;
                public String app_date;
                public String tel;
                public String is_online;
                public String fax;
                public String addr;
                public int branch_cnt;
                public String area;
                public String website;
                public String src;
                public String level;
                public String area_code;
                public String version;
                public int last_act;
                public String record_id;
                public String actors;
                public String is_agency;
                public String analysis_site;
                public String level_name;
                public String additional_info;
                public String post_code;
                public String domain;
                public String kinder_domain;
                public String credit_code;
                public int cust_level;
                public String special_attention;
                public String status;
                /**
                 * Each AreasBean is a flat entry. AreasBean defines no toString, so this list
                 * prints each element as its class name and hash code.
                 */
                public List<AreasBean> areas;

                /**
                 * Text form for logging. credit_code is the only field left out, and string fields
                 * are wrapped in single quotes while numbers and nested objects are not.
                 */
                @Override
                public String toString() {
                    return "ListBean{" +
                            "e_contact='" + e_contact + '\'' +
                            ", assign_date='" + assign_date + '\'' +
                            ", status_date='" + status_date + '\'' +
                            ", agent_id=" + agent_id +
                            ", city='" + city + '\'' +
                            ", scale='" + scale + '\'' +
                            ", recmd_id=" + recmd_id +
                            ", data_base='" + data_base + '\'' +
                            ", checker='" + checker + '\'' +
                            ", server_site='" + server_site + '\'' +
                            ", member_cnt=" + member_cnt +
                            ", province='" + province + '\'' +
                            ", kinder_id=" + kinder_id +
                            ", kinder_name='" + kinder_name + '\'' +
                            ", record=" + record +
                            ", property='" + property + '\'' +
                            ", app_date='" + app_date + '\'' +
                            ", tel='" + tel + '\'' +
                            ", is_online='" + is_online + '\'' +
                            ", fax='" + fax + '\'' +
                            ", addr='" + addr + '\'' +
                            ", branch_cnt=" + branch_cnt +
                            ", area='" + area + '\'' +
                            ", website='" + website + '\'' +
                            ", src='" + src + '\'' +
                            ", level='" + level + '\'' +
                            ", area_code='" + area_code + '\'' +
                            ", version='" + version + '\'' +
                            ", last_act=" + last_act +
                            ", record_id='" + record_id + '\'' +
                            ", actors='" + actors + '\'' +
                            ", is_agency='" + is_agency + '\'' +
                            ", analysis_site='" + analysis_site + '\'' +
                            ", level_name='" + level_name + '\'' +
                            ", additional_info='" + additional_info + '\'' +
                            ", post_code='" + post_code + '\'' +
                            ", domain='" + domain + '\'' +
                            ", kinder_domain='" + kinder_domain + '\'' +
                            ", cust_level=" + cust_level +
                            ", special_attention='" + special_attention + '\'' +
                            ", status='" + status + '\'' +
                            ", areas=" + areas +
                            '}';
                }

                /**
                 * Serializable like its parent; without this, serializing a ListBean whose record
                 * is set would throw NotSerializableException.
                 */
                public static class RecordBean implements Serializable{
                    /**
                     * act_type : v
                     * act_date : 2017-09-22
                     */

                    public String name;
                    public String act_type;
                    public String act_date;

                    @Override
                    public String toString() {
                        return "RecordBean{" +
                                "name='" + name + '\'' +
                                ", act_type='" + act_type + '\'' +
                                ", act_date='" + act_date + '\'' +
                                '}';
                    }
                }

                /**
                 * Serializable because ListBean holds a list of these; the sample entry has code
                 * and parent_code 0 and empty text fields.
                 */
                public static class AreasBean implements Serializable{
                    /**
                     * name :
                     * code : 0
                     * creator : 0
                     * create_date :
                     * status_date :
                     * parent_code : 0
                     * status :
                     * level : 0
                     * initial :
                     */

                    public String name;
                    /**
                     * code and parent_code are String, so leading zeros survive, as with the
                     * customer codes.
                     */
                    public String code;
                    public int creator;
                    public String create_date;
                    public String status_date;
                    public String parent_code;
                    public String status;
                    public int level;
                    public String initial;
                }
            }
        }
    }
}
