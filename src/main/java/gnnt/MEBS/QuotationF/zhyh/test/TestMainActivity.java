/*
 * Hosts a tab bar whose radio buttons switch one shared container between fragments, each created
 * on first use and found again by tag, so it is added only once. initContentView inflates the
 * layout, sets up the image loader, quotation manager and debug logging, and then checks the
 * second radio button. Checking that button fires onCheckedChanged before initContentView returns.
 * onCheckedChanged finds or adds the fragment for the checked id and passes it to showFragment,
 * which hides every other fragment and shows the chosen one in a single transaction.
 * onActivityResult forwards results to the visible fragments, and onDestroy releases both
 * singletons when the activity is finishing.
 */
package gnnt.MEBS.QuotationF.zhyh.test;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.BaseActivity;
import gnnt.MEBS.QuotationF.zhyh.fragment.BreedQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.test.fragment.HomeFragment;
import gnnt.MEBS.QuotationF.zhyh.test.fragment.NewsFragment;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

/**
 * 功能描述：zhyh行情演示类activity
 */
public class TestMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private QuotationManager mQuotationManager;
    private RadioGroup mRgMenu;
    private FragmentManager mFragmentManager;

    @Override
    public void initContentView() {
        setContentView(R.layout.hq_activity_test);

        try {
            // A failure here is only printed, so the rest of the setup still runs and the tabs
            // still work.
            GnntImageLoader.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mQuotationManager = QuotationManager.getInstance();


        GnntLog.setLogLevel(ELogLevel.DEBUG);
        mFragmentManager =  getSupportFragmentManager();
        mRgMenu = (RadioGroup) findViewById(R.id.rg_menu);
        // The listener must be registered before the default button is checked below; otherwise
        // that first check would not add or show any fragment.
        mRgMenu.setOnCheckedChangeListener(this);
        ((RadioButton)mRgMenu.getChildAt(1)).setChecked(true);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both singletons are released once the activity finishes; a configuration change (rotation) keeps them
        // for the recreated activity.
        if (isFinishing()) {
            GnntImageLoader.destroy();
            QuotationManager.getInstance().destory();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if(i == R.id.rbtn_home) {
            // Looking the fragment up by tag finds one that was already added or that the
            // FragmentManager restored after recreation, so the tab is not added a second time.
            HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("HomeFragment");
            if(homeFragment == null) {
                Log.v("test", "create home fragment");
                homeFragment = new HomeFragment();
                // The add is committed in its own transaction; showFragment then commits a second
                // one that hides the others and shows this one.
                mFragmentManager.beginTransaction().add(R.id.container, homeFragment, "HomeFragment").commit();
            }

            showFragment(homeFragment);
        } else if(i == R.id.rbtn_quotation) {
            Fragment quoteFragment = mFragmentManager.findFragmentByTag("MultiQuoteFragment");
            if(quoteFragment == null) {
                Log.v("test", "create quotation fragment");
                // These fragments come from QuotationManager rather than being built here, and the
                // tag string must match the lookup above exactly or a duplicate would be added on
                // every selection.
                quoteFragment = mQuotationManager.getQuoteView();
                mFragmentManager.beginTransaction().add(R.id.container, quoteFragment, "MultiQuoteFragment").commit();
            }

            showFragment(quoteFragment);
        }else if(i == R.id.rbtn_mycommodity){
            Fragment quoteFragment = mFragmentManager.findFragmentByTag("MyCommodityFragment");
            if(quoteFragment == null) {
                Log.v("test", "create myCommodity fragment");
                quoteFragment = mQuotationManager.getMyCommodityView();
                mFragmentManager.beginTransaction().add(R.id.container, quoteFragment, "MyCommodityFragment").commit();
            }

            showFragment(quoteFragment);
        } else if(i == R.id.rbtn_trade) {
            Fragment breedFragment = mFragmentManager.findFragmentByTag("BreedQuoteFragment");
            if(breedFragment == null) {
                Log.v("test", "create breed fragment");
                breedFragment = new BreedQuoteFragment();
                mFragmentManager.beginTransaction().add(R.id.container, breedFragment, "BreedQuoteFragment").commit();
            }

            showFragment(breedFragment);
        } else if(i == R.id.rbtn_news) {
            NewsFragment newsFragment = (NewsFragment) mFragmentManager.findFragmentByTag("NewsFragment");
            if(newsFragment == null) {
                Log.v("test", "create news fragment");
                newsFragment = new NewsFragment();
                mFragmentManager.beginTransaction().add(R.id.container, newsFragment, "NewsFragment").commit();
            }

            showFragment(newsFragment);
        }
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        //隐藏不需要显示的Fragment

        if(mFragmentManager.getFragments() == null) {
            return;
        }

        // Every fragment other than the target is hidden, whichever tab added it, so at most the
        // target stays visible in the container.
        for (Fragment shownFragment : mFragmentManager.getFragments()) {
            if(fragment != shownFragment) {
                transaction.hide(shownFragment) ;
            }
        }

        //显示需要显示的Fragment
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only visible fragments, in practice the current tab's fragment, receive the result;
        // hidden tabs are skipped.
        List<Fragment> fragmentList=getSupportFragmentManager().getFragments();
        if(null!=fragmentList){
            for (Fragment fragment:fragmentList) {
                if(null!=fragment&&fragment.isVisible()){
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
