/*
 * Robolectric tests that act on the launcher from outside and then poll with await until its grid
 * or database shows the result, instead of asserting at once. The first test takes packages
 * through add, replace, change and remove broadcasts. Before each broadcast it edits the shadow
 * package manager, so the activity can only pick up the new state by reading it again. The second
 * test starts the app under a manually loaded EmojiCompat and checks what one BackgroundTask run
 * does to the pool registry and the executor queue. The third builds library-facing objects
 * directly and checks the visible effect of each.
 */
package com.jm.ay;

import static com.jm.ay.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.emoji2.text.EmojiCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.action.SheetStateListener;
import app.dialog.DialogClickListener;
import app.layout.ContentFrame;
import app.model.StoreViewModel;
import app.startup.BackgroundTask;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;
import com.jm.ay.db.MyDb;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pools.PoolRegistry;

import util.AppGlobals;

/** Package broadcasts, background tasks, the pieces a library host calls. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	/**
	 * Builds the intent the way the system sends package events, with the package name in a
	 * package: URI as the intent's data.
	 */
	private static void broadcast(MainActivity activity, String action, String packageName) {
		activity.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
	}

	@Test
	public void theGridFollowsPackageBroadcasts() {
		var activity = launcher("Mail", "Maps");
		install("com.a.new", "New");
		broadcast(activity, Intent.ACTION_PACKAGE_ADDED, "com.a.new");
		await(() -> at(activity, "New") >= 0);
		// The shadow is edited before the replace broadcast, so apkPath can only become
		// /v2/mail.apk if the broadcast made the app read the package again.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.a.mail").applicationInfo.sourceDir = "/v2/mail.apk";
		broadcast(activity, Intent.ACTION_PACKAGE_REPLACED, "com.a.mail");
		await(() -> "/v2/mail.apk".equals(MyDb.instance.appDao().find("com.a.mail").apkPath));
		// The app is disabled rather than removed, so this checks that a CHANGED broadcast on its
		// own drops the tile.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.a.maps").applicationInfo.enabled = false;
		broadcast(activity, Intent.ACTION_PACKAGE_CHANGED, "com.a.maps");
		await(() -> at(activity, "Maps") < 0);
		broadcast(activity, Intent.ACTION_PACKAGE_REMOVED, "com.a.new");
		// The wait covers both the grid and the database row, so it passes only once each has
		// dropped com.a.new.
		await(() -> at(activity, "New") < 0 && MyDb.instance.appDao().find("com.a.new") == null);
		// Mail was only replaced, so it must still be on the grid after all four events.
		assertTrue(at(activity, "Mail") >= 0);
	}

	@Test
	public void startRegistersThePoolAndLoadsEmojiCompat() {
		var loads = new AtomicInteger();
		// With the manual load strategy, init loads nothing, so the single load counted below
		// comes from start().
		EmojiCompat.init(new EmojiCompat.Config(callback -> loads.incrementAndGet()) {}.setMetadataLoadStrategy(EmojiCompat.LOAD_STRATEGY_MANUAL));
		start();
		assertEquals(1, loads.get());
		var executor = AppGlobals.env.executor;
		assertTrue(PoolRegistry.executors.containsKey(executor));
		// A pool that is already shut down is put in the registry so that the task run can be seen
		// removing it.
		var stopped = new ScheduledThreadPoolExecutor(1);
		stopped.shutdown();
		PoolRegistry.executors.put(stopped, true);
		// ScheduledThreadPoolExecutor keeps cancelled tasks in its queue unless removeOnCancel is
		// set. The run is therefore expected to purge this one, and the queue shrinks by one.
		executor.schedule(() -> {}, 1, TimeUnit.DAYS).cancel(true);
		var queued = executor.getQueue().size();
		new BackgroundTask(1).run();
		assertFalse(PoolRegistry.executors.containsKey(stopped));
		assertEquals(queued - 1, executor.getQueue().size());
		assertEquals("EmptyRunnable", new BackgroundTask(0).toString());
	}

	@Test
	public void libraryHostPieces() {
		var activity = start();
		var field = new EditText(activity);
		field.setText("secret");
		field.setSelection(3);
		var clear = new ClearTextEndIconDelegate();
		clear.editText = field;
		// The first argument picks the action: 6 clears the field here, and 8 below toggles the
		// password mask.
		new DialogClickListener(6, clear).onClick(field);
		assertEquals("", field.getText().toString());
		field.setText("secret");
		field.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Placing the caret here lets the next assertion check that unmasking keeps it at 3.
		field.setSelection(3);
		var toggle = new PasswordToggleEndIconDelegate();
		toggle.editText = field;
		new DialogClickListener(8, toggle).onClick(field);
		assertNull(field.getTransformationMethod());
		assertEquals(3, field.getSelectionEnd());
		// A fresh listener masks the text again, so the toggle works from the field's current
		// state and not from a click count held in the listener.
		new DialogClickListener(8, toggle).onClick(field);
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);

		var behavior = new SideSheetBehavior();
		// State 3 is stored on the behaviour. State 1 is rejected, following Material's rule that
		// the dragging state cannot be set from outside.
		assertTrue(new SheetStateListener(behavior, 3, 0).perform(field, null));
		assertEquals(3, behavior.state);
		var error = assertThrows(IllegalArgumentException.class, () -> new SheetStateListener(behavior, 1, 0).perform(field, null));
		assertEquals("STATE_DRAGGING should not be set externally.", error.getMessage());

		var frame = new ContentFrame(new FrameLayout(activity));
		assertSame(frame.frame, frame.itemView);
		// -1 is MATCH_PARENT, so the wrapped frame fills its parent's width.
		assertEquals(-1, frame.frame.getLayoutParams().width);

		var store = new ViewModelStore();
		var model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(StoreViewModel.class);
		// Clearing the store runs the view model's onCleared, after which its store must be empty.
		store.clear();
		assertEquals(0, model.store.size);
	}
}
