/*
 * Phone drives the app the way a user and the Android host would. Launching builds the launcher
 * activity. Each action (tap, type, enter, back, wait) ends in settle, which repeatedly idles the
 * main looper, runs started services to completion, opens started activities or records intents
 * meant for other apps, destroys finishing activities and resumes whichever one is now on top,
 * until a full pass changes nothing. The stack of activity controllers and the one marked as
 * resumed are shared by all of these. Launch must come first, because top and screen read the head
 * of the stack.
 */
package de.talvetix.aenigma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android host's part around the app under Robolectric, for the start and the tests: it runs the
 * activities and services that the app starts, taps and types as a user does, and reads the screen.
 */
public class Phone {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Newest activity at the head: push, peek and iteration all start from it.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * The controller that is currently resumed, or null while none is; settle keeps it equal to
	 * the head of the stack.
	 */
	private ActivityController<? extends Activity> resumed;
	/** How many toasts had been shown before and after the last step. */
	private int toastsBefore = ShadowToast.shownToastCount(), toastsAfter = toastsBefore;
	/** Intents that the app sent to other apps, such as the store page. */
	public final List<Intent> outside = new ArrayList<>();

	/** Starts the launcher activity that the manifest names. */
	public Phone launch() {
		// The launch intent names the launcher activity as its component, which open needs in
		// order to build it.
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		return this;
	}

	public Activity top() {
		// Throws a NullPointerException before launch, because peek returns null on an empty
		// stack.
		return screens.peek().get();
	}

	public void tap(String text) {
		// While a dialog is showing, only its window is searched, not the activity beneath it.
		if (!tap(shownWindow(), text)) {
			// Found but disabled still counts as found, so tapping disabled text does not throw;
			// it just has no effect.
			throw new IllegalArgumentException("\"" + text + "\" is not on the screen");
		}
		settle();
	}

	/** Types into the field whose hint is the given word. */
	public void type(String hint, String text) {
		// Checks the visible views depth first; String.valueOf turns a missing hint into "null",
		// so a field without a hint never matches an ordinary word.
		for (View view : views(shownWindow())) {
			if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
				((EditText) view).setText(text);
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no field \"" + hint + "\" on the screen");
	}

	/** Presses Enter in the first field of the screen. */
	public void enter() {
		for (View view : views(shownWindow())) {
			if (view instanceof EditText) {
				// A down and an up event make one key press; only the first field in view order
				// gets it, and if there is no field only settle runs.
				view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
				view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
				break;
			}
		}
		settle();
	}

	public void back() {
		if (shownDialog() != null) {
			shownDialog().cancel();
		} else {
			top().onBackPressed();
		}
		settle();
	}

	public void waitSeconds(int seconds) {
		// Advances the looper's fake clock and runs whatever becomes due, such as delayed posts;
		// no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		settle();
	}

	/** What the screen shows: its texts, [buttons], <fields>, list rows, and a toast of the last step. */
	public String screen() {
		StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
		show(top().getWindow().getDecorView(), out);
		if (shownDialog() != null) {
			out.append("-- dialog\n");
			show(shownDialog().getWindow().getDecorView(), out);
		}
		// getTextOfLatestToast gives only the newest toast, even if the last step showed several.
		if (toastsAfter > toastsBefore) {
			out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		// The outside list is never cleared, so every later screen repeats each intent sent so
		// far.
		for (Intent intent : outside) {
			out.append("-- sent to another app: ").append(intent.getAction()).append(' ').append(intent.getData()).append('\n');
		}
		return out.toString();
	}

	/** Lets the app run until it waits for the user: its services, new screens and finished ones. */
	public void settle() {
		// Work done in one pass can start more work, for example a service that starts an
		// activity, so passes repeat until none is busy.
		for (boolean busy = true; busy;) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			Intent intent;
			// Services go first and run one at a time; each one that finishes may queue more
			// services, which this loop picks up.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				runService(intent);
				busy = true;
			}
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				// An intent without a component is implicit and meant for another app, so it is
				// recorded rather than opened.
				if (intent.getComponent() == null) {
					outside.add(intent);
				} else {
					open(intent);
				}
				busy = true;
			}
			// A finishing activity is paused first if it is the resumed one, then stopped and
			// destroyed; the iterator's remove avoids a concurrent modification error.
			for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext();) {
				ActivityController<? extends Activity> screen = it.next();
				if (screen.get().isFinishing()) {
					if (screen == resumed) {
						screen.pause();
						resumed = null;
					}
					screen.stop().destroy();
					it.remove();
					busy = true;
				}
			}
			// When nothing is left on the stack, peek and resumed are both null, so no resume is
			// attempted and the loop can end.
			if (screens.peek() != resumed) {
				resumed = screens.peek().resume();
				busy = true;
			}
		}
		// Now the count before the last step is the count after the previous one.
		toastsBefore = toastsAfter;
		toastsAfter = ShadowToast.shownToastCount();
	}

	private void open(Intent intent) {
		// The old activity is paused before the new one is built, as on a device; setup runs the
		// new one through create, start and resume.
		if (resumed != null) {
			resumed.pause();
		}
		try {
			// Only explicit intents reach here; the class is loaded by the name the intent gives.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			resumed = Robolectric.buildActivity(screen, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		screens.push(resumed);
	}

	/** Runs a started service until it stops itself, as Android would, then delivers what it sent. */
	private void runService(Intent intent) {
		try {
			Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			ServiceController<? extends Service> controller = Robolectric.buildService(service, intent).create().startCommand(0, 1);
			// The service works on its own threads, so real time is polled, for up to 5000 ms,
			// until it calls stopSelf; on timeout the run continues anyway.
			for (long end = System.currentTimeMillis() + 5000; !shadowOf(controller.get()).isStoppedBySelf()
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(10);
			}
			// Runs what the service posted to the main thread, such as activity starts or toasts,
			// before the service is destroyed.
			shadowOf(Looper.getMainLooper()).idle();
			controller.destroy();
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private Dialog shownDialog() {
		// Only the newest dialog is considered; an older dialog still showing beneath it is not
		// seen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private View shownWindow() {
		return (shownDialog() != null ? shownDialog().getWindow() : top().getWindow()).getDecorView();
	}

	private boolean tap(View view, String text) {
		// Each row is built fresh from the adapter, with no recycled view, and it matches if any
		// text inside it equals the wanted text exactly.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			ListAdapter adapter = (ListAdapter) list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
				if (texts(row).contains(text)) {
					// A disabled row takes no taps.
					if (adapter.isEnabled(i)) {
						list.performItemClick(row, i, adapter.getItemId(i));
					}
					return true;
				}
			}
		} else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			if (view.isEnabled()) {
				view.performClick();
			}
			return true;
		}
		// Depth first in child order; the first match wins.
		for (View child : children(view)) {
			if (tap(child, text)) {
				return true;
			}
		}
		return false;
	}

	private void show(View view, StringBuilder out) {
		// A list with a null adapter contributes no rows.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			ListAdapter adapter = (ListAdapter) list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				out.append("  - ").append(String.join(" | ", texts(adapter.getView(i, null, list))))
						.append(adapter.isEnabled(i) ? "" : " (locked)").append('\n');
			}
		}
		for (View child : children(view)) {
			// EditText and Button both extend TextView, so they must be checked before the plain
			// TextView branch; empty plain texts are left out.
			if (child instanceof EditText) {
				out.append("  <").append(((EditText) child).getHint()).append(": ").append(((EditText) child).getText()).append(">\n");
			} else if (child instanceof Button) {
				out.append("  [").append(((Button) child).getText()).append(child.isEnabled() ? "]\n" : "] (disabled)\n");
			} else if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
				out.append("  ").append(((TextView) child).getText()).append('\n');
			}
			show(child, out);
		}
	}

	/**
	 * Includes the view itself as well as its visible descendants.
	 */
	private List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		for (View each : views(view)) {
			if (each instanceof TextView) {
				texts.add(((TextView) each).getText().toString());
			}
		}
		return texts;
	}

	/** The view and all shown views below it, in order. */
	private List<View> views(View view) {
		List<View> views = new ArrayList<>();
		views.add(view);
		for (View child : children(view)) {
			views.addAll(views(child));
		}
		return views;
	}

	private List<View> children(View view) {
		List<View> children = new ArrayList<>();
		// An AdapterView's children are recycled rows, so the rows are read through the adapter
		// instead; invisible and gone children are dropped together with their subtrees.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					children.add(child);
				}
			}
		}
		return children;
	}
}
