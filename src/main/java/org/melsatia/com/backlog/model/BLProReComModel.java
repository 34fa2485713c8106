/*
 * Holds one discussion or activity record on a project, with its content, author, time and read
 * names and its attachments, and makes it Parcelable. writeToParcel and the Parcel constructor use
 * the same field order, and CREATOR calls that constructor to rebuild objects.
 */
package org.melsatia.com.backlog.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/*
* description  项目讨论对象类
*
* */
public class BLProReComModel implements Parcelable {

    public int id;
    public String deal_content;
    public String ques_id;//问题id
    public String solve_name;
    public String user_name;
    public String head_pic;
    public String create_date;
    /**
     * Stored as an int here, unlike the String field of the same name in BLProModel, so it is
     * written and read with writeInt and readInt.
     */
    public int ques_actor_id;//创建人id
    public String action_name;
    public String date;
    public String time;
    public String read_names;//已读
    public List<BLAttachModel> attachs = new ArrayList<>();

    public BLProReComModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: int, 6 strings, int, 4 strings,
     * then the attachment list rebuilt with BLAttachModel's CREATOR.
     */
    protected BLProReComModel(Parcel in) {
        id = in.readInt();
        deal_content = in.readString();
        ques_id = in.readString();
        solve_name = in.readString();
        user_name = in.readString();
        head_pic = in.readString();
        create_date = in.readString();
        ques_actor_id = in.readInt();
        action_name = in.readString();
        date = in.readString();
        time = in.readString();
        read_names = in.readString();
        attachs = in.createTypedArrayList(BLAttachModel.CREATOR);
    }

    public static final Creator<BLProReComModel> CREATOR = new Creator<BLProReComModel>() {
        @Override
        public BLProReComModel createFromParcel(Parcel in) {
            return new BLProReComModel(in);
        }

        @Override
        public BLProReComModel[] newArray(int size) {
            return new BLProReComModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(deal_content);
        dest.writeString(ques_id);
        dest.writeString(solve_name);
        dest.writeString(user_name);
        dest.writeString(head_pic);
        dest.writeString(create_date);
        dest.writeInt(ques_actor_id);
        dest.writeString(action_name);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(read_names);
        dest.writeTypedList(attachs);
    }
}
