/*
 * Describes one photo or video: its paths, size, type, timing and selection state. greenDAO stores
 * it in table SELECTEDPICTURE, and it moves between Android components as a Parcelable. Three
 * constructors cover the cases: one sets every field, one takes only the media details and leaves
 * the rest at defaults, and one rebuilds an object from a Parcel. writeToParcel and the Parcel
 * constructor handle the fields in the same fixed order and must stay paired, because a Parcel is
 * read back by position. Two flags, isChecked and isOriginal, each have two accessor pairs over
 * the same field.
 */
package com.obralia.biuapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A photo or video picked from the media store; the picked ones are kept in table SELECTEDPICTURE.
 */
@Entity(nameInDb = "SELECTEDPICTURE")
public class LocalMedia implements Parcelable {

    /**
     * Table key, separate from the id field; it is a Long so it can be null before insert, and
     * autoincrement lets the database assign it.
     */
    @Id(autoincrement = true)
    private Long _id;
    /**
     * Set by the short constructor together with createTime; both are primitive longs and are 0
     * when never set.
     */
    private long addTime;
    /**
     * Unlike addTime, a nullable Long, so "not set" stays null; the Parcel code writes it with
     * writeValue to carry that null across.
     */
    private Long taskTime;
    /**
     * Plain long, distinct from _id; it is 0 when the no-arg constructor is used.
     */
    private long id;
    /**
     * The path fields are separate strings, and any of them may be null; writeString and
     * readString carry null through the Parcel unchanged.
     */
    private String path;
    private String realPath;
    private String originalPath;
    private String compressPath;
    private String cutPath;
    private String androidQToPath;
    private long duration;
    /**
     * Read and written through getIsChecked/setIsChecked and also through isChecked/setChecked.
     */
    private boolean isChecked;
    private boolean isCut;
    /**
     * Public, and also reachable through getPosition and setPosition, both acting on this one
     * field.
     */
    public int position;
    private int num;
    private String mimeType;
    private int chooseModel;
    private boolean compressed;
    private int width;
    private int height;
    private long size;
    private boolean isOriginal;
    private String fileName;
    private String parentFolderName;
    /**
     * Capitalized name kept as it stands; its accessors are getFolderTime and setFolderTime.
     */
    private long FolderTime;
    private int orientation;
    private long bucketId;
    private boolean isCloud;
    private boolean isMaxSelectEnabledMask;
    private long createTime;
    /**
     * Doubles start at 0.0, and the short constructor leaves them there, so the object holds no
     * separate marker for an unset coordinate or margin.
     */
    private double latitude;
    private double longitude;
    private double marginLeft;
    private double marginTop;
    /**
     * Strings stored and parcelled as they are; nothing in this class parses them.
     */
    private String marginRatio;
    private String cropInfoData;

    /**
     * Sets each of the 36 fields from its argument, in declaration order.
     */
    public LocalMedia(Long _id, long addTime, Long taskTime, long id, String path, String realPath, String originalPath, String compressPath, String cutPath, String androidQToPath, long duration, boolean isChecked, boolean isCut, int position, int num, String mimeType, int chooseModel, boolean compressed, int width, int height, long size, boolean isOriginal, String fileName, String parentFolderName, long FolderTime, int orientation, long bucketId, boolean isCloud, boolean isMaxSelectEnabledMask, long createTime, double latitude, double longitude, double marginLeft, double marginTop, String marginRatio, String cropInfoData) {
        this._id = _id;
        this.addTime = addTime;
        this.taskTime = taskTime;
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.originalPath = originalPath;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
        this.androidQToPath = androidQToPath;
        this.duration = duration;
        this.isChecked = isChecked;
        this.isCut = isCut;
        this.position = position;
        this.num = num;
        this.mimeType = mimeType;
        this.chooseModel = chooseModel;
        this.compressed = compressed;
        this.width = width;
        this.height = height;
        this.size = size;
        this.isOriginal = isOriginal;
        this.fileName = fileName;
        this.parentFolderName = parentFolderName;
        this.FolderTime = FolderTime;
        this.orientation = orientation;
        this.bucketId = bucketId;
        this.isCloud = isCloud;
        this.isMaxSelectEnabledMask = isMaxSelectEnabledMask;
        this.createTime = createTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRatio = marginRatio;
        this.cropInfoData = cropInfoData;
    }

    public LocalMedia() {
    }

    /**
     * Fills the media details only. _id and taskTime stay null, as do the other path strings,
     * marginRatio and cropInfoData; booleans stay false and numbers 0, so the object starts
     * neither checked nor cut.
     */
    public LocalMedia(long id, String path, String realPath, String fileName, String parentFolderName, long duration,
            String mimeType, int width, int height, long size, long bucketId, long addTime, long createTime) {
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.fileName = fileName;
        this.parentFolderName = parentFolderName;
        this.duration = duration;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.size = size;
        this.bucketId = bucketId;
        this.addTime = addTime;
        this.createTime = createTime;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; Parcel data carries no
     * field names, so a field added or moved on one side only shifts every later value onto the
     * wrong field.
     */
    protected LocalMedia(Parcel in) {
        // readValue restores either the boxed Long or the null that writeValue stored.
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.addTime = in.readLong();
        this.taskTime = (Long) in.readValue(Long.class.getClassLoader());
        this.id = in.readLong();
        this.path = in.readString();
        this.realPath = in.readString();
        this.originalPath = in.readString();
        this.compressPath = in.readString();
        this.cutPath = in.readString();
        this.androidQToPath = in.readString();
        this.duration = in.readLong();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        this.isChecked = in.readByte() != 0;
        this.isCut = in.readByte() != 0;
        this.position = in.readInt();
        this.num = in.readInt();
        this.mimeType = in.readString();
        this.chooseModel = in.readInt();
        this.compressed = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        this.size = in.readLong();
        this.isOriginal = in.readByte() != 0;
        this.fileName = in.readString();
        this.parentFolderName = in.readString();
        this.FolderTime = in.readLong();
        this.orientation = in.readInt();
        this.bucketId = in.readLong();
        this.isCloud = in.readByte() != 0;
        this.isMaxSelectEnabledMask = in.readByte() != 0;
        this.createTime = in.readLong();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.marginLeft = in.readDouble();
        this.marginTop = in.readDouble();
        this.marginRatio = in.readString();
        this.cropInfoData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeLong, because _id and taskTime may be null.
        dest.writeValue(this._id);
        dest.writeLong(this.addTime);
        dest.writeValue(this.taskTime);
        dest.writeLong(this.id);
        dest.writeString(this.path);
        dest.writeString(this.realPath);
        dest.writeString(this.originalPath);
        dest.writeString(this.compressPath);
        dest.writeString(this.cutPath);
        dest.writeString(this.androidQToPath);
        dest.writeLong(this.duration);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCut ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeInt(this.num);
        dest.writeString(this.mimeType);
        dest.writeInt(this.chooseModel);
        dest.writeByte(this.compressed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.size);
        dest.writeByte(this.isOriginal ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileName);
        dest.writeString(this.parentFolderName);
        dest.writeLong(this.FolderTime);
        dest.writeInt(this.orientation);
        dest.writeLong(this.bucketId);
        dest.writeByte(this.isCloud ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMaxSelectEnabledMask ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.marginLeft);
        dest.writeDouble(this.marginTop);
        dest.writeString(this.marginRatio);
        dest.writeString(this.cropInfoData);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable: rebuilds objects through the protected Parcel constructor and makes
     * typed arrays when a Parcel reads an array.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    /**
     * Getter name keeps the underscore of _id; it returns null before the row is inserted.
     */
    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getAddTime() {
        return this.addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public Long getTaskTime() {
        return this.taskTime;
    }

    public void setTaskTime(Long taskTime) {
        this.taskTime = taskTime;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Changes only id; the table key _id is set through set_id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return this.realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getOriginalPath() {
        return this.originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return this.compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return this.cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getAndroidQToPath() {
        return this.androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Same field as isChecked() and setChecked() further down; a change through either pair is
     * seen by both.
     */
    public boolean getIsChecked() {
        return this.isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean getIsCut() {
        return this.isCut;
    }

    public void setIsCut(boolean isCut) {
        this.isCut = isCut;
    }

    /**
     * Same field as the public position.
     */
    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getChooseModel() {
        return this.chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    public boolean getCompressed() {
        return this.compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Shares its field with isOriginal() and setOriginal() below.
     */
    public boolean getIsOriginal() {
        return this.isOriginal;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getParentFolderName() {
        return this.parentFolderName;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    /**
     * Returns the field FolderTime; only the accessor name uses a lower-case f.
     */
    public long getFolderTime() {
        return this.FolderTime;
    }

    public void setFolderTime(long FolderTime) {
        this.FolderTime = FolderTime;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getBucketId() {
        return this.bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public boolean getIsCloud() {
        return this.isCloud;
    }

    public void setIsCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }

    public boolean getIsMaxSelectEnabledMask() {
        return this.isMaxSelectEnabledMask;
    }

    public void setIsMaxSelectEnabledMask(boolean isMaxSelectEnabledMask) {
        this.isMaxSelectEnabledMask = isMaxSelectEnabledMask;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getMarginLeft() {
        return this.marginLeft;
    }

    public void setMarginLeft(double marginLeft) {
        this.marginLeft = marginLeft;
    }

    public double getMarginTop() {
        return this.marginTop;
    }

    public void setMarginTop(double marginTop) {
        this.marginTop = marginTop;
    }

    public String getMarginRatio() {
        return this.marginRatio;
    }

    public void setMarginRatio(String marginRatio) {
        this.marginRatio = marginRatio;
    }

    public String getCropInfoData() {
        return this.cropInfoData;
    }

    public void setCropInfoData(String cropInfoData) {
        this.cropInfoData = cropInfoData;
    }

    /**
     * Second getter over the same field as getIsChecked; setChecked likewise writes the same field
     * as setIsChecked.
     */
    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    /**
     * Second getter over the same field as getIsOriginal; setOriginal and setIsOriginal write the
     * same field.
     */
    public boolean isOriginal() {
        return this.isOriginal;
    }

    public void setOriginal(boolean original) {
        this.isOriginal = original;
    }
}
