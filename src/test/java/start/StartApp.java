/*
 * Runs one long scripted session: a fresh server filled with news and favourites, then the app's
 * screens reached one from another, each recorded by screen(). screen() prints the visible texts
 * and writes PNGs numbered by the shot counter. next() turns the last started intent of a given
 * type into a running activity, so every step depends on the one before it having started the next
 * screen. The finally block stops the test service and the server even when a step fails.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.home.activity.LoginFabaoActivity;
import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.home.activity.WelcomUI;
import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.home.view.MyImageView;
import com.dranonia.fabao.me.activity.MeFavoriteActivity;
import com.dranonia.fabao.me.activity.MeJoinMemberActivity;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.mfc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.dranonia.im.imservice.service.ImTestService;

import com.google.gson.JsonObject;

import server.FabaoServer;
import server.HomeOps;
import testing.TestServer;

/**
 * The start command (README "Start"): starts the server replacement, launches WelcomUI under
 * Robolectric and walks welcome → intro → main screen → each tab → a news page → login → the
 * "me" tab's VIP screen and favourites → the next start with a newer version on the server (the
 * update prompt, 去下载, the installer) as a user would, printing what each screen shows and saving
 * it as target/screens/NN-name.png. Not part of the normal test run (its name matches no test
 * pattern): mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
    private final File dir = new File("target/screens");
    /**
     * Counts saved screens so each file name gets the next two-digit prefix.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        FabaoServer srv = TestServer.start();
        try {
            HomeOps home = srv.area(HomeOps.class);
            for (int i = 1; i <= 12; i++) {
                JsonObject item = home.addNews("法宝新闻 " + i, "第 " + i + " 条新闻的内容", String.valueOf(100 + i));
                if (i > 10) { // user 101 keeps the two newest as favourites
                    // deepCopy keeps the added userAccount and channel_name fields off the news
                    // item that addNews returned.
                    JsonObject favourite = item.deepCopy();
                    favourite.addProperty("userAccount", "101");
                    favourite.addProperty("channel_name", "法制");
                    // Favourites are keyed by the news item's content_id.
                    srv.store.table("favorites").put(item.get("content_id").getAsString(), favourite);
                }
            }
            System.out.println("server replacement on " + srv.baseUrl());
            ImTestService.bind();
            dir.mkdirs();

            WelcomUI welcome = Robolectric.buildActivity(WelcomUI.class).setup().get();
            screen("welcome", welcome);
            // A click anywhere on the welcome root moves on to the intro pages.
            welcome.findViewById(R.id.welcome_root).performClick();

            MyImageView intro = next(welcome, MyImageView.class);
            ViewPager pager = (ViewPager) intro.findViewById(R.id.image_pager);
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                // The page is set without smooth scrolling, so after the idle it has settled and
                // each intro page gets its own screenshot.
                pager.setCurrentItem(page, false);
                TestServer.idle();
                screen("intro-" + (page + 1), intro);
            }
            intro.findViewById(R.id.image_close_button).performClick();

            MainActivity_Fabao main = next(intro, MainActivity_Fabao.class);
            ListView news = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main
                    .findViewById(R.id.search_new_listview)).getRefreshableView();
            // Waits for the news list to fill from the server before the first main screenshot.
            TestServer.idleUntil(() -> news.getCount() > 2);
            screen("main-news", main);
            // The tab ids and screenshot names are paired by index, so both arrays must keep the
            // same order and length.
            int[] tabs = {R.id.main_tab_order, R.id.main_tab_message, R.id.main_tab_me, R.id.main_tab_news};
            String[] names = {"main-service", "main-message", "main-me", "main-news-again"};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                TestServer.idle();
                screen(names[i], main);
            }
            // Opens the news item at position 1, which the wait above made sure is present.
            news.performItemClick(news.getChildAt(1), 1, 1);
            screen("news-page", next(main, FabaoNewActivity.class));

            // Login is started from the message tab's login button.
            main.findViewById(R.id.main_tab_message).performClick();
            TestServer.idle();
            main.findViewById(R.id.btn_toLogin).performClick();
            LoginFabaoActivity login = next(main, LoginFabaoActivity.class);
            ((TextView) login.findViewById(R.id.login_name)).setText("13800000001");
            ((TextView) login.findViewById(R.id.login_pwd)).setText("123456");
            screen("login", login);
            login.findViewById(R.id.login_submit).performClick();
            // Waits on LoginManager's logged-in state, then on the wallet cash text becoming
            // non-empty as the sign that the me tab has loaded.
            TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
            MainActivity_Fabao home2 = next(login, MainActivity_Fabao.class);
            home2.findViewById(R.id.main_tab_me).performClick();
            TestServer.idleUntil(() -> !"".equals(MeUtils.walletCash));
            screen("me-logged-in", home2);
            home2.findViewById(R.id.me_vip_row).performClick();
            MeJoinMemberActivity vip = next(home2, MeJoinMemberActivity.class);
            // The yearly price is the current_fee view inside the year_fee block; the screenshot
            // waits until it has text.
            TextView yearPrice = (TextView) vip.findViewById(R.id.year_fee).findViewById(R.id.current_fee);
            TestServer.idleUntil(() -> yearPrice.getText().length() > 0);
            screen("vip", vip);
            // Started from home2 again, so next() finds the favourites screen among the intents
            // home2 has started.
            home2.findViewById(R.id.me_favorite).performClick();
            MeFavoriteActivity favourites = next(home2, MeFavoriteActivity.class);
            ListView favouriteList = (ListView) favourites.findViewById(R.id.favorite_list);
            TestServer.idleUntil(() -> favouriteList.getCount() > 0);
            screen("favourites", favourites);

            // the next start, with a newer version on the server
            srv.store.table("versions").get("18").addProperty("versionNumber", "1.1");
            // The version number on the server is raised first, so this new main screen must show
            // a dialog, waited for before the screenshot.
            MainActivity_Fabao again = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
            TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            screen("update-prompt", again);
            // The prompt is held before its button is clicked so it can be dismissed at the end.
            Dialog prompt = ShadowDialog.getLatestDialog();
            ImFixture.clickDialogButton("去下载");
            // A one-element array lets the lambda below store the intent it finds.
            Intent[] install = new Intent[1];
            // Drains started intents until one with ACTION_VIEW appears, the request to the
            // installer.
            TestServer.idleUntil(() -> (install[0] = shadowOf(again).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(install[0].getAction()));
            // Prints the requested file's URI, MIME type and size on disk.
            System.out.println("== installer asked for " + install[0].getData() + " (" + install[0].getType() + ", "
                    + new File(install[0].getData().getPath()).length() + " bytes)");
            prompt.dismiss();
        } finally {
            // Stops the test service and the server whether or not the walk succeeded.
            ImTestService.stop();
            srv.stop();
        }
    }

    /** The activity of that type started last (earlier ones of other types are passed over). */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Intents started from the activity are taken in turn and those of other types dropped, so
        // a later call cannot see them.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // Fails when no started intent of that type is left.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // The activity is built from the started intent, so it receives its extras; the idle lets
        // it finish its first work.
        T started = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.idle();
        return started;
    }

    /** Prints the visible texts of the activity (and of a dialog over it) and saves a PNG. */
    private void screen(String name, Activity activity) throws IOException {
        // Idles first so pending work is drawn before the texts are read and the PNG is saved.
        TestServer.idle();
        View root = activity.getWindow().getDecorView();
        // The latest dialog may be an old one, so it is recorded only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The counter is incremented before formatting, so the third screen named login becomes
        // 03-login.png and its dialog 03-login-dialog.png.
        String file = String.format("%02d-%s.png", ++shot, name);
        System.out.println("== " + file + " (" + activity.getClass().getSimpleName() + ")");
        System.out.print(texts(root, "   "));
        save(root, new File(dir, file));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog:");
            System.out.print(texts(dialog.getWindow().getDecorView(), "     "));
            save(dialog.getWindow().getDecorView(), new File(dir, file.replace(".png", "-dialog.png")));
        }
    }

    private static String texts(View view, String indent) {
        // Hidden views and everything under them are left out.
        if (!view.isShown()) {
            return "";
        }
        // A TextView, which includes buttons, gives its text on one line with line breaks turned
        // into spaces, or nothing when empty.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : indent + text.toString().replace('\n', ' ') + "\n";
        }
        StringBuilder all = new StringBuilder();
        // Other groups collect their children's texts depth-first in child order; views that are
        // neither give nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i), indent));
            }
        }
        return all.toString();
    }

    private static void save(View view, File file) throws IOException {
        // A view not yet laid out has zero size, which Bitmap.createBitmap rejects, so nothing is
        // saved for it.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // Draws the view into a bitmap of its full size and writes it as PNG, closing the file
        // when done.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
