/*
 * Builds seven fragments in a fixed order, stores each one's pager index in its own field, and
 * serves them to the ViewPager from that list. The tabs, the local broadcasts sent by other pages
 * and the pop-up menu all switch pages through showPage, and a page-change listener keeps the
 * three tab buttons in step with whatever page is shown. The broadcast receiver and the session
 * check start in onCreate and are torn down in onDestroy. Log-out clears the stored user and that
 * user's vehicle rows, then restarts at the log-in screen.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.fragment.ChangePassword_fragment;
import com.fennonex.fleetmanagamen.fragment.DashboardFragment;
import com.fennonex.fleetmanagamen.fragment.Dsw_Fragement;
import com.fennonex.fleetmanagamen.fragment.History_Fragment;
import com.fennonex.fleetmanagamen.fragment.Home_Fragement;
import com.fennonex.fleetmanagamen.fragment.Real_Time_Last_Location_Fragment;
import com.fennonex.fleetmanagamen.fragment.Refresh_Settings_Fragement;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.view.Idle_Set_Dialog;
import com.fennonex.fleetmanagamen.view.PopupMenu;
import com.fennonex.fleetmanagamen.view.Quit_exit_Warm_Dialog;
import com.pelmeria.dbhelper.DBConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main screen after log-in: a pager of pages chosen by the tabs, by the other pages' local
 * broadcasts and by the menu.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, Quit_exit_Warm_Dialog.Quit_exit_Warm_Dialog_Interface {

    public static Idle_Set_Dialog idle_set_dialog;

    private ViewPager viewpager_fragment_pager;
    private RadioButton rb_home, rb_map, rb_history;
    private Button mean_btn;
    private PopupMenu popupMenu;
    /**
     * A page's index is its position in this list, and addPage returns it when the page is added.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private int home_page, vsw_page, history_page;
    private int dashboard_page, refresh_page, change_password_page;
    private int last_location_page;
    /**
     * With a single thread, tasks submitted here run one after another.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private AsyncTask Authority_asy = null;

    private final BroadcastReceiver switch_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Switching to the map page this way also clears the Just_landed flag in "myfleet";
            // the "set" action shows the same page without touching the flag.
            if ("com.fennonex.fleetmanagamen.switch.vsw".equals(action)) {
                getSharedPreferences("myfleet", MODE_PRIVATE).edit().putBoolean("Just_landed", false).commit();
                showPage(vsw_page);
            } else if ("com.fennonex.fleetmanagamen.switch.set".equals(action)) {
                showPage(vsw_page);
            } else if ("com.fennonex.fleetmanagamen.switch.last.location.map".equals(action)) {
                showPage(last_location_page);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_activity);
        AppManager.getAppManager().addActivity(this);
        viewpager_fragment_pager = findViewById(R.id.viewpager_fragment_pager);
        rb_home = findViewById(R.id.rb_home);
        rb_map = findViewById(R.id.rb_map);
        rb_history = findViewById(R.id.rb_history);
        mean_btn = findViewById(R.id.mean_btn);

        // The order of the addPage calls fixes the indexes: home 0, vsw 1, dashboard 2, refresh 3,
        // history 4, change password 5, last location 6.
        home_page = addPage(new Home_Fragement());
        vsw_page = addPage(new Dsw_Fragement());
        dashboard_page = addPage(new DashboardFragment());
        refresh_page = addPage(new Refresh_Settings_Fragement());
        history_page = addPage(new History_Fragment());
        change_password_page = addPage(new ChangePassword_fragment());

        last_location_page = addPage(new Real_Time_Last_Location_Fragment());
        // With the limit equal to the page count, every page stays alive once it has been created,
        // so switching pages never rebuilds a fragment.
        viewpager_fragment_pager.setOffscreenPageLimit(fragments.size());
        // With this behavior the adapter calls setUserVisibleHint when the page changes, and
        // showPage relies on that hint to reload a page.
        viewpager_fragment_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // Hands out the instances built above instead of creating new ones, so the page
                // fields and the pager refer to the same fragments.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewpager_fragment_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only home, vsw and history have tabs; on any other page all three buttons end up
                // unchecked.
                rb_home.setChecked(position == home_page);
                rb_map.setChecked(position == vsw_page);
                rb_history.setChecked(position == history_page);
            }
        });
        // The pager opens at index 0, the home page, so its tab starts checked to match.
        rb_home.setChecked(true);
        rb_home.setOnClickListener(this);
        rb_map.setOnClickListener(this);
        rb_history.setOnClickListener(this);

        String[] str = new String[]{"Vehicle List", "24/7 Call Center", "Change Password", "User Guide", "Log Out",};
        popupMenu = new PopupMenu(this, str);
        mean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMenu.showLocation(R.id.mean_btn);
                // The branches below are: ITEM1 opens the vehicle list, ITEM2 dials the call
                // center, ITEM3 shows the change-password page, ITEM4 opens the PDF guide, and
                // ITEM5 asks before logging out.
                popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
                    @Override
                    public void onClick(PopupMenu.MENUITEM item, String result) {
                        // The call-center number is read at tap time, and with none stored the
                        // call item does nothing.
                        String phone = getSharedPreferences("myfleet", MODE_PRIVATE).getString("CallCenter_phone", "");
                        if (item == PopupMenu.MENUITEM.ITEM1) {
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, Vehicle_Driver_List_Activity.class);
                            startActivity(intent);
                        } else if (item == PopupMenu.MENUITEM.ITEM2) {
                            if (!TextUtils.isEmpty(phone)) {
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        } else if (item == PopupMenu.MENUITEM.ITEM3) {
                            showPage(change_password_page);
                        } else if (item == PopupMenu.MENUITEM.ITEM4) {
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, PDF_Viewer_Activity.class);
                            startActivity(intent);
                        } else if (item == PopupMenu.MENUITEM.ITEM5) {
                            new Quit_exit_Warm_Dialog.Builder(MainActivity.this, MainActivity.this).show();
                        }
                    }
                });
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fennonex.fleetmanagamen.switch.vsw");
        filter.addAction("com.fennonex.fleetmanagamen.switch.last.location.map");
        filter.addAction("com.fennonex.fleetmanagamen.switch.set");
        // Local broadcasts reach this receiver only from inside the app; it is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(switch_receiver, filter);
        // The task handle is kept so that onDestroy can cancel it.
        Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(executorService);
    }

    private int addPage(Fragment fragment) {
        fragments.add(fragment);
        return fragments.size() - 1;
    }

    public void showPage(int page) {
        if (viewpager_fragment_pager.getCurrentItem() == page) {
            // Already shown: told again, the page reloads as when it is switched to.
            fragments.get(page).setUserVisibleHint(true);
        }
        // A false second argument jumps to the page without the scroll animation.
        viewpager_fragment_pager.setCurrentItem(page, false);
    }

    /** The Dashboard page, showing the vehicle in AppContext.Deviceid. */
    public void showDashboardPage() {
        showPage(dashboard_page);
    }

    public void showRefreshPage() {
        showPage(refresh_page);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_home) {
            showPage(home_page);
        } else if (id == R.id.rb_map) {
            showPage(vsw_page);
        } else if (id == R.id.rb_history) {
            showPage(history_page);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(switch_receiver);
        if (Authority_asy != null) {
            // cancel(true) interrupts the running check; shutdownNow then stops the executor
            // thread.
            Authority_asy.cancel(true);
        }
        executorService.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void quit_exits() {
        SharedPreferences myPrefs = getSharedPreferences("myfleet", MODE_PRIVATE);
        // The old id is read before it is cleared, because the delete below needs it to pick this
        // user's rows.
        String userid = myPrefs.getString("userid", "");
        myPrefs.edit().putString("userid", "").commit();
        // Removes this user's rows from the vehicle table through the content provider.
        getContentResolver().delete(DBConstant.Vehicle_Info.center_url, DBConstant.Vehicle_Info.userid + "=?", new String[]{userid});
        // Finishes every activity registered with AppManager, this one included, before starting
        // log-in with the internal_app extra.
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, LoginActivity.class);
        intent.putExtra("internal_app", true);
        startActivity(intent);
    }

}
