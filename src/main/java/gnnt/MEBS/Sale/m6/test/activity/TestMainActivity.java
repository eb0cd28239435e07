/*
 * Hosts a bottom radio-button menu that switches between five tab fragments, all placed in the
 * same container. Selecting a button calls onCheckedChanged. That method looks up the tab's
 * fragment by tag, creates and adds it if it is missing, and then calls showFragment to hide every
 * other fragment and show the chosen one. The back key is offered first to a visible fragment
 * implementing I_Fragment. Only when none consumes it does the activity fall back to its default
 * behaviour. When the activity is finishing, the module's shared MemoryData is released.
 */
package gnnt.MEBS.Sale.m6.test.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.test.fragment.HomeFragment;
import gnnt.MEBS.Sale.m6.test.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.test.fragment.MyCommodityFragment;
import gnnt.MEBS.Sale.m6.test.fragment.NewsFragment;
import gnnt.MEBS.Sale.m6.test.fragment.QuotationFragment;

import java.util.List;

public class TestMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Support fragment manager used for every tab transaction. It is set in onCreate, before the
     * first check change can reach onCheckedChanged.
     */
    private FragmentManager mFragmentManager;
    private RadioGroup mRgMenu;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm6_activity_test_main);

        mFragmentManager = getSupportFragmentManager();

        mRgMenu = (RadioGroup) findViewById(R.id.rg_menu);
        mRgMenu.setOnCheckedChangeListener(this);
        // The listener is registered before this button is checked, so checking the fourth child
        // (index 3) fires onCheckedChanged and puts the initial tab on screen. If the order were
        // swapped, nothing would be shown until the user tapped a button.
        RadioButton radioButton = (RadioButton) mRgMenu.getChildAt(3);
        radioButton.setChecked(true);
    }

    @Override
    public void onCheckedChanged (RadioGroup group, int checkedId)
    {
        // Each branch finds its fragment by a fixed tag before creating one. A fragment the
        // manager restored after the activity was recreated is therefore reused rather than added
        // a second time on top of the old one.
        if (checkedId == R.id.rdBtn_home)
        {
            HomeFragment fragment = (HomeFragment) mFragmentManager.findFragmentByTag("HomeFragment");
            if (fragment == null)
            {
                Log.v("test", "create home fragment");
                fragment = new HomeFragment();
                // commit() runs later, so the loop in showFragment may not list this fragment yet.
                // It is added visible, and the explicit show() in showFragment keeps it that way.
                mFragmentManager.beginTransaction().add(R.id.fl_container, fragment, "HomeFragment").commit();
            }
            showFragment(fragment);
        } else if (checkedId == R.id.rdBtn_quotation)
        {
            QuotationFragment fragment = (QuotationFragment) mFragmentManager.findFragmentByTag("QuotationFragment");
            if (fragment == null)
            {
                Log.v("test", "create quotation fragment");
                fragment = new QuotationFragment();
                mFragmentManager.beginTransaction().add(R.id.fl_container, fragment, "QuotationFragment").commit();
            }
            showFragment(fragment);
        } else if (checkedId == R.id.rdBtn_my_commodity)
        {
            MyCommodityFragment fragment = (MyCommodityFragment) mFragmentManager.findFragmentByTag(MyCommodityFragment.TAG);
            if (fragment == null)
            {
                Log.v("test", "create myCommodity fragment");
                fragment = new MyCommodityFragment();
                mFragmentManager.beginTransaction().add(R.id.fl_container, fragment, MyCommodityFragment.TAG).commit();
            }
            showFragment(fragment);
        } else if (checkedId == R.id.rdBtn_trade)
        {
            ManagerFragment fragment = (ManagerFragment) mFragmentManager.findFragmentByTag(ManagerFragment.TAG);
            if (fragment == null)
            {
                Log.v("test", "create trade main fragment");
                fragment = new ManagerFragment();
                mFragmentManager.beginTransaction().add(R.id.fl_container, fragment, ManagerFragment.TAG).commit();
            }
            showFragment(fragment);
        } else if (checkedId == R.id.rdBtn_news)
        {
            NewsFragment fragment = (NewsFragment) mFragmentManager.findFragmentByTag(NewsFragment.TAG);
            if (fragment == null)
            {
                Log.v("test", "create news fragment");
                fragment = new NewsFragment();
                mFragmentManager.beginTransaction().add(R.id.fl_container, fragment, NewsFragment.TAG).commit();
            }
            showFragment(fragment);
        }
    }

    /**
     * Builds one transaction that hides every fragment the manager knows and then shows the
     * requested one. Exactly one tab stays visible even though all tabs share fl_container and
     * stay attached.
     */
    public void showFragment (Fragment showFragment)
    {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // getFragments() can return null before anything has been added. In that case no
        // transaction is committed.
        if (mFragmentManager.getFragments() == null)
        {
            return;
        }

        for (Fragment fragment : mFragmentManager.getFragments())
        {
            transaction.hide(fragment);
        }
        transaction.show(showFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy ()
    {
        super.onDestroy();
        // A configuration change (rotation) recreates the activity; the module's data is released only when it finishes.
        if (isFinishing())
        {
            MemoryData.getInstance().exit();
        }
    }

    // Always use the default configuration, e.g. ignore the system font scale
    @Override
    public Resources getResources ()
    {
        Resources resources = super.getResources();
        // Runs on every call, so any resource lookup through this activity sees a fresh default
        // Configuration. For example, with a system font scale of 1.3, sp sizes are still resolved
        // at scale 1.0.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onBackPressed ()
    {
        // The list is walked in manager order, and the first visible I_Fragment whose
        // onBackPressed returns true stops the walk. super.onBackPressed() only runs when no
        // fragment consumed the key, which normally finishes the activity and so triggers the
        // release in onDestroy.
        boolean isGo = false;
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null && !list.isEmpty())
        {
            for (Fragment fragment : list)
            {
                if (fragment instanceof I_Fragment && fragment.isVisible())
                {
                    if (((I_Fragment) fragment).onBackPressed())
                    {
                        isGo = true;
                        break;
                    }
                }
            }
        }
        if (!isGo)
        {
            super.onBackPressed();
        }
    }
}
