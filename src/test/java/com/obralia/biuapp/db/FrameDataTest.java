/*
 * Stores frames for two users in DBManager, each built from the cloud's JSON shape through Gson.
 * It checks which frames each list query returns and how saving again and deleting behave. The
 * before method must run first: it creates anna and bob and gives anna four frames that differ in
 * status, state and master flag, plus a frame id that bob also holds.
 */
package com.obralia.biuapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obralia.biuapp.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The frames saved for a user, as the frame list the cloud sends is stored, and the lists the screens take from them. */
@RunWith(RobolectricTestRunner.class)
public class FrameDataTest {

    private DBManager db;
    private User anna, bob;

    @Before
    public void users() {
        Screens.fresh();
        db = DBManager.getInstance();
        anna = user("anna@mail.example", 7L);
        bob = user("bob@mail.example", 8L);
        save(anna, 1000000001L, true, "OK", "OK", "Desk");
        save(anna, 1000000002L, false, "REQUEST", "OK", "Hall");
        save(anna, 1000000003L, true, "DENY", "OK", "Gone");
        save(anna, 1000000004L, true, "OK", "EXPIRED", "Old");
        save(bob, 1000000002L, true, "OK", "OK", "Hall");
    }

    private User user(String email, Long customId) {
        User user = new User();
        user.setLoginMail(email);
        user.setCustomID(customId);
        db.insertOrUpdateUser(user);
        // The user is read back so that it carries the row as stored, not only the fields set
        // here.
        return db.queryUser(email);
    }

    private void save(User user, long frameId, boolean master, String status, String state, String nickname) {
        // The nickname is pasted into the JSON unescaped, so it must not contain a quote.
        Frame frame = new Gson().fromJson("{\"frameId\":" + frameId + ",\"nickname\":\"" + nickname + "\",\"master\":" + master
                + ",\"status\":\"" + status + "\",\"state\":\"" + state + "\",\"outBytes\":0,\"maxOutBytes\":1024,\"serviceInDays\":30}", Frame.class);
        // Frames are tied to a user by custom id, which lets anna and bob each keep their own row
        // for 1000000002.
        frame.setUser(user.getCustomID());
        db.insertOrUpdateFrame(frame);
    }

    private static List<Long> ids(List<Frame> frames) {
        List<Long> ids = new ArrayList<>();
        for (Frame f : frames) ids.add(f.getFrameId());
        return ids;
    }

    @Test
    public void aUsersFramesAreListedByStatusAndState() {
        // Anna's state list leaves out only the DENY frame. The operable and master lists keep
        // only the master frame whose status and state are both OK, and the expired list keeps the
        // EXPIRED one.
        assertEquals(List.of(1000000001L, 1000000002L, 1000000004L), ids(db.getFrameStateList(anna)));
        assertEquals(List.of(1000000001L), ids(db.getOperableFrameList(anna)));
        assertEquals(List.of(1000000001L), ids(db.getMasterFrameList(anna)));
        assertEquals(List.of(1000000004L), ids(db.getAListOfExpiredPhotoFrames(anna)));
        // The string joins anna's master frames with commas, whatever their status or state.
        assertEquals("1000000001,1000000003,1000000004", db.getAllFrameID(anna));
        assertEquals(List.of(1000000002L), ids(db.getFrameList(bob)));
        // Bob's 1000000002 reads back as his own row.
        assertEquals("Hall", db.getFrame(bob, 1000000002L).get(0).getNickname());
        assertTrue(db.getFrame(bob, 1000000001L).isEmpty());
    }

    @Test
    public void savingAFrameAgainReplacesItAndAUsersFramesGoWithoutTouchingAnothers() {
        // Same user and same frame id, so the row is replaced and anna still has four frames.
        save(anna, 1000000002L, false, "OK", "OK", "Hallway");
        assertEquals(4, db.getFrameList(anna).size());
        assertEquals("Hallway", db.getFrame(anna, 1000000002L).get(0).getNickname());
        assertEquals("OK", db.getFrame(anna, 1000000002L).get(0).getStatus());

        List<Frame> removed = new ArrayList<>();
        // The given list is filled with the frames that were deleted.
        db.deleteFrameList(anna, removed);
        assertEquals(4, removed.size());
        assertTrue(db.getFrameList(anna).isEmpty());
        assertEquals(List.of(1000000002L), ids(db.getFrameList(bob)));

        // Deleting a user also removes that user's frames.
        db.deleteUser(bob);
        assertNull(db.queryUser("bob@mail.example"));
        assertTrue(db.getFrameList(bob).isEmpty());
    }
}
