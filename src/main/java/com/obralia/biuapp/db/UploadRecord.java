package com.obralia.biuapp.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

import java.util.Objects;

@Entity
public class UploadRecord {

    @Id(autoincrement = true)
    Long id;

    String loginMail;

    String frameId;

    @Index(unique = true)
    Long localUploadTime;

    String localFileList;

    Long localFileSize;

    Long OSSFileSize;

    Integer localFileCount;

    Integer OSSFileCount;

    Boolean isUploadOSS;

    String ossFileList;

    String uploadMsg;

    String listenerKey;

    @Generated(hash = 343658337)
    public UploadRecord(Long id, String loginMail, String frameId,
            Long localUploadTime, String localFileList, Long localFileSize,
            Long OSSFileSize, Integer localFileCount, Integer OSSFileCount,
            Boolean isUploadOSS, String ossFileList, String uploadMsg,
            String listenerKey) {
        this.id = id;
        this.loginMail = loginMail;
        this.frameId = frameId;
        this.localUploadTime = localUploadTime;
        this.localFileList = localFileList;
        this.localFileSize = localFileSize;
        this.OSSFileSize = OSSFileSize;
        this.localFileCount = localFileCount;
        this.OSSFileCount = OSSFileCount;
        this.isUploadOSS = isUploadOSS;
        this.ossFileList = ossFileList;
        this.uploadMsg = uploadMsg;
        this.listenerKey = listenerKey;
    }

    @Generated(hash = 323381515)
    public UploadRecord() {
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UploadRecord uploadRecord = (UploadRecord) o;
        if (!Objects.equals(this.loginMail, uploadRecord.loginMail)) {
            return false;
        }

        if (!Objects.equals(this.frameId, uploadRecord.frameId)) {
            return false;
        }

        if (!Objects.equals(this.localUploadTime, uploadRecord.localUploadTime)) {
            return false;
        }

        return true;

    }

    public String getFrameId() {
        return this.frameId;
    }

    public Long getId() {
        return this.id;
    }

    public Boolean getIsUploadOSS() {
        return this.isUploadOSS;
    }

    public String getListenerKey() {
        return this.listenerKey;
    }

    public Integer getLocalFileCount() {
        return this.localFileCount;
    }

    public String getLocalFileList() {
        return this.localFileList;
    }

    public Long getLocalFileSize() {
        return this.localFileSize;
    }

    public Long getLocalUploadTime() {
        return this.localUploadTime;
    }

    public String getLoginMail() {
        return this.loginMail;
    }

    public Integer getOSSFileCount() {
        return this.OSSFileCount;
    }

    public Long getOSSFileSize() {
        return this.OSSFileSize;
    }

    public String getOssFileList() {
        return this.ossFileList;
    }

    public String getUploadMsg() {
        return this.uploadMsg;
    }

    @Override
    public int hashCode() {
        return Objects.hash(loginMail, frameId, localUploadTime);
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsUploadOSS(Boolean isUploadOSS) {
        this.isUploadOSS = isUploadOSS;
    }

    public void setListenerKey(String listenerKey) {
        this.listenerKey = listenerKey;
    }

    public void setLocalFileCount(Integer localFileCount) {
        this.localFileCount = localFileCount;
    }

    public void setLocalFileList(String localFileList) {
        this.localFileList = localFileList;
    }

    public void setLocalFileSize(Long localFileSize) {
        this.localFileSize = localFileSize;
    }

    public void setLocalUploadTime(Long localUploadTime) {
        this.localUploadTime = localUploadTime;
    }

    public void setLoginMail(String loginMail) {
        this.loginMail = loginMail;
    }

    public void setOSSFileCount(Integer OSSFileCount) {
        this.OSSFileCount = OSSFileCount;
    }

    public void setOSSFileSize(Long OSSFileSize) {
        this.OSSFileSize = OSSFileSize;
    }

    public void setOssFileList(String ossFileList) {
        this.ossFileList = ossFileList;
    }

    public void setUploadMsg(String uploadMsg) {
        this.uploadMsg = uploadMsg;
    }

}
