/*
 * Supplies the three fragments of a member's main screen pager: MemberMainOpenFragment at 0,
 * MemberMainEconomicFragment at 1 and MemberMainAboutFragment at 2. Only the economic fragment
 * gets arguments, a "memberID" copied from MemberMainActivity's static memberID when the fragment
 * is created.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gnnt.MEBS.FrameWork.zhyh.activity.MemberMainActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainAboutFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainEconomicFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainOpenFragment;

public class MemberMainAdapter extends FragmentPagerAdapter
{
    public static final int TAB_COUNT = 3;

    public MemberMainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int id){
        Fragment fragment = null;
        // Any position outside 0 to 2 returns null.
        switch (id) {
        case 0:
            fragment = new MemberMainOpenFragment();
            break;
        case 1:
            MemberMainEconomicFragment fragment1 = MemberMainEconomicFragment.newInstance();
            Bundle bundle = new Bundle();
            // The ID is copied at creation time, so MemberMainActivity.memberID must already be
            // set when the pager first builds page 1.
            bundle.putInt("memberID", MemberMainActivity.memberID);
            fragment1.setArguments(bundle);
            fragment = fragment1;
            break;
        case 2:
            fragment = new MemberMainAboutFragment();
        }
        return fragment;
    }

    @Override
    public int getCount(){
        return TAB_COUNT;
    }
    
}
