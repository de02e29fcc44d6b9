/*
 * A single Robolectric test follows a video from the album preview into the editor, where start
 * and end bars pick a span. It then checks three things: the queued item is the cut file with the
 * filmed location, the bytes sent are exactly that file's, and the original stays on disk. The
 * test starts logged in with FRAME alone and ends with Phone.leave.
 */
package com.obralia.biuapp.ui.album;

import static com.obralia.biuapp.ui.album.Phone.FRAME;
import static com.obralia.biuapp.ui.album.Phone.NOW;
import static com.obralia.biuapp.ui.album.Phone.cell;
import static com.obralia.biuapp.ui.album.Phone.tap;
import static com.obralia.biuapp.ui.album.Phone.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.SeekBar;

import com.obralia.biuapp.R;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.video.VideoEditActivity;
import com.obralia.stub.FrameCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTrimTest {

    @Before
    public void loggedIn() throws Exception {
        Phone.loggedInWithFrames(FRAME);
        Phone.uploadService();
    }

    @After
    public void leave() {
        Phone.leave();
    }

    @Test
    public void aLongVideoIsCutBetweenTheChosenStartAndEndAndTheCutIsWhatIsSent() throws Exception {
        File film = Phone.video("Movies", "film.mp4", 20, 320, 240, NOW);
        // where it was filmed, with the height a phone's camera adds (ISO 6709)
        ShadowMediaMetadataRetriever.addMetadata(film.getPath(), MediaMetadataRetriever.METADATA_KEY_LOCATION, "+37.5090-122.2593+012.345/");
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        // iv_zoom opens the preview rather than selecting the cell.
        tap(cell(album, 1).findViewById(R.id.iv_zoom));
        PicturePreviewActivity preview = (PicturePreviewActivity) Phone.opened(album);
        assertEquals(View.VISIBLE, preview.editVideoView.getVisibility());
        // originalButton raises editVideoDialog for this video; it is cancelled, and the edit view
        // is used instead.
        tap(preview.binding.originalButton);
        assertTrue(preview.editVideoDialog.isShowing());
        tap(Screens.withText(preview.editVideoDialog, R.string.cancel));

        tap(preview.editVideoView);
        VideoEditActivity edit = (VideoEditActivity) Phone.opened(preview);
        // The editor opens on a span from 0 to 15 s of the film.
        assertEquals("00:00:00.000 - 00:00:15.000", edit.binding.shootTipText.getText().toString());
        // Positions are in milliseconds, so 4000 and 10000 read back as 00:00:04.000 and
        // 00:00:10.000.
        slide(edit.startSeekBar, 4000);
        slide(edit.endSeekBar, 10000);
        assertEquals("00:00:04.000 - 00:00:10.000", edit.binding.shootTipText.getText().toString());
        tap(edit.binding.titleBar.confirm);
        // The editor finishes only after confirm's work is done, so the test waits for that before
        // returning the result to the preview.
        waitFor(edit::isFinishing);
        Phone.returnResult(preview, edit);

        List<LocalMedia> chosen = DBManager.getInstance().queryAllLocalMedia();
        assertEquals(1, chosen.size());
        File cut = new File(chosen.get(0).getRealPath());
        // 10 s minus 4 s gives 6 s, within 0.3 s. The location is taken from the ISO 6709 text
        // without its altitude.
        assertEquals(6.0, Phone.seconds(cut), 0.3);
        assertEquals(37.509, chosen.get(0).getLatitude(), 1e-9);
        assertEquals(-122.2593, chosen.get(0).getLongitude(), 1e-9);
        // The cut comes back already selected and counted.
        assertTrue(preview.checkButton.isSelected());
        assertEquals("Send (1)", preview.sendCountText.getText().toString());

        Phone.describeVideo(cut);
        // The cut's bytes are read before sending so the stored object can be compared with them
        // exactly.
        byte[] cutBytes = Files.readAllBytes(cut.toPath());
        tap(preview.binding.sendPhotos);
        Phone.returnResult(album, preview);
        AdJustPicturePreviewActivity adjust = (AdJustPicturePreviewActivity) Phone.opened(album);
        tap(adjust.promptPopup.findViewById(R.id.tv_ok));
        tap(adjust.sendText);
        Phone.returnResult(album, adjust);
        waitFor(() -> ShadowDialog.getShownDialogs().contains(album.notifyPopup));
        assertEquals("1 videos sent", album.notifyPopup.messageView.getText().toString());
        Map<?, ?> sent = (Map<?, ?>) ((List<?>) FrameCloudServer.mediaPushes().get(0).get("files")).get(0);
        assertArrayEquals(cutBytes,
                FrameCloudServer.objects().get(String.valueOf(sent.get("url")).replace("oss://", "")));
        // The cut is a separate file, and the film it came from is left in place.
        assertTrue(film.exists());
    }

    // a finger moves the bar's thumb to that position
    private static void slide(SeekBar bar, int position) {
        // setProgress alone reports the change with fromUser false. The listener is therefore also
        // called as a drag would call it, with true, and then told the touch ended.
        bar.setProgress(position);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, position, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }
}
