/*
 * Checks how DBManager keeps chosen local media, video cut ranges and per-account cloud media
 * records, and how UploadService moves media from the first into the last. Each test starts from a
 * new DBManager, because freshDatabase clears its static singleton. The media helper builds equal
 * LocalMedia objects for the same id and path, so a later lookup with a fresh object finds the
 * stored row.
 */
package com.obralia.biuapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obralia.biuapp.entity.CropInfoBean;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaDataTest {

    private static final String EMAIL = "amy@example.com";
    private DBManager db;

    @Before
    public void freshDatabase() throws Exception {
        // The singleton field is cleared by reflection so that getInstance builds a new manager
        // instead of keeping one from an earlier test.
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DBManager.getInstance();
    }

    @Test
    public void aChosenMediaIsOneRowPerFileThatUpdatesAndGoes() {
        db.insertOrUpdateLocalMedia(media(1, "/DCIM/a.jpg", "image/jpeg"));
        db.insertOrUpdateLocalMedia(media(2, "/DCIM/b.jpg", "image/jpeg"));
        LocalMedia again = media(1, "/DCIM/a.jpg", "image/jpeg");
        again.setOriginal(true);
        again.setMarginRatio("16:9");
        // Same id and path as the first media, so saving replaces its row: the count stays at two
        // and the new flags are kept.
        db.insertOrUpdateLocalMedia(again);

        assertEquals(2, db.queryAllLocalMediaSize());
        LocalMedia kept = db.getLocalMedia(media(1, "/DCIM/a.jpg", "image/jpeg"));
        assertTrue(kept.isOriginal());
        assertEquals("16:9", kept.getMarginRatio());

        db.deleteLocalMedia(media(1, "/DCIM/a.jpg", "image/jpeg"));
        // Once deleted, the same media is no longer found and only b.jpg is left.
        assertFalse(db.queryLocalMedia(media(1, "/DCIM/a.jpg", "image/jpeg")));
        assertEquals("/DCIM/b.jpg", db.queryAllLocalMedia().get(0).getRealPath());
        db.deleteAllLocalMedia();
        assertEquals(0, db.queryAllLocalMediaSize());
    }

    @Test
    public void sentMediaMoveToTheAccountsCloudMediaOnceAndLoseTheirCutRange() {
        // UploadService takes the account from the stored login email, so the email must be set
        // and the user with custom id 7 saved before any media are moved.
        DataAboutSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setLoginEmail(EMAIL);
        User user = new User();
        user.setLoginMail(EMAIL);
        user.setCustomID(7L);
        db.insertOrUpdateUser(user);
        // The service is created and started so that its move methods can be called directly.
        UploadService service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get();
        LocalMedia film = media(1, "/Movies/film.mp4", "video/mp4");
        db.insertOrUpdateLocalMedia(film);
        db.insertOrUpdateLocalMedia(media(2, "/DCIM/b.jpg", "image/jpeg"));
        // A cut range for the video, which moving the video to the cloud must remove.
        db.insertOrUpDateCropVideo(new CropInfoBean(null, "/Movies/film.mp4", 4000, 10000));

        // Moving the video takes it out of the chosen media, drops its cut range and records it
        // once as cloud media of user 7.
        service.moveToCloud(new ArrayList<>(Arrays.asList(film)));
        assertEquals("/DCIM/b.jpg", db.queryAllLocalMedia().get(0).getRealPath());
        assertEquals(1, db.queryAllLocalMediaSize());
        assertFalse(db.isContainsCropVideo("/Movies/film.mp4"));
        List<CloudLocalMedia> cloud = db.queryAllCloudMedia(EMAIL);
        assertEquals(1, cloud.size());
        assertEquals(7L, (long) cloud.get(0).getUserID());

        // sent again: still one record of it
        db.insertOrUpdateLocalMedia(film);
        service.moveToCloud(new ArrayList<>(Arrays.asList(film)));
        assertEquals(1, db.queryAllCloudMedia(EMAIL).size());

        // everything sent: all chosen media are recorded, the choice stays until the screen clears it
        service.saveAllLocalMediaToCloud();
        assertEquals(2, db.queryAllCloudMedia(EMAIL).size());
        assertTrue(db.queryIsCloudMedia(media(2, "/DCIM/b.jpg", "image/jpeg"), EMAIL));
        assertEquals(1, db.queryAllLocalMediaSize());
        // Cloud media are kept per login email, so another account sees none.
        assertTrue(db.queryAllCloudMedia("other@example.com").isEmpty());
    }

    @Test
    public void aVideosCutRangeIsFoundByItsPath() {
        LocalMedia film = media(1, "/Movies/film.mp4", "video/mp4");
        // When no range is stored, queryCropInfo returns a single space rather than JSON.
        assertEquals(" ", db.queryCropInfo(film));
        db.insertOrUpDateCropVideo(new CropInfoBean(null, "/Movies/film.mp4", 4000, 10000));
        db.insertOrUpDateCropVideo(new CropInfoBean(null, "/Movies/film.mp4", 5000, 11000));
        // Saving a range again for the same path replaces it, while another path keeps its own
        // row.
        db.insertOrUpDateCropVideo(new CropInfoBean(null, "/Movies/other.mp4", 0, 3000));

        CropInfoBean range = new Gson().fromJson(db.queryCropInfo(film), CropInfoBean.class);
        assertEquals("5000-11000", range.videoStartPosition + "-" + range.videoEndPosition);
        db.insertOrUpdateLocalMedia(film);
        // Saving the media itself leaves its cut range unchanged.
        assertEquals(range.videoEndPosition, new Gson().fromJson(db.queryCropInfo(film), CropInfoBean.class).videoEndPosition);

        db.delCropVideo("/Movies/film.mp4");
        assertEquals(" ", db.queryCropInfo(film));
        // Deleting by path removes only that path's range.
        assertTrue(db.isContainsCropVideo("/Movies/other.mp4"));
        db.delAllCropVideo();
        assertFalse(db.isContainsCropVideo("/Movies/other.mp4"));
    }

    private static LocalMedia media(long id, String file, String mime) {
        // The content URI ends with the id, and the display name is the part after the last slash,
        // so "/DCIM/a.jpg" gives "a.jpg".
        return new LocalMedia(id, "content://media/external/file/" + id, file, file.substring(file.lastIndexOf('/') + 1),
                "DCIM", 0, mime, 400, 300, 1000, 1, 1_700_000_000_000L, 1_700_000_000_000L);
    }
}
