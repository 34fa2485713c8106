/*
 * Parcelable holder of one attachment's file type and URL, so attachments can be put in an Intent
 * or Bundle.
 */
package org.melsatia.com.backlog.model;

import android.os.Parcel;
import android.os.Parcelable;

/*
* description  问题附件对象类（图片或视频）
*
* */
public class BLAttachModel implements Parcelable {

    public String file_type;
    public String file_url;

    public BLAttachModel() {
    }

    /**
     * Reads file_type and then file_url, the order writeToParcel writes them; changing one order
     * without the other swaps the two fields.
     */
    protected BLAttachModel(Parcel in) {
        file_type = in.readString();
        file_url = in.readString();
    }

    public static final Creator<BLAttachModel> CREATOR = new Creator<BLAttachModel>() {
        @Override
        public BLAttachModel createFromParcel(Parcel in) {
            return new BLAttachModel(in);
        }

        @Override
        public BLAttachModel[] newArray(int size) {
            return new BLAttachModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file_type);
        dest.writeString(file_url);
    }
}
