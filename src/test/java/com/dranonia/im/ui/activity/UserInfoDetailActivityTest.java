/*
 * Exercises the profile screen, which is opened directly with an Intent carrying the peer id, and
 * the screens it leads to. Evaluations for the lawyer are written straight into the test server's
 * store before the profile loads. Each test then checks the screen and the data behind it: the
 * open chat's session key, the lawyer's score, stars and evaluation list, the remark stored per
 * direction on the server, and a deleted friendship gone from the server and the contact cache.
 * Lawyer data, remark and delete results arrive asynchronously, so the tests poll with
 * TestServer.idleUntil.
 */
package com.dranonia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDetailActivityTest {

    @After
    public void stop() {
        ImFixture.stop();
    }

    /**
     * The peer id goes in as an int extra, so a non-numeric id fails in Integer.parseInt before
     * the activity is built.
     */
    private static UserInfoDetailActivity profile(String peerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class);
        intent.putExtra("USERINFO_PEERID", Integer.parseInt(peerId));
        return Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A user's profile has no lawyer part and 发消息 opens the chat; a lawyer's shows the score and opens the evaluations. */
    @Test
    public void showsUserAndLawyerProfilesWithEvaluations() {
        // Starts with the peer and the lawyer both passed in, as the two profiles checked below
        // need.
        ImFixture.startMain(ImFixture.PEER, ImFixture.LAWYER);
        // Seeds two evaluations of lawyer 103 by user 101, keys e0 and e1, that differ only in
        // attitude (4, then 5) and in their message suffix.
        for (int i = 0; i < 2; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("lawyerUid", "103");
            e.addProperty("userUid", "101");
            e.addProperty("evaluateLevel", 5);
            e.addProperty("evaluateAttitude", 4 + i);
            e.addProperty("evaluateEfficiency", 5);
            e.addProperty("evaluateLeavemsg", "很专业" + i);
            e.addProperty("createTime", System.currentTimeMillis());
            ImFixture.srv.store.table("evaluations").put("e" + i, e);
        }
        UserInfoDetailActivity user = profile(ImFixture.PEER);
        assertEquals("李企业", text(user, R.id.tv_user_name));
        assertEquals("男", text(user, R.id.tv_user_sex));
        assertEquals(View.GONE, user.findViewById(R.id.ll_lawyer_info).getVisibility());
        user.findViewById(R.id.btn_send_message).performClick();
        // A single chat's session key is 1_ followed by the peer id; group sessions use 2_ (see
        // ContactFragmentTest).
        assertEquals("1_102", ImFixture.next(user, MessageActivity.class).sessionKey);

        UserInfoDetailActivity lawyer = profile(ImFixture.LAWYER);
        // Waits for both the lawyer block and a score ending in 分, since the lawyer data is
        // fetched after the screen opens.
        TestServer.idleUntil(() -> lawyer.findViewById(R.id.ll_lawyer_info).getVisibility() == View.VISIBLE
                && text(lawyer, R.id.tv_user_score).endsWith("分"));
        // Across the seeded ratings the six values sum to 29, and 29 / 6 is about 4.83, matching a
        // score that starts with 4.8; the message argument shows the actual text on failure.
        assertTrue(text(lawyer, R.id.tv_user_score), text(lawyer, R.id.tv_user_score).startsWith("4.8"));
        android.view.ViewGroup stars = (android.view.ViewGroup) lawyer.findViewById(R.id.ll_ratingbar);
        // Matching that score, the first four stars must be full and the fifth half.
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 4 ? R.drawable.rating_small_full : R.drawable.rating_small_half, org.robolectric.Shadows
                    .shadowOf(((android.widget.ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("女", text(lawyer, R.id.tv_user_sex));
        lawyer.findViewById(R.id.tv_look_evaluate).performClick();
        LawyerEvaluateActivity evaluations = ImFixture.next(lawyer, LawyerEvaluateActivity.class);
        ListView list = evaluations.listView;
        // Waits for both stored evaluations; item 0 is the one seeded with i = 1.
        TestServer.idleUntil(() -> list.getAdapter() != null && evaluations.adapter.getCount() == 2);
        assertEquals("很专业1", evaluations.adapter.getItem(0).context);
        assertEquals(View.GONE, evaluations.findViewById(R.id.no_evaluate).getVisibility());
    }

    /** Profile → remark: the remark is stored on the server and in the contact. */
    @Test
    public void setsRemark() {
        ImFixture.startMain(ImFixture.PEER);
        UserInfoDetailActivity user = profile(ImFixture.PEER);
        user.findViewById(R.id.rl_remark).performClick();
        EditFriendRemarkActivity edit = ImFixture.next(user, EditFriendRemarkActivity.class);
        ((EditText) edit.findViewById(R.id.et_remark)).setText("老李");
        edit.findViewById(R.id.chart_save).performClick();
        // Saving closes the edit screen at once, before the server has answered.
        assertTrue(edit.isFinishing());
        TestServer.idleUntil(() -> "老李".equals(ContactDataManager.getInstance().findContact(102).getRemark()));
        // The remark is kept per direction: only 101_102 gets it, while 102_101 stays empty.
        assertEquals("老李", ImFixture.srv.store.table("friends").get("101_102").get("remark").getAsString());
        assertEquals("", ImFixture.srv.store.table("friends").get("102_101").get("remark").getAsString());
    }

    /** Profile → delete friend: gone on the server (both ways) and from the contact list, and so told. */
    @Test
    public void deletesFriend() {
        ImFixture.startMain(ImFixture.PEER);
        UserInfoDetailActivity user = profile(ImFixture.PEER);
        user.findViewById(R.id.btn_delete_friend).performClick();
        // Waits until the contact cache has dropped user 102.
        TestServer.idleUntil(() -> ContactDataManager.getInstance().findContact(102) == null);
        assertEquals("已删除好友", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(ImFixture.isFriend("101", "102") || ImFixture.isFriend("102", "101"));
        // 102 was the only friend at start, so the contact list is now empty.
        assertTrue(ContactDataManager.getInstance().getContactList().isEmpty());
        assertNull(ContactDataManager.getInstance().findContact(102));
    }
}
