/*
 * Data record for one protected customer or area row, read by the protect adapters. Fields are
 * public and also have getters and setters; status is an int, while every other value, including
 * times and left_days, is a string. Parcelable support writes the fields in one fixed order and
 * reads them back in the same order in the Parcel constructor, and CREATOR exposes that
 * constructor to Android.
 */
package org.melsatia.com.protect.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtectModel implements Parcelable {

    public String area_name;
    public String cust_name;
    /**
     * The adapters treat 1 as protected; any other value shows a not-protected or out icon.
     */
    public int status;
    public String end_date;
    public String hint;
    public String cust_guard_id;
    public String left_days;
    public String first_guard_days;
    public String second_guard_days;
    public String begin_date;
    /**
     * ProtectMyKinderAdapter compares this with the string "1" to decide whether to show an extend
     * or protect-again button; null simply hides the button.
     */
    public String times;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getCust_guard_id() {
        return cust_guard_id;
    }

    public void setCust_guard_id(String cust_guard_id) {
        this.cust_guard_id = cust_guard_id;
    }

    public String getLeft_days() {
        return left_days;
    }

    public void setLeft_days(String left_days) {
        this.left_days = left_days;
    }

    public String getFirst_guard_days() {
        return first_guard_days;
    }

    public void setFirst_guard_days(String first_guard_days) {
        this.first_guard_days = first_guard_days;
    }

    public String getSecond_guard_days() {
        return second_guard_days;
    }

    public void setSecond_guard_days(String second_guard_days) {
        this.second_guard_days = second_guard_days;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly. Status is the only int and comes
     * third, and adding or moving a field on one side only shifts every later read to the wrong
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.area_name);
        dest.writeString(this.cust_name);
        dest.writeInt(this.status);
        dest.writeString(this.end_date);
        dest.writeString(this.hint);
        dest.writeString(this.cust_guard_id);
        dest.writeString(this.left_days);
        dest.writeString(this.first_guard_days);
        dest.writeString(this.second_guard_days);
        dest.writeString(this.begin_date);
        dest.writeString(this.times);
    }

    /**
     * The no-argument constructor leaves every string field null and status at 0.
     */
    public ProtectModel() {
    }

    protected ProtectModel(Parcel in) {
        this.area_name = in.readString();
        this.cust_name = in.readString();
        this.status = in.readInt();
        this.end_date = in.readString();
        this.hint = in.readString();
        this.cust_guard_id = in.readString();
        this.left_days = in.readString();
        this.first_guard_days = in.readString();
        this.second_guard_days = in.readString();
        this.begin_date = in.readString();
        this.times = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray
     * supports unparceling typed arrays.
     */
    public static final Creator<ProtectModel> CREATOR = new Creator<ProtectModel>() {
        @Override
        public ProtectModel createFromParcel(Parcel source) {
            return new ProtectModel(source);
        }

        @Override
        public ProtectModel[] newArray(int size) {
            return new ProtectModel[size];
        }
    };
}
