/*
 * Covers the jobs reached from the me tab. Each test starts on the screen a user would use and
 * checks both the UI and the server store afterwards. There are two setups: ImFixture.startMain
 * gives a logged-in main screen with its own server, while login starts a bare TestServer and
 * creates a user of a given type through MeTesting.user, after which screens are opened directly.
 * setUp resets two MeUtils statics, and tearDown stops whichever server the test started. Results
 * from child screens reach their starter through back, which passes the started intent so the
 * request code is kept.
 */
package com.dranonia.fabao.me.activity;

import static com.dranonia.fabao.me.activity.MeTesting.next;
import static com.dranonia.fabao.me.activity.MeTesting.open;
import static com.dranonia.fabao.me.activity.MeTesting.tap;
import static com.dranonia.fabao.me.activity.MeTesting.text;
import static com.dranonia.fabao.me.activity.MeTesting.toast;
import static com.dranonia.fabao.me.activity.MeTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dranonia.fabao.home.activity.LoginFabaoActivity;
import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.DebugActivity;
import com.dranonia.fabao.publics.logging.LogFileUtil;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;

import cn.sharesdk.onekeyshare.OnekeyShare;
import server.FabaoServer;
import testing.TestServer;

/** The "me" tab and account jobs, each from the screen the user starts it on. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    private FabaoServer srv;

    /**
     * authStatus and resultCode are static, so a value left by an earlier test would otherwise
     * carry into this one.
     */
    @Before
    public void setUp() {
        MeUtils.authStatus = -1;
        MeUtils.resultCode = 0;
    }

    @After
    public void tearDown() {
        // Each test uses only one of the two setups, so each server is stopped only if it was
        // started.
        if (ImFixture.srv != null) ImFixture.stop();
        if (srv != null) srv.stop();
    }

    /**
     * Starts a new server and creates a user of the given type. The lawyer tests pass 2.
     */
    private JsonObject login(int userType) {
        srv = TestServer.start();
        return MeTesting.user(srv, userType, 0, null);
    }

    /** The picture file a picker would hand over. */
    private static String picture(Activity a) throws Exception {
        // Writes a 40x40 PNG into the cache directory. Every call uses the same path and
        // overwrites the file.
        File f = new File(a.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Hands the result the started screen gave back to the screen that started it. */
    private static void back(Activity from, Intent started, Activity answered) {
        // answered need not be finishing; whatever result it last set is delivered to from.
        shadowOf(from).receiveResult(started, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        TestServer.idle();
    }

    @Test
    public void meTabShowsUserThenNicknameEmptyRefusedAndAvatar() throws Exception {
        MainActivity_Fabao main = ImFixture.startMain();
        JsonObject user = ImFixture.srv.store.table("users").get(ImFixture.ME);
        tap(main, R.id.main_tab_me);
        // Both the name and the membership label must arrive before the checks. The auth state
        // label stays empty for this user.
        TestServer.idleUntil(() -> "王个人".equals(text(main, R.id.me_name)) && "普通会员".equals(text(main, R.id.me_vip)));
        assertEquals("", text(main, R.id.me_auth_state));
        tap(main, R.id.me_account);
        MeMyAccount account = next(main, MeMyAccount.class);
        TestServer.idleUntil(() -> "王个人".equals(text(account, R.id.account_name)));

        // The empty name goes first: saving it must be refused with a toast. Only the second pass
        // changes the nickname, so the account screen and the store end with the second name.
        for (String name : new String[]{"", "李四"}) {
            tap(account, R.id.account_name);
            // Peeked so that next can still consume the intent and back can match the result to
            // it.
            Intent started = shadowOf(account).peekNextStartedActivity();
            MeNickNameActivity nick = next(account, MeNickNameActivity.class);
            type(nick, R.id.nickName, name);
            tap(nick, R.id.chart_save);
            back(account, started, nick);
            if (name.isEmpty()) toast("昵称不能为空");
        }
        TestServer.idleUntil(() -> "李四".equals(text(account, R.id.account_name)));
        assertEquals("李四", user.get("name").getAsString());
        // The description editor reuses MeNickNameActivity, reached from a different row.
        tap(account, R.id.account_description);
        Intent describe = shadowOf(account).peekNextStartedActivity();
        MeNickNameActivity description = next(account, MeNickNameActivity.class);
        type(description, R.id.nickName, "专注合同纠纷");
        tap(description, R.id.chart_save);
        back(account, describe, description);
        TestServer.idleUntil(() -> user.has("description"));

        // The crop screen is opened on its own with an imagepath extra. Its result is then
        // delivered as the answer to the picker intent the avatar row starts, after which the
        // store must hold a non-empty headlink and exactly one upload.
        MeHeadIconEditActivity crop = open(MeHeadIconEditActivity.class,
                new Intent().putExtra("imagepath", picture(account)));
        tap(crop, R.id.bt_select);
        TestServer.idleUntil(crop::isFinishing);
        tap(account, R.id.account_avatar_row);
        // getNextStartedActivity takes the picker intent off the queue without building a screen
        // for it; back only needs it to find the request code.
        Intent picker = shadowOf(account).getNextStartedActivity();
        back(account, picker, crop);
        TestServer.idleUntil(() -> user.has("headlink") && !user.get("headlink").getAsString().isEmpty());
        assertEquals(1, ImFixture.srv.store.table("uploads").size());

        // logged in again, the me tab shows the uploaded avatar, not the default portrait
        tap(account, R.id.account_logout);
        // The logout is confirmed, and the same account then logs in again without going through
        // the UI.
        MeTesting.clickDialog("确定");
        LoginManager.getInstance().login("13800000001", "123456");
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
        // Pausing and then resuming the main screen runs its resume path again, so the me tab
        // reloads for the new login.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        android.widget.ImageView avatar = (android.widget.ImageView) main.findViewById(R.id.me_avatar);
        // Robolectric's getCreatedFromResId gives -1 when a drawable did not come from a resource,
        // so this bitmap was loaded rather than taken from a bundled image.
        TestServer.idleUntil(() -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
        // the IM profile shows the 简介 saved on the account screen
        Activity profile = open(com.dranonia.im.ui.activity.UserInfoDetailActivity.class,
                new Intent().putExtra("USERINFO_PEERID", 101));
        assertEquals("简介：专注合同纠纷", text(profile, R.id.tv_user_desc));
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        MainActivity_Fabao main = ImFixture.startMain();
        MeAccountSecurity security = open(MeAccountSecurity.class);
        android.widget.ListView rows = (android.widget.ListView) security.findViewById(R.id.Three_item_listview);
        // Row 0 of the security list opens the password change screen. The click is made with a
        // null view.
        rows.performItemClick(null, 0, 0);
        MeChangePasswordActivity change = next(security, MeChangePasswordActivity.class);
        type(change, R.id.old_password, "123456");
        type(change, R.id.new_password, "654321");
        type(change, R.id.confirm_password, "654321");
        tap(change, R.id.me_bt_button_model);
        TestServer.idleUntil(change::isFinishing);

        // reset comes before the new login, so isLoggedIn only becomes true through the login with
        // the new password.
        LoginManager.getInstance().reset();
        LoginManager.getInstance().login("13800000001", "654321");
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
        // The server's user record must now hold the new password.
        assertEquals("654321", ImFixture.srv.store.table("users").get(ImFixture.ME).get("password").getAsString());
        assertTrue(main != null);
    }

    @Test
    public void lawyerSubmitsAuthenticationAndSeesItUnderReview() throws Exception {
        JsonObject lawyer = login(2);
        // Opened directly, the screen shows 未认证 for this new lawyer.
        MeLawyerAnthenticateActivity auth = open(MeLawyerAnthenticateActivity.class);
        TestServer.idleUntil(() -> "未认证".equals(text(auth, R.id.auth_state)));
        type(auth, R.id.real_name, "张律师");
        type(auth, R.id.cert_code, "11101201010000000");
        type(auth, R.id.lawyer_skill, "婚姻家庭,劳动纠纷");
        type(auth, R.id.working_area, "北京 朝阳");
        type(auth, R.id.lawyer_office, "明德律师事务所");
        tap(auth, R.id.work_time_pick);
        // The work-time row opens a DatePickerDialog. updateDate takes a zero-based month, so 2 is
        // the third month.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2010, 2, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(auth, R.id.cert_image);
        Intent picker = shadowOf(auth).getNextStartedActivity();
        // The certificate picker's reply is delivered directly as RESULT_OK, with a filePath extra
        // pointing at the written picture.
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("filePath", picture(auth)));
        tap(auth, R.id.me_bt_button_model);
        // The submission is answered asynchronously. The wait ends once the success screen's
        // intent is queued; it is only peeked, so next can still take it.
        TestServer.idleUntil(() -> shadowOf(auth).peekNextStartedActivity() != null);
        next(auth, MeCommitSuccessActivity.class);
        // The server then sets userIscheck to 1 and stores the real name under check.
        assertEquals("1", lawyer.get("userIscheck").getAsString());
        assertEquals("张律师", lawyer.getAsJsonObject("check").get("lawyerRealName").getAsString());

        // When reopened, the screen reads the pending state and the stored office back from the
        // server.
        MeLawyerAnthenticateActivity again = open(MeLawyerAnthenticateActivity.class);
        TestServer.idleUntil(() -> "认证审核中".equals(text(again, R.id.auth_state))
                && "明德律师事务所".equals(text(again, R.id.lawyer_office)));
        // the stored certificate comes down for the tile, and again in full for the preview
        TestServer.idleUntil(() -> again.avatarPath != null && new File(again.avatarPath).length() > 0);
        // picture(auth) writes the file again from the same bitmap settings, and the downloaded
        // copy at avatarPath must equal those bytes.
        byte[] sent = java.nio.file.Files.readAllBytes(new File(picture(auth)).toPath());
        assertTrue(java.util.Arrays.equals(sent, java.nio.file.Files.readAllBytes(new File(again.avatarPath).toPath())));
        // Tapping the tile loads the full image for the preview, and previewLoaded shows that it
        // arrived.
        tap(again, R.id.cert_image);
        TestServer.idleUntil(() -> again.previewLoaded);
        assertEquals(android.view.View.VISIBLE, again.previewImage.getVisibility());
    }

    @Test
    public void listAndCancelFavourite() {
        JsonObject user = login(0);
        // Two favourites owned by this user, each stored under the same key as its content_id.
        for (String id : new String[]{"7", "8"}) {
            JsonObject f = new JsonObject();
            f.addProperty("userAccount", user.get("id").getAsString());
            f.addProperty("content_id", id);
            f.addProperty("title", "新闻" + id);
            f.addProperty("channel_name", "法制");
            f.addProperty("release_date", "2026-01-0" + id.charAt(0));
            srv.store.table("favorites").put(id, f);
        }
        MeFavoriteActivity favs = open(MeFavoriteActivity.class);
        TestServer.idleUntil(() -> MeTesting.listCount(favs, R.id.favorite_list) == 2);
        // Deleting the first row's entry must bring both the list and the stored table down to
        // one.
        favs.favoriteList.getChildAt(0).findViewById(R.id.favorite_delete).performClick();
        TestServer.idleUntil(() -> MeTesting.listCount(favs, R.id.favorite_list) == 1);
        assertEquals(1, srv.store.table("favorites").size());
    }

    @Test
    public void inviteesAndShareTheInviteLink() {
        JsonObject me = login(0);
        // A second user whose invitedBy is this user's id is the only invitee.
        JsonObject friend = TestServer.addUser(srv, "13911112222", "pw", "小王", 0);
        friend.addProperty("invitedBy", me.get("id").getAsString());
        MeInvitActivity invite = open(MeInvitActivity.class);
        TestServer.idleUntil(() -> invite.invitees.size() == 1);
        // The phone is shown with the first three and last four digits kept and the middle four
        // replaced by asterisks.
        assertEquals("139****2222", invite.invitees.get(0).get("inviteePhone"));
        tap(invite, R.id.share_with_friends);
        assertTrue(OnekeyShare.last.url.startsWith("http"));
    }

    @Test
    public void copyInviteCodeCopiesTheUsersCode() {
        JsonObject me = login(0);
        MeInvitActivity invite = open(MeInvitActivity.class);
        // The copied invite code must be the user's id, and a toast confirms the copy.
        tap(invite, R.id.copy_invit_code);
        toast(invite.getString(R.string.copy_success));
        android.content.ClipboardManager clip = invite.getSystemService(android.content.ClipboardManager.class);
        assertEquals(me.get("id").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sendSuggestion() {
        login(0);
        MeCustomerServiceActivity service = open(MeCustomerServiceActivity.class);
        tap(service, R.id.suggestion_or_complain_layout);
        MeSugestionAndComplainActivity send = next(service, MeSugestionAndComplainActivity.class);
        // Sending with empty content must only toast and leave the screen open. The second tap,
        // with text, sends it and finishes the screen.
        tap(send, R.id.me_bt_button_model);
        toast("请填写内容");
        type(send, R.id.suggestion_content, "希望增加夜间客服");
        tap(send, R.id.me_bt_button_model);
        TestServer.idleUntil(send::isFinishing);
        assertEquals("希望增加夜间客服", srv.store.table("suggestions").values().iterator().next()
                .get("content").getAsString());
    }

    @Test
    public void seeLawAidScore() {
        JsonObject user = login(2);
        // Adds one score record of 5 for this user, which must come back as scoreJf on the list.
        srv.area(server.WalletOps.class).score(user.get("id").getAsString(), 1, 5, "FB1", "法律援助");
        MeLawAidScoreActivity score = open(MeLawAidScoreActivity.class);
        TestServer.idleUntil(() -> MeTesting.listCount(score, R.id.law_aid_list) == 1);
        assertEquals("5", score.records.get(0).get("scoreJf"));
    }

    @Test
    public void sixTapsOpenTheLogViewer() {
        login(0);
        MeAboutActivity about = open(MeAboutActivity.class);
        // Five taps start nothing, and the sixth opens DebugActivity.
        for (int i = 0; i < 5; i++) tap(about, R.id.dffx_app_name);
        assertEquals(null, shadowOf(about).peekNextStartedActivity());
        tap(about, R.id.dffx_app_name);
        next(about, DebugActivity.class);
        // the regular log viewer (no type) shows the line About logged when it opened
        TestServer.idleUntil(() -> LogFileUtil.readFile(about, LogFileUtil.fileName).contains("yu: token"));
        // Once the line is known to be in the log file, a DebugActivity is opened to check that
        // its log view shows it.
        DebugActivity log = open(DebugActivity.class);
        TestServer.idleUntil(() -> text(log, R.id.debug_text_log).contains("yu: token"));
    }

    @Test
    public void logOutReturnsToAMeTabWithNoUserThatLeadsToTheLogin() {
        MainActivity_Fabao main = ImFixture.startMain();
        tap(main, R.id.main_tab_me);
        TestServer.idleUntil(() -> "王个人".equals(text(main, R.id.me_name)));
        tap(main, R.id.me_account);
        MeMyAccount account = next(main, MeMyAccount.class);
        tap(account, R.id.account_logout);
        MeTesting.clickDialog("确定");
        // Confirming the logout finishes the account screen.
        assertTrue(account.isFinishing());
        // back on the main screen
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        TestServer.idle();
        // With no user, the name field reads 去登录 and the membership label is blank, and the wallet
        // row leads to the login screen.
        assertEquals("去登录", text(main, R.id.me_name));
        assertEquals("", text(main, R.id.me_vip));
        tap(main, R.id.me_wallet);
        next(main, LoginFabaoActivity.class);
    }

    @Test
    public void theLogoutQuestionClosesWhenTheScreenIsRebuilt() {
        MainActivity_Fabao main = ImFixture.startMain();
        tap(main, R.id.main_tab_me);
        TestServer.idleUntil(() -> "王个人".equals(text(main, R.id.me_name)));
        tap(main, R.id.me_account);
        // Built through a controller so the account screen can be recreated.
        ActivityController<MeMyAccount> account = Robolectric.buildActivity(MeMyAccount.class,
                shadowOf(main).getNextStartedActivity()).setup();
        tap(account.get(), R.id.account_logout);
        // Recreating the screen while the logout question is up must remove the dialog fragment
        // tagged showDialog and leave the dialog closed. The user stays logged in because nothing
        // was confirmed.
        account.recreate();
        TestServer.idle();
        assertNull(account.get().getSupportFragmentManager().findFragmentByTag("showDialog"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
