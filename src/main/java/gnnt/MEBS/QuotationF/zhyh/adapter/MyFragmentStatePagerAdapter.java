/*
 * Abstract FragmentStatePagerAdapter that adds only a constructor; subclasses must supply getItem
 * and getCount.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 商品详情页ViewPager的适配器：页面由子类给出（详情页自己持有的几个画图Fragment）
 */
public abstract class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public MyFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
