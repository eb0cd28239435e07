/*
 * Switches one container between a member list fragment and a market fragment as the user picks
 * one of two radio buttons. Each fragment is created once and added under its class name as tag.
 * Later it is found by that tag and shown while the other is hidden, so switching keeps each
 * fragment and its state instead of rebuilding it.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.fragment.AddUserMarketFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ListSelectMemberFragment;

public class ListSelectMemberActivity extends BaseActivity{

    private RadioGroup rgMemberMarket;
    private  ImageView ivBack;
    private ListSelectMemberFragment listSelectMemberFragment;
    private AddUserMarketFragment addUserMarketFragment;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_member_market_open_acct);

        rgMemberMarket = (RadioGroup)findViewById(R.id.rg_member_market_group);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs before the radio listener is set, so the member list fills the container when the
        // screen opens.
        addListSelectMember();

        rgMemberMarket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rdbtn_member) {
                    addListSelectMember();
                } else if(checkedId == R.id.rdbtn_market) {
                    FragmentManager manager = getSupportFragmentManager();
                    // Looking fragments up by tag rather than through the fields also finds ones
                    // the fragment manager kept after the activity was recreated, so no second
                    // copy is added.
                    Fragment fragment1 = manager.findFragmentByTag(ListSelectMemberFragment.class.getName());
                    Fragment fragment2 = manager.findFragmentByTag(AddUserMarketFragment.class.getName());
                    FragmentTransaction transaction = manager.beginTransaction();
                    if(fragment2==null){
                        addUserMarketFragment = new AddUserMarketFragment();
                        transaction.add(R.id.f_open_acct_container,addUserMarketFragment,AddUserMarketFragment.class.getName());
                    }
                    else
                    {
                        transaction.show(fragment2);
                    }
                    if(fragment1!=null){
                        transaction.hide(fragment1);
                    }
                    transaction.commit();
                }
            }
        });

    }

    //选择会员列表
    private void addListSelectMember() {

        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment1 = manager.findFragmentByTag(ListSelectMemberFragment.class.getName());
        Fragment fragment2 = manager.findFragmentByTag(AddUserMarketFragment.class.getName());
        FragmentTransaction transaction = manager.beginTransaction();
        // Mirror of the market branch: create and add the fragment when absent, otherwise show it,
        // and hide the other one if it exists.
        if(fragment1==null){
            listSelectMemberFragment = new ListSelectMemberFragment();
            transaction.add(R.id.f_open_acct_container,listSelectMemberFragment,ListSelectMemberFragment.class.getName());
        }
        else
        {
            transaction.show(fragment1);
        }
        if(fragment2!=null){
            transaction.hide(fragment2);
        }
        transaction.commit();
    }


}
