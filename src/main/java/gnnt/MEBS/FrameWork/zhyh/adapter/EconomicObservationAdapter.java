/*
 * Pager adapter with one EconomicObservationFragment per member in the list. Each fragment gets
 * the member's ID in its arguments, and the member's name is the page title. Because this is a
 * FragmentStatePagerAdapter, pages out of view are destroyed and only their saved state is kept.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import gnnt.MEBS.FrameWork.zhyh.fragment.EconomicObservationFragment;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;

import java.util.List;

/**
 * 经济观察的页：每个关注的经纪会员一页（EconomicObservationFragment，参数为会员ID）。
 * 重新选择会员后页面按新的会员列表重建，所以不保留旧的Fragment。
 */
public class EconomicObservationAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is kept by reference, so changes to it need notifyDataSetChanged to reach
     * the pager.
     */
    private final List<MemberResponseVO.MemberInfo> memberList;

    public EconomicObservationAdapter(FragmentManager fm, List<MemberResponseVO.MemberInfo> memberList) {
        super(fm);
        this.memberList = memberList;
    }

    @Override
    public Fragment getItem(int position) {
        EconomicObservationFragment fragment = EconomicObservationFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt(EconomicObservationFragment.MEMBER_ID, memberList.get(position).getMemberID());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return memberList == null ? 0 : memberList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return memberList.get(position).getName();
    }
}
