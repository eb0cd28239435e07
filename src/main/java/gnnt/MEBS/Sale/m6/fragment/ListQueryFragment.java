/*
 * Base for the query list screens. A query is sent when data is first loaded, when the user pulls
 * down, and on REFRESH, SHOW or the subclass's own change type. Each reply reaches one listener:
 * replies of the subclass's reply class fill the list, and every other reply goes to
 * onReceiveOtherRepVO. The listener copies the records into a new list, lets the subclass sort the
 * copy, toggles the empty hint, and hands the list to an inner adapter that calls back into
 * convert for each row. Subclasses give the reply class, row layout and change type through the
 * constructor.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询列表界面的基类（sm6_fragment_query_list）：加载、下拉刷新和数据变化时发查询请求，把返回的记录显示在列表中，没有记录时显示空提示。
 * 子类给出请求VO、从返回包取记录和每行的显示。
 *
 * @param <P> 查询返回包
 * @param <T> 一条记录
 */
public abstract class ListQueryFragment<P extends RepVO, T> extends BaseFragment {
    /**
     * Used both to recognise this query's reply with isInstance and to cast it before getList.
     */
    private final Class<P> mRepVOClass;
    private final int mItemLayoutId;
    /**
     * 除REFRESH、SHOW外需要重新查询的数据变化类型
     */
    private final ERefreshDataType mDataChangeType;

    /**
     * Pull-to-refresh list that shows the records; its refresh header is closed when a query reply
     * arrives.
     */
    private PullToRefreshListView mLvCommodity;
    /**
     * Empty hint, visible only when a reply leaves no records.
     */
    private LinearLayout mLlEmpty;
    private ListAdapter mAdapter;

    /**
     * Subclasses pass constants here from their no-argument constructors.
     */
    protected ListQueryFragment(Class<P> repVOClass, int itemLayoutId, ERefreshDataType dataChangeType) {
        mRepVOClass = repVOClass;
        mItemLayoutId = itemLayoutId;
        mDataChangeType = dataChangeType;
    }

    /**
     * 新建查询请求，用户代码和会话编号由基类设置
     */
    protected abstract SessionReqVO newReqVO();

    /**
     * 取返回包中的记录：RESULT为空或出错（用isSuccess提示）时返回null
     */
    protected abstract List<T> getList(P rep);

    /**
     * 显示一行
     */
    protected abstract void convert(ViewHolder holder, T info);

    /**
     * 记录排序，默认按返回顺序
     */
    protected void sortList(List<T> list) {
    }

    /**
     * 收到查询返回包以外的返回包
     */
    protected void onReceiveOtherRepVO(RepVO repVO) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_query_list, container, false);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 初始化完成前下拉只收起刷新头
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                // A pull sends a query without a progress dialog; the pull header is closed when
                // the reply comes in.
                sendRequest(newReqVO(), Task.DIALOG_NO);
            }
        });
        mAdapter = new ListAdapter(getActivity(), mItemLayoutId);
        mLvCommodity.setAdapter(mAdapter);
        // Registers the single listener that receives every reply sent through this fragment,
        // queries and submits alike.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The first load shows a cancellable progress dialog.
        sendRequest(newReqVO(), Task.DIALOG_CANCELABLE);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // For example, HoldingFragment, built with TRADE_DATA_CHANGE, queries again on REFRESH,
        // SHOW or TRADE_DATA_CHANGE and ignores ISSUE_DATA_CHANGE.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == mDataChangeType) {
            sendRequest(newReqVO(), Task.DIALOG_CANCELABLE);
        }
    }

    /**
     * 显示商品名称（过长时点击提示）和商品代码
     */
    protected void setCommodity(ViewHolder holder, String commodityName, String commodityID) {
        // Chained on the holder so the too-long toast applies to the name view just set.
        holder.setText(R.id.tv_commodity_name, CommonAdapter.getFormatResult(commodityName, Format.NONE))
                .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
        holder.setText(R.id.tv_commodity_id, CommonAdapter.getFormatResult(commodityID, Format.NONE));
    }

    /**
     * 按商品代码显示商品，名称取商品信息，没有时显示代码
     */
    protected void setCommodity(ViewHolder holder, String commodityID) {
        // A null or empty name puts the ID in the name column as well, so the row never shows a
        // blank name.
        String name = CommodityInfoUtil.getCommodityNameByID(commodityID);
        setCommodity(holder, TextUtils.isEmpty(name) ? commodityID : name, commodityID);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Other replies, such as order submits, go to the hook without closing the refresh
            // header or touching the list.
            if (!mRepVOClass.isInstance(repVO)) {
                onReceiveOtherRepVO(repVO);
                return;
            }
            mLvCommodity.onRefreshComplete();
            // A new list is built for each reply so sortList sorts this copy and the reply's own
            // list stays in its original order.
            List<T> list = new ArrayList<>();
            List<T> records = getList(mRepVOClass.cast(repVO));
            if (records != null) {
                list.addAll(records);
                sortList(list);
            }
            // When getList returns null or no records, the empty hint shows and the adapter gets
            // an empty list, which clears the rows shown before.
            mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            mAdapter.setDataList(list);
        }
    };

    /**
     * Adapter that forwards each row to the fragment's convert without the position, since no
     * subclass needs it.
     */
    private class ListAdapter extends CommonAdapter<T> {

        public ListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, T info, int position) {
            ListQueryFragment.this.convert(holder, info);
        }
    }
}
