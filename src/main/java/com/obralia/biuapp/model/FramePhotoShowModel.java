/*
 * Parcelable pair of a nullable frame id and a base64 string, so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, or reading misaligns.
 */
package com.obralia.biuapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FramePhotoShowModel implements Parcelable {

    public Long frameId;
    public String base64;

    public FramePhotoShowModel(Parcel in) {
        // A leading 0 byte marks a null frameId, since writeLong cannot carry null; any other byte
        // means a long value follows.
        if (in.readByte() == 0) {
            frameId = null;
        } else {
            frameId = in.readLong();
        }
        base64 = in.readString();
    }

    public static final Creator<FramePhotoShowModel> CREATOR = new Creator<FramePhotoShowModel>() {
        @Override
        public FramePhotoShowModel createFromParcel(Parcel in) {
            return new FramePhotoShowModel(in);
        }

        @Override
        public FramePhotoShowModel[] newArray(int size) {
            return new FramePhotoShowModel[size];
        }
    };

    public String getBase64() {
        return base64;
    }

    public Long getFrameId() {
        return frameId;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setFrameId(Long frameId) {
        this.frameId = frameId;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public FramePhotoShowModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (frameId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(frameId);
        }
        dest.writeString(base64);
    }


}
