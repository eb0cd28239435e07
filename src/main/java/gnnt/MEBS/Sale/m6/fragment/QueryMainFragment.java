/*
 * Each of the three rows opens a query screen through showQuery. The new screen is added to
 * sub_container in the manager that holds the parent fragment, the parent is hidden, and the new
 * screen is recorded as current in MemoryData.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;

/**
 * 订单交易-查询标签：委托查询、摘牌查询和资金查询三项，点击后在sub_container中打开对应界面（可返回）
 */
public class QueryMainFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_query_main, container, false);
        view.findViewById(R.id.tv_pending_query).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_picking_query).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_firm_query).setOnClickListener(onClickListener);
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_pending_query) {
                showQuery(OrderQueryFragment.newInstance(OrderQueryFragment.TAG_PENDING), OrderQueryFragment.TAG_PENDING);
            } else if (id == R.id.tv_picking_query) {
                showQuery(OrderQueryFragment.newInstance(OrderQueryFragment.TAG_PICKING), OrderQueryFragment.TAG_PICKING);
            } else if (id == R.id.tv_firm_query) {
                showQuery(new FirmQueryFragment(), FirmQueryFragment.TAG);
            }
        }
    };

    /**
     * 隐藏MainFragment，在其上层打开查询界面并加入回退栈
     */
    private void showQuery(BaseFragment fragment, String tag) {
        // The screen goes into the manager that holds the parent fragment, not into this
        // fragment's own child manager. A parent fragment must therefore exist.
        FragmentManager fm = getParentFragment().getFragmentManager();
        // A repeated tap finds the tag already present and returns, so only one instance of each
        // query screen is stacked.
        if (fm.findFragmentByTag(tag) != null) {
            return;
        }
        // The add and the hide are in one back-stack entry, so a pop removes the query screen and
        // shows the parent again.
        fm.beginTransaction().add(R.id.sub_container, fragment, tag).hide(getParentFragment()).addToBackStack(tag).commit();
        MemoryData.getInstance().setCurFragment(fragment);
    }
}
