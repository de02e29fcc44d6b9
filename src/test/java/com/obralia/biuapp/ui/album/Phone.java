package com.obralia.biuapp.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.obralia.biuapp.R;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.entity.ImagesObservable;
import com.obralia.biuapp.servers.UploadService;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The phone the album tests run on: a logged-in user with frames, media in the MediaStore, the upload service. */
final class Phone {

    static final String EMAIL = "amy@example.com";
    static final long FRAME = 1234567890L;
    static final long DAY = 24 * 3600;
    static final long NOW = 1_700_000_000L;

    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh app state with EMAIL logged in through the login screen, owning the frames (nicknames "Frame 1", ...). */
    static void loggedInWithFrames(long... frameIds) throws Exception {
        // This wraps Robolectric's own media provider and registers it again under MediaStore's
        // authority. The app then reaches the wrapper, which adds media_type on insert and
        // supports deletes by where clause.
        MediaStoreProvider mediaStore = new MediaStoreProvider((FakeMediaProvider) ShadowContentResolver.getProvider(MediaStore.Files.getContentUri("external")));
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // attachInfo runs onCreate and sets the provider's authority, so it has to happen before
        // the provider is registered.
        mediaStore.attachInfo(app(), media);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        Screens.fresh();
        ImagesObservable.getInstance().clearPreviewMediaData();
        Glide.tearDown(); // its memory cache would show an earlier test's picture for the same content uri
        SCREENS.clear();
        // the crop view asks its Activity for the display, as Activities on Android have one
        System.setProperty("robolectric.createActivityContexts", "true");
        long userId = Screens.registerAt(EMAIL, "secret1", "Amy", "Ash");
        // Nicknames are numbered from 1 in the order the ids are given, so the first id is "Frame
        // 1".
        for (int i = 0; i < frameIds.length; i++) Screens.bindAt(EMAIL, userId, "" + frameIds[i], "Frame " + (i + 1));
        Screens.logIn(EMAIL, "secret1");
        Screens.skipStarted(); // the home screen is not followed: the album is opened from it as the home screen does
        // Without these grants, the album cannot read media on newer Android versions.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }

    /** Puts back what loggedInWithFrames and the tests changed outside the app. */
    static void leave() {
        System.clearProperty("robolectric.createActivityContexts");
        // Clear any RxJava hooks so they do not carry into the next test.
        RxJavaPlugins.reset();
    }

    /** The upload service as the home screen starts it, bound to whoever binds it. */
    static UploadService uploadService() {
        // startCommand is called with flags 0 and startId 1.
        UploadService service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get();
        // Any bindService call to UploadService receives this instance's binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), UploadService.class), service.new LocalBinder());
        return service;
    }

    /** The album as the home screen's "add photo" opens it for the frame. */
    static PhotoAlbumActivity openAlbum(long frameId) {
        // The frame id is passed as a string in the "frame" extra.
        return (PhotoAlbumActivity) show(new Intent(app(), PhotoAlbumActivity.class).putExtra("frame", "" + frameId));
    }

    /**
     * This maps each shown screen to its controller so its lifecycle can be driven later. The map
     * is static, so loggedInWithFrames clears it for every test.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> SCREENS = new HashMap<>();

    private static Activity show(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the screen through create, start, postCreate, resume and visible.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            SCREENS.put(screen.get(), screen);
            Screens.settle();
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen that the screen from started (for a result), shown over it. */
    static Activity opened(Activity from) {
        // Pause and stop the starting screen, as Android does when a new screen covers it.
        // peekNextStartedActivity leaves the intent queued, so returnResult can later take the
        // same intent with getNextStartedActivity and pass it to receiveResult.
        SCREENS.get(from).pause().stop();
        return show(shadowOf(app()).peekNextStartedActivity());
    }

    /** The finished screen goes; its result reaches the screen that started it, which comes back, as on Android. */
    static void returnResult(Activity from, Activity finished) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        SCREENS.remove(finished).pause().stop().destroy();
        ActivityController<? extends Activity> back = SCREENS.get(from);
        // The starting screen is restarted and gets its result before it resumes, matching
        // Android's order of onRestart, onStart, onActivityResult, onResume.
        back.restart();
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        back.resume();
        Screens.settle();
    }

    /** The user leaves the screen for another app, meanwhile runs, and the user comes back to the screen. */
    static void awayAndBack(Activity screen, Runnable meanwhile) {
        ActivityController<? extends Activity> controller = SCREENS.get(screen);
        controller.pause().stop();
        meanwhile.run();
        // restart runs onRestart and onStart before resume, so the screen reloads whatever
        // meanwhile changed.
        controller.restart().resume();
        Screens.settle();
    }

    /** Closes every screen still open, as leaving the app does. */
    static void closeAll() {
        for (ActivityController<? extends Activity> screen : SCREENS.values()) {
            screen.pause().stop().destroy();
        }
        SCREENS.clear();
        Screens.settle();
    }

    /** A JPEG of w x h in the MediaStore folder dir, last changed at modified (s); its file. */
    static File image(String dir, String name, int w, int h, long modified) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The image is a solid fill with a centred circle, JPEG-compressed at quality 95.
        canvas.drawColor(Color.rgb(40, 120, 200));
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 3f, paint);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
        return store(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dir, name,
                "image/jpeg", bytes.toByteArray(), w, h, 0, modified);
    }

    /** A PNG of w x h random dots (so it stays large) in the MediaStore folder dir; its file. */
    static File noisyPng(String dir, String name, int w, int h, long modified) throws Exception {
        int[] dots = new int[w * h];
        java.util.Random random = new java.util.Random(1);
        // The fixed seed gives the same bytes on every run. The alpha is forced to opaque, and
        // only the colour bits are random.
        for (int i = 0; i < dots.length; i++) dots[i] = 0xFF000000 | random.nextInt(0x1000000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(dots, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return store(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dir, name, "image/png", bytes.toByteArray(), w, h, 0, modified);
    }

    /**
     * A video of the given length made by ffmpeg, in the MediaStore folder dir; MediaMetadataRetriever reports what
     * ffprobe reads from it, as Android's would. Its file.
     */
    static File video(String dir, String name, int seconds, int w, int h, long modified) throws Exception {
        File made = File.createTempFile("made", ".mp4");
        // This needs ffmpeg at /usr/bin. The test pattern runs at 10 frames per second in yuv420p,
        // and run fails the test if ffmpeg exits non-zero.
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + w + "x" + h + ":rate=10",
                "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast", made.getPath());
        File file = store(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dir, name,
                "video/mp4", Files.readAllBytes(made.toPath()), w, h, seconds * 1000L, modified);
        describeVideo(file);
        return file;
    }

    /** What Android's MediaMetadataRetriever reads from the video file (width, height, rotation, bit rate, duration); its MediaPlayer plays it. */
    static void describeVideo(File file) throws Exception {
        List<String> facts = run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=bit_rate,duration", "-of", "default=nw=1", file.getPath());
        String path = file.getPath();
        // Rotation is always reported as 0.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        for (String fact : facts) {
            // With default=nw=1, ffprobe prints bare "key=value" lines with no section wrappers.
            String[] kv = fact.split("=");
            switch (kv[0]) {
                case "width":
                    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, kv[1]);
                    break;
                case "height":
                    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, kv[1]);
                    break;
                case "bit_rate":
                    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, kv[1]);
                    break;
                case "duration":
                    // ffprobe prints the duration in seconds with decimals. For example,
                    // "3.000000" becomes 3000 ms, which is given to both the retriever and
                    // MediaPlayer so playback can be prepared.
                    int ms = (int) Math.round(Double.parseDouble(kv[1]) * 1000);
                    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
                    break;
                default:
            }
        }
    }

    /** The seconds of video in the file, by ffprobe. */
    static double seconds(File file) throws Exception {
        // nk=1 drops the key, so the first line is the bare number of seconds.
        return Double.parseDouble(run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1",
                file.getPath()).get(0));
    }

    // Inserted as an app adds media on Android 10+: the row first, then the file through the provider.
    private static File store(Uri collection, String dir, String name, String mime, byte[] content,
                              int w, int h, long durationMs, long modified) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        v.put(MediaStore.MediaColumns.SIZE, content.length);
        v.put(MediaStore.MediaColumns.WIDTH, w);
        v.put(MediaStore.MediaColumns.HEIGHT, h);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        // DATE_MODIFIED is in seconds and DATE_TAKEN in milliseconds, so modified 1_700_000_000 is
        // stored as 1_700_000_000_000.
        v.put(MediaStore.MediaColumns.DATE_TAKEN, modified * 1000);
        // Every file in the same folder name shares one bucket id, which is what the album groups
        // folders by.
        v.put(MediaStore.MediaColumns.BUCKET_ID, dir.hashCode());
        // Only videos pass a positive duration, so images have no DURATION value.
        if (durationMs > 0) v.put(MediaStore.MediaColumns.DURATION, durationMs);
        ContentResolver resolver = app().getContentResolver();
        Uri uri = resolver.insert(collection, v);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(content);
        }
        // The fake assigns the DATA path on insert. Reading it back gives the real file that the
        // app will list.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            return new File(c.getString(0));
        }
    }

    static List<String> run(String... command) throws Exception {
        // Error output is merged into standard output so it appears in the assertion message. The
        // output is read to the end before waitFor, so a full pipe cannot block the process.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = out.readLine()) != null; ) lines.add(line);
        }
        assertEquals(String.join("\n", lines), 0, p.waitFor());
        return lines;
    }

    /** The album's grid cell at position (0 is the first day's header). */
    static View cell(PhotoAlbumActivity album, int position) {
        // This returns null, and so throws here, if the position is not laid out on screen.
        return album.pictureRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The frame panel's entry for the frame of that nickname. */
    static View frameCell(PhotoAlbumActivity album, String nickname) {
        // Only entries that are laid out as children are searched.
        for (int i = 0; i < album.frameRecycler.getChildCount(); i++) {
            View item = album.frameRecycler.getChildAt(i);
            if (nickname.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) return item;
        }
        throw new AssertionError(nickname);
    }

    /** A finger drags the picture by (dx, dy) and lifts, once the picture is shown. */
    static void move(GestureImageView view, float dx, float dy) {
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable); // the picture, not its placeholder
        Screens.settle();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth each, 20 ms apart, then the lift at 250 ms. For example, dy -40
        // moves in steps of -4.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Screens.settle();
    }

    /** Runs the app until done holds (or a minute has passed). */
    static void waitFor(BooleanSupplier done) {
        // Settle up to 25 times, then fail if the condition still does not hold.
        for (int i = 0; i < 25 && !done.getAsBoolean(); i++) Screens.settle();
        assertTrue(done.getAsBoolean());
    }

    /** A tap, after the pause a user leaves between taps. */
    static void tap(View view) {
        // The main looper's clock advances 600 ms, so anything posted for that interval runs
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        Screens.settle();
    }


    /**
     * Robolectric's FakeMediaProvider, doing two things more that Android's MediaStore does: a row inserted into
     * the image or video collection gets its media_type, and a delete on a whole collection removes the rows its
     * where clause names (the fake only deletes single items).
     */
    private static final class MediaStoreProvider extends ContentProvider {
        private final FakeMediaProvider store;

        MediaStoreProvider(FakeMediaProvider store) {
            this.store = store;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = store.insert(uri, values);
            String path = uri.getPath();
            // The type comes from the collection path: "/images/" gives image, "/video/" gives
            // video. Any other collection keeps 0 and gets no update.
            int type = path.contains("/images/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : path.contains("/video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : 0;
            // A failed insert returns null, so there is no row to update.
            if (row != null && type != 0) {
                ContentValues mediaType = new ContentValues();
                mediaType.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
                store.update(row, mediaType, null, null);
            }
            return row;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // A uri ending in a numeric id names one row and goes straight to the fake. Any other
            // uri is treated as a whole collection filtered by where.
            if (uri.getLastPathSegment().matches("\\d+")) return store.delete(uri, where, args);
            List<Long> ids = new ArrayList<>();
            // Collect the ids first, then delete each row by its own uri. This way the fake only
            // ever sees single-item deletes, and the cursor is closed before any row goes.
            try (Cursor rows = store.query(uri, new String[]{MediaStore.MediaColumns._ID}, where, args, null)) {
                while (rows.moveToNext()) ids.add(rows.getLong(0));
            }
            for (long id : ids) store.delete(ContentUris.withAppendedId(uri, id), null, null);
            return ids.size();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            return store.query(uri, projection, queryArgs, signal);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return store.query(uri, projection, selection, args, sortOrder);
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return store.update(uri, values, where, args);
        }

        @Override
        public String getType(Uri uri) {
            return store.getType(uri);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return store.openFile(uri, mode);
        }
    }
}
