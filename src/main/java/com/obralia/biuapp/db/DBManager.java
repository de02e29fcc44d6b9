/*
 * Gives the app one shared access point for its local greenDAO database, covering user accounts,
 * photo frames, upload records, local media, cloud-space media and video crop settings. Callers
 * reach it through getInstance(), and every query and write goes through the single DaoSession
 * captured when the instance is built. Most writes follow a lookup-then-write pattern: a natural
 * key such as login mail, path or frame id finds an existing row, its primary key is copied onto
 * the incoming entity, and save() then overwrites that row instead of adding a duplicate. Bulk
 * deletes run as SQL statements through query builders rather than loading entities first.
 */
package com.obralia.biuapp.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.entity.CropInfoBean;
import com.obralia.biuapp.entity.CropInfoBeanDao;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.entity.LocalMediaDao;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    /**
     * Volatile so that the instance built inside the lock is seen fully constructed by threads
     * doing the first, unlocked null check.
     */
    private static volatile DBManager instance;
    /**
     * Set once by init() from the private constructor, so the session that exists at the first
     * getInstance() call is used for the life of the process.
     */
    private DaoSession mDaoSession;

    /**
     * Double-checked locking: only the first callers pay for the lock, and the inner check stops
     * two threads that both saw null from each building an instance.
     */
    public static DBManager getInstance() {
        // 避免不必要的同步
        if (instance == null) {
            //同步
            synchronized (DBManager.class) {
                // 在instance为null的情况下，才创建实例
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }



    private DBManager() {
        init();
    }

    private void init(){
        mDaoSession = MyApplication.getInstance().getDaoSession();
    }

    //删除所有用户和相框
    private void deleteAll() {
        // Clears every User row and then every Frame row, whatever account they belong to.
        mDaoSession.deleteAll(User.class);
        mDaoSession.deleteAll(Frame.class);
    }

    public void delAllCropVideo(){
        // Empties the whole crop-settings table, not just one video's entry.
        mDaoSession.getCropInfoBeanDao().deleteAll();
    }

    public void delCropVideo(String videoPath){
        // Removes every crop row stored under this exact path. Because the delete runs without
        // detaching, entity objects for those rows that are already cached in the session's
        // identity scope stay cached.
        mDaoSession.getCropInfoBeanDao().queryBuilder().where(CropInfoBeanDao.Properties.VideoPath.eq(videoPath)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //删除云空间里本地图片记录表数据
    public void deleteAllCloudMedia(String loginMail){
        // Deletes only the cloud-media rows of the given login mail, so other accounts' rows stay.
        mDaoSession.queryBuilder(CloudLocalMedia.class).where(CloudLocalMediaDao.Properties.LoginMail.eq(loginMail)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //删除本地图片记录表数据
    public void deleteAllLocalMedia(){
        mDaoSession.deleteAll(LocalMedia.class);
    }

    //删除上传记录表数据
    public void deleteAllUploadRecord(String loginMail){
        // Deletes every upload record of this login mail in one statement.
        mDaoSession.queryBuilder(UploadRecord.class).where(UploadRecordDao.Properties.LoginMail.eq(loginMail)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //删除相框
    public void deleteFrame(Frame frame) {
        // A frame row is matched by its frame id together with its owning user value, so the same
        // frame id stored under another user is left in place.
        mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.FrameId.eq(frame.getFrameId()),FrameDao.Properties.User.eq(frame.getUser())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除相框列表
     * @param account 相册账户
     * @param frameList 要删除的相框列表
     */
    public void deleteFrameList(User account, List<Frame> frameList){
        // The try covers both the collection step and the delete. Any exception, including one
        // from a null account, is printed and swallowed, so the caller gets no signal that nothing
        // was removed.
        try {
            if (frameList!=null){
                // When a list is supplied, the account's current frames are appended before they
                // are deleted, so the caller receives the removed rows and its existing entries
                // are kept. getFrameList adds nothing for a null account or a null custom ID.
                frameList.addAll(getFrameList(account));
            }
            mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.User.eq(account.getCustomID())).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //删除一条本地图片记录
    public void deleteLocalMedia(LocalMedia localMedia){
        // The match is an OR on path or real path, so one call can delete several rows, for
        // example one row with the same path and another with the same real path.
        mDaoSession.queryBuilder(LocalMedia.class).whereOr(LocalMediaDao.Properties.Path.eq(localMedia.getPath()),LocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //删除一条上传记录
    public void deleteUploadRecord(UploadRecord uploadRecord){
        // An upload record is identified by its local upload time plus its login mail, which is
        // the same key used by queryUploadRecord and insertOrUpdateUploadRecord.
        List<UploadRecord> list = mDaoSession.queryBuilder(UploadRecord.class).where(UploadRecordDao.Properties.LocalUploadTime.eq(uploadRecord.getLocalUploadTime()),UploadRecordDao.Properties.LoginMail.eq(uploadRecord.getLoginMail())).list();
        if (list != null && list.size()>0){
            // Only the first matching row is deleted, so any duplicates with the same key remain.
            mDaoSession.getUploadRecordDao().delete(list.get(0));
        }
    }

    //删除一个用户
    public void deleteUser(User user){
        // Deletes the user by primary key and then its frames. Passing null means the removed
        // frames are not collected.
        mDaoSession.getUserDao().delete(user);
        deleteFrameList(user,null);
    }


    /**
     * 获取所有处于过期状态的相框
     * @param user
     * @return 处于过期状态的相框
     */
    public List<Frame> getAListOfExpiredPhotoFrames(User user) {
        // Selects frames whose State differs from "OK". Rows with a NULL State are not returned,
        // because an SQL comparison with NULL is never true. The user must not be null.
        List<Frame> frameList = mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.User.eq(user.getCustomID()), FrameDao.Properties.State.notEq("OK")).list();
        if (frameList.size()>0){
            return frameList;
        }
        return new ArrayList<>();
    }

    /**
     * 获取所有即将过期状态的相框
     * @param user
     * @return 即将过期状态的相框
     */
    public List<Frame> getAListOfPhotoFramesThatWillExpire(User user) {
        // All three conditions are ANDed: the frame belongs to the user, is flagged as about to
        // expire, and still has State "OK".
        List<Frame> frameList = mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.User.eq(user.getCustomID()), FrameDao.Properties.IsItAboutToExpire.eq(true), FrameDao.Properties.State.eq("OK")).list();
        if (frameList.size()>0){
            return frameList;
        }
        return new ArrayList<>();
    }

    //根据相册账号获取所有master相框编号，以逗号分隔
    public String getAllFrameID(User user){
        // Only master frames are included, so an account with no master frames gives "".
        List<Frame> frameList = getAllMasterFrameList(user);
        if (frameList.size()<1){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < frameList.size(); i++) {
            stringBuilder.append(String.valueOf(frameList.get(i).frameId));
            // The separator is skipped after the last element. For example, frame ids 12, 7 and 30
            // produce "12,7,30" with no trailing comma.
            if (i!=frameList.size()-1){
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }
    //根据相框ID,User获取相框
    public List<Frame> getFrame(User user,long frameID) {
        // Returns a list rather than one frame, because duplicate rows with the same frame id and
        // user would all come back.
        List<Frame> frameList = mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.FrameId.eq(frameID),FrameDao.Properties.User.eq(user.getCustomID())).list();
        if (frameList.size()>0){
            return frameList;
        }
        return new ArrayList<>();
    }

    //根据custom_id查询相框列表
    public List<Frame> getFrameList(User user) {
        List<Frame> frameList = new ArrayList<>();
        // These guards return an empty mutable list instead of running a query with a null value.
        if (user==null) return frameList;
        if (user.getCustomID() == null) return frameList;
        frameList = mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.User.eq(user.getCustomID())).list();
        return frameList;
    }

    //根据custom_id查询相框状态列表
    public List<Frame> getFrameStateList(User user) {
        // The where and whereOr clauses are ANDed, so this reads as "user matches AND (Status is
        // OK OR REQUEST)". It filters on the Status column, not on State.
        return mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.User.eq(user.getCustomID())).whereOr(FrameDao.Properties.Status.eq("OK"),FrameDao.Properties.Status.eq("REQUEST")).list();
    }

    //查询一条本地图片记录
    public LocalMedia getLocalMedia(LocalMedia localMedia){
        LocalMedia media = null;
        // Takes the first row whose path or real path matches and returns null when there is none.
        List<LocalMedia> list = mDaoSession.queryBuilder(LocalMedia.class).whereOr(LocalMediaDao.Properties.Path.eq(localMedia.getPath()),LocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath())).list();
        if (list.size() > 0){
            media = list.get(0);
        }
        return media;
    }

    //查询master字段为true的相框列表
    public List<Frame> getAllMasterFrameList(User user) {
        // The same null guards as getFrameList apply. The neighbouring frame queries have no such
        // guard and require a non-null user.
        if (user==null || user.getCustomID()==null){
            return new ArrayList<>();
        }
        return mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.User.eq(user.getCustomID()),FrameDao.Properties.Master.eq(true)).list();
    }

    //查询master字段为true且状态为OK的相框列表
    public List<Frame> getMasterFrameList(User user) {
        // Requires all four conditions at once: the user, State "OK", master true and Status "OK".
        return mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.User.eq(user.getCustomID()),FrameDao.Properties.State.eq("OK"),FrameDao.Properties.Master.eq(true),FrameDao.Properties.Status.eq("OK")).list();
    }

    //查询所有可操作的相框
    public List<Frame> getOperableFrameList(User user) {
        // Uses the same State and Status filter as getMasterFrameList, but the master flag is
        // ignored, so non-master frames are included too.
        return mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.User.eq(user.getCustomID()),FrameDao.Properties.State.eq("OK"),FrameDao.Properties.Status.eq("OK")).list();
    }

    /**
     * 通过相框ID获取相框信息
     */
    public Frame getQueryFrame(String frameID) {
        List<Frame> frameList = null;
        try {
            // Matches on frame id alone, across all users. If the query throws, frameList stays
            // null and the method returns null, the same as for no match.
            frameList = mDaoSession.getFrameDao().queryBuilder()
                    .where(FrameDao.Properties.FrameId.eq(frameID))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != frameList && frameList.size() != 0) {
            return frameList.get(0);
        } else {
            return null;
        }

    }

    //插入一条本地图片记录
    public void insertLocalMedia(LocalMedia localMedia){
        // A plain insert with no duplicate check. insertOrUpdateLocalMedia is the variant that
        // reuses an existing row.
        mDaoSession.getLocalMediaDao().insert(localMedia);
    }

    //插入或者更新一条裁剪过的视频参数记录
    public void insertOrUpDateCropVideo(CropInfoBean cropInfoBean){
        // An existing row for the same video path donates its primary key, so save() replaces that
        // row. Without the copied id, the save would add a second row for the path.
        List<CropInfoBean> list = mDaoSession.queryBuilder(CropInfoBean.class).where(CropInfoBeanDao.Properties.VideoPath.eq(cropInfoBean.getVideoPath())).list();
        if (list !=null&& list.size() > 0){
            cropInfoBean.setId(list.get(0).getId());
            mDaoSession.getCropInfoBeanDao().save(cropInfoBean);
        }else {
            mDaoSession.getCropInfoBeanDao().insert(cropInfoBean);
        }
    }

    //插入或者更新一条云空间里本地图片记录
    public void insertOrUpdateCloudLocalMedia(CloudLocalMedia cloudLocalMedia){
        // Matches rows where login mail AND user ID match AND any of real path, id or path
        // matches. The first match supplies _id for the overwrite.
        List<CloudLocalMedia> list = mDaoSession.queryBuilder(CloudLocalMedia.class).where(CloudLocalMediaDao.Properties.LoginMail.eq(cloudLocalMedia.getLoginMail()),CloudLocalMediaDao.Properties.UserID.eq(cloudLocalMedia.getUserID())).whereOr(CloudLocalMediaDao.Properties.RealPath.eq(cloudLocalMedia.getRealPath()),CloudLocalMediaDao.Properties.Id.eq(cloudLocalMedia.getId()),CloudLocalMediaDao.Properties.Path.eq(cloudLocalMedia.getPath())).list();
        if (list !=null && list.size() > 0){
            cloudLocalMedia.set_id(list.get(0).get_id());
            mDaoSession.getCloudLocalMediaDao().save(cloudLocalMedia);
        }else {
            mDaoSession.getCloudLocalMediaDao().insert(cloudLocalMedia);
        }
    }

    //插入或者更新一条相框
    public void insertOrUpdateFrame(Frame frame){
        // The natural key is owning user plus frame id, the same pair that deleteFrame uses.
        List<Frame> frameList = mDaoSession.queryBuilder(Frame.class).where(FrameDao.Properties.User.eq(frame.getUser()),FrameDao.Properties.FrameId.eq(frame.getFrameId())).list();
        if (frameList !=null && frameList.size() > 0){
            frame.setId(frameList.get(0).getId());
            mDaoSession.getFrameDao().save(frame);
        }else {
            mDaoSession.getFrameDao().insert(frame);
        }
    }

    //插入或者更新一条本地图片记录
    public void insertOrUpdateLocalMedia(LocalMedia localMedia){
        // The existing row is found by path OR real path, the same rule used by the LocalMedia
        // lookups and deletes.
        List<LocalMedia> list = mDaoSession.queryBuilder(LocalMedia.class).whereOr(LocalMediaDao.Properties.Path.eq(localMedia.getPath()),LocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath())).list();
        if (list !=null && list.size() > 0){
            localMedia.set_id(list.get(0).get_id());
            mDaoSession.getLocalMediaDao().save(localMedia);
        }else {
            mDaoSession.getLocalMediaDao().insert(localMedia);
        }
    }

    //插入或者更新一条上传记录
    public void insertOrUpdateUploadRecord(UploadRecord uploadRecord){
        // Uses the same upload-time and login-mail key as deleteUploadRecord, so a record can be
        // found again and removed with that key.
        List<UploadRecord> list = mDaoSession.queryBuilder(UploadRecord.class).where(UploadRecordDao.Properties.LocalUploadTime.eq(uploadRecord.getLocalUploadTime()),UploadRecordDao.Properties.LoginMail.eq(uploadRecord.getLoginMail())).list();
        if (list !=null && list.size() > 0){
            uploadRecord.setId(list.get(0).getId());
            mDaoSession.getUploadRecordDao().save(uploadRecord);
        }else {
            mDaoSession.getUploadRecordDao().insert(uploadRecord);
        }
    }

    //插入或者更新一个用户对象
    public void insertOrUpdateUser(User user){
        try {
            // Users are keyed by login mail. Any failure is printed and swallowed, leaving the
            // table unchanged without telling the caller.
            List<User> list = mDaoSession.queryBuilder(User.class).where(UserDao.Properties.LoginMail.eq(user.getLoginMail())).list();
            if (list !=null && list.size() > 0){
                user.setId(list.get(0).getId());
                mDaoSession.getUserDao().save(user);
            }else {
                mDaoSession.getUserDao().insert(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isContainsCropVideo(String videoPath){
        List<CropInfoBean> list = mDaoSession.getCropInfoBeanDao().queryBuilder().where(CropInfoBeanDao.Properties.VideoPath.eq(videoPath)).list();
        return list != null && list.size() > 0;
    }

    /**
     * Prefers the real path stored on a matching LocalMedia row, and falls back to the argument's
     * own real path when no row exists. queryCropVideo answers a miss with a single space, which
     * TextUtils.isEmpty counts as non-empty, so the result is either the crop JSON or " ".
     */
    public String queryCropInfo(LocalMedia localMedia) {
        String cropInfo = "";
        List<LocalMedia> list = mDaoSession.queryBuilder(LocalMedia.class).whereOr(LocalMediaDao.Properties.Path.eq(localMedia.getPath()),LocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath())).list();
        if (list.size() > 0){
            LocalMedia media = list.get(0);
            if (!TextUtils.isEmpty(queryCropVideo(media.getRealPath()))){
                cropInfo = queryCropVideo(media.getRealPath());
            }
        }else if (!TextUtils.isEmpty(queryCropVideo(localMedia.getRealPath()))){
            cropInfo = queryCropVideo(localMedia.getRealPath());
        }
        return cropInfo;
    }

    //查询所有的云空间里本地图片记录
    public List<CloudLocalMedia> queryAllCloudMedia(String loginMail){
        return mDaoSession.queryBuilder(CloudLocalMedia.class).where(CloudLocalMediaDao.Properties.LoginMail.eq(loginMail)).list();
    }

    //查询所有的本地图片记录
    public List<LocalMedia> queryAllLocalMedia(){
        List<LocalMedia> list = mDaoSession.getLocalMediaDao().loadAll();
        if (list.size() > 0){
            return list;
        }
        return new ArrayList<>();
    }

    //获取本地图片记录数量
    public int queryAllLocalMediaSize(){
        // count() returns a long, and the cast keeps only its low 32 bits.
        return (int)mDaoSession.getLocalMediaDao().count();
    }

    //查询所有的上传记录
    public List<UploadRecord> queryAllUploadRecord(String loginMail){
        List<UploadRecord> list = mDaoSession.queryBuilder(UploadRecord.class).where(UploadRecordDao.Properties.LoginMail.eq(loginMail)).list();
        if (list !=null && list.size() > 0){
            return list;
        }
        return new ArrayList<>();
    }

    //查询一条裁剪过的视频参数记录
    public String queryCropVideo(String videoPath){
        List<CropInfoBean> list = mDaoSession.getCropInfoBeanDao().queryBuilder().where(CropInfoBeanDao.Properties.VideoPath.eq(videoPath)).list();
        if (list != null && list.size() > 0){
            // Serializes the first matching bean, including all the fields Gson picks up, into a
            // JSON string.
            return new Gson().toJson(list.get(0));
        }
        // A miss returns one space rather than an empty string, and callers that use
        // TextUtils.isEmpty see it as a hit.
        return " ";
    }

    //查询一条媒体是否在云空间本地记录中
    public boolean queryIsCloudMedia(LocalMedia localMedia,String loginMail){
        // Uses the same OR match as insertOrUpdateCloudLocalMedia but without the user ID
        // condition. The local media id is compared against the cloud table's Id column.
        List<CloudLocalMedia> list = mDaoSession.queryBuilder(CloudLocalMedia.class).where(CloudLocalMediaDao.Properties.LoginMail.eq(loginMail)).whereOr(CloudLocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath()),CloudLocalMediaDao.Properties.Id.eq(localMedia.getId()),CloudLocalMediaDao.Properties.Path.eq(localMedia.getPath())).list();
        if (list !=null && list.size() > 0){
            return true;
        }
        return false;
    }

    //查询一条本地图片记录
    public boolean queryLocalMedia(LocalMedia localMedia){
        // A null argument is reported as not found rather than being queried.
        if (localMedia == null) return false;
        List<LocalMedia> list = mDaoSession.queryBuilder(LocalMedia.class).whereOr(LocalMediaDao.Properties.Path.eq(localMedia.getPath()),LocalMediaDao.Properties.RealPath.eq(localMedia.getRealPath())).list();
        if (list.size() > 0){
            return true;
        }
        return false;
    }

    //查询一条上传记录
    public UploadRecord queryUploadRecord(UploadRecord uploadRecord){
        // Returns the first record with the same upload time and login mail, or null.
        List<UploadRecord> list = mDaoSession.queryBuilder(UploadRecord.class).where(UploadRecordDao.Properties.LocalUploadTime.eq(uploadRecord.getLocalUploadTime()),UploadRecordDao.Properties.LoginMail.eq(uploadRecord.getLoginMail())).list();
        if (list != null && list.size()>0){
            return list.get(0);
        }
        return null;
    }

    //根据登录邮箱查找用户
    public User queryUser(String loginMail){
        User user = null;
        // Returns the first user with this login mail, or null when none exists.
        List<User> list = mDaoSession.queryBuilder(User.class).where(UserDao.Properties.LoginMail.eq(loginMail)).list();
        if (list.size() > 0){
            user = list.get(0);
        }
        return user;
    }

    public void save(User currentAccount) {
        // Saves by primary key without a login-mail lookup. An account that carries an existing
        // row's id updates that row, and one without an id is inserted.
        mDaoSession.getUserDao().save(currentAccount);
    }
}
