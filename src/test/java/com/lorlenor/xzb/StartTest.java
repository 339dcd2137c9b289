/*
 * Runs the app's start the way a launcher would: run() drives one activity until it finishes, and
 * follow() chains run() over every activity each one starts, so a test goes from the splash
 * through the guide to the tab host with the real backend behind it. Native graphics and a 360x640
 * dp screen let start() draw the screen it reaches into a PNG. The other tests build MainFragment,
 * the tab host activity, directly after creating the DataProvider tables, and check tab switching,
 * the record button, double Back, recreation and a broadcast received while stopped. tab() is
 * their shared step of clicking a tab and idling the main looper.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenor.xzb.activity.GuideViewActivity;
import com.lorlenor.xzb.activity.SplashActivity;
import com.lorlenor.xzb.activity.record.RecorderActivity;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.SPConstants;
import com.lorlenor.xzb.fragment.CribeFragment;
import com.lorlenor.xzb.fragment.HomeFragment;
import com.lorlenor.xzb.fragment.MainFragment;
import com.lorlenor.xzb.fragment.MyFragment;
import com.lorlenor.xzb.fragment.NaviFragment;
import com.lorlenor.xzb.sqlite.DataProvider;
import com.lorlenor.xzb.utils.MD5Security;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start as its host does it (README "start"): the stand-in, GlobalApp, the manifest's launcher
 * activity and the activities they start; start() saves the screen it reaches to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {

	/**
	 * Starts and resets the backend before any app class reads its address.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/** Creates the activity the intent names and lets it run until it finishes (moving on) or about 3 s pass. */
	static Activity run(Intent intent) throws Exception {
		// The class is loaded by the component's name so that any intent naming an Activity
		// subclass can be run, and the intent is handed on so its extras reach the activity.
		Activity act = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// At most 30 steps of 100 ms of looper time, about 3 s, and fewer once the activity
		// finishes, which is how a splash shows it has moved on.
		for (int i = 0; i < 30 && !act.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return act;
	}

	/** Runs the intent's activity and each one that it starts in turn; returns the one reached. */
	static Activity follow(Intent intent) throws Exception {
		Activity act = null;
		// Each pass takes the intent the activity just run started; null ends the chain, so the
		// result is the last activity, the one that started nothing.
		for (; intent != null; intent = shadowOf(act).getNextStartedActivity()) {
			act = run(intent);
		}
		return act;
	}

	/** Jobs 1 and 2, first use: splash (database made), the guide's three pages, then the tabs on Home. */
	@Test
	public void start() throws Exception {
		GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry, so the walk begins where a
		// real start does.
		Activity guide = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertEquals(GuideViewActivity.class, guide.getClass());
		// The splash makes both tables, so a count of 2 shows that both exist.
		Cursor tables = SPConstants.mSqlHelper.getReadableDatabase().rawQuery(
				"select name from sqlite_master where name in ('playRecordinfo_table', 'downinfo')", null);
		assertEquals(2, tables.getCount());

		// The enter button's container stays hidden until the last of the three guide pages, index
		// 2, is showing.
		View enter = guide.findViewById(R.id.rl_page);
		assertEquals(View.GONE, enter.getVisibility());
		((ViewPager) guide.findViewById(R.id.whatsnew_viewpager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		((ViewGroup) enter).getChildAt(0).performClick();
		MainFragment main = (MainFragment) follow(shadowOf(guide).getNextStartedActivity());
		// The default of true makes this check fail unless the guide wrote false.
		assertFalse(SPConstants.getDefaultSP().getBoolean(SPConstants.IS_First_USE, true));

		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
		// Home has its feed only after the backend has answered.
		TestSupport.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0);

		View root = main.getWindow().getDecorView();
		// A bitmap the size of the decor view, into which the view draws itself; that needs the
		// native graphics mode set on the class.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] reached " + main.getClass().getSimpleName() + ", screenshot " + png.getAbsolutePath());
	}

	/** Job 1, later starts: the saved account logs in by itself and the splash goes straight to the tabs. */
	@Test
	public void savedAccountLogsInAtStart() throws Exception {
		// A later start: not the first use, with a saved account whose password is kept as an
		// uppercase 32-character MD5, as the splash reads it.
		SPConstants.getDefaultSP().edit().putBoolean(SPConstants.IS_First_USE, false)
				.putString(SPConstants.LOGIN_ACCOUNT, "13800000001")
				.putString(SPConstants.LOGIN_PWD, MD5Security.getMd5_32_UP("abc12345")).commit();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// the splash moves on LOADING_TIME after the stand-in's answer to its login
		TestSupport.waitFor(() -> GlobalApp.getInstance().getLoginInfo() != null);
		// Once the login has landed, moving the looper on by LOADING_TIME runs the splash's
		// delayed move to the tabs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.LOADING_TIME));
		assertTrue(splash.isFinishing());
		assertEquals("13800000001", GlobalApp.getInstance().getLoginInfo().getCellphone());
		assertEquals(MainFragment.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 13 and the tabs: Home first; Categories, Subscriptions (made anew each time), My; the centre records; double Back leaves. */
	@Test
	public void tabsRecordAndDoubleBack() {
		new DataProvider(RuntimeEnvironment.getApplication()); // the tables that the splash makes
		// The tab host opens on Home in the content container.
		MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment home = fm.findFragmentById(R.id.content);
		assertTrue(home instanceof HomeFragment);
		// Switching hides the tab left and keeps it, except Subscriptions, which is gone once My
		// is chosen.
		Fragment navi = tab(main, R.id.tab_navi);
		assertTrue(navi instanceof NaviFragment && home.isHidden());
		Fragment cribe = tab(main, R.id.tab_cribe);
		assertTrue(cribe instanceof CribeFragment && navi.isHidden());
		assertTrue(tab(main, R.id.tab_my) instanceof MyFragment);
		assertFalse(cribe.isAdded());
		tab(main, R.id.tab_home);
		assertFalse(home.isHidden());

		// The centre button starts the recorder rather than switching tabs.
		main.findViewById(R.id.tab_reco).performClick();
		assertEquals(RecorderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The same key-down event is sent twice: the first only shows the toast, the second, sent
		// straight after, finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	/**
	 * The tab host made anew from saved state shows one Home and takes the feed that the old Home asked for just
	 * before; stopped, it takes the switch to Subscriptions.
	 */
	@Test
	public void tabHostRecreatedAndStopped() throws InterruptedException {
		new DataProvider(RuntimeEnvironment.getApplication());
		ActivityController<MainFragment> ctl = Robolectric.buildActivity(MainFragment.class).setup();
		Fragment oldHome = ctl.get().getSupportFragmentManager().findFragmentById(R.id.content);
		// After recreate() the old Home is detached; calling its getDataFromNet by reflection
		// makes its answer arrive after it has gone.
		ctl.recreate();
		ReflectionHelpers.callInstanceMethod(oldHome, "getDataFromNet"); // answered after it left
		// The sleep gives the network thread time to answer, and idle() then delivers that answer
		// to the main thread.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// One child in the container means the recreated host shows one Home and the old one added
		// nothing.
		assertEquals(1, ((ViewGroup) ctl.get().findViewById(R.id.content)).getChildCount());
		// The state is saved and the activity stopped before the broadcast, so the switch it asks
		// for must be kept until the restart.
		ctl.pause().saveInstanceState(new Bundle()).stop();
		ctl.get().sendBroadcast(new Intent("huixin.cribe"));
		shadowOf(Looper.getMainLooper()).idle();
		ctl.start().resume();
		assertTrue(ctl.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof CribeFragment);
	}

	/**
	 * Clicks the tab, idles the main looper so the fragment transaction commits, and returns the
	 * fragment then in the content container.
	 */
	static Fragment tab(MainFragment main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}
}
