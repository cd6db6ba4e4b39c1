package com.milanix.app.union;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milanix.app.union.fragment.CategoryTabFragment;
import com.milanix.app.union.fragment.GjscFragment;
import com.milanix.app.union.fragment.MessageFragment;
import com.milanix.app.union.fragment.PersonalCenterFragment;
import com.milanix.app.union.fragment.UnionHomeFragment;
import com.milanix.app.union.fragment.WitkeyFragment;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.receiver.RwdtReceiver;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: the bottom tabs and the fragment of the tab shown. The tab to show comes from the
 * "tabIndex" extra or else from WkApplication.currentTab (set by deep links and screens before
 * they open this one), which is used once and reset. Then the page they asked for above the tab
 * (WkApplication.lastTab, a JumpHelper.openPage type, with lastRequest and channel) opens, once.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, RwdtReceiver.RwdtListener {
    public static final int TAB_HOME = 0;
    public static final int TAB_TASK = 1;
    public static final int TAB_WITKEY = 2;
    public static final int TAB_TOOL = 3;
    public static final int TAB_MESSAGE = 4;
    public static final int TAB_MINE = 5;

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_task, R.id.tab_witkey, R.id.tab_tool,
            R.id.tab_message, R.id.tab_mine};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;
    private RwdtReceiver rwdtReceiver;

    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rwdtReceiver = new RwdtReceiver();
        rwdtReceiver.setRwdtListener(this);
        registerReceiver(rwdtReceiver, new IntentFilter(RwdtReceiver.actionToRwdt));
    }

    @Override
    protected void initView() {
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(requestedTab(getIntent()));
        openRequestedPage();
        // The splash ad was tapped: its page opens above the home screen, as above the guide.
        if (getIntent().getIntExtra("show_ad", 0) == 1 && !WKStringUtil.isEmpty(OtherManager.getInstance(this).getAdLink())) {
            Intent intent = new Intent(this, RestrictionActivity.class);
            intent.putExtra("url", OtherManager.getInstance(this).getAdLink());
            intent.putExtra("title", OtherManager.getInstance(this).getAdName());
            intent.putExtra("isHtml", "1");
            intent.putExtra("share_data_flag", "sharescratch");
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(requestedTab(intent));
        openRequestedPage();
    }

    private int requestedTab(Intent intent) {
        int tab = intent.getIntExtra("tabIndex", WkApplication.currentTab);
        WkApplication.currentTab = -1;
        return tab >= 0 && tab < TAB_IDS.length ? tab : (currentTab < 0 ? TAB_HOME : currentTab);
    }

    private void openRequestedPage() {
        int page = WkApplication.lastTab;
        WkApplication.lastTab = -1;
        JumpHelper.openPage(this, page, WkApplication.lastRequest, WkApplication.channel);
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_HOME:
                return new UnionHomeFragment();
            case TAB_TASK:
                return new CategoryTabFragment();
            case TAB_WITKEY:
                return new WitkeyFragment();
            case TAB_TOOL:
                return new GjscFragment();
            case TAB_MESSAGE:
                return new MessageFragment();
            default:
                return new PersonalCenterFragment();
        }
    }

    public void selectTab(int tab) {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment != fragments[tab] && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (fragments[tab].isAdded()) {
            transaction.show(fragments[tab]);
        } else {
            transaction.add(R.id.fl_home_content, fragments[tab], "tab" + tab);
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
    }

    /**
     * Opens the task hall; the home feed's entries call it with their filters (all empty so far),
     * then post the page to show (events 16811/16812): the hall is added at once so that it is
     * registered for them the first time too.
     */
    public void openTaskList(String groupId, String parentId, String childId, String name) {
        selectTab(TAB_TASK);
        getSupportFragmentManager().executePendingTransactions();
    }

    /** Called for the tool market entry of the home feed. */
    public void showToolTab() {
        selectTab(TAB_TOOL);
    }

    /** The joined tasks' "去需求大厅" (event 16888888, then 16812 for the hall's page) opens the task hall. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent message) {
        super.onMessageEvent(message);
        if (message.getCode() == 16888888) {
            openTaskList("", "", "", "");
        }
    }

    @Override
    public void toRwdt() {
        openTaskList("", "", "", "");
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(rwdtReceiver);
        super.onDestroy();
    }
}
