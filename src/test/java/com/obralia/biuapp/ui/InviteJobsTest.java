/*
 * Tests the invite screen for one owner, who holds two frames from setup. Other people's actions
 * (registering, binding, answering, leaving) go straight to the cloud through requestAs, while her
 * own go through InviteActionActivity, its popups and the member detail InviteFriendActivity. Each
 * test logs her in and launches the invite screen with a frame extra, as the home screen would.
 * The friends list is then read as "nickname | state-or-email" strings and checked against the
 * cloud's invitation and frame records. Results from the member detail are handed back by hand
 * through the shadow activity, because Robolectric does not deliver them.
 */
package com.obralia.biuapp.ui;

import static com.obralia.biuapp.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.utils.Utils;
import com.obralia.biuapp.widget.FlowLayout;
import com.obralia.biuapp.widget.InviteEmailFriendsPopupWindow;
import com.obralia.stub.FrameCloudServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone that shows the whole list
public class InviteJobsTest {

    /**
     * KITCHEN is the frame the invite screen opens on unless a test asks for another one.
     */
    private static final String ANN = "ann@example.com", KITCHEN = "1000000001";
    private long ann;

    /**
     * Kitchen is bound before Hall, so Kitchen comes first in her frame list and is the fallback
     * for a frame she does not own.
     */
    @Before
    public void annOwnsTwoFrames() {
        Screens.fresh();
        ann = register(ANN, "Ann", "Lee");
        Screens.bindAt(ANN, ann, KITCHEN, "Kitchen");
        Screens.bindAt(ANN, ann, "1000000002", "Hall");
    }

    @Test
    public void membersListShowsStatusesAndCountAndAnotherOwnedFrameCanBePicked() {
        long bob = register("bob@example.com", "Bob", "Ray");
        // Binding a frame she masters makes a join request that awaits her review.
        Screens.bindAt("bob@example.com", bob, KITCHEN, "Mum");
        invite("dan@example.com");
        // The invitee binds the frame after being invited, so the row shows the invitee's name
        // instead of a state.
        Screens.bindAt("dan@example.com", register("dan@example.com", "Dan", "Fox"), KITCHEN, "Mum");
        invite("eve@example.com");
        Screens.bindAt("bob@example.com", bob, "1000000003", "Bob's");
        Screens.bindAt(ANN, ann, "1000000003", "Bob's");
        // She joins another owner's frame and is approved, yet only frames she owns are listed for
        // inviting.
        FrameCloudServer.requestAs("bob@example.com", "PUT", "frame/frames/1000000003/users/" + ann, "{\"status\":\"OK\"}");

        InviteActionActivity invite = open();
        assertEquals("Invite friends to Kitchen", invite.inviteTitleText.getText().toString());
        assertEquals(Arrays.asList("Kitchen", "Hall"), texts(invite.frameNamesRecyclerView, R.id.tv_frame_name));
        assertEquals(new HashSet<>(Arrays.asList("bob@example.com | Wait review | bob@example.com",
                "Dan Fox | dan@example.com", "eve@example.com | Wait consent")), new HashSet<>(rows(invite)));
        // The count covers every row, including the pending request and the open invitation.
        assertEquals("My friends (3)", invite.friendsCountText.getText().toString());

        click(invite.frameNamesRecyclerView.getChildAt(1));
        assertEquals("Invite friends to Hall", invite.inviteTitleText.getText().toString());
        assertEquals("My friends (0)", invite.friendsCountText.getText().toString());
        assertTrue(rows(invite).isEmpty());
    }

    @Test
    public void openedForAFrameThatIsNotHersItShowsHerFirstAndLetsGoOfTheEventBusWhenClosed() {
        // She does not own this id, so the screen falls back to her first frame.
        InviteActionActivity invite = open("1000000009");
        assertEquals("Invite friends to Kitchen", invite.inviteTitleText.getText().toString());
        assertEquals("My friends (0)", invite.friendsCountText.getText().toString());
        Screens.destroy(invite);
        assertFalse(EventBus.getDefault().isRegistered(invite));
    }

    @Test
    public void membersOfAFrameTheCloudNoLongerHasEndTheLoading() {
        InviteActionActivity invite = open();
        // Hall is reset in the cloud after the screen opened, so loading its members fails.
        FrameCloudServer.requestAs(ANN, "POST", "frame/frames/1000000002/reset", null);
        click(invite.frameNamesRecyclerView.getChildAt(1));
        assertNull(invite.loadingDialog);
    }

    @Test
    public void inviteByEmailChecksEachAddressThenInvitesThemAll() {
        InviteActionActivity invite = open();
        click(invite.binding.llMyEmail);
        assertTrue(invite.emailFriendsPopup.isShowing());
        // One malformed address in the comma-separated list blocks the whole send, and no
        // invitation is made.
        invite.emailFriendsPopup.emailInput.setText("zoe@example.com,zoe@");
        click(invite.emailFriendsPopup.okButton);
        assertEquals(invite.getString(R.string.Incorrect_mailbox_please_check_your_emal), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", invites());

        invite.emailFriendsPopup.emailInput.setText("zoe@example.com,yan@example.com");
        click(invite.emailFriendsPopup.okButton);
        assertFalse(invite.emailFriendsPopup.isShowing());
        // split yields one more piece than the number of markers, so two INVITING records give
        // three pieces, and 3 - 1 = 2.
        assertEquals(2, invites().split("\"status\":\"INVITING\"").length - 1);
        assertEquals(new HashSet<>(Arrays.asList("zoe@example.com | Wait consent", "yan@example.com | Wait consent")),
                new HashSet<>(rows(invite)));
    }

    @Test
    public void theEmailPopupsLineTakesItsColourAndItsFlowLayoutHoldsViewsFromXml() {
        InviteActionActivity invite = open();
        click(invite.binding.llMyEmail);
        InviteEmailFriendsPopupWindow popup = invite.emailFriendsPopup;
        assertEquals(invite.getColor(R.color.color_f_9), popup.emailInput.underlinePaint.getColor());

        LayoutInflater inflater = LayoutInflater.from(invite);
        // A chip inflated from XML into the popup's flow layout must get a real height after
        // layout.
        inflater.inflate(R.layout.layout_frame_name, popup.flowLayout, true);
        popup.flowLayout.requestLayout();
        Screens.settle();
        View chip = popup.flowLayout.getChildAt(0);
        assertTrue(chip.getHeight() > 0);

        // the sheet in a vertical scroll view: the flow layout is as high as its row
        ScrollView scroll = new ScrollView(invite);
        inflater.inflate(R.layout.layout_invite_user_email, scroll, true);
        FlowLayout flow = scroll.findViewById(R.id.flow_layout);
        inflater.inflate(R.layout.layout_frame_name, flow, true);
        // Under an AT_MOST height in a scroll view, the flow layout must measure to its single row
        // and not to the full height on offer.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        assertEquals(flow.getChildAt(0).getMeasuredHeight(), flow.getMeasuredHeight());
        assertTrue(flow.getMeasuredHeight() > 0);
    }

    @Test
    public void inviteLinkIsSentAsTextCarryingTheLinkTheCloudMade() {
        InviteActionActivity invite = open();
        click(invite.binding.llMyLink);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        Map<String, Object> share = FrameCloudServer.shares().get(0);
        assertEquals(Long.valueOf(KITCHEN), share.get("frameId"));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The message starts with the sender's full name and holds the share link that the cloud
        // recorded for Kitchen.
        assertTrue(text, text.startsWith("Ann Lee ") && text.contains(" https://service.example/invite/shares/" + share.get("code") + " "));
    }

    @Test
    public void joinRequestsAreAcceptedOrDenied() {
        long bob = register("bob@example.com", "Bob", "Ray"), cid = register("cid@example.com", "Cid", "Orr");
        Screens.bindAt("bob@example.com", bob, KITCHEN, "Mum");
        Screens.bindAt("cid@example.com", cid, KITCHEN, "Mum");
        InviteActionActivity invite = open();

        tapRow(invite, "bob@example.com");
        assertTrue(invite.acceptPopup.isShowing());
        // Accepting sets the requester's binding to OK.
        click(invite.acceptPopup.contentView.findViewById(R.id.tv_invite_pop_receive));
        assertTrue(Screens.framesAt("bob@example.com", bob).contains("\"status\":\"OK\""));

        tapRow(invite, "cid@example.com");
        click(invite.acceptPopup.contentView.findViewById(R.id.tv_invite_pop_reject));
        assertTrue(Screens.framesAt("cid@example.com", cid).contains("\"status\":\"DENY\""));
        // A denied requester leaves the list, so only the accepted one is counted.
        assertEquals(Arrays.asList("bob@example.com | bob@example.com"), rows(invite));
        assertEquals("My friends (1)", invite.friendsCountText.getText().toString());
    }

    @Test
    public void openInviteIsResentThenCancelled() {
        invite("eve@example.com");
        InviteActionActivity invite = open();

        tapRow(invite, "eve@example.com");
        assertTrue(invite.invitePopup.isShowing());
        click(invite.invitePopup.contentView.findViewById(R.id.tv_invite_pop_again));
        // Resending keeps the invitation open and raises its count to 2.
        assertTrue(invites().contains("\"status\":\"INVITING\",\"inviteCount\":2"));

        tapRow(invite, "eve@example.com");
        click(invite.invitePopup.contentView.findViewById(R.id.tv_invite_pop_cancel));
        assertTrue(invites().contains("\"status\":\"CANCELLED\""));
        assertTrue(rows(invite).isEmpty());
    }

    @Test
    public void memberDetailShowsWhoAndSinceWhenAndRemovesThemFromTheFrame() {
        long bob = register("bob@example.com", "Bob", "Ray");
        Screens.bindAt("bob@example.com", bob, KITCHEN, "Mum");
        FrameCloudServer.requestAs(ANN, "PUT", "frame/frames/" + KITCHEN + "/users/" + bob, "{\"status\":\"OK\"}");
        invite("dan@example.com");
        long dan = register("dan@example.com", "Dan", "Fox");
        Screens.bindAt("dan@example.com", dan, KITCHEN, "Mum");
        InviteActionActivity invite = open();

        InviteFriendActivity friend = openMember(invite, "bob@example.com");
        assertEquals(Arrays.asList("Bob Ray", "bob@example.com", "Just add"),
                Arrays.asList(friend.nameText.getText().toString(), friend.emailText.getText().toString(), friend.addedDaysText.getText().toString()));
        removeMember(invite, friend);
        assertEquals("[]", Screens.framesAt("bob@example.com", bob));
        assertEquals(Arrays.asList("Dan Fox | dan@example.com"), rows(invite));

        // a member who came by an invitation leaves with the invitation
        removeMember(invite, openMember(invite, "Dan Fox"));
        assertEquals("[]", Screens.framesAt("dan@example.com", dan));
        assertEquals("[]", invites());
        assertEquals("My friends (0)", invite.friendsCountText.getText().toString());
    }

    @Test
    public void removingAMemberWhoAlreadyLeftSaysSoAndClosesTheDetail() {
        long bob = register("bob@example.com", "Bob", "Ray");
        Screens.bindAt("bob@example.com", bob, KITCHEN, "Mum");
        FrameCloudServer.requestAs(ANN, "PUT", "frame/frames/" + KITCHEN + "/users/" + bob, "{\"status\":\"OK\"}");
        InviteFriendActivity friend = openMember(open(), "bob@example.com");
        // The member leaves on their own while the detail is open.
        FrameCloudServer.requestAs("bob@example.com", "DELETE", "frame/users/" + bob + "/frames/" + KITCHEN, null);

        click(friend.deleteFriendText);
        click(Screens.withText(friend.verifyDialog, R.string.Ok));
        View prompt = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(friend.getString(R.string.invite_user_removed), ((TextView) prompt).getText().toString());
        // The detail stays open until the prompt saying they already left is confirmed.
        assertFalse(friend.isFinishing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertTrue(friend.isFinishing());
    }

    @Test
    public void daysSinceAddedCountWholeDaysAndTheFirstDayIsJustAdded() {
        long now = System.currentTimeMillis(), day = 24L * 60 * 60 * 1000;
        // 3 days plus 5 seconds gives "3"; 5 seconds short of a day gives "Just add".
        assertEquals("3", Utils.formatAddTime(now, now - 3 * day - 5000));
        assertEquals("Just add", Utils.formatAddTime(now, now - day + 5000));
    }

    // ---- as the user and the app do it ----

    private InviteActionActivity open() {
        return open(KITCHEN);
    }

    private InviteActionActivity open(String frame) {
        Screens.logIn(ANN, "pw123456");
        // Discards the activity that the login started, so later started-activity checks see only
        // this screen's intents.
        Screens.skipStarted(); // the home screen, not needed here
        // as the home screen's invite entry starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActionActivity.class).putExtra("frame", frame);
        return (InviteActionActivity) Screens.launch(intent);
    }

    private static InviteFriendActivity openMember(InviteActionActivity invite, String row) {
        tapRow(invite, row);
        // peek leaves the request in the queue, so removeMember can still take the same request
        // with getNext.
        return (InviteFriendActivity) Screens.launch(shadowOf(invite).peekNextStartedActivityForResult().intent);
    }

    private static void removeMember(InviteActionActivity invite, InviteFriendActivity friend) {
        click(friend.deleteFriendText);
        click(Screens.withText(friend.verifyDialog, R.string.Ok));
        assertTrue(friend.isFinishing());
        // The result the detail set is passed back against the intent that started it, and the
        // list then reloads.
        IntentForResult asked = shadowOf(invite).getNextStartedActivityForResult();
        shadowOf(invite).receiveResult(asked.intent, shadowOf(friend).getResultCode(), shadowOf(friend).getResultIntent());
        Screens.settle();
    }

    private static List<String> rows(InviteActionActivity invite) {
        List<String> rows = new ArrayList<>();
        // Only rows that are laid out are counted, which is why the tall screen qualifier is set
        // on the class.
        for (int i = 0; i < invite.friendsRecyclerView.getChildCount(); i++) {
            View row = invite.friendsRecyclerView.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_nickname)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_state_email)).getText());
        }
        return rows;
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    private static void tapRow(InviteActionActivity invite, String name) {
        // Matches the nickname column exactly; an invitee with no account shows the address there.
        for (int i = 0; i < invite.friendsRecyclerView.getChildCount(); i++) {
            View row = invite.friendsRecyclerView.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_nickname)).getText().toString().equals(name)) {
                click(row);
                return;
            }
        }
        // Fails with the rows that are present, so a missing row is easy to trace.
        throw new AssertionError("no row " + name + " in " + rows(invite));
    }

    // ---- the cloud, as the other people use it ----

    private static long register(String email, String first, String last) {
        return Screens.registerAt(email, "pw123456", first, last);
    }

    private static void invite(String email) {
        // Invites one address to Kitchen as the owner, the same request the email popup sends.
        FrameCloudServer.requestAs(ANN, "POST", "invite/members", "{\"emails\":[\"" + email + "\"],\"frameIds\":[" + KITCHEN + "]}");
    }

    private static String invites() {
        // The raw JSON list of Kitchen's invitations, compared as text by the tests.
        return FrameCloudServer.requestAs(ANN, "GET", "invite/members?frameId=" + KITCHEN, null);
    }
}
