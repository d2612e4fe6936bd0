/*
 * Runs the app interactively under Robolectric: main() runs the single test run() through JUnit,
 * which launches the manifest's launcher activity and executes one text command per input line
 * until quit or end of input. Robolectric only records the activities an app starts, so the driver
 * keeps its own list of ActivityControllers and moves them through the lifecycle: start() pauses
 * and stops the screen below, and settle(), run after every command, drains started intents,
 * destroys finishing screens and resumes the uncovered one. Commands reach views through windows()
 * and find(), which see the top screen with its dialogs and popups.
 */
package com.fennonex.fleetmanagamen.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import com.fennonex.fleetmanagamen.map.MapTestSupport;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start command's device and finger: runs the app under Robolectric from the manifest's
 * launcher activity and reads one command a line from standard input (see HELP). It follows the
 * activities the app starts and finishes; it holds no app logic. Started by scripts/start.sh
 * through main(), never by the normal test run (its name ends in neither Test nor Tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartDriver {

    /**
     * Printed for 'help' and for any unknown command.
     */
    static final String HELP = "commands:\n"
            + "  show                 visible texts of the screen, dialogs and menus ([id] text)\n"
            + "  tap NAME             tap the view with id NAME, else the visible text NAME (NAME#2: the second one)\n"
            + "  type NAME TEXT       replace the text of input NAME (id) with TEXT\n"
            + "  back                 press the back key\n"
            + "  scroll NAME DX DY    scroll what holds view NAME by DX, DY pixels\n"
            + "  drag NAME DX DY      drag a finger from the middle of view NAME by DX, DY pixels (turns a wheel)\n"
            + "  wait N               let N seconds pass (handlers, timers, background work)\n"
            + "  shot FILE.png        save a screenshot\n"
            + "  grant | deny         answer the permission prompt\n"
            + "  map                  the shown map's camera, type and traffic\n"
            + "  tapmap LAT LNG       tap the shown map at that place (a marker there, else the map)\n"
            + "  gps LAT LNG          the device's own position (its GPS reports it)\n"
            + "  intent               the last intent started outside the app (browser, dialler)\n"
            + "  network on|off       connect or disconnect the device's network\n"
            + "  restart              close the app and start it again (its data stays)\n"
            + "  quit";

    /**
     * Controllers in start order, the last being the top screen; stopped holds those start()
     * stopped when a new screen covered them, so settle() neither stops them twice nor forgets to
     * restart them.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    private Application app;
    /**
     * The last started intent not aimed at one of this app's components, reported by the 'intent'
     * command.
     */
    private Intent outside;
    /**
     * The permission request already answered; show() and answer() ignore it until the app asks
     * again.
     */
    private Object answered;
    /**
     * The network state captured at start, so 'network on' can restore it after 'off' cleared it.
     */
    private NetworkInfo network;
    /**
     * Toasts already reported; settle() prints only when the count has grown.
     */
    private int toasts;

    public static void main(String[] args) {
        // Runs this class's test; the process exits 0 on success and 1 on failure, with each
        // failure's stack trace on standard error.
        Result result = new JUnitCore().run(Request.aClass(StartDriver.class));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        System.out.println("app started; type 'help' for the commands");
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // With no console, input comes from a pipe or script, so each command is echoed to keep
        // the transcript readable.
        boolean echo = System.console() == null;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (echo) {
                System.out.println("> " + line);
            }
            // Only the command word is split off; 'type note hello world' gives the command 'type'
            // and the argument 'note hello world', so text keeps its spaces.
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            if (w[0].equals("quit")) {
                break;
            }
            try {
                command(w[0], arg);
            } catch (Throwable t) {
                System.out.println("error: " + t);
                t.printStackTrace();
            }
            System.out.flush();
        }
    }

    private void command(String cmd, String arg) throws Exception {
        switch (cmd) {
            case "show": show(); break;
            case "tap": tap(arg); break;
            case "type": {
                String[] a = arg.split("\\s+", 2);
                View v = find(a[0]);
                // A name may point at a compound view, in which case its first EditText in depth
                // order is typed into.
                EditText e = v instanceof EditText ? (EditText) v : first(v, EditText.class);
                if (e == null) {
                    throw new IllegalArgumentException("no input " + a[0]);
                }
                e.requestFocus();
                // A missing TEXT clears the field.
                e.setText(a.length > 1 ? a[1] : "");
                break;
            }
            case "back": back(); break;
            case "scroll": {
                String[] a = arg.split("\\s+");
                int dx = Integer.parseInt(a[1]), dy = Integer.parseInt(a[2]);
                View v = find(a[0]);
                // Climbs to the nearest ancestor that can scroll in either requested direction; if
                // none can, the outermost view reached is scrolled.
                while (!v.canScrollHorizontally(dx) && !v.canScrollVertically(dy) && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                // Lists move their rows through scrollListBy, which takes only the vertical
                // amount.
                if (v instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) v).scrollListBy(dy);
                } else {
                    v.scrollBy(dx, dy);
                }
                break;
            }
            case "drag": {
                String[] a = arg.split("\\s+");
                drag(find(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                break;
            }
            case "wait": {
                // Tenths of a second: 'wait 2.5' gives 25 steps, each sleeping 100 ms of real time
                // for background threads and advancing the looper clock 100 ms for timers.
                long steps = Math.round(Double.parseDouble(arg) * 10);
                for (long i = 0; i < steps; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    settle();
                }
                break;
            }
            case "shot": shot(arg.isEmpty() ? "screen.png" : arg); break;
            case "grant": case "deny": answer(cmd.equals("grant")); break;
            case "map": {
                GoogleMap m = MapTestSupport.map(shownMap());
                System.out.println("map: " + m.getCameraPosition() + ", type " + m.getMapType() + ", traffic " + m.isTrafficEnabled());
                break;
            }
            case "tapmap": {
                String[] a = arg.split("[\\s,]+");
                SupportMapFragment f = shownMap();
                MapTestSupport.tap(f, MapTestSupport.map(f), new LatLng(Double.parseDouble(a[0]), Double.parseDouble(a[1])));
                break;
            }
            case "gps": {
                String[] a = arg.split("[\\s,]+");
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setLatitude(Double.parseDouble(a[0]));
                l.setLongitude(Double.parseDouble(a[1]));
                l.setTime(System.currentTimeMillis());
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
                break;
            }
            case "intent":
                System.out.println(outside == null ? "no outside intent yet" : "outside intent: " + describe(outside));
                break;
            case "network":
                shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(arg.equals("off") ? null : network);
                break;
            case "restart":
                // A copy is iterated because finish() leaves controllers in the list; settle()
                // then destroys them, and the launcher intent starts afresh with the app's stored
                // data in place.
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    c.get().finish();
                }
                settle();
                launch();
                break;
            default:
                // Unknown commands, 'help' among them, print the list and skip the final settle.
                System.out.println(HELP);
                return;
        }
        settle();
    }

    private void launch() {
        // The launcher intent the manifest declares for this package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        settle();
    }

    // ------------------------------------------------------------ activities

    private Activity top() {
        // Null once every screen has closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) {
        // The platform's order is kept: the covered screen pauses before the new one is created
        // and stops only after the new one is set up.
        Activity below = top();
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        try {
            // Loaded with this class's own loader, the one Robolectric runs the test in, so it is
            // the same activity class the app uses.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName(), true,
                    getClass().getClassLoader()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            // A screen already finishing when covered is left for settle() to destroy.
            if (below != null && !below.isFinishing() && stack.size() > 1) {
                stack.get(stack.size() - 2).stop();
                stopped.add(stack.get(stack.size() - 2));
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("(screen " + intent.getComponent().getShortClassName() + ")");
    }

    /** Runs what is due on the main thread, starts the activities asked for and closes the finished ones. */
    private void settle() {
        // At most 20 rounds; a round repeats only if it started or closed a screen, since either
        // can post more work or start further screens.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // Intents for this package become screens; anything else, such as a browser or dialler
            // request or an intent without a component, is only recorded and reported.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                ComponentName c = next.getComponent();
                if (c != null && c.getPackageName().equals(app.getPackageName())) {
                    start(next);
                } else {
                    outside = next;
                    System.out.println("(outside intent started: " + describe(next) + ")");
                }
            }
            // A copy is iterated because finished controllers are removed inside the loop.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    // Only the top screen is resumed, so only it needs pausing; a covered one is
                    // already paused.
                    boolean wasTop = c.get() == top();
                    if (wasTop) {
                        c.pause();
                    }
                    // remove() returns true for a screen already stopped when it was covered,
                    // which must not be stopped again.
                    if (!stopped.remove(c)) {
                        c.stop();
                    }
                    c.destroy();
                    stack.remove(c);
                    changed = true;
                    if (wasTop && !stack.isEmpty()) {
                        ActivityController<? extends Activity> t = stack.get(stack.size() - 1);
                        // The uncovered screen was stopped when covered, so it restarts before
                        // resuming, as on a device.
                        if (stopped.remove(t)) {
                            t.restart();
                        }
                        t.resume();
                        System.out.println("(back to " + t.get().getClass().getSimpleName() + ")");
                    } else if (stack.isEmpty()) {
                        System.out.println("(app closed; 'restart' starts it again)");
                    }
                }
            }
            if (!changed) {
                break;
            }
        }
        // Only the newest toast is printed, even if several appeared since the last settle.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /**
     * The action, then the data and the short component name, each only when present.
     */
    private static String describe(Intent i) {
        return i.getAction() + (i.getData() != null ? " " + i.getData() : "")
                + (i.getComponent() != null ? " " + i.getComponent().flattenToShortString() : "");
    }

    // ------------------------------------------------------------ windows and views

    /** The visible windows of the top activity, bottom first: its screen, then dialogs and menus. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity top = top();
        // WindowManagerGlobal's private mViews list holds the root view of every added window in
        // the order they were added, which gives the bottom-first order.
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : all) {
            // The top screen's own decor goes first; other windows count only when shown and
            // created from the top activity, which leaves out the windows of covered screens.
            if (top != null && root == top.getWindow().getDecorView()) {
                roots.add(0, root);
            } else if (top != null && root.isShown() && owner(root.getContext()) == top) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static Activity owner(Context c) {
        // Unwraps context wrappers, such as a dialog's themed context, until an Activity or a
        // plain context is reached; null means the window belongs to no activity.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private String idName(View v) {
        try {
            // Views without an id (NO_ID is -1) give null, as do ids not from resources, for which
            // getResourceEntryName throws.
            return v.getId() > 0 ? app.getResources().getResourceEntryName(v.getId()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A view's id name, after the id of the app's own compound view it sits in (the name 'type' takes). */
    private String label(View v) {
        // The nearest ancestor whose class is in the app's package and which has an id gives the
        // prefix: a view B inside such a view A prints as 'A/B', or as 'A' when B has no id;
        // otherwise only the view's own id is used.
        String id = idName(v);
        for (View p = v; p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p.getClass().getName().startsWith(app.getPackageName()) && idName(p) != null) {
                return idName(p) + (id != null ? "/" + id : "");
            }
        }
        return id;
    }

    private void show() {
        Activity top = top();
        if (top == null) {
            System.out.println("(no screen)");
            return;
        }
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            View r = roots.get(i);
            // The first root is the activity's decor; other roots are named by class, with
            // DecorView shown as 'dialog'.
            System.out.println(i == 0 && r == top.getWindow().getDecorView()
                    ? "== screen " + top.getClass().getSimpleName() : "== " + r.getClass().getSimpleName().replace("DecorView", "dialog"));
            print(r);
        }
        ShadowActivity.PermissionsRequest p = shadowOf(top).getLastRequestedPermission();
        // A request already answered is not offered again.
        if (p != null && p != answered) {
            System.out.println("== permission prompt: " + String.join(", ", p.requestedPermissions) + " (grant / deny)");
        }
    }

    /** Shown and not beside the screen (a pager's other pages); content scrolled away still counts. */
    private static boolean visible(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // A root width of 0 means nothing is laid out yet, so the position test is skipped;
        // otherwise the view must overlap 0 to w horizontally. With w = 360, a pager page at x =
        // 360 is left out and one at x = 0 is kept.
        int w = v.getRootView().getWidth();
        return v.isShown() && (w == 0 || (xy[0] < w && xy[0] + v.getWidth() > 0));
    }

    private void print(View v) {
        if (!visible(v)) {
            return;
        }
        String id = label(v);
        String line = null;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            // Password fields print one star per character, six stars for a six-character
            // password; empty fields print their hint instead.
            boolean secret = (e.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
            line = e.length() == 0 ? "(empty: " + e.getHint() + ")"
                    : secret ? "\"" + "*".repeat(e.length()) + "\"" : "\"" + e.getText() + "\"";
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            line = ((TextView) v).getText().toString().replace("\n", " / ");
        } else if (v instanceof WebView) {
            line = page((WebView) v);
        } else if (v instanceof WheelVerticalView) {
            WheelVerticalView wheel = (WheelVerticalView) v;
            // The wheel's adapter is a private field; its current item is built into a throwaway
            // parent so the text it shows can be read.
            WheelViewAdapter items = ReflectionHelpers.getField(wheel, "adapter");
            View item = items.getItem(wheel.getCurrentItem(), null, new android.widget.FrameLayout(v.getContext()), wheel.getCurrentItem());
            TextView text = item instanceof TextView ? (TextView) item : first(item, TextView.class);
            line = "(wheel at " + (text != null ? text.getText() : "item " + wheel.getCurrentItem()) + ")";
        } else if (id != null && (v instanceof ImageView || v.isClickable())) {
            line = "(" + v.getClass().getSimpleName() + ")";
        }
        // Checkable views get a [x] or [ ] prefix.
        if (v instanceof CompoundButton) {
            line = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + line;
        }
        if (line != null) {
            String bg = drawableName(v);
            System.out.println("  " + (id != null ? "[" + id + "] " : "") + line + (bg != null ? "  {" + bg + "}" : ""));
        }
        // Children print after their parent; a WebView's children are skipped because its page
        // text is printed instead.
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }

    /** The app drawable a view shows as its background or image, so states told by colour can be read. */
    private String drawableName(View v) {
        android.graphics.drawable.Drawable d = v instanceof ImageView && ((ImageView) v).getDrawable() != null
                ? ((ImageView) v).getDrawable() : v.getBackground();
        try {
            // Robolectric's shadow keeps the resource a drawable was created from; only
            // drawable-type resources of this app's package are named, and any lookup error gives
            // null.
            int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
            return res != 0 && "drawable".equals(app.getResources().getResourceTypeName(res))
                    && app.getPackageName().equals(app.getResources().getResourcePackageName(res))
                    ? app.getResources().getResourceEntryName(res) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A web view's page: its address and, for a page from the app's assets, its text. */
    private String page(WebView w) {
        String url = shadowOf(w).getLastLoadedUrl();
        String text = "";
        String prefix = "file:///android_asset/";
        if (url != null && url.startsWith(prefix)) {
            try (InputStream in = app.getAssets().open(url.substring(prefix.length()))) {
                // Removes script, style and title elements with their content, turns other tags
                // into spaces, decodes only &nbsp; and &amp;, and collapses whitespace.
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        .replaceAll("(?s)<(script|style|title).*?</\\1>", "").replaceAll("<[^>]*>", " ")
                        .replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("\\s+", " ").trim();
            } catch (Exception e) {
                // A missing asset is reported in the printed line instead of failing the show
                // command.
                text = "(cannot open: " + e.getMessage() + ")";
            }
        }
        return "(web page " + url + ") " + text;
    }

    @SuppressWarnings("unchecked")
    private static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The shown view with this id name in the top-most window, else the shown text equal to (or holding) it. */
    private View find(String name) {
        int nth = 0;
        // A trailing #N picks the N-th hit, stored 0-based: 'OK#2' gives nth = 1.
        if (name.matches(".*#\\d+")) {
            nth = Integer.parseInt(name.substring(name.lastIndexOf('#') + 1)) - 1;
            name = name.substring(0, name.lastIndexOf('#'));
        }
        String wanted = name;
        List<View> roots = windows();
        // Reversed so the top-most window, such as an open dialog or menu, is searched before the
        // screen beneath it.
        Collections.reverse(roots);
        // The name is tried as an app id first, then as a platform id.
        int appId = app.getResources().getIdentifier(name, "id", app.getPackageName());
        int id = appId != 0 ? appId : app.getResources().getIdentifier(name, "id", "android");
        for (View r : roots) {
            List<View> hits = new ArrayList<>();
            // Within one window, hits gather in priority order: id match, then text equal ignoring
            // case and outer spaces, then text containing the name. A view matching several passes
            // counts once, and a window with no more than nth hits passes the search to the next
            // window down.
            collect(r, v -> id != 0 && v.getId() == id, hits);
            collect(r, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(wanted), hits);
            collect(r, v -> v instanceof TextView && ((TextView) v).getText().toString().toLowerCase().contains(wanted.toLowerCase()), hits);
            if (hits.size() > nth) {
                return hits.get(nth);
            }
        }
        throw new IllegalArgumentException("nothing shown is called " + name);
    }

    private static void collect(View v, java.util.function.Predicate<View> test, List<View> hits) {
        // Invisible views and everything under them are skipped, so off-screen pager pages never
        // match.
        if (!visible(v)) {
            return;
        }
        if (test.test(v) && !hits.contains(v)) {
            hits.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), test, hits);
            }
        }
    }

    private void tap(String name) {
        View v = find(name);
        // Walks up to the first clickable, enabled view and clicks it, so tapping a label inside a
        // button clicks the button. If a list row is reached first, the list's item click runs
        // with that row's position and id; failing both, the found view itself is clicked.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() && c.isEnabled()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performClick();
    }

    /** A finger put down in the middle of v, moved by dx, dy in ten steps and lifted, through v's window. */
    private void drag(View v, int dx, int dy) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // The view's centre in window coordinates, which match those of the root view the events
        // are sent to.
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart: dy = -100 moves the finger 10 px up per step, and the lift
            // comes at 220 ms at the full offset.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    /** The map fragment shown on the top screen (a page's map included). */
    private SupportMapFragment shownMap() {
        // Breadth-first over the fragment tree: each added fragment appends its children to the
        // list being iterated, so maps inside pages are found too.
        List<Fragment> all = new ArrayList<>(((FragmentActivity) top()).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            // A map counts only if its view is shown and has a visible rectangle on screen, which
            // leaves out maps on pages scrolled away.
            if (f instanceof SupportMapFragment && f.getView() != null && f.getView().isShown() && f.getView().getGlobalVisibleRect(new Rect())) {
                return (SupportMapFragment) f;
            }
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new IllegalStateException("no map shown");
    }

    private void back() {
        List<View> roots = windows();
        // The back key goes to the top-most window, so an open dialog or menu receives it before
        // the screen does.
        View r = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        if (r == null) {
            throw new IllegalStateException("no screen");
        }
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void answer(boolean grant) {
        Activity top = top();
        ShadowActivity.PermissionsRequest p = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (p == null || p == answered) {
            throw new IllegalStateException("no permission prompt");
        }
        answered = p;
        // The results start at 0, PERMISSION_GRANTED; deny fills them with PERMISSION_DENIED.
        int[] results = new int[p.requestedPermissions.length];
        if (grant) {
            // The application's permission state changes too, so the app's later permission checks
            // agree with the answer.
            shadowOf(app).grantPermissions(p.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(p.requestedPermissions);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The activity's callback is invoked directly with the request's own code.
        top.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, results);
    }

    private void shot(String file) throws Exception {
        Activity top = top();
        if (top == null) {
            throw new IllegalStateException("no screen");
        }
        View decor = top.getWindow().getDecorView();
        // At least 1 × 1, so a screen not yet laid out still yields a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View r : windows()) {
            int x = 0, y = 0;
            if (r != decor && r.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
                int h = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK, v = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                // Other windows are placed by gravity: centred on an axis when they have no
                // gravity or centre gravity there, otherwise drawn at lp.x and lp.y from the
                // top-left corner.
                x = lp.gravity == Gravity.NO_GRAVITY || h == Gravity.CENTER_HORIZONTAL ? (decor.getWidth() - r.getWidth()) / 2 : lp.x;
                y = lp.gravity == Gravity.NO_GRAVITY || v == Gravity.CENTER_VERTICAL ? (decor.getHeight() - r.getHeight()) / 2 : lp.y;
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // A dimming window darkens everything drawn before it; a dimAmount of 0.6
                    // gives black at alpha 153.
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
            }
            r.jumpDrawablesToCurrentState(); // state animations (a radio button's tick) shown finished
            canvas.save();
            canvas.translate(x, y);
            r.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
