/*
 * Shows the user's cancelable orders in a pull-to-refresh list and lets the user cancel one.
 * updateData queues an order query through MemoryData; the response is merged into the order list
 * held by MemoryData, deduplicated by order number, and filtered to cancelable rows for the
 * adapter. A row's cancel button queues a cancel request; that response shows a dialog and, one
 * second later, marks trade data as changed, a type that refresh answers with a new query.
 * onCreateView must run before any response arrives, because the listener uses the list view and
 * adapter it builds.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderCancelReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderCancelRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WithDrawOrderFragment extends BaseFragment
{

  public static final String TAG = "WithDrawOrderFragment";
  private CommodityListAdapter mAdapter;
  private LinearLayout mLlEmpty;
  private PullToRefreshListView mLvCommodity;

  /**
   * Handles only cancel and query responses; any other response type is ignored.
   */
  private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
  {

    @Override
    public void onReceiveRepVO(RepVO repVO)
    {
      if (repVO instanceof OrderCancelRepVO)
      {
        OrderCancelRepVO cancelRepVO = (OrderCancelRepVO) repVO;
        String message = null;
        if (cancelRepVO.getResult() != null)
        {
          if (cancelRepVO.getResult().getRetcode() < 0)
          {
            // The first comma-separated part must contain a colon; the text after the first colon
            // is the key looked up in the shared message map.
            String[] applyResultParts = ((OrderCancelRepVO) repVO).getResult().getApplyResult().split(",");
            String msgCode = applyResultParts[0].split(":")[1];
            message = HttpCommunicateMemoryData.getInstance().getMessageMap(msgCode);
          }
          else
          {
            message = getString(R.string.sm6_order_cancel_success);
          }
          // A dialog appears whenever the result is non-null; a null result shows nothing and does
          // not mark trade data as changed.
          DialogTool.createConfirmDialog(getActivity(),
              getActivity().getString(R.string.sm6_confirm_dialog_title), message, getActivity().getString(R.string.sm6_ok), "",
              null, null, -1).show();
          new Handler().postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
            }
          }, 1000);
        }
      }
      else if (repVO instanceof OrderQueryRepVO)
      {
        // Ends the pull spinner for every query response, including failed ones.
        mLvCommodity.onRefreshComplete();
        List cancelableList = new ArrayList();
        // This is the shared list, changed in place, so orders from earlier queries stay and each
        // response is merged into them.
        List<OrderQueryRepVO.M_OrderInfo> orderInfoList = MemoryData.getInstance().getOrderInfoList();
        OrderQueryRepVO queryRepVO = (OrderQueryRepVO) repVO;
        if (queryRepVO.getResult() != null)
        {
          if (queryRepVO.getResult().getRetcode() >= 0)
          {
            OrderQueryRepVO.OrderQueryResultList resultList = queryRepVO.getResultList();
            if ((resultList != null) && (resultList.getOderInfoList() != null) && (resultList.getOderInfoList().size() > 0))
            {
              getMergeOrderInfoList(queryRepVO.getResultList().getOderInfoList(), orderInfoList);
              // The stored update time is what updateData sends with the next query.
              MemoryData.getInstance().setOrderLastUpdateTime(queryRepVO.getResult().getUpdateTime());
            }
            // drop duplicate order numbers, keeping the last occurrence
            Set set = new HashSet();
            // Walking backwards means remove(i) only shifts entries already visited. Example:
            // orders A, B, A, where index 2 keeps A and index 0 is removed, leaving B, A.
            for (int i = orderInfoList.size() - 1; i >= 0; i--)
            {
              String orderNO = orderInfoList.get(i).getOrderNO();
              if (set.contains(orderNO))
              {
                orderInfoList.remove(i);
              }
              else
              {
                set.add(orderNO);
              }
            }
            for (int i = 0; i < orderInfoList.size(); i++)
            {
              OrderQueryRepVO.M_OrderInfo orderInfo = orderInfoList.get(i);
              // An order is cancelable only when its operate type is 1 and its state is 1 or 2.
              // Example: type 1 with state 3, or type 2 with state 1, is skipped.
              if ((orderInfo.getOrderOperateType() != 1) || ((orderInfo.getOrderState() != 1) && (orderInfo.getOrderState() != 2)))
              {
                continue;
              }
              cancelableList.add(orderInfo);
            }
          }
          else
          {
            // On an error code, cancelableList stays empty, so the empty view shows and the
            // adapter is cleared.
            DialogTool.createConfirmDialog(getActivity(),
                getActivity().getString(R.string.sm6_confirm_dialog_title), queryRepVO.getResult().getRetMessage(),
                getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
          }
        }
        // A null result also reaches here with an empty list.
        if (cancelableList.size() == 0)
        {
          mLlEmpty.setVisibility(View.VISIBLE);
        }
        else
        {
          mLlEmpty.setVisibility(View.GONE);
        }
        mAdapter.setDataList(cancelableList);
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.sm6_fragment_order_no, container, false);
    mLvCommodity = (PullToRefreshListView) rootView.findViewById(R.id.lv_commodity);
    mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);

    mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener <ListView>()
    {

      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView)
      {
        // Until MemoryData finishes initializing, a pull only stops the spinner and sends nothing.
        if (!MemoryData.getInstance().initIsFinish())
        {
          mLvCommodity.onRefreshComplete();
        }
        else
        {
          // A pull shows no dialog, while initData and refresh show one.
          updateData(Task.DIALOG_NO);
        }
      }

    });
    mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_order_no);
    mLvCommodity.setAdapter(mAdapter);
    // Routes responses of tasks created with this fragment to the listener above.
    setOnReceiveRepVOListener(this.onReceiveRepVOListener);
    return rootView;
  }

  /**
   * Runs the first query, with a dialog the user can cancel.
   */
  public void initData()
  {
    super.initData();
    updateData(Task.DIALOG_CANCELABLE);
  }

  /**
   * Builds a query from the session's user, session ID and last order update time, and queues it
   * on MemoryData rather than sending it here.
   */
  private void updateData(int dialogType)
  {
    OrderQueryReqVO orderQueryReqVO = new OrderQueryReqVO();
    orderQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
    orderQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
    orderQueryReqVO.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
    CommunicateTask task = new CommunicateTask(this, orderQueryReqVO, false);
    task.setDialogType(dialogType);
    MemoryData.getInstance().addTask(task);
  }

  public void refresh(ERefreshDataType refreshDataType)
  {
    // Only REFRESH, SHOW and TRADE_DATA_CHANGE trigger a query; other refresh types are ignored.
    if ((refreshDataType == ERefreshDataType.REFRESH) || (refreshDataType == ERefreshDataType.SHOW) || (refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE))
    {
      updateData(Task.DIALOG_CANCELABLE);
    }
  }

  /**
   * Each new order replaces the existing entry with the same order number, or is appended if none
   * matches. Only the entries present before the call are searched, because size is read once, so
   * two new orders sharing a number are both appended and are left for the later dedup pass.
   * Example: existing A1, B1 with new B2, C1 gives A1, B2, C1, then the list is sorted by
   * M_OrderInfo's natural order. The lock is on the class.
   */
  public static synchronized void getMergeOrderInfoList(List<OrderQueryRepVO.M_OrderInfo> newOrderInfoList, List<OrderQueryRepVO.M_OrderInfo> destOrderInfoList)
  {
    if ((newOrderInfoList != null) && (newOrderInfoList.size() > 0))
    {
      int size = destOrderInfoList.size();
      for (int i = 0; i < newOrderInfoList.size(); i++)
      {
        boolean isUpdate = false;
        for (int j = 0; j < size; j++)
        {
          if (newOrderInfoList.get(i).getOrderNO().equals(destOrderInfoList.get(j).getOrderNO()))
          {
            destOrderInfoList.set(j, newOrderInfoList.get(i));
            isUpdate = true;
            break;
          }
        }
        if (!isUpdate)
        {
          destOrderInfoList.add(newOrderInfoList.get(i));
        }
      }
      Collections.sort(destOrderInfoList);
    }
  }

  /**
   * Binds one cancelable order to each row, adding a cancel button and a link to the commodity's
   * quotation.
   */
  private class CommodityListAdapter extends CommonAdapter<OrderQueryRepVO.M_OrderInfo>
  {

    public CommodityListAdapter(Context context, int resourcesId)
    {
      super(context, resourcesId);
    }

    public void convert(ViewHolder holder, final OrderQueryRepVO.M_OrderInfo orderInfo, final int position)
    {
      // Falls back to the commodity ID when no name is known for it.
      String commodityName = CommodityInfoUtil.getCommodityNameByID(orderInfo.getCommodityID());
      if (TextUtils.isEmpty(commodityName))
      {
        commodityName = orderInfo.getCommodityID();
      }
      holder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE));
      holder.setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
      holder.setText(R.id.tv_commodity_id, getFormatResult(orderInfo.getCommodityID(), Format.NONE));
      TextView buySellView = (TextView) holder.getView(R.id.tv_buy_sell);
      // Shows only the first character of the buy/sell label; value 1 gets the red circle and any
      // other value the blue one.
      buySellView.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, orderInfo.getBuySell()).substring(0, 1));
      if (orderInfo.getBuySell() == 1)
      {
        buySellView.setBackgroundResource(R.drawable.sm6_circle_bg_red);
      }
      else
      {
        buySellView.setBackgroundResource(R.drawable.sm6_circle_bg_blue);
      }
      holder.setText(R.id.tv_order_price, getFormatResult(orderInfo.getOrderPrice(), Format.YUAN));
      // Shown as order quantity, a slash, then balance, e.g. "10/4".
      holder.setText(R.id.tv_order_quantity_and_balance, getFormatResult(orderInfo.getOrderQuantity(), Format.DOUBLE0) + "/" + getFormatResult
          (orderInfo.getBalance(), Format.DOUBLE0));
      holder.setText(R.id.tv_order_no, getFormatResult(orderInfo.getOrderNO(), Format.NONE));
      try
      {
        // The order time must match "yyyy-MM-dd HH:mm:ss". On a parse failure the time view shows
        // the order time as received.
        holder.setText(R.id.tv_time, getFormatResult(StrConvertTool.fmtOnlyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(orderInfo.getOrderTime())), Format.NONE));
      }
      catch (ParseException e)
      {
        e.printStackTrace();
        holder.setText(R.id.tv_time, getFormatResult(orderInfo.getOrderTime(), Format.NONE));
      }
      // Rows are recycled, so the listener is set again on every bind to capture this row's
      // orderInfo.
      holder.getView(R.id.tv_order_cancel).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
              getActivity().getString(R.string.sm6_order_cancel_confirm), getActivity().getString(R.string.sm6_ok),
              getActivity().getString(R.string.sm6_cancel), new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int which)
                {
                  // The cancel request is built only after the user confirms; a failed cancel is
                  // reported by the listener above.
                  OrderCancelReqVO orderCancelReqVO = new OrderCancelReqVO();
                  orderCancelReqVO.setUserID(MemoryData.getInstance().getUserID());
                  orderCancelReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                  orderCancelReqVO.setOrderNO(orderInfo.getOrderNO());
                  CommunicateTask cancelTask = new CommunicateTask(WithDrawOrderFragment.this, orderCancelReqVO, false);
                  MemoryData.getInstance().addTask(cancelTask);
                }
              }, null, -1).show();
        }
      });
      CommodityQueryRepVO.M_CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(
          orderInfo.getCommodityID());
      // The quotation link shows only when the commodity is known, its status is 0 and quotation
      // is available; INVISIBLE keeps the row layout unchanged.
      if ((commodityInfo != null) && (commodityInfo.getStatus() == 0) && (MemoryData.getInstance().isHaveQuotation()))
      {
        holder.getView(R.id.tv_quotation).setVisibility(View.VISIBLE);
      }
      else
      {
        holder.getView(R.id.tv_quotation).setVisibility(View.INVISIBLE);
      }
      holder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          try
          {
            // With no framework or quotation interface, a click does nothing.
            I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
            if (frameworkInterface != null)
            {
              I_QuotationInterface quotationInterface = frameworkInterface.getQuotationInterfaceDao();
              if (quotationInterface != null)
              {
                CommodityVO commodityVO = new CommodityVO();
                commodityVO.setCommodityId(orderInfo.getCommodityID().toString());
                commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
                commodityVO.setTradeMode(10);
                quotationInterface.gotoCommodityQuote(WithDrawOrderFragment.this.mContext, commodityVO);
              }
            }
          }
          catch (Exception e)
          {
            GnntLog.e("errorMessage", e.getMessage());
          }
        }
      });
    }

  }

}
