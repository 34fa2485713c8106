/*
 * Holds one project entry, with its id, level, text, creator and status data and its list of
 * attachments, and lets Android pass it between components as a Parcelable. The public fields are
 * also reachable through getters and setters. writeToParcel flattens the fields in a fixed order
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * list adapter reads id, level, type_name and reminders from this object to pick what each row
 * shows.
 */
package org.melsatia.com.backlog.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/*
* description  项目对象类
*
* */
public class BLProModel implements Parcelable {

    public int id;
    public int level;
    public String content;
    public String title;
    public String type_name;
    public String user_name;
    public String head_pic;
    public String create_date;
    public String status_name;
    public String reminders;
    public int status;
    public int creator;// 创建人id
    public int dealCount;//活动条数
    public int commentCount;//评论条数
    public String deal_type;//活动类型1=项目流动，2=批阅
    public String read_flag;//1=有新的内容未读，0=已读或无批阅
    public String ques_actor_id;//创建人id
    public String est_time_flag;//0=时间弹窗不显示，大于0显示时间递减弹窗，
    public String est_time;//剩余的时间
    public String read_parent_id;// 获取x-melsatia-userid
    /**
     * Starts as an empty list so a freshly built object has no null attachments, but the Parcel
     * constructor replaces it with whatever list was written, which may be null if null was
     * written.
     */
    public List<BLAttachModel> attachs = new ArrayList<>();

    public List<BLAttachModel> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<BLAttachModel> attachs) {
        this.attachs = attachs;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public String getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(String read_flag) {
        this.read_flag = read_flag;
    }

    public String getQues_actor_id() {
        return ques_actor_id;
    }

    public void setQues_actor_id(String ques_actor_id) {
        this.ques_actor_id = ques_actor_id;
    }

    public String getEst_time_flag() {
        return est_time_flag;
    }

    public void setEst_time_flag(String est_time_flag) {
        this.est_time_flag = est_time_flag;
    }

    public String getEst_time() {
        return est_time;
    }

    public void setEst_time(String est_time) {
        this.est_time = est_time;
    }

    public String getRead_parent_id() {
        return read_parent_id;
    }

    public void setRead_parent_id(String read_parent_id) {
        this.read_parent_id = read_parent_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReminders() {
        return reminders;
    }

    public void setReminders(String reminders) {
        this.reminders = reminders;
    }

    public BLProModel() {
    }

    /**
     * Must read every field in exactly the order writeToParcel writes it; swapping two reads of
     * the same type would silently put values in the wrong fields, and swapping types would
     * misread the stream.
     */
    protected BLProModel(Parcel in) {
        id = in.readInt();
        level = in.readInt();
        content = in.readString();
        title = in.readString();
        type_name = in.readString();
        user_name = in.readString();
        head_pic = in.readString();
        create_date = in.readString();
        status_name = in.readString();
        reminders = in.readString();
        status = in.readInt();
        creator = in.readInt();
        dealCount = in.readInt();
        commentCount = in.readInt();
        deal_type = in.readString();
        read_flag = in.readString();
        ques_actor_id = in.readString();
        est_time_flag = in.readString();
        est_time = in.readString();
        read_parent_id = in.readString();
        // Rebuilds the attachment list using BLAttachModel's own CREATOR, matching the
        // writeTypedList call at the end of writeToParcel.
        attachs = in.createTypedArrayList(BLAttachModel.CREATOR);
    }

    /**
     * Android calls this when unparcelling, for example when the object arrives as an Intent
     * extra; newArray only allocates an empty array of the given size.
     */
    public static final Creator<BLProModel> CREATOR = new Creator<BLProModel>() {
        @Override
        public BLProModel createFromParcel(Parcel in) {
            return new BLProModel(in);
        }

        @Override
        public BLProModel[] newArray(int size) {
            return new BLProModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire layout: 2 ints, 8 strings, 4 ints, 6 strings, then the typed
        // attachment list. Any new field must be added at the same point here and in the Parcel
        // constructor.
        dest.writeInt(id);
        dest.writeInt(level);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(type_name);
        dest.writeString(user_name);
        dest.writeString(head_pic);
        dest.writeString(create_date);
        dest.writeString(status_name);
        dest.writeString(reminders);
        dest.writeInt(status);
        dest.writeInt(creator);
        dest.writeInt(dealCount);
        dest.writeInt(commentCount);
        dest.writeString(deal_type);
        dest.writeString(read_flag);
        dest.writeString(ques_actor_id);
        dest.writeString(est_time_flag);
        dest.writeString(est_time);
        dest.writeString(read_parent_id);
        dest.writeTypedList(attachs);
    }
}
