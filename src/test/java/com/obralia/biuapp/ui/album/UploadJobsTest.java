/*
 * Robolectric tests of sending from the album. Each test creates local photos or videos, selects
 * album cells, passes through the crop adjuster, and then checks three things: the dialogs shown,
 * what FrameCloudServer recorded as media pushes and stored objects, and the database's queued
 * local media, upload records and cloud media. Before each test the user is logged in with FRAME
 * and FRAME2 and Phone.uploadService is called, and Phone.leave runs after it. The send helper
 * chains the taps from the send button to the adjuster's result. sendAndCloseTheApp stalls the
 * computation scheduler so a send is left unfinished for the tests that resume it.
 */
package com.obralia.biuapp.ui.album;

import static com.obralia.biuapp.ui.album.Phone.EMAIL;
import static com.obralia.biuapp.ui.album.Phone.FRAME;
import static com.obralia.biuapp.ui.album.Phone.NOW;
import static com.obralia.biuapp.ui.album.Phone.cell;
import static com.obralia.biuapp.ui.album.Phone.image;
import static com.obralia.biuapp.ui.album.Phone.tap;
import static com.obralia.biuapp.ui.album.Phone.video;
import static com.obralia.biuapp.ui.album.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.obralia.biuapp.R;
import com.obralia.biuapp.db.CloudLocalMedia;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.ui.MainTwoActivity;
import com.obralia.stub.FrameCloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadJobsTest {

    /**
     * A second frame id for the account, so a send can target two frames and each push can be told
     * apart by its frameIds.
     */
    private static final long FRAME2 = 1234567891L;

    @Before
    public void loggedIn() throws Exception {
        Phone.loggedInWithFrames(FRAME, FRAME2);
        Phone.uploadService();
    }

    @After
    public void leave() {
        Phone.leave();
    }

    @Test
    public void sendCompressesUploadsEachFileToTheChosenFramesAndRecordsCloudMedia() throws Exception {
        // 2600x1800 halves exactly to the 1300x900 checked below. The clip's 1600x900 is 16:9, the
        // same ratio as the 1280x720 expected after compression, which is each side times 0.8.
        File photo = image("DCIM", "wide.jpg", 2600, 1800, NOW);
        File clip = video("Movies", "clip.mp4", 3, 1600, 900, NOW - 60);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        // Tapping a cell's srl view selects it, and cells 1 and 2 hold the two files just made.
        tap(cell(album, 1).findViewById(R.id.srl));
        tap(cell(album, 2).findViewById(R.id.srl));
        // The frame chooser adds Frame 2 to the album's own FRAME, so the push must name both ids.
        tap(album.binding.showSelectFrames);
        tap(Phone.frameCell(album, "Frame 2"));

        tap(album.binding.sendPhotos);
        AdJustPicturePreviewActivity adjust = (AdJustPicturePreviewActivity) Phone.opened(album);
        // The prompt popup is closed with OK first, as the send helper also does when it shows.
        tap(adjust.promptPopup.findViewById(R.id.tv_ok));
        // Dragging the image 30 up gives the queued photo a marginTop above zero, which the
        // frameArea check relies on.
        Phone.move(adjust.gestureImage, 0, -30);
        // The queued media is read now, before sending, because once the send finishes the queue
        // is empty, as checked at the end.
        LocalMedia cropped = DBManager.getInstance().queryAllLocalMedia().get(0);
        tap(adjust.sendText);
        // Hands the adjuster's result back to the album, after which the progress dialog must be
        // showing with the counts of photos, videos and frames.
        Phone.returnResult(album, adjust);
        assertTrue(ShadowDialog.getShownDialogs().contains(album.compressProgressDialog));
        assertEquals("Sending 1 photos and 1 videos to 2 frames", album.compressProgressDialog.sendCountView.getText().toString());

        // The send finishes later, so the test polls until the notify popup appears; by then the
        // progress dialog has closed.
        waitFor(() -> ShadowDialog.getShownDialogs().contains(album.notifyPopup));
        assertEquals("1 photos and 1 videos sent", album.notifyPopup.messageView.getText().toString());
        assertFalse(album.compressProgressDialog.isShowing());

        // One push carries both files for both frames. Frame ids are sorted because their order in
        // the push is not part of the check.
        List<Map<String, Object>> pushes = FrameCloudServer.mediaPushes();
        assertEquals(1, pushes.size());
        assertEquals(Arrays.asList(FRAME, FRAME2), sorted(pushes.get(0).get("frameIds")));
        List<?> files = (List<?>) pushes.get(0).get("files");
        assertEquals(2, files.size());
        Map<String, byte[]> objects = FrameCloudServer.objects();
        assertEquals(2, objects.size());
        for (Object f : files) {
            Map<?, ?> file = (Map<?, ?>) f;
            byte[] bytes = objects.get(String.valueOf(file.get("url")).replace("oss://", ""));
            // The size declared in the push must equal the length of the stored bytes.
            assertEquals(bytes.length, ((Number) file.get("size")).intValue());
            Map<?, ?> metadata = (Map<?, ?>) file.get("userMetadata");
            if ("image/jpeg".equals(file.get("mimeType"))) {
                // halved by the compression, as its long side stays above 1280
                assertEquals("image/jpeg 1300x900", decoded(bytes));
                // frameArea is a JSON string in the user metadata. marginLeft stays 0.0 because
                // the image moved only vertically, marginTop equals the queued value, and the
                // ratio is 16:9.
                JSONObject area = new JSONObject(String.valueOf(metadata.get("frameArea")));
                assertTrue(cropped.getMarginTop() > 0);
                assertEquals("0.0 " + cropped.getMarginTop() + " 16:9", area.getDouble("marginLeft") + " " + area.getDouble("marginTop") + " " + area.getString("aspectRatio"));
            } else {
                assertEquals("video/mp4", file.get("mimeType"));
                // ffprobe needs a file, so the stored bytes go to a temporary one and its first
                // video stream's width and height are read back: 1600x900 times 0.8 gives
                // 1280x720.
                File sent = File.createTempFile("sent", ".mp4");
                Files.write(sent.toPath(), bytes);
                assertEquals(Arrays.asList("width=1280", "height=720"), Phone.run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0",
                        "-show_entries", "stream=width,height", "-of", "default=nw=1", sent.getPath()));
                // With no location metadata on the clip, latitude and longitude are sent as 0.0.
                assertEquals("0.0 0.0", metadata.get("Latitude") + " " + metadata.get("Longitude"));
            }
        }

        // After success nothing is queued, the send bar is hidden, both paths are recorded as
        // cloud media, and cell 1 shows the cloud mark.
        assertTrue(DBManager.getInstance().queryAllLocalMedia().isEmpty());
        assertEquals(View.GONE, album.sendBar.getVisibility());
        assertEquals(Arrays.asList(photo.getPath(), clip.getPath()), cloudMedia());
        assertEquals(View.VISIBLE, cell(album, 1).findViewById(R.id.iv_cloud).getVisibility());
    }

    @Test
    public void theCropAdjusterShowsThePhotoFittedToItsView() throws Exception {
        image("DCIM", "wide.jpg", 2600, 1800, NOW);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(cell(album, 1).findViewById(R.id.srl));
        tap(album.binding.sendPhotos);
        AdJustPicturePreviewActivity adjust = (AdJustPicturePreviewActivity) Phone.opened(album);
        // The drawable is set some time after the activity opens, so the test waits for a
        // BitmapDrawable before measuring.
        waitFor(() -> adjust.gestureImage.getDrawable() instanceof BitmapDrawable);
        Drawable shown = adjust.gestureImage.getDrawable();
        // The failure message gives the shown size. A 2600x1800 bitmap must be scaled down to fit
        // within the view's width and height.
        assertTrue(shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight(), shown.getIntrinsicWidth() <= adjust.gestureImage.getWidth()
                && shown.getIntrinsicHeight() <= adjust.gestureImage.getHeight());
    }

    @Test
    public void aVideoWithoutABitRateIsCompressedAndSent() throws Exception {
        File clip = video("Movies", "clip.mp4", 3, 1600, 900, NOW);
        // A null bitrate for this path means the retriever reports none, yet the compression must
        // still produce 1280x720.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, null);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(cell(album, 1).findViewById(R.id.srl));
        // Only FRAME is chosen here, and send passes the adjuster's prompt if it shows.
        send(album);

        waitFor(() -> ShadowDialog.getShownDialogs().contains(album.notifyPopup));
        assertEquals("1 videos sent", album.notifyPopup.messageView.getText().toString());
        File sent = File.createTempFile("sent", ".mp4");
        Files.write(sent.toPath(), sentBytes(0));
        assertEquals(Arrays.asList("width=1280", "height=720"), Phone.run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height", "-of", "default=nw=1", sent.getPath()));
    }

    @Test
    public void aVideoWhoseLocationHasAnAltitudeIsSent() throws Exception {
        File clip = video("Movies", "clip.mp4", 3, 640, 360, NOW);
        // ISO 6709 text with an altitude of +028.000 after the coordinates; the altitude must not
        // upset parsing.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_LOCATION, "+37.3349-122.0090+028.000/");
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(cell(album, 1).findViewById(R.id.srl));
        send(album);

        waitFor(() -> ShadowDialog.getShownDialogs().contains(album.notifyPopup));
        assertEquals("1 videos sent", album.notifyPopup.messageView.getText().toString());
        assertEquals(1, FrameCloudServer.objects().size());
        Map<?, ?> metadata = (Map<?, ?>) sentFile(0).get("userMetadata");
        // -122.0090 prints as -122.009 once parsed to a double, and the altitude is not sent.
        assertEquals("37.3349 -122.009", metadata.get("Latitude") + " " + metadata.get("Longitude"));
    }

    @Test
    public void aRefusedObjectIsReportedAndRetrySendsIt() throws Exception {
        File first = image("DCIM", "first.jpg", 2600, 1600, NOW);
        File second = image("DCIM", "second.jpg", 400, 300, NOW - 60);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(cell(album, 1).findViewById(R.id.srl));
        tap(cell(album, 2).findViewById(R.id.srl));
        // The next stored object is refused, so one of the two photo uploads fails; the queue
        // check below shows it is first.jpg.
        FrameCloudServer.refuseNextObject();
        send(album);

        // A partial failure brings up the retry dialog with one sent and one failed. The sent
        // photo is already cloud media, while the refused one stays queued.
        waitFor(() -> album.retryUploadDialog.isShowing());
        assertEquals("1 sent", album.retryUploadDialog.doneNumText.getText().toString());
        assertEquals("1 failed", album.retryUploadDialog.failNumText.getText().toString());
        assertEquals(Arrays.asList(second.getPath()), cloudMedia());
        assertEquals(first.getPath(), DBManager.getInstance().queryAllLocalMedia().get(0).getRealPath());

        // Retry sends only what stayed queued: a second push with one file, two objects in all,
        // and both paths as cloud media.
        tap(album.retryUploadDialog.confirmButton);
        waitFor(() -> ShadowDialog.getShownDialogs().contains(album.notifyPopup));
        assertEquals("1 photos sent", album.notifyPopup.messageView.getText().toString());
        List<Map<String, Object>> pushes = FrameCloudServer.mediaPushes();
        assertEquals(2, pushes.size());
        assertEquals(1, ((List<?>) pushes.get(1).get("files")).size());
        assertEquals(2, FrameCloudServer.objects().size());
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), cloudMedia());
        assertTrue(DBManager.getInstance().queryAllLocalMedia().isEmpty());
    }

    @Test
    public void aSendCutShortIsOfferedOnTheNextOpenToGiveUpOrRetry() throws Exception {
        File dots = Phone.noisyPng("DCIM", "dots.png", 800, 800, NOW);
        // Makes sure the noisy PNG is over 512 * 1024 = 524,288 bytes, because the sent JPEG must
        // later come out smaller than it.
        assertTrue(dots.length() > 512 * 1024);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(cell(album, 1).findViewById(R.id.srl));
        // The send is cut short, leaving one upload record for the account.
        sendAndCloseTheApp(album);
        assertEquals(1, DBManager.getInstance().queryAllUploadRecord(EMAIL).size());

        // Reopening the album offers the unfinished send. Cancel drops both the queued media and
        // the record, and it hides the send bar.
        album = Phone.openAlbum(FRAME);
        assertTrue(album.retrySendDialog.isShowing());
        tap(album.retrySendDialog.cancelButton);
        assertTrue(DBManager.getInstance().queryAllLocalMedia().isEmpty());
        assertTrue(DBManager.getInstance().queryAllUploadRecord(EMAIL).isEmpty());
        assertEquals(View.GONE, album.sendBar.getVisibility());

        // Second round: the same photo is selected and cut short again, and this time confirm
        // retries it.
        tap(cell(album, 1).findViewById(R.id.srl));
        sendAndCloseTheApp(album);
        album = Phone.openAlbum(FRAME);
        tap(album.retrySendDialog.confirmButton);
        // album is reassigned above, so the lambda needs this unchanging copy.
        PhotoAlbumActivity reopened = album;
        waitFor(() -> ShadowDialog.getShownDialogs().contains(reopened.notifyPopup));
        // a PNG goes as the JPEG its compression makes
        Map<?, ?> sent = (Map<?, ?>) ((List<?>) FrameCloudServer.mediaPushes().get(0).get("files")).get(0);
        byte[] bytes = FrameCloudServer.objects().get(String.valueOf(sent.get("url")).replace("oss://", ""));
        assertEquals("image/jpeg", sent.get("mimeType"));
        // The 800x800 size is kept; only the format changes, and the bytes shrink below the PNG's
        // length.
        assertEquals("image/jpeg 800x800", decoded(bytes));
        assertTrue(bytes.length < dots.length());
        // Only one push exists, so the cancelled first send never reached the server.
        assertEquals(1, FrameCloudServer.mediaPushes().size());
        assertTrue(DBManager.getInstance().queryAllUploadRecord(EMAIL).isEmpty());
        assertTrue(DBManager.getInstance().queryAllLocalMedia().isEmpty());
    }

    @Test
    public void eachSendCutShortIsRetriedFromTheHomeScreenToItsOwnFrames() throws Exception {
        image("DCIM", "a.jpg", 400, 300, NOW);
        // The album is opened for FRAME2, so the retried push must name only that frame.
        PhotoAlbumActivity album = Phone.openAlbum(FRAME2);
        tap(cell(album, 1).findViewById(R.id.srl));
        sendAndCloseTheApp(album);
        // The home screen is built after the cut-short send and offers the retry itself.
        ActivityController<MainTwoActivity> home = Robolectric.buildActivity(MainTwoActivity.class).setup();
        retryFromHome(home.get(), 1);
        assertEquals(Arrays.asList(FRAME2), sorted(FrameCloudServer.mediaPushes().get(0).get("frameIds")));

        // the next send, to the other frame, is cut short while the home screen stays open below the album
        home.pause().stop();
        album = Phone.openAlbum(FRAME);
        tap(cell(album, 1).findViewById(R.id.srl));
        sendAndCloseTheApp(album);
        // Restarting the home screen must bring up the retry dialog again, this time for the send
        // to FRAME.
        home.restart().resume();
        retryFromHome(home.get(), 2);
        assertEquals(Arrays.asList(FRAME), sorted(FrameCloudServer.mediaPushes().get(1).get("frameIds")));
        // The home activity was built by this test, so the test also destroys it.
        home.pause().stop().destroy();
    }

    private static void retryFromHome(MainTwoActivity home, int pushes) {
        // The dialog field may still be null before the home screen creates it, hence the null
        // check. pushes is the total count expected, so the wait ends once the retry's push
        // arrives.
        waitFor(() -> home.retrySendDialog != null && home.retrySendDialog.isShowing());
        tap(home.retrySendDialog.confirmButton);
        waitFor(() -> FrameCloudServer.mediaPushes().size() == pushes);
    }

    @Test
    public void aPhotoThatCannotBeCompressedGoesAsItIsAndTheOthersCompressed() throws Exception {
        File damaged = Phone.noisyPng("DCIM", "damaged.png", 800, 800, NOW);
        // 600 * 1024 = 614,400 bytes from a Random seeded with 2 overwrite the PNG, so the content
        // is the same on every run and is no longer a PNG.
        byte[] garbage = new byte[600 * 1024];
        new Random(2).nextBytes(garbage);
        Files.write(damaged.toPath(), garbage);
        Phone.noisyPng("DCIM", "dots.png", 800, 800, NOW - 60);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(cell(album, 1).findViewById(R.id.srl));
        tap(cell(album, 2).findViewById(R.id.srl));
        send(album);

        waitFor(() -> ShadowDialog.getShownDialogs().contains(album.notifyPopup));
        assertEquals("2 photos sent", album.notifyPopup.messageView.getText().toString());
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            byte[] bytes = sentBytes(i);
            // The garbage is matched byte for byte to show it went as it is; the other file is
            // described by decoded.
            sent.add(Arrays.equals(garbage, bytes) ? "as it is" : decoded(bytes));
        }
        // The files of a push come in no checked order, so the labels are sorted, and "as it is"
        // sorts before "image/jpeg".
        sent.sort(null);
        assertEquals(Arrays.asList("as it is", "image/jpeg 800x800"), sent);
    }

    // the i-th file of the first push
    private static Map<?, ?> sentFile(int i) {
        return (Map<?, ?>) ((List<?>) FrameCloudServer.mediaPushes().get(0).get("files")).get(i);
    }

    // the bytes the bucket got for the i-th file of the first push
    private static byte[] sentBytes(int i) {
        return FrameCloudServer.objects().get(String.valueOf(sentFile(i).get("url")).replace("oss://", ""));
    }

    // taps send and sends from the crop adjuster as it is
    private static void send(PhotoAlbumActivity album) {
        tap(album.binding.sendPhotos);
        AdJustPicturePreviewActivity adjust = (AdJustPicturePreviewActivity) Phone.opened(album);
        // The prompt is tapped only when it shows, so the helper also works when the adjuster
        // opens without it.
        if (adjust.promptPopup.isShowing()) tap(adjust.promptPopup.findViewById(R.id.tv_ok));
        tap(adjust.sendText);
        Phone.returnResult(album, adjust);
    }

    // the app is ended (as Android ends a process) before the files it prepares for sending get their turn
    private static void sendAndCloseTheApp(PhotoAlbumActivity album) {
        // The empty executor drops every task, so work put on the computation scheduler during
        // send never runs. The handler must be in place before send for this to hold.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.from(work -> {
        }));
        send(album);
        Phone.closeAll();
        // A null handler restores the default computation scheduler. uploadService is then called
        // again, as in the set-up, for the app's next start.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        Phone.uploadService();
    }

    private static String decoded(byte[] bytes) {
        // inJustDecodeBounds reads only the header: no bitmap is made, but outMimeType, outWidth
        // and outHeight are filled, giving for example "image/jpeg 800x800".
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, size);
        return size.outMimeType + " " + size.outWidth + "x" + size.outHeight;
    }

    private static List<String> cloudMedia() {
        List<String> paths = new ArrayList<>();
        // Paths are sorted so the result does not depend on the order the database returns them
        // in.
        for (CloudLocalMedia m : DBManager.getInstance().queryAllCloudMedia(EMAIL)) paths.add(m.getRealPath());
        paths.sort(null);
        return paths;
    }

    private static List<Long> sorted(Object ids) {
        List<Long> list = new ArrayList<>();
        // Ids in the push may be any Number type, so each is widened to long before sorting.
        for (Object id : (List<?>) ids) list.add(((Number) id).longValue());
        list.sort(null);
        return list;
    }
}
