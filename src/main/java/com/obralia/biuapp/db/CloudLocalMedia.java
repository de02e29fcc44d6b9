/*
 * Holds one media record (several file paths, MIME type, size, crop, compression and
 * original-image flags) together with the user, login mail and task time it belongs to, and is
 * stored as one row by CloudLocalMediaDao. The DAO builds instances through the full constructor
 * when reading rows, or fills an empty instance through the setters, and reads them back through
 * the getters when binding insert and update statements. Equality and hashing compare the media
 * fields plus userID and loginMail, but ignore the database key and the task time.
 */
package com.obralia.biuapp.db;

import java.util.Objects;

public class CloudLocalMedia {
    /**
     * Database primary key, null until the row is inserted; the DAO then writes the SQLite row id
     * here, and it takes no part in equals or hashCode.
     */
    Long _id;
    /**
     * Stored in its own nullable column but ignored by equals and hashCode, so two records that
     * differ only in task time compare equal.
     */
    Long taskTime;
    Long userID;
    String loginMail;
    /**
     * 唯一标识
     */
    private long id;
    /**
     * 路径
     */
    private String path;
    /**
     * 真实路径
     */
    private String realPath;
    /**
     * 原图地址
     */
    private String originalPath;
    /**
     * 压缩地址
     */
    private String compressPath;
    /**
     * 裁剪地址
     */
    private String cutPath;
    /**
     * Android 10以上适配 AndroidQToPath
     */
    private String androidQToPath;
    /**
     * 是否裁剪
     */
    private boolean isCut;
    /**
     * 文件类型
     */
    private String mimeType;
    /**
     * 是否压缩
     */
    private boolean compressed;
    /**
     * 文件大小
     */
    private long size;
    /**
     * 是否使用原图
     */
    private boolean isOriginal;
    /**
     * 文件名
     */
    private String fileName;

    /**
     * Parameter order must match the DAO's column order (0 for _id through 16 for fileName),
     * because readEntity passes cursor columns positionally; swapping two parameters of the same
     * type, such as path and realPath, would still compile but read values into the wrong fields.
     */
    public CloudLocalMedia(Long _id, Long taskTime, Long userID, String loginMail, long id, String path, String realPath, String originalPath, String compressPath, String cutPath, String androidQToPath, boolean isCut, String mimeType, boolean compressed, long size, boolean isOriginal, String fileName) {
        this._id = _id;
        this.taskTime = taskTime;
        this.userID = userID;
        this.loginMail = loginMail;
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.originalPath = originalPath;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
        this.androidQToPath = androidQToPath;
        this.isCut = isCut;
        this.mimeType = mimeType;
        this.compressed = compressed;
        this.size = size;
        this.isOriginal = isOriginal;
        this.fileName = fileName;
    }
    /**
     * Leaves references null, booleans false and numbers 0, so the DAO's in-place readEntity can
     * fill every field afterwards.
     */
    public CloudLocalMedia() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CloudLocalMedia cloudLocalMedia = (CloudLocalMedia) o;
        // Primitives are compared with == and references with Objects.equals, so two null paths
        // count as equal; because _id is not compared, an unsaved record and a stored row with the
        // same content are equal.
        return  id == cloudLocalMedia.id &&
                isCut == cloudLocalMedia.isCut &&
                compressed == cloudLocalMedia.compressed &&
                size == cloudLocalMedia.size &&
                isOriginal == cloudLocalMedia.isOriginal &&
                Objects.equals(userID, cloudLocalMedia.userID) &&
                Objects.equals(loginMail, cloudLocalMedia.loginMail) &&
                Objects.equals(path, cloudLocalMedia.path) &&
                Objects.equals(realPath, cloudLocalMedia.realPath) &&
                Objects.equals(originalPath, cloudLocalMedia.originalPath) &&
                Objects.equals(compressPath, cloudLocalMedia.compressPath) &&
                Objects.equals(cutPath, cloudLocalMedia.cutPath) &&
                Objects.equals(androidQToPath, cloudLocalMedia.androidQToPath) &&
                Objects.equals(mimeType, cloudLocalMedia.mimeType) &&
                Objects.equals(fileName, cloudLocalMedia.fileName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects always get equal
        // hashes; the primitive fields are boxed before hashing.
        return Objects.hash(userID, loginMail,id, path, realPath, originalPath, compressPath, cutPath, androidQToPath, isCut, mimeType, compressed, size, isOriginal, fileName);
    }

    public String getAndroidQToPath() {
        return this.androidQToPath;
    }

    public String getCompressPath() {
        return this.compressPath;
    }

    public boolean getCompressed() {
        return this.compressed;
    }

    public String getCutPath() {
        return this.cutPath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Boolean getters keep the "getIs" prefix because the DAO calls them by these names when
     * binding statements.
     */
    public boolean getIsCut() {
        return this.isCut;
    }

    public boolean getIsOriginal() {
        return this.isOriginal;
    }

    public String getLoginMail() {
        return this.loginMail;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getOriginalPath() {
        return this.originalPath;
    }

    public String getPath() {
        return this.path;
    }

    public String getRealPath() {
        return this.realPath;
    }

    public long getSize() {
        return this.size;
    }

    public Long getTaskTime() {
        return this.taskTime;
    }

    public Long getUserID() {
        return this.userID;
    }

    /**
     * A null result means the record has not been inserted yet; the DAO's hasKey and getKey rely
     * on that.
     */
    public Long get_id() {
        return this._id;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsCut(boolean isCut) {
        this.isCut = isCut;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setLoginMail(String loginMail) {
        this.loginMail = loginMail;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTaskTime(Long taskTime) {
        this.taskTime = taskTime;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
