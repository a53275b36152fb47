/*
 * Shows YXPFragment inside R.id.content. onCreate sets the layout, then toogleFragment either adds
 * the fragment or reuses one already there, and makes it the only visible one.
 */
package com.pellania.hxd.xp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.R;

import java.util.List;

public class YXPActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yxp);
        toogleFragment(YXPFragment.class);
        findView();
        setOnListener();
    }


    @Override
    protected void findView() {

    }

    @Override
    protected void setOnListener() {

    }
    protected void toogleFragment(Class<? extends Fragment> f) {
        FragmentManager fm = getSupportFragmentManager();
        // The class name is the tag. After the activity is recreated, the restored fragment is
        // therefore found and shown rather than a second one added.
        String tag = f.getName();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = f.newInstance();
                ft.add(R.id.content, fragment, tag);
            } catch (Exception e) { }
        }
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment frag : fragments) {
                if (frag != null && !frag.equals(fragment)) {
                    ft.hide(frag);
                }
            }
        }
        // The hides and this show apply together when the one transaction commits.
        ft.show(fragment);
        ft.commit();
    }
}
