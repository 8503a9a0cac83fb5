/*
 * Exercises the order forms reached from the main screen's order tab, with a type-0 user logged in
 * before each test. A test opens a form with openForm and then walks its pickers. picker records
 * the started-for-result intent in request and builds the picker from it, and deliver hands the
 * finished picker's result back, so each picker call overwrites request. Outcomes are checked in
 * srv's stored tables, wallets, toasts and dialogs. The system properties set for voice input and
 * location are cleared in tearDown so they do not carry into other tests.
 */
package com.dranonia.fabao.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.dranonia.fabao.me.activity.MePayActivity;
import com.dranonia.fabao.wheel.widget.WheelView;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.service.ImTestService;
import com.dranonia.im.ui.activity.ImageGridActivity;
import com.dranonia.im.ui.activity.PositionShareActivity;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import server.FabaoServer;
import server.FormOps;
import server.WalletOps;
import testing.TestServer;

/** The four order forms of the service tab, their pickers, pictures, voice input and money rules. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormsTest {
    /**
     * One description reused by every form. It has to pass the description length check that the
     * last test shows rejecting a short text.
     */
    private static final String TEXT = "公司拖欠三个月工资不发，想请律师帮忙要回工资并申请赔偿";

    /**
     * Gives each test files that are removed afterwards; they back the album pictures.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FabaoServer srv;
    /**
     * Stored row of the logged-in account. Its id is matched against orderUseruid and used to
     * reach that user's wallet.
     */
    private JsonObject client;
    /**
     * Intent of the latest picker start. Tests copy it before a nested picker call replaces it.
     */
    private Intent request;

    @Before
    public void setUp() {
        srv = TestServer.start();
        // The user is added to the server before the login request, so the login can find the
        // account.
        client = TestServer.addUser(srv, "13900000001", "123456", "张三", 0);
        ImTestService.bind();
        LoginManager.getInstance().login("13900000001", "123456");
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn(), 30_000);
    }

    @After
    public void tearDown() {
        // Both properties are cleared even when a test never set them, so one test's voice or
        // location input cannot reach the next.
        System.clearProperty(SpeechRecognizer.WORDS_PROPERTY);
        System.clearProperty(LocationManagerProxy.LOCATION_PROPERTY);
        ImTestService.stop();
        srv.stop();
    }

    /** The service tab of the main screen, with the entry of one form tapped; returns that form. */
    private <T extends Activity> T openForm(int entry, Class<T> type) {
        // The entry is tapped inside fabaoOrderFragment's view, and the form is then built from
        // the intent the main screen started.
        MainActivity_Fabao main = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
        TestServer.idle();
        main.findViewById(R.id.main_tab_order).performClick();
        main.fabaoOrderFragment.getView().findViewById(entry).performClick();
        T form = started(main, type);
        TestServer.idle();
        return form;
    }

    /**
     * Takes the next plain start, fails if there is none or it targets another class, and builds a
     * fully set-up instance from that intent so its extras reach the new activity.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The picker the screen started for a result. */
    private <T extends Activity> T picker(Activity from, Class<T> type) {
        // A start for a result also appears in the plain started list. The extra
        // getNextStartedActivity below removes it so later started or peek calls see only newer
        // starts.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no picker was started", next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        request = next.intent;
        shadowOf(from).getNextStartedActivity();
        T picker = Robolectric.buildActivity(type, next.intent).setup().get();
        TestServer.idle();
        return picker;
    }

    /** Hands the finished picker's result back to the screen that asked for it. */
    private static void deliver(Activity to, Intent asked, Activity picker) {
        // Fails unless the picker called finish. It then replays the picker's result code and
        // intent to the asking screen and idles so the screen's reaction has run.
        assertTrue(picker.isFinishing());
        shadowOf(to).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestServer.idle();
    }

    /**
     * Builds the row view from the adapter and fires the item click with both position and id
     * equal to position, so the list's item listener does the work.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestServer.idle();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. A TextView ends
     * the search at that node, other ViewGroups are searched child by child, and any other view
     * never matches.
     */
    private static boolean shows(android.view.View v, String text) {
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Two pictures in the phone album (the media store). */
    private void albumWithTwoPictures() throws Exception {
        // Only the files' differing sizes matter to the provider row; their contents are arbitrary
        // bytes.
        final File a = tmp.newFile("a.jpg");
        final File b = tmp.newFile("b.jpg");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5, 6, 7});
        // files is static, so the provider built under the media authority reads the array set
        // just before.
        Album.files = new File[]{a, b};
        Robolectric.setupContentProvider(Album.class, "media");
    }

    /**
     * Content provider that answers every query with one row per file in files and supports no
     * writes.
     */
    public static class Album extends ContentProvider {
        public static File[] files;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The columns come from the caller, and each row fills them by position with a 1-based
            // id, the path, the name, the size as int and a bucket name. For example, the second
            // file gives 2, its path, b.jpg, 4, Camera.
            MatrixCursor c = new MatrixCursor(columns);
            for (int i = 0; i < files.length; i++) {
                c.addRow(new Object[]{String.valueOf(i + 1), files[i].getPath(), files[i].getName(),
                        (int) files[i].length(), "Camera"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void legalAdviceWithSubTypeAndTwoPicturesIsPublishedFree() throws Exception {
        albumWithTwoPictures();
        LegalAdviceActivity form = openForm(R.id.falvzixun, LegalAdviceActivity.class);

        form.findViewById(R.id.relativeLayout_title1).performClick();
        ClassificationActivity types = picker(form, ClassificationActivity.class);
        // Kept because the branch picker opened next overwrites request before the type picker's
        // result is delivered.
        Intent askedTypes = request;
        tapItem((GridView) types.findViewById(R.id.order_type_picture_two), 0);
        BranchActivity branches = picker(types, BranchActivity.class);
        assertEquals("合同纠纷 买卖 租赁 借款", text(branches, R.id.chart_title));
        ListView list = (ListView) branches.findViewById(R.id.branch_title_listview);
        // The branch list fills asynchronously, so the test waits for its three entries before
        // tapping one.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 3);
        tapItem(list, 1);
        branches.findViewById(R.id.chart_save).performClick();
        // Results are delivered innermost first: the branches go to the type picker, then the type
        // picker goes to the form.
        deliver(types, request, branches);
        deliver(form, askedTypes, types);
        assertEquals("合同纠纷 买卖 租赁 借款", text(form, R.id.tv_class_text));
        // The chosen subtype is held as the view's tag, and the tag is expected to be a string.
        assertEquals("3", form.findViewById(R.id.tv_class_text).getTag());

        GridView pictures = (GridView) form.findViewById(R.id.gv_attach_picture_firsts);
        tapItem(pictures, 0);
        ImageGridActivity album = picker(form, ImageGridActivity.class);
        GridView albumGrid = (GridView) album.findViewById(R.id.gridview);
        // The album grid shows three cells for the two provider rows, and the test selects cells 1
        // and 2.
        assertEquals(3, albumGrid.getAdapter().getCount());
        albumGrid.getAdapter().getView(1, null, albumGrid).performClick();
        albumGrid.getAdapter().getView(2, null, albumGrid).performClick();
        album.findViewById(R.id.finish).performClick();
        deliver(form, request, album);
        // After the two pictures are chosen, the form's picture grid is expected to hold four
        // cells.
        assertEquals(4, pictures.getAdapter().getCount());

        ((EditText) form.findViewById(R.id.add_content)).setText(TEXT);
        ((CheckBox) form.findViewById(R.id.legaladvice_agreement)).setChecked(true);
        form.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        OrderSubmitOkActivity ok = started(form, OrderSubmitOkActivity.class);
        // Takes the first stored order, which relies on this submission being the only one.
        JsonObject order = srv.store.table("orders").values().iterator().next();
        assertTrue(text(ok, R.id.order_submit_number).endsWith(order.get("orderSn").getAsString()));
        assertEquals("1", order.get("caseType").getAsString());
        assertEquals("1", order.get("paidIsfree").getAsString());
        assertEquals(client.get("id").getAsString(), order.get("orderUseruid").getAsString());
        assertEquals(TEXT, order.get("caseDescripe").getAsString());
        // caseLink holds two semicolon-separated entries, matching the two stored uploads.
        assertEquals(2, order.get("caseLink").getAsString().split(";").length);
        assertEquals(2, srv.store.table("uploads").size());
    }

    @Test
    public void documentWritingIsHeldUnpaidAndGoesToThePayScreen() {
        DocumentWritingActivity form = openForm(R.id.wenshudaixie, DocumentWritingActivity.class);
        EditText money = (EditText) form.findViewById(R.id.ev_condition_money);
        // A hint ending in 50 shows the minimum has arrived from the server, and the toast later
        // names the same 50.
        TestServer.idleUntil(() -> String.valueOf(money.getHint()).endsWith("50"));

        form.findViewById(R.id.relativeLayout_title4).performClick();
        SelecetDateActivity dates = picker(form, SelecetDateActivity.class);
        // The date is three days ahead. The form must show it as year-month-day with zero padding
        // followed by a space, with the month shifted by one because Calendar months start at 0.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        dates.findViewById(R.id.btn_ok).performClick();
        deliver(form, request, dates);
        assertTrue(text(form, R.id.tv_time_text_document).startsWith(
                String.format("%d-%02d-%02d ", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))));

        ((RadioButton) form.findViewById(R.id.donc_check2)).setChecked(true);
        ((EditText) form.findViewById(R.id.add_content)).setText(TEXT);
        ((CheckBox) form.findViewById(R.id.legaladvice_agreement)).setChecked(true);
        // 20 is below the 50 minimum, so the submit only shows the minimum toast and stores
        // nothing.
        money.setText("20");
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals(form.getString(R.string.fabao_order_money_min) + 50 + form.getString(R.string.yuan),
                ShadowToast.getTextOfLatestToast());

        // 80 passes the check. The order is stored with paidState 0, and the pay screen is started
        // with the amount and the order number.
        money.setText("80");
        form.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(MePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(80, pay.getIntExtra("PAY_CASH", 0));
        JsonObject held = srv.store.table("orders").values().iterator().next();
        assertEquals(pay.getStringExtra("ORDER_SN"), held.get("orderSn").getAsString());
        assertEquals("4", held.get("caseType").getAsString());
        // smallType is expected to follow the second radio button checked above.
        assertEquals("2", held.get("smallType").getAsString());
        assertEquals("0", held.get("paidState").getAsString());
    }

    @Test
    public void lawyerAttendanceIsPricedByTheAreaWheelAndHeldUnpaidForThePayScreen() {
        // Set before the form opens so its location source reports this latitude,longitude pair;
        // the stored caseLatitude is checked against the first part.
        System.setProperty(LocationManagerProxy.LOCATION_PROPERTY, "39.9,116.4");
        LawyerAttendanceActivity form = openForm(R.id.lvshichuqin, LawyerAttendanceActivity.class);
        form.findViewById(R.id.relativeLayout_title7).performClick();
        AreaDetailActivity area = picker(form, AreaDetailActivity.class);
        ((WheelView) area.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) area.findViewById(R.id.id_city)).setCurrentItem(1);
        area.findViewById(R.id.btn_ok).performClick();
        deliver(form, request, area);
        assertEquals("广东省 - 深圳市", text(form, R.id.tv_area_text));
        EditText money = (EditText) form.findViewById(R.id.ev_condition_money);
        TestServer.idleUntil(() -> String.valueOf(money.getHint()).endsWith("200"));

        // Reopening the picker and confirming without turning the wheels gives the default area,
        // whose minimum ends in 300 and whose phone row must carry the given label.
        form.findViewById(R.id.relativeLayout_title7).performClick();
        area = picker(form, AreaDetailActivity.class);
        area.findViewById(R.id.btn_ok).performClick();
        deliver(form, request, area);
        assertEquals("北京市 - 北京市", text(form, R.id.tv_area_text));
        assertTrue(shows((android.view.View) form.findViewById(R.id.et_condition_number_phone).getParent(), "联系电话"));
        TestServer.idleUntil(() -> String.valueOf(money.getHint()).endsWith("300"));

        form.findViewById(R.id.relativeLayout_title6).performClick();
        SelecetDateActivity dates = picker(form, SelecetDateActivity.class);
        // Tomorrow at 12:30:00.000. Milliseconds are cleared so getTimeInMillis can equal the
        // stored caseEtime the pickers produce.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH), 12, 30, 0);
        at.set(Calendar.MILLISECOND, 0);
        // datePicker and timePicker are set through the picker's fields rather than by view
        // lookup.
        dates.datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        dates.timePicker.setHour(12);
        dates.timePicker.setMinute(30);
        dates.findViewById(R.id.btn_ok).performClick();
        deliver(form, request, dates);
        form.findViewById(R.id.relativeLayout_myadd).performClick();
        PositionShareActivity map = picker(form, PositionShareActivity.class);
        ((EditText) map.findViewById(R.id.position_address_edit)).setText("朝阳区建国路1号");
        map.findViewById(R.id.btn_ok).performClick();
        deliver(form, request, map);

        ((EditText) form.findViewById(R.id.et_info_title_content)).setText("陪同谈判讨薪");
        ((EditText) form.findViewById(R.id.add_content)).setText(TEXT);
        ((CheckBox) form.findViewById(R.id.legaladvice_agreement)).setChecked(true);
        // 250 is below the 300 minimum, so only the toast appears; the 350 that follows is
        // accepted and held unpaid.
        money.setText("250");
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("悬赏金额不能低于300元", ShadowToast.getTextOfLatestToast());
        money.setText("350");
        form.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(MePayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject held = srv.store.table("orders").values().iterator().next();
        assertEquals(pay.getStringExtra("ORDER_SN"), held.get("orderSn").getAsString());
        assertEquals("3", held.get("caseType").getAsString());
        assertEquals("朝阳区建国路1号", held.get("caseAddress").getAsString());
        assertEquals("39.9", held.get("caseLatitude").getAsString());
        assertEquals(String.valueOf(at.getTimeInMillis()), held.get("caseEtime").getAsString());
        assertEquals("0", held.get("paidState").getAsString());
    }

    /** The lawsuit form filled in up to the money: title, description, phone, lawyer sex, area, years, address. */
    private LawsuitActivity lawsuit() {
        LawsuitActivity form = openForm(R.id.daguansi, LawsuitActivity.class);
        ((EditText) form.findViewById(R.id.et_info_title_content)).setText("追讨工程欠款");
        ((EditText) form.findViewById(R.id.add_content)).setText(TEXT);
        ((EditText) form.findViewById(R.id.et_condition_phone_law)).setText("13900000001");
        // Choosing the woman icon is expected to store caseRequrie as 2.
        form.findViewById(R.id.iv_sex_woman).performClick();

        form.findViewById(R.id.relativeLayout_title7).performClick();
        AreaDetailActivity area = picker(form, AreaDetailActivity.class);
        area.findViewById(R.id.btn_ok).performClick();
        deliver(form, request, area);
        EditText money = (EditText) form.findViewById(R.id.ev_condition_money);
        // Waits until the money hint mentions the 500 minimum fetched for the default area.
        TestServer.idleUntil(() -> String.valueOf(money.getHint()).contains("500"));

        form.findViewById(R.id.relativeLayout_title6).performClick();
        PracticeTimeActivity years = picker(form, PracticeTimeActivity.class);
        // Row 2 of the practice-years list must show the asserted label and store caseWorkyear 10.
        tapItem((ListView) years.findViewById(R.id.practice_time_list), 2);
        deliver(form, request, years);
        assertEquals("10年以上", text(form, R.id.tv_pracitcetime_text));

        form.findViewById(R.id.relativeLayout_myadd).performClick();
        // The address row opens the same area picker class. Turning the district wheel to position
        // 2 adds a third part to the text.
        AreaDetailActivity home = picker(form, AreaDetailActivity.class);
        ((WheelView) home.findViewById(R.id.id_district)).setCurrentItem(2);
        home.findViewById(R.id.btn_ok).performClick();
        deliver(form, request, home);
        assertEquals("北京市 - 北京市 - 朝阳区", text(form, R.id.et_condition_address_content));

        ((CheckBox) form.findViewById(R.id.legaladvice_agreement)).setChecked(true);
        return form;
    }

    @Test
    public void aLawsuitWithPracticeYearsAndLawyerSexIsPaidFromTheWallet() {
        // The wallet starts with 1000. 300 is refused by the 500 minimum toast, and 600 is paid
        // from the wallet, leaving 1000 − 600 = 400 and paidState 1.
        srv.area(WalletOps.class).wallet(client.get("id").getAsString()).addProperty("walletCash", 1000.0);
        LawsuitActivity form = lawsuit();
        EditText money = (EditText) form.findViewById(R.id.ev_condition_money);
        money.setText("300");
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("最低支付500元", ShadowToast.getTextOfLatestToast());
        money.setText("600");
        form.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(() -> !srv.store.table("orders").isEmpty());
        JsonObject order = srv.store.table("orders").values().iterator().next();
        assertEquals("2", order.get("caseType").getAsString());
        assertEquals("10", order.get("caseWorkyear").getAsString());
        assertEquals("2", order.get("caseRequrie").getAsString());
        assertEquals("110100", order.get("city").getAsString());
        assertEquals("1", order.get("paidState").getAsString());
        assertEquals(400.0, srv.area(WalletOps.class).wallet(client.get("id").getAsString()).get("walletCash").getAsDouble(), 0.001);
    }

    /** Every row that shows an arrow opens its picker when tapped. */
    private static void arrowRowsOpenPickers(Activity form, android.view.View v) {
        // A shown TextView holding the arrow mark identifies a row. Its grandparent is clicked and
        // must start something for a result, and the plain start is dequeued too. The method then
        // recurses into every child so nested rows are reached.
        if (v instanceof TextView && "›".contentEquals(((TextView) v).getText()) && v.isShown()) {
            ((android.view.View) v.getParent().getParent()).performClick();
            assertNotNull("a row does nothing when tapped", shadowOf(form).getNextStartedActivityForResult());
            shadowOf(form).getNextStartedActivity();
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            arrowRowsOpenPickers(form, ((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void anEnterpriseUserLoggingInFromTheLawsuitFormPublishesItFreeFromTheQuota() {
        // Logs the default user out so that submitting the form opens the login screen instead of
        // sending the order.
        LoginManager.getInstance().logOut(com.dranonia.im.imservice.event.DisconnectEvent.NORMAL);
        TestServer.idleUntil(() -> !LoginManager.getInstance().isLoggedIn());
        // User type 1 is registered for the account that logs in from the form.
        JsonObject firm = TestServer.addUser(srv, "13900000002", "123456", "李企业", 1);
        LawsuitActivity form = lawsuit();
        arrowRowsOpenPickers(form, form.getWindow().getDecorView());
        assertTrue(shows((android.view.View) form.findViewById(R.id.et_condition_phone_law).getParent(), "联系电话"));

        form.findViewById(R.id.btn_ok).performClick();
        LoginFabaoActivity login = started(form, LoginFabaoActivity.class);
        ((EditText) login.findViewById(R.id.login_name)).setText("13900000002");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
        // Pausing and resuming the form is expected to reload it for the new user. Waiting until
        // moneyEdit is disabled confirms the reload has happened before the resubmit.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(form);
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(form);
        TestServer.idleUntil(() -> !form.moneyEdit.isEnabled());
        form.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(() -> !srv.store.table("orders").isEmpty());
        JsonObject order = srv.store.table("orders").values().iterator().next();
        assertEquals(firm.get("id").getAsString(), order.get("orderUseruid").getAsString());
        // The order is stored as free, and paidAward is set to 100 rather than to any amount
        // typed.
        assertEquals("1", order.get("paidIsfree").getAsString());
        assertEquals("100", order.get("paidAward").getAsString());
    }

    @Test
    public void aLawsuitRefusedForWantOfMoneyShowsTheServersMessage() {
        // No cash is added for this user, so the server refuses the 600. The form must show the
        // server's message in an ActionDialog, close its progress dialog and store no order.
        LawsuitActivity form = lawsuit();
        ((EditText) form.findViewById(R.id.ev_condition_money)).setText("600");
        form.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ActionDialog);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(shows(confirm.getWindow().getDecorView(), "余额不足，请先充值"));
        assertTrue(!form.progressDialog.isShowing());
        assertTrue(srv.store.table("orders").isEmpty());
    }

    @Test
    public void aLawsuitWithAPictureRefusedForWantOfMoneyIsSentWhenSubmittedAgain() throws Exception {
        albumWithTwoPictures();
        // The wallet holds exactly 500, so 600 is refused and 500 then goes through.
        srv.area(WalletOps.class).wallet(client.get("id").getAsString()).addProperty("walletCash", 500.0);
        LawsuitActivity form = lawsuit();
        // The album is built directly with these extras, and its result is fed to
        // form.onActivityResult with request code 113, bypassing picker and deliver.
        ImageGridActivity album = Robolectric.buildActivity(ImageGridActivity.class,
                new Intent(form, ImageGridActivity.class).putExtra("MAXIMG", 3).putExtra("where_start_from", 110)).setup().get();
        GridView albumGrid = (GridView) album.findViewById(R.id.gridview);
        albumGrid.getAdapter().getView(1, null, albumGrid).performClick();
        album.findViewById(R.id.finish).performClick();
        form.onActivityResult(113, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        EditText money = (EditText) form.findViewById(R.id.ev_condition_money);
        money.setText("600");
        form.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ActionDialog);
        // Cancelling the refusal dialog must leave the form ready to submit again with the picture
        // still attached; caseLink is expected to hold one comma-separated entry.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        money.setText("500");
        form.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(() -> !srv.store.table("orders").isEmpty());
        JsonObject order = srv.store.table("orders").values().iterator().next();
        assertEquals(1, order.get("caseLink").getAsString().split(",").length);
        assertEquals("500", order.get("paidAward").getAsString());
    }

    @Test
    public void backAsksBeforeLeavingWhileTheTitleHoldsTextAndTheContentWasCleared() {
        LawyerAttendanceActivity form = openForm(R.id.lvshichuqin, LawyerAttendanceActivity.class);
        ((EditText) form.findViewById(R.id.et_info_title_content)).setText("房屋租赁押金纠纷");
        EditText content = (EditText) form.findViewById(R.id.add_content);
        // The content is typed and then cleared, so it is empty after having held text while the
        // title still holds text.
        content.setText("押金");
        content.setText("");
        // onKeyDown is called directly. Back must open an ActionDialog and leave the form running.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ActionDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void voiceInputWritesTheWordsHeardOrTellsTheMicrophoneError() {
        LegalAdviceActivity form = openForm(R.id.falvzixun, LegalAdviceActivity.class);
        EditText content = (EditText) form.findViewById(R.id.add_content);
        content.setText("问题：");
        // With the words property set, the voice button appends the heard words to the existing
        // text.
        System.setProperty(SpeechRecognizer.WORDS_PROPERTY, "房东不退押金");
        form.findViewById(R.id.info_order_titile_oice_two).performClick();
        TestServer.idle();
        assertEquals("问题：房东不退押金", content.getText().toString());

        // With the property cleared, the text stays unchanged and the microphone error toast
        // appears.
        System.clearProperty(SpeechRecognizer.WORDS_PROPERTY);
        form.findViewById(R.id.info_order_titile_oice_two).performClick();
        TestServer.idle();
        assertEquals("问题：房东不退押金", content.getText().toString());
        assertEquals("录音失败，请检查麦克风", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingOrShortDescriptionOrAUsedUpFreeQuotaIsRefused() {
        LegalAdviceActivity form = openForm(R.id.falvzixun, LegalAdviceActivity.class);
        ((CheckBox) form.findViewById(R.id.legaladvice_agreement)).setChecked(true);
        // Both of these checks run on the device: an empty description and a too-short one each
        // give their own toast.
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入问题简述", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.add_content)).setText("太短了");
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("问题简述必须是20-300个字", ShadowToast.getTextOfLatestToast());

        // With the server's free quota set to zero, a valid description is refused by toast.
        // Nothing is started and no order is stored.
        srv.area(FormOps.class).quota("1", 0);
        ((EditText) form.findViewById(R.id.add_content)).setText(TEXT);
        form.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(() -> "免费发布次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertTrue(srv.store.table("orders").isEmpty());
    }
}
