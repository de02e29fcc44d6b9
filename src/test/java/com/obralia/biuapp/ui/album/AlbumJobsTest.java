package com.obralia.biuapp.ui.album;

import static com.obralia.biuapp.ui.album.Phone.DAY;
import static com.obralia.biuapp.ui.album.Phone.FRAME;
import static com.obralia.biuapp.ui.album.Phone.NOW;
import static com.obralia.biuapp.ui.album.Phone.image;
import static com.obralia.biuapp.ui.album.Phone.tap;
import static com.obralia.biuapp.ui.album.Phone.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.biuapp.R;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.entity.ImageSection;
import com.obralia.biuapp.ui.ShareSendActivity;
import com.obralia.biuapp.ui.SplashActivity;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.widget.HoleBackgroundLayout;
import com.obralia.biuapp.widget.PhotoAlbumFolderListPopupWindow;
import com.obralia.stub.FrameCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumJobsTest {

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
    public void albumListsPhotosAndVideosNewestFirstByDayAndSwitchesFolder() throws Exception {
        File old = image("DCIM", "old.jpg", 400, 300, NOW - 2 * DAY);
        File latest = image("DCIM", "latest.jpg", 300, 400, NOW);
        File park = image("Pictures", "park.jpg", 400, 300, NOW - DAY);
        File clip = video("Movies", "clip.mp4", 3, 160, 120, NOW - DAY + 3600);
        video("Movies", "blink.mp4", 1, 160, 120, NOW); // under 2 s: not offered

        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        // Each day's header comes before its items, newest first. The clip (NOW - DAY + 3600)
        // sorts before park (NOW - DAY) within the same day, and blink is absent.
        assertEquals(Arrays.asList(day(NOW), latest.getPath(), day(NOW - DAY), clip.getPath(), park.getPath(), day(NOW - 2 * DAY), old.getPath()),
                grid(album));

        tap(album.binding.folderAlbum);
        PhotoAlbumFolderListPopupWindow folders = album.folderListPopup;
        assertTrue(folders.isShowing());
        // The all-media row comes first. folderRows sorts only the rows after it, so the order of
        // the other folders is not asserted. Blink is left out of both the Movies count and the
        // total.
        assertEquals(Arrays.asList("Photo and video (4)", "DCIM (2)", "Movies (1)", "Pictures (1)"), folderRows(folders));
        pick(folders, "DCIM (2)");
        assertFalse(folders.isShowing());
        assertEquals("DCIM", album.albumTitleText.getText().toString());
        assertEquals(Arrays.asList(day(NOW), latest.getPath(), day(NOW - 2 * DAY), old.getPath()), grid(album));

        tap(album.binding.folderAlbum);
        pick(folders, "Photo and video (4)");
        // 7 = 3 day headers + 4 items.
        assertEquals(7, grid(album).size());
    }

    @Test
    public void whenThePickedFolderIsGoneTheRefreshedAlbumShowsAllPhotos() throws Exception {
        File kept = image("DCIM", "a.jpg", 40, 30, NOW);
        image("Movies", "b.jpg", 40, 30, NOW);
        image("Pictures", "c.jpg", 40, 30, NOW);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(album.binding.folderAlbum);
        PhotoAlbumFolderListPopupWindow folders = album.folderListPopup;
        // The fourth row's folder is picked by index. Each folder here holds one image, so its row
        // reads " (1)".
        String picked = (String) folders.folderNames.get(3);
        pick(folders, picked + " (1)");
        assertEquals(picked, album.albumTitleText.getText().toString());

        for (String gone : Arrays.asList("Movies", "Pictures")) {
            // A delete on the whole collection with a where clause only works through
            // MediaStoreProvider.delete.
            album.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{gone});
        }
        album.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null); // as Android's MediaStore does
        // The refresh runs off the notification, so this waits instead of asserting at once.
        Phone.waitFor(() -> album.getString(R.string.photo_and_video).equals(album.albumTitleText.getText().toString()));
        Phone.waitFor(() -> Arrays.asList(day(NOW), kept.getPath()).equals(grid(album)));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void tapAndDragSelectUpToTwentyAndTheFramePanelChoosesTargets() throws Exception {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 21; i++) files.add(image("DCIM", "p" + i + ".jpg", 40, 30, NOW - 60 * i));
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(Phone.cell(album, 1).findViewById(R.id.srl));
        assertEquals("Send (1)", album.previewSendText.getText().toString());

        // Tapping cell 1 and dragging over cells 2 to 21 makes 21 picks. The cap of 20 keeps the
        // first 20, refuses p20 at cell 21, and shows the limit dialog.
        drag(album.pictureRecycler, Phone.cell(album, 2), Phone.cell(album, 21));
        assertEquals("Send (20)", album.previewSendText.getText().toString());
        assertEquals("You can select up to 20 items",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        List<String> chosen = new ArrayList<>();
        for (LocalMedia m : DBManager.getInstance().queryAllLocalMedia()) chosen.add(m.getRealPath());
        assertEquals(20, chosen.size());
        assertFalse(chosen.contains(files.get(20).getPath()));

        // The frame the album was opened for starts as the only target.
        assertEquals("Send to 1 frames", album.sendToFramesText.getText().toString());
        tap(album.binding.showSelectFrames);
        assertEquals(View.VISIBLE, album.framesPanel.getVisibility());
        tap(Phone.frameCell(album, "Frame 2"));
        assertEquals("Send to 2 frames", album.sendToFramesText.getText().toString());
        // This tap unchooses Frame 1, so only FRAME2 is stored.
        tap(Phone.frameCell(album, "Frame 1"));
        List<Frame> targets = new Gson().fromJson(DataAboutSharedPreferences.getInstance(album).getFramesata(),
                new TypeToken<List<Frame>>() {
                }.getType());
        assertEquals(1, targets.size());
        assertEquals(FRAME2, (long) targets.get(0).getFrameId());
    }

    @Test
    public void aDragOverSharedImagesLeavesTheChosenOnesChosen() throws Exception {
        ArrayList<Uri> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) images.add(Uri.fromFile(image("DCIM", "s" + i + ".jpg", 40, 30, NOW - 60 * i)));
        Intent shared = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .setComponent(new ComponentName(Phone.app(), SplashActivity.class))
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        ShareSendActivity share = (ShareSendActivity) Screens.follow(Screens.launch(shared));
        RecyclerView grid = share.binding.pictureRecyclerView;
        tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.srl));
        assertEquals("Send (2)", share.binding.sendPhotosText.getText().toString());

        // The drag covers positions 0 to 2 and ends with all three chosen, so items already chosen
        // do not get unchosen.
        drag(grid, grid.findViewHolderForAdapterPosition(0).itemView, grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("Send (3)", share.binding.sendPhotosText.getText().toString());
    }

    @Test
    public void previewSwipesChecksAndKeepsOriginalAndTheAdjusterKeepsTheCrop() throws Exception {
        File a = image("DCIM", "a.jpg", 800, 450, NOW - 120);
        File b = image("DCIM", "b.jpg", 800, 600, NOW - 60);
        image("DCIM", "c.jpg", 800, 450, NOW);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        // Newest first: cell 1 is c, so preview page 1 is b and page 2 is a.
        tap(Phone.cell(album, 1).findViewById(R.id.iv_zoom));
        PicturePreviewActivity preview = (PicturePreviewActivity) Phone.opened(album);
        assertFalse(preview.checkButton.isSelected());
        swipe(preview, 1);
        tap(preview.binding.checkButton);
        assertTrue(preview.binding.originalButton.isShown());
        tap(preview.binding.originalButton);
        swipe(preview, 2);
        assertFalse(preview.checkButton.isSelected());
        tap(preview.binding.checkButton);
        swipe(preview, 1);
        assertTrue(preview.checkButton.isSelected());
        assertTrue(preview.originalButton.isSelected());
        assertEquals("Send (2)", preview.sendCountText.getText().toString());
        // Rows are kept in the order chosen, b then a, each with its own original flag.
        assertEquals(Arrays.asList(b.getPath() + " true", a.getPath() + " false"), chosen());

        tap(preview.binding.sendPhotos);
        Phone.returnResult(album, preview);
        AdJustPicturePreviewActivity adjust = (AdJustPicturePreviewActivity) Phone.opened(album);
        tap(adjust.promptPopup.findViewById(R.id.tv_ok));
        // b is 4:3 in a 16:9 frame, so it is taller than the frame. Moving it up is recorded as a
        // top margin.
        Phone.move(adjust.gestureImage, 0, -40);
        assertEquals(b.getName() + " 16:9 top", crop(0));
        View frame = adjust.cropFrame;
        assertTrue(frame.getLayoutParams().width > frame.getLayoutParams().height);

        // Rotating makes the frame 9:16. The 4:3 picture is now wider than the frame, so a
        // sideways move is recorded as a left margin.
        tap(adjust.rotateBtn);
        assertTrue(frame.getLayoutParams().width < frame.getLayoutParams().height);
        Phone.move(adjust.gestureImage, -40, 0);
        assertEquals(b.getName() + " 9:16 left", crop(0));

        tap(adjust.backBtn);
        // Back drops the crop, leaving no ratio and no margin.
        assertEquals(b.getName() + " null none", crop(0));
        // After this the choice holds only a.
        tap(adjust.binding.rlSelectImg);
        assertEquals(1, adjust.mAdapter.getItemCount());
        assertEquals(a.getName() + " null none", crop(0));
        tap(adjust.binding.tvCancel);
        assertTrue(adjust.isFinishing());
        Phone.returnResult(album, adjust);
        assertEquals("Send (1)", album.previewSendText.getText().toString());
        // Cancelling keeps the choice but sends nothing to the cloud.
        assertTrue(FrameCloudServer.mediaPushes().isEmpty());
    }

    @Test
    public void theAdjustersHoleLayoutDrawsWithoutABackground() {
        HoleBackgroundLayout hole = new HoleBackgroundLayout(Phone.app());
        hole.layout(0, 0, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        hole.draw(new Canvas(picture));
        // The centre pixel stays transparent because nothing is painted behind the hole.
        assertEquals(Color.TRANSPARENT, picture.getPixel(150, 150));
    }

    @Test
    public void unCheckingTheOnlyChosenItemClosesThePreview() throws Exception {
        image("DCIM", "a.jpg", 800, 450, NOW);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(Phone.cell(album, 1).findViewById(R.id.iv_zoom));
        PicturePreviewActivity preview = (PicturePreviewActivity) Phone.opened(album);
        tap(preview.binding.checkButton);
        assertEquals("Send (1)", preview.sendCountText.getText().toString());
        tap(preview.binding.checkButton);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theAdjusterFollowsTheChoiceAsStoredWhenTheUserComesBack() throws Exception {
        image("DCIM", "a.jpg", 800, 450, NOW - 120);
        File b = image("DCIM", "b.jpg", 800, 600, NOW - 60);
        image("DCIM", "c.jpg", 800, 450, NOW);
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        // Cells 1 to 3 are c, b, a, so c is chosen first and is row 0.
        for (int i = 1; i <= 3; i++) tap(Phone.cell(album, i).findViewById(R.id.srl));
        tap(album.binding.sendPhotos);
        AdJustPicturePreviewActivity adjust = (AdJustPicturePreviewActivity) Phone.opened(album);
        tap(adjust.promptPopup.findViewById(R.id.tv_ok));
        Phone.move(adjust.gestureImage, 0, -40);
        assertEquals(View.VISIBLE, row(adjust, 0).findViewById(R.id.iv_is_adjust).getVisibility());
        tap(row(adjust, 2));

        // meanwhile c, the first chosen, leaves the choice (as the album does with a file deleted from the phone)
        Phone.awayAndBack(adjust, () -> DBManager.getInstance().deleteLocalMedia(DBManager.getInstance().queryAllLocalMedia().get(0)));
        // With c gone, b becomes row 0 and carries no adjustment, and the next crop is stored at
        // index 0.
        assertEquals(2, adjust.mAdapter.getItemCount());
        assertEquals(View.GONE, row(adjust, 0).findViewById(R.id.iv_is_adjust).getVisibility());
        Phone.move(adjust.gestureImage, 0, -40);
        assertEquals(b.getName() + " 16:9 top", crop(0));
    }

    @Test
    public void aChosenVideoThePhoneCannotOpenLeavesTheAdjusterWorking() throws Exception {
        File clip = video("Movies", "clip.mp4", 3, 160, 120, NOW);
        // MediaPlayer throws on this path, so playing and sending must still finish the screen.
        ShadowMediaPlayer.addException(DataSource.toDataSource(clip.getPath()), new IOException("unreadable"));
        PhotoAlbumActivity album = Phone.openAlbum(FRAME);
        tap(Phone.cell(album, 1).findViewById(R.id.srl));
        tap(album.binding.sendPhotos);
        AdJustPicturePreviewActivity adjust = (AdJustPicturePreviewActivity) Phone.opened(album);
        tap(adjust.promptPopup.findViewById(R.id.tv_ok));
        tap(adjust.playButton);
        tap(adjust.sendText);
        assertTrue(adjust.isFinishing());
    }

    private static View row(AdJustPicturePreviewActivity adjust, int position) {
        return adjust.rvSendMedia.findViewHolderForAdapterPosition(position).itemView;
    }

    // the chosen item's crop as kept: file, frame ratio, and which margin the image was moved by
    private static String crop(int index) {
        LocalMedia m = DBManager.getInstance().queryAllLocalMedia().get(index);
        // The top margin is checked first, so a crop moved both ways reads "top".
        String moved = m.getMarginTop() > 0 ? "top" : m.getMarginLeft() > 0 ? "left" : "none";
        return new File(m.getRealPath()).getName() + " " + m.getMarginRatio() + " " + moved;
    }

    private static void swipe(PicturePreviewActivity preview, int page) {
        preview.previewPager.setCurrentItem(page);
        com.obralia.biuapp.Screens.settle();
    }

    private static List<String> chosen() {
        List<String> rows = new ArrayList<>();
        for (LocalMedia m : DBManager.getInstance().queryAllLocalMedia()) rows.add(m.getRealPath() + " " + m.isOriginal());
        return rows;
    }

    // a finger put on one item, moved sideways to start a drag selection, then over to the other item and lifted
    private static void drag(RecyclerView grid, View from, View to) {
        // This is the cell centre in the grid's coordinates, since the cells are the
        // RecyclerView's children.
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        float toX = to.getLeft() + to.getWidth() / 2f, toY = to.getTop() + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 30, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 31, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, toX, toY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, toX, toY, 0));
        com.obralia.biuapp.Screens.settle();
    }

    private static String day(long seconds) {
        // Times are in seconds like DATE_MODIFIED, so they are ×1000 for Date. The date is
        // formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private static List<String> grid(PhotoAlbumActivity album) {
        List<String> cells = new ArrayList<>();
        // A header adds its date text and an item adds its file path.
        for (ImageSection s : album.pictureAdapter.getData()) cells.add(s.isHeader ? s.header : s.t.getRealPath());
        return cells;
    }

    private static List<String> folderRows(PhotoAlbumFolderListPopupWindow folders) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < folders.adapter.getCount(); i++) rows.add(row(folders, folders.adapter.getView(i, null, folders.listView)));
        // The all-media row stays first, and the rest are sorted in natural order.
        rows.subList(1, rows.size()).sort(null);
        return rows;
    }

    private static String row(PhotoAlbumFolderListPopupWindow folders, View row) {
        return ((TextView) row.findViewById(R.id.tv_folder_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_photo_count)).getText();
    }

    private static void pick(PhotoAlbumFolderListPopupWindow folders, String text) {
        for (int i = 0; i < folders.adapter.getCount(); i++) {
            View row = folders.adapter.getView(i, null, folders.listView);
            if (row(folders, row).equals(text)) {
                // The row's position is also passed as its id.
                folders.listView.performItemClick(row, i, i);
                com.obralia.biuapp.Screens.settle();
                return;
            }
        }
        // If no row has that text, the test fails and names the text.
        throw new AssertionError(text);
    }
}
