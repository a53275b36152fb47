/*
 * Starts the app. With no saved token it opens the login screen; otherwise it sets the token on
 * the YUser singleton, fetches the user, and only on success checks the radio button named by the
 * "index" extra. Checking a button fires the group listener, which turns the button's child
 * position into a tab index for toogleFragment. That method builds each tab once and hides the
 * others. onNewIntent reuses this path for later tab requests, and onResume refreshes
 * MyApplication.hasNew.
 */
package com.pellania.hxd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pellania.hxd.account.HChiefActivity;
import com.pellania.hxd.account.HFriendActivity;
import com.pellania.hxd.account.HMallActivity;
import com.pellania.hxd.account.HMemsActivity;
import com.pellania.hxd.account.HMyScoreActivity;
import com.pellania.hxd.account.HSetActivity;
import com.pellania.hxd.account.HTXInfoActivity;
import com.pellania.hxd.account.YFundDetailActivity;
import com.pellania.hxd.account.YLoginActivity;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.integral.IntegralFragment;
import com.pellania.hxd.promotion.YPromotion2Fragment;
import com.pellania.hxd.share.HF2FActivity;
import com.pellania.hxd.share.HShareArticleActivity;
import com.pellania.hxd.share.HShareQRActivity;
import com.pellania.hxd.share.HShareWXActivity;
import com.pellania.hxd.utils.SPBean;

import java.util.List;

/**
 * Launcher and tab host. The saved login token decides between the login screen and the tabs;
 * the int extra "index" picks the tab, 0 to 4 in the order of the bottom radio bar.
 */
public class MainActivity extends BaseActivity {

    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findView();
        // The listener is attached before any button is checked, so the first showTab call already
        // opens a tab.
        setOnListener();

        String token = SPBean.get(this, "token");
        // An empty or missing token goes to login without any server call.
        if (isNull(token)) {
            toLogin();
            return;
        }
        YUser.getInstance().setToken(token);
        // A saved token is checked with the server. The tab bar is shown only when the user fetch
        // answers success "1".
        YUser.getInstance().getUser(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                // "1".equals also sends a null success to login instead of throwing.
                if (!"1".equals(bean.success)) {
                    toLogin();
                    return;
                }
                showTab();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because showTab reads getIntent. Without it, the index from the
        // first launch intent would be shown again.
        setIntent(intent);
        showTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen. hasNew becomes true when YUser's notice count
        // is non-zero after the call answers.
        YUser.getInstance().unread(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                MyApplication.hasNew = YUser.getInstance().notice != 0;
            }
        });
    }

    @Override
    protected void findView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroupMain);
    }

    @Override
    protected void setOnListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab index is the button's position among the group's children, not its id,
                // so the radio bar order must match the cases in newTab.
                toogleFragment(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    private void toLogin() {
        startActivity(new Intent(this, YLoginActivity.class));
        // finish keeps this activity from staying beneath the login screen in the back stack.
        finish();
    }

    /**
     * Checking a button that is already checked fires no change, so repeating the current index
     * leaves the shown tab as it is.
     */
    private void showTab() {
        ((RadioButton) mRadioGroup.getChildAt(getIntent().getIntExtra("index", 0))).setChecked(true);
    }

    /**
     * Index 2 and the default case, which covers 4 and any other value, both build a
     * LinksFragment, each with its own titles and target activities paired by position.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return IntegralFragment.newInstance("", "");
            case 1:
                return YPromotion2Fragment.newInstance("", "");
            case 2:
                return LinksFragment.newInstance(
                        new String[]{"微信邀请", "二维码邀请", "分享文章", "面对面注册"},
                        HShareWXActivity.class, HShareQRActivity.class, HShareArticleActivity.class, HF2FActivity.class);
            case 3:
                return new AgentTabFragment();
            default:
                return LinksFragment.newInstance(
                        new String[]{"资金明细", "报单记录", "我的团队", "我的上级", "推荐好友", "我的业绩", "提现信息", "设置"},
                        YFundDetailActivity.class, HMallActivity.class, HMemsActivity.class, HChiefActivity.class,
                        HFriendActivity.class, HMyScoreActivity.class, HTXInfoActivity.class, HSetActivity.class);
        }
    }

    /**
     * Same show/hide idiom as YXPActivity.toogleFragment, tagged by tab index because one class
     * serves two tabs.
     */
    private void toogleFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        // Example: the fourth button gives index 3 and tag "tab3". The first visit adds a new
        // AgentTabFragment under that tag, and later visits find the same instance with its state.
        String title = "tab" + index;
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(title);
        if (fragment == null) {
            fragment = newTab(index);
            ft.add(R.id.content, fragment, title);
        }
        // Every other fragment the manager holds is hidden, so earlier tabs keep their views and
        // state while only the chosen one shows. A fragment added in this same transaction is not
        // yet in this list.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment frag : fragments) {
                if (frag != null && !frag.equals(fragment)) {
                    ft.hide(frag);
                }
            }
        }
        ft.show(fragment);
        // commit is asynchronous, so the switch takes effect on a later main-thread pass.
        ft.commit();
    }
}
