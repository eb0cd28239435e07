/*
 * Shows the user's funds per funds pool, plus a total of all balances. The query runs once, when
 * the view is created, because pull-to-refresh is switched off. It sends the user id and session
 * id from MemoryData. A successful reply is copied into assetItemVOList, shown through
 * AssetAdapter, and its balances are summed into the header text. A failed reply is logged and its
 * message is shown in a dialog.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundFlow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.TotalFundsQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.TotalFundsQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * <用户总资金>
 */
public class UserTotalAssetFragment extends BaseFragment {

    private TextView mTvTotalAssetAllmoney;
    private PullToRefreshListView mLvTotalAssetRefresh;
    private AssetAdapter mAssetAdapter;

    private ImageView mIvTitleBack;
    private TextView mTvTitleContent;

    private List<AssetItemVO> assetItemVOList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created in onCreate, before any view exists, so it is ready by the time the
        // adapter and the reply handler use it.
        assetItemVOList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m6b_user_total_asset_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // The adapter is attached only after bindViews has found the list view it goes on.
        mAssetAdapter = new AssetAdapter();
        mLvTotalAssetRefresh.setAdapter(mAssetAdapter);
        // DISABLED blocks both pull gestures, so this query is the only load. onRefreshComplete is
        // still called in the handler.
        mLvTotalAssetRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        // The false is passed straight on to PostThread as isDisplayProgressBar.
        loadUserTotalAsset(false);
    }

    private void bindViews(View view) {
        mIvTitleBack = (ImageView) view.findViewById(R.id.m6b_iv_title_back);
        mTvTitleContent = (TextView) view.findViewById(R.id.m6b_tv_title_content);
        mTvTotalAssetAllmoney = (TextView) view.findViewById(R.id.m6b_tv_total_asset_allmoney);
        mLvTotalAssetRefresh = (PullToRefreshListView) view.findViewById(R.id.m6b_lv_total_asset_refresh);

        mTvTitleContent.setText("查询用户总资金");

        mIvTitleBack.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * 查询用户总资金
     */
    private void loadUserTotalAsset(boolean isDisplayProgressBar) {
        new PostThread(this, isDisplayProgressBar, true) {
            @Override
            protected ReqVO runOnPost() {
                TotalFundsQueryReqVO totalFundsQueryReqVO = new TotalFundsQueryReqVO();
                totalFundsQueryReqVO.setUserId(MemoryData.getInstance().getUserId());
                totalFundsQueryReqVO.setSessionId(MemoryData.getInstance().getSessionId());
                return totalFundsQueryReqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                // Called before the result is checked, so it runs for both success and failure.
                mLvTotalAssetRefresh.onRefreshComplete();

                TotalFundsQueryRepVO totalFundsQueryRepVO = (TotalFundsQueryRepVO) repVO;
                if (totalFundsQueryRepVO.getResult().getRetcode() >= 0) {
                    // Cleared before the empty check. A null or empty record list notifies the
                    // adapter and returns, leaving the total text untouched.
                    assetItemVOList.clear();

                    ArrayList<TotalFundsQueryRepVO.TotalFundsInfo> rec = totalFundsQueryRepVO.getResultList().getREC();
                    if (rec == null || rec.size() == 0) {
                        mAssetAdapter.notifyDataSetChanged();
                        return;
                    }

                    // The total is built only from this reply's records, so each load gives a
                    // fresh sum rather than adding to an old one.
                    double totalBalance = 0;
                    for (TotalFundsQueryRepVO.TotalFundsInfo totalFundsInfo : rec) {
                        AssetItemVO assetItemVO = new AssetItemVO();
                        // The pool name and the money strings are stored exactly as sent. Only the
                        // total is formatted.
                        assetItemVO.abledMoney = totalFundsInfo.getAbleMoney();
                        assetItemVO.freezeMoney = totalFundsInfo.getFreezeMoney();
                        assetItemVO.fundPoolNm = totalFundsInfo.getFundPoolNm();
                        assetItemVO.balanceMoney = totalFundsInfo.getBalance();
                        assetItemVOList.add(assetItemVO);

                        // Empty balances are skipped. Any other balance must be a number
                        // Double.parseDouble accepts, or it throws NumberFormatException. For
                        // example, balances "100.5", "" and "20" add up to 120.5.
                        if (!TextUtils.isEmpty(totalFundsInfo.getBalance())) {
                            totalBalance += Double.parseDouble(totalFundsInfo.getBalance());
                        }
                    }
                    mAssetAdapter.notifyDataSetChanged();
                    // The sum is formatted by StrConvertTool.fmtDoublen with 2 as its second
                    // argument. It is written only when there was at least one record.
                    mTvTotalAssetAllmoney.setText(StrConvertTool.fmtDoublen(totalBalance, 2));
                } else {
                    GnntLog.e(tag, "获取用户总资金失败");
                    // On failure the rows and total already shown are left unchanged, and the
                    // server's message appears in a one-button dialog.
                    DialogUtil.showDialog(getActivity(), totalFundsQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }
            }
        };
    }

    /**
     * Reads assetItemVOList directly. The reply handler calls notifyDataSetChanged after each
     * change to that list.
     */
    private class AssetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return assetItemVOList.size();
        }

        @Override
        public Object getItem(int position) {
            return assetItemVOList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle. Its four text views are
            // found once and stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m6b_user_total_asset_item_layout, parent, false);
                holder.total_asset_fundpool_nm = (TextView) convertView.findViewById(R.id.m6b_total_asset_fundpool_nm);
                holder.total_asst_able_money = (TextView) convertView.findViewById(R.id.m6b_tv_total_asst_able_money);
                holder.total_asset_freeze_money = (TextView) convertView.findViewById(R.id.m6b_tv_total_asset_freeze_money);
                holder.total_asset_fundpool_balance = (TextView) convertView.findViewById(R.id.m6b_total_asset_fundpool_balance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // All four texts are set on every bind, so recycled rows never show another pool's
            // figures.
            holder.total_asset_fundpool_nm.setText(assetItemVOList.get(position).fundPoolNm);
            holder.total_asst_able_money.setText(assetItemVOList.get(position).abledMoney);
            holder.total_asset_freeze_money.setText(assetItemVOList.get(position).freezeMoney);
            holder.total_asset_fundpool_balance.setText(assetItemVOList.get(position).balanceMoney);
            return convertView;
        }

        public class ViewHolder {
            private TextView total_asset_fundpool_nm;
            private TextView total_asst_able_money;
            private TextView total_asset_freeze_money;
            private TextView total_asset_fundpool_balance;
        }
    }

    /**
     * One pool's figures as strings, as they came in the reply.
     */
    private class AssetItemVO {
        public String fundPoolNm;//资金池名称
        public String abledMoney;//可用资金
        public String freezeMoney;//冻结资金
        public String balanceMoney;//总额
    }
}
