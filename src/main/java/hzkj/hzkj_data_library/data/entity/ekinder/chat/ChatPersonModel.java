package hzkj.hzkj_data_library.data.entity.ekinder.chat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of chat messages (/api/user/selectUserChatList, /api/orgChat/selectOrgChatPaging); the
 * messages sit in obj, with no msg level. Field names are the JSON keys.
 */
public class ChatPersonModel implements Serializable {
    public ArrayList<ChatModel> obj;

    public static class ChatModel implements Serializable {
        /** "0" text, "1" picture, "2" voice, "3" file. */
        public String msg_type;
        public String un_id;
        public String sendee;
        /** The text, or the file's URL. */
        public String saying;
        public String pic_url;
        public String send_name;
        public String send_date;
    }
}
