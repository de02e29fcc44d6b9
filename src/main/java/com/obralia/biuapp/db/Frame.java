/*
 * Holds one row of a photo-frame record: the users linked to it, device identity, online and power
 * state, upload and AI-analysis counters, remaining service days and two Base64 image strings.
 * Equality and hashing depend only on the pair user and frameId. Two objects with different ids,
 * nicknames or states still compare equal when that pair matches, and this affects sets and map
 * keys. FrameDao reads and writes every field through the getters, setters and the all-fields
 * constructor, in one fixed column order.
 */
package com.obralia.biuapp.db;

import java.util.Objects;

/**
 * @description 数据库表结构
 */
public class Frame {
    /**
     * Primary key of the table row. It stays null on a new object until
     * FrameDao.updateKeyAfterInsert copies in the row id, and FrameDao.hasKey tests exactly this
     * field.
     */
    Long id;
    /* 现存用户id */
    Long user;
    /* 相框id*/
    Long frameId;
    /* 相框所有者id */
    Long accountId;
    /* 分享用户id */
    Long userId;
    /* 相框唯一码 SN */
    String deviceId;
    /* 相框昵称*/
    String nickname;
    /* 在线 */
    Boolean online;
    /* 相框群组名 */
    String group;
    /* 现存用户邮箱 */
    String email;
    /* 版本号 */
    String fwVersion;
    /**
     * FrameDao stores this as an INTEGER 1 or 0; a null value is left unbound and so stays NULL in
     * the database.
     */
    Boolean master;
    /* 关机状态 */
    String status;
    /* 正常状态 */
    String state;
    /* 已上传业务量 */
    Long outBytes;
    /* 总业务量 */
    Long maxOutBytes;
    /* 服务剩余天数*/
    Long serviceInDays;
    /* 是否即将过期*/
    Boolean isItAboutToExpire = false;
    /* AI识别图片 最大次数 */
    Long maxAiImages;
    /* AI识别图片 损耗次数 */
    Long aiImages;
    /* AI分析首页图片 base64字符串 */
    String base64Image;
    /* AI分析照片二 base64字符串 */
    String base64ImageTwo;

    /**
     * Compares only user and frameId. Objects.equals treats two nulls as equal, so two Frames with
     * both fields null are equal. Example: Frames with user 7 and frameId 3 but ids 1 and 2 are
     * equal here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of any subclass is never equal to a
        // plain Frame, even when user and frameId match.
        if (o == null || getClass() != o.getClass()) return false;
        Frame frame = (Frame) o;
        return Objects.equals(user, frame.user) &&
                Objects.equals(frameId, frame.frameId);
    }

    public Long getAccountId() {
        return accountId;
    }

    public Long getAiImages() {
        return aiImages;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public String getBase64ImageTwo() {
        return base64ImageTwo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public Long getFrameId() {
        return frameId;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getGroup() {
        return group;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsItAboutToExpire() {
        return isItAboutToExpire;
    }

    public Boolean getMaster() {
        return master;
    }

    public Long getMaxAiImages() {
        return maxAiImages;
    }

    public Long getMaxOutBytes() {
        return maxOutBytes;
    }

    public String getNickname() {
        return nickname;
    }

    public Boolean getOnline() {
        return online;
    }

    public Long getOutBytes() {
        return outBytes;
    }

    public Long getServiceInDays() {
        return serviceInDays;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public Long getUser() {
        return user;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Must hash the same two fields that equals compares, or HashMap and HashSet lookups break.
     * Changing user or frameId on an object already stored in such a collection leaves it under
     * the wrong hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(user, frameId);
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setAiImages(Long aiImages) {
        this.aiImages = aiImages;
    }

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }

    public void setBase64ImageTwo(String base64ImageTwo) {
        this.base64ImageTwo = base64ImageTwo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Changes the equality key, together with user.
     */
    public void setFrameId(Long frameId) {
        this.frameId = frameId;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accepts null, which replaces the false default; FrameDao then binds nothing for this column,
     * so the row stores NULL.
     */
    public void setIsItAboutToExpire(Boolean isItAboutToExpire) {
        this.isItAboutToExpire = isItAboutToExpire;
    }

    public void setMaster(Boolean master) {
        this.master = master;
    }

    public void setMaxAiImages(Long maxAiImages) {
        this.maxAiImages = maxAiImages;
    }

    public void setMaxOutBytes(Long maxOutBytes) {
        this.maxOutBytes = maxOutBytes;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setOutBytes(Long outBytes) {
        this.outBytes = outBytes;
    }

    public void setServiceInDays(Long serviceInDays) {
        this.serviceInDays = serviceInDays;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Changes the equality key, together with frameId.
     */
    public void setUser(Long user) {
        this.user = user;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Parameter order matches the column order FrameDao.readEntity reads, indices 0 to 21.
     * Reordering parameters here means reordering those cursor reads. A null isItAboutToExpire
     * overrides the field's false default.
     */
    public Frame(Long id, Long user, Long frameId, Long accountId, Long userId,
                 String deviceId, String nickname, Boolean online, String group, String email,
                 String fwVersion, Boolean master, String status, String state, Long outBytes,
                 Long maxOutBytes, Long serviceInDays, Boolean isItAboutToExpire, Long maxAiImages,
                 Long aiImages, String base64Image, String base64ImageTwo) {
        this.id = id;
        this.user = user;
        this.frameId = frameId;
        this.accountId = accountId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.nickname = nickname;
        this.online = online;
        this.group = group;
        this.email = email;
        this.fwVersion = fwVersion;
        this.master = master;
        this.status = status;
        this.state = state;
        this.outBytes = outBytes;
        this.maxOutBytes = maxOutBytes;
        this.serviceInDays = serviceInDays;
        this.isItAboutToExpire = isItAboutToExpire;
        this.maxAiImages = maxAiImages;
        this.aiImages = aiImages;
        this.base64Image = base64Image;
        this.base64ImageTwo = base64ImageTwo;
    }

    /**
     * Leaves every field null except isItAboutToExpire, which starts false; FrameDao's
     * readEntity(cursor, entity, offset) can fill it afterwards.
     */
    public Frame() {
    }
}
