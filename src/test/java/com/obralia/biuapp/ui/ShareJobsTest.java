/*
 * Drives image shares from another app end to end under Robolectric, and checks what the stub
 * cloud server received. Each test first calls logIn to register an account, bind its frames, log
 * in and start the upload service. It then builds a share intent aimed at SplashActivity and
 * follows the screens it opens. Pictures are written as real JPEG or PNG files in a "gallery"
 * folder of the app's files dir. They are handed over either as file URIs or as content URIs
 * answered by the nested GalleryProvider, so both kinds of stream are read. The @Before step
 * registers that provider under GALLERY before any test builds a content URI.
 */
package com.obralia.biuapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.databinding.ActivityShareSendBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.ui.account.LoginActivity;
import com.obralia.biuapp.widget.NotifyPopWindow;
import com.obralia.stub.FrameCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Images shared from another app reach the chosen frames through SplashActivity and ShareSendActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {
    private static final String GALLERY = "com.example.gallery.files";

    @Before
    public void cloud() {
        Screens.fresh();
        // Robolectric resolves this authority only after setupContentProvider has registered it,
        // so this must run before any content URI is opened.
        Robolectric.setupContentProvider(GalleryProvider.class, GALLERY);
    }

    @Test
    public void sharedImagesGoToTheChosenFrames() throws Exception {
        // Two frames are bound, 1111111111 and 2222222222; the returned user id is compared with
        // the push's userId below.
        long userId = logIn("ann@example.com", 1111111111L, 2222222222L);
        ArrayList<Uri> images = new ArrayList<>();
        images.add(Uri.fromFile(image("a.jpg", Color.RED)));
        // Only the middle image goes through the content provider, and it is a PNG, so one share
        // mixes file and content URIs and both formats.
        images.add(Uri.parse("content://" + GALLERY + "/" + image("b.png", Color.GREEN).getName()));
        images.add(Uri.fromFile(image("c.jpg", Color.BLUE)));
        Activity share = Screens.follow(Screens.launch(shared(Intent.ACTION_SEND_MULTIPLE, images)));
        ActivityShareSendBinding ui = ((ShareSendActivity) share).binding;
        // All three shared images are listed, and the send label counts them.
        assertEquals(3, ui.pictureRecyclerView.getAdapter().getItemCount());
        assertEquals("Send (3)", ui.sendPhotosText.getText().toString());
        // the user leaves out the last image and adds the second frame to the first one, chosen already
        ui.pictureRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.srl).performClick();
        Screens.settle();
        assertEquals("Send (2)", ui.sendPhotosText.getText().toString());
        // RecyclerView returns null from findViewHolderForAdapterPosition for a position that is
        // not laid out, so the frame row is scrolled in and settled before it is clicked.
        ui.frameRecyclerView.scrollToPosition(1);
        Screens.settle();
        ui.frameRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle();
        // Two frames: the one already selected plus the one just clicked.
        assertEquals("2", ui.frameSizeText.getText().toString());
        ui.sendPhotosText.performClick();
        // Sending runs in the background, so the test waits until the result dialog is the latest
        // dialog before it reads the server.
        Screens.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof NotifyPopWindow);

        // One stored object for each image kept (a.jpg and b.png); c.jpg was deselected and is not
        // uploaded.
        assertEquals(2, FrameCloudServer.objects().size());
        List<Map<String, Object>> pushes = FrameCloudServer.mediaPushes();
        // A single push carries both files and both frame ids.
        assertEquals(1, pushes.size());
        // Each file entry names an object key, which is looked up under BUCKET + "/" + key; the
        // bytes must decode as a bitmap.
        for (Object file : (List<?>) pushes.get(0).get("files")) {
            byte[] picture = FrameCloudServer.objects().get(FrameCloudServer.BUCKET + "/" + ((Map<?, ?>) file).get("object"));
            assertNotNull(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        }
        // Frame ids in list order, compared through the list's toString.
        assertEquals("[1111111111, 2222222222]", pushes.get(0).get("frameIds").toString());
        assertEquals(userId, ((Number) pushes.get(0).get("userId")).longValue());
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("2 photos sent", notice.getText().toString());
    }

    @Test
    public void withTheAppOpenOneSharedImageGoesToTheOnlyFrame() throws Exception {
        // Only one frame is bound, so there is nothing to choose.
        logIn("ann@example.com", 1111111111L);
        // the app is running at its home screen: the splash hands the image straight on
        Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainTwoActivity.class));
        // Drops the intents the home launch queued, so they cannot be taken for the screen the
        // share opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ArrayList<Uri> image = new ArrayList<>();
        image.add(Uri.parse("content://" + GALLERY + "/" + image("a.jpg", Color.RED).getName()));
        Screens.launch(shared(Intent.ACTION_SEND, image));
        Activity share = Screens.next();
        ActivityShareSendBinding ui = ((ShareSendActivity) share).binding;
        assertEquals("Send (1)", ui.sendPhotosText.getText().toString());
        // The single frame is selected without any click, as the label shows.
        assertEquals("Send to 1 frames", ui.selectSendFrameText.getText().toString());
        ui.sendPhotosText.performClick();
        Screens.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof NotifyPopWindow);

        assertEquals(1, FrameCloudServer.objects().size());
        assertEquals("[1111111111]", FrameCloudServer.mediaPushes().get(0).get("frameIds").toString());
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("1 photos sent", notice.getText().toString());
    }

    @Test
    public void ofMoreThanTwentyImagesTheFirstTwentyAreTaken() throws Exception {
        logIn("ann@example.com", 1111111111L);
        ArrayList<Uri> images = new ArrayList<>();
        // Twenty-one files, p0 to p20, each with its own red level (0 to 200 in steps of 10) so no
        // two files are alike.
        for (int i = 0; i < 21; i++) images.add(Uri.fromFile(image("p" + i + ".jpg", Color.rgb(i * 10, 0, 0))));
        Activity share = Screens.follow(Screens.launch(shared(Intent.ACTION_SEND_MULTIPLE, images)));
        ActivityShareSendBinding ui = ((ShareSendActivity) share).binding;
        // Going over the limit shows a toast, and the count stops at 20.
        assertEquals("Sharing limit", ShadowToast.getTextOfLatestToast());
        assertEquals("Send (20)", ui.sendPhotosText.getText().toString());
        List<String> taken = new ArrayList<>();
        // The stored media are read back by file name; p20.jpg, the 21st in intent order, is the
        // one dropped, so the first twenty are the ones kept.
        for (LocalMedia media : DBManager.getInstance().queryAllLocalMedia()) taken.add(new File(media.getRealPath()).getName());
        assertEquals(20, taken.size());
        assertFalse(taken.contains("p20.jpg"));
    }

    @Test
    public void withNoFrameTheShareIsNotSent() throws Exception {
        // No frame ids are passed, so the account has no frame.
        logIn("ann@example.com");
        ArrayList<Uri> image = new ArrayList<>();
        image.add(Uri.fromFile(image("a.jpg", Color.RED)));
        Screens.launch(shared(Intent.ACTION_SEND, image));
        // The splash shows the toast and opens home as a plain start: the next intent carries no
        // action, so the share is not passed on.
        assertEquals("Bind the frame and try again", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTwoActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getAction());
        assertTrue(FrameCloudServer.objects().isEmpty());
    }

    @Test
    public void withOnlyAFrameAwaitingApprovalTheShareIsNotSent() throws Exception {
        // Another account binds frame 1111111111 before the test account binds the same id below.
        Screens.bindAt("bob@example.com", Screens.registerAt("bob@example.com", "secret1", "Bob", "Ray"), "1111111111", "");
        logIn("ann@example.com", 1111111111L);
        ArrayList<Uri> image = new ArrayList<>();
        image.add(Uri.fromFile(image("a.jpg", Color.RED)));
        Activity share = Screens.follow(Screens.launch(shared(Intent.ACTION_SEND, image)));
        // The share screen opens, shows the toast and finishes itself; nothing is uploaded and
        // nothing is pushed.
        assertEquals(ShareSendActivity.class, share.getClass());
        assertEquals("No send frame", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        assertTrue(FrameCloudServer.objects().isEmpty());
        assertTrue(FrameCloudServer.mediaPushes().isEmpty());
    }

    @Test
    public void whenLoggedOutTheShareOpensLogin() throws Exception {
        // No logIn call, so no account or token is saved before the share.
        ArrayList<Uri> image = new ArrayList<>();
        image.add(Uri.fromFile(image("a.jpg", Color.RED)));
        Activity showing = Screens.follow(Screens.launch(shared(Intent.ACTION_SEND, image)));
        assertEquals(LoginActivity.class, showing.getClass());
        assertEquals("Login and try again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers with the fixed password, binds every id in frameIds as a string with an empty
     * second argument, then logs in; with no ids the account has no frame.
     */
    private static long logIn(String email, long... frameIds) {
        long id = Screens.registerAt(email, "secret1", "Ann", "Lee");
        for (long frameId : frameIds) Screens.bindAt(email, id, String.valueOf(frameId), "");
        Screens.logIn(email, "secret1");
        Screens.skipStarted(); // the home screen the login opens is left unopened
        // Android creates the upload service for the screens that bind it
        Screens.bindUploadService().startCommand(0, 1);
        return id;
    }

    private static Intent shared(String action, ArrayList<Uri> images) {
        Intent intent = new Intent(action).setType("image/*")
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        if (Intent.ACTION_SEND.equals(action)) intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
        else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        return intent;
    }

    /** A small picture file in another app's storage. */
    private static File image(String name, int color) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[320 * 240];
        // The Random is seeded with the colour, so the noise is the same on every run. Masking
        // with 0xffffff leaves the alpha byte of the colour unchanged, so Color.RED (0xFFFF0000)
        // gives opaque pixels with random RGB.
        java.util.Random random = new java.util.Random(color);
        for (int i = 0; i < pixels.length; i++) pixels[i] = color ^ (random.nextInt() & 0xffffff);
        bitmap.setPixels(pixels, 0, 320, 0, 0, 320, 240);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension; PNG is lossless and ignores the quality of 90.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Another app's file provider: serves its pictures by name, with their display name and size. */
    public static class GalleryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Resolves the URI's last segment to the same gallery folder that image() writes into.
         */
        private File file(Uri uri) {
            return new File(new File(getContext().getFilesDir(), "gallery"), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> columns = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            // Only DISPLAY_NAME and SIZE are answered, and other requested columns are skipped.
            // The cursor therefore has the known columns in projection order and always exactly
            // one row.
            for (String column : projection) {
                if (OpenableColumns.DISPLAY_NAME.equals(column)) values.add(file(uri).getName());
                else if (OpenableColumns.SIZE.equals(column)) values.add(file(uri).length());
                else continue;
                columns.add(column);
            }
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            cursor.addRow(values.toArray());
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the file read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type comes from the extension alone; anything not ending in .png is
            // reported as JPEG.
            return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
