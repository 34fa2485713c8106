/*
 * Holds one schedule entry with its ids, title, content, start time, result condition, day number
 * and kinder id and name, and makes it Parcelable. writeToParcel writes the fields in declaration
 * order and ends with kinder_id and kinder_name; the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package org.melsatia.com.backlog.model;

import android.os.Parcel;
import android.os.Parcelable;

/*
* description  学习计划对象bean
*
* */
public class BLScheduleModel implements Parcelable {

    public int id;
    public int act_id;
    public String content;
    public String title;
    public String begin_time;
    public String result_condition;
    public String dayNo;
    public int kinder_id;

    /**
     * The kinder accessors use camelCase names, unlike the underscore names of the other
     * accessors, so code that finds properties by name sees kinderId and kinderName here.
     */
    public int getKinderId() {
        return kinder_id;
    }

    public void setKinderId(int kinder_id) {
        this.kinder_id = kinder_id;
    }

    public String getKinderName() {
        return kinder_name;
    }

    public void setKinderName(String kinder_name) {
        this.kinder_name = kinder_name;
    }

    /**
     * Declared after its accessors, but still written last to the parcel, after kinder_id.
     */
    public String kinder_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAct_id() {
        return act_id;
    }

    public void setAct_id(int act_id) {
        this.act_id = act_id;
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

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getResult_condition() {
        return result_condition;
    }

    public void setResult_condition(String result_condition) {
        this.result_condition = result_condition;
    }

    public String getDayNo() {
        return dayNo;
    }

    public void setDayNo(String dayNo) {
        this.dayNo = dayNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout written: 2 ints, 5 strings, 1 int, 1 string. The Parcel constructor must keep
        // this exact order, or values end up in the wrong fields.
        dest.writeInt(this.id);
        dest.writeInt(this.act_id);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.begin_time);
        dest.writeString(this.result_condition);
        dest.writeString(this.dayNo);
        dest.writeInt(this.kinder_id);
        dest.writeString(this.kinder_name);
    }

    public BLScheduleModel() {
    }

    /**
     * Mirrors writeToParcel field by field; a field added to one method must be added at the same
     * point in the other.
     */
    protected BLScheduleModel(Parcel in) {
        this.id = in.readInt();
        this.act_id = in.readInt();
        this.content = in.readString();
        this.title = in.readString();
        this.begin_time = in.readString();
        this.result_condition = in.readString();
        this.dayNo = in.readString();
        this.kinder_id = in.readInt();
        this.kinder_name = in.readString();
    }

    public static final Creator<BLScheduleModel> CREATOR = new Creator<BLScheduleModel>() {
        @Override
        public BLScheduleModel createFromParcel(Parcel source) {
            return new BLScheduleModel(source);
        }

        @Override
        public BLScheduleModel[] newArray(int size) {
            return new BLScheduleModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
