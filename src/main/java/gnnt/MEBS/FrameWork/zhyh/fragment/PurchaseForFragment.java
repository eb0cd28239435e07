/*
 * Shows the logged-in user's purchasing records grouped by market in a pull-to-refresh list.
 * onCreateView wires up the list, adapter and refresh listener, loads the market table from
 * MemoryData and sends the first request; each pull sends the same request again through getData.
 * A PurchasingResponseVO reply is split by market ID in dealMarketInfo. getMarketByID wraps each
 * group in a PurchaseForInfoVO with that market's logo and name, and the resulting list goes to
 * the adapter. The progress bar acts as the list's empty view until a reply shows there is
 * nothing, and then the warning layout takes its place.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.PurchaseForAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.PurchasingRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.PurchasingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PurchaseForFragment extends BaseFragment {
    private PurchaseForAdapter adapter;
    private PullToRefreshListView mListView;
    private ProgressBar mProgressBar;
    private RelativeLayout purchaseFor_txtWarning;
    /**
     * Shared with the adapter: this same list object is passed to its constructor, refilled in
     * place by dealWithPurchaseInfo and then passed again through setData.
     */
    private ArrayList<PurchaseForInfoVO> marketInfoList = new ArrayList<>();
    /**
     * Market table holding ID, logo and name, read once in onCreateView; getMarketByID looks each
     * group's market ID up in it.
     */
    private List<MarketResponseVO.MarketInfo> marketList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_for_layout, null);
        mListView = view.findViewById(R.id.tv_purchase_for);
        purchaseFor_txtWarning = view.findViewById(R.id.purchaseFor_txtWarning);

        mProgressBar = view.findViewById(R.id.purchaseFor_progress);
        adapter = new PurchaseForAdapter(getActivity(), marketInfoList);
        // While the list has no rows the spinner is shown in its place; the warning view replaces
        // it only when a reply carries no records.
        mListView.setEmptyView(mProgressBar);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(onRefreshListener);
        // Loaded before the first request is sent, because getMarketByID iterates this list when a
        // reply is processed.
        marketList = MemoryData.getInstance().getAllMarketInfo(getActivity());

        getData();
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    /**
     * Builds a purchasing request from the logged-in user's pins code and session ID and queues it
     * with MainService without a progress dialog; the result is not returned here but handled by
     * onReceiveRepVOListener.
     */
    private void getData() {
        PurchasingRequestVO vo = new PurchasingRequestVO();
        vo.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        vo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
        task.setDialogType(Task.DIALOG_NO);
        MainService.addTask(task);
    }

    /**
     * A pull gesture only repeats the request; the refresh header is closed later, when the reply
     * is handled.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            getData();
        }
    };

    /**
     * Rebuilds marketInfoList from scratch: it clears the list, groups the records by market and
     * appends one PurchaseForInfoVO per market, in the order each market first appears in the
     * records.
     */
    private void dealWithPurchaseInfo(ArrayList<PurchasingResponseVO.PurchasingInfo> purchaseInfoList) {
        marketInfoList.clear();
        LinkedHashMap<String, ArrayList<PurchasingResponseVO.PurchasingInfo>> map = dealMarketInfo(purchaseInfoList);
        for (String key : map.keySet()) {
            ArrayList<PurchasingResponseVO.PurchasingInfo> value = map.get(key);
            marketInfoList.add(getMarketByID(key, value));
        }
        // With at least one group the warning is hidden and the adapter receives the rebuilt list;
        // with none, the spinner is hidden and the warning becomes the empty view, so the list
        // stops looking like it is loading.
        if (marketInfoList != null && marketInfoList.size() > 0) {
            purchaseFor_txtWarning.setVisibility(View.GONE);
            adapter.setData(marketInfoList);
        } else {
            mProgressBar.setVisibility(View.GONE);
            purchaseFor_txtWarning.setVisibility(View.VISIBLE);
            mListView.setEmptyView(purchaseFor_txtWarning);
        }

    }

    /**
     * Handles only PurchasingResponseVO replies and treats a non-negative return code as success;
     * a missing or empty record list shows the warning instead of calling dealWithPurchaseInfo.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof PurchasingResponseVO) {
                PurchasingResponseVO response = (PurchasingResponseVO) repVO;
                if (response.getResult().getRetCode() >= 0) {
                    if (response.getResultList() != null && response.getResultList().getRecords() != null && response.getResultList().getRecords().size() > 0) {
                        dealWithPurchaseInfo(response.getResultList().getRecords());
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        purchaseFor_txtWarning.setVisibility(View.VISIBLE);
                        mListView.setEmptyView(purchaseFor_txtWarning);
                    }
                }
                // Runs for every purchasing reply, failed ones included, so the pull-to-refresh
                // header always closes; on a negative code the list and views stay as they were.
                mListView.onRefreshComplete();
            }
        }
    };

    /**
     * Finds the market's logo and name by comparing each entry's integer ID with marketID
     * converted through StrConvertTool.strToInt, then copies the group's records into a new
     * PurchaseForInfoVO. If no entry matches, logo and name stay empty strings; if several match,
     * the last one wins. Any exception makes it return null.
     */
    public PurchaseForInfoVO getMarketByID(String marketID, ArrayList<PurchasingResponseVO.PurchasingInfo> value) {
        try {
            String logo = "", name = "";
            for (MarketResponseVO.MarketInfo market : marketList) {
                if (market.getMarketID() == StrConvertTool.strToInt(marketID)) {
                    logo = market.getLogo();
                    name = market.getName();
                }
            }
            PurchaseForInfoVO infoVO = new PurchaseForInfoVO(logo, name);
            for (PurchasingResponseVO.PurchasingInfo purchasingInfo : value) {
                infoVO.addItem(purchasingInfo);
            }
            return infoVO;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One market's block in the list: a header row holding logo and name, followed by one row per
     * purchasing record, all read through getItem as comma-joined strings.
     */
    public class PurchaseForInfoVO {
        private String name;
        private String logo;
        private ArrayList<PurchasingResponseVO.PurchasingInfo> purchasingInfoList;

        public PurchaseForInfoVO(String logo, String name) {
            purchasingInfoList = new ArrayList<>();
            this.name = name;
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public void addItem(PurchasingResponseVO.PurchasingInfo info) {
            purchasingInfoList.add(info);
        }

        public ArrayList<PurchasingResponseVO.PurchasingInfo> getPurchaseInfoList() {
            return purchasingInfoList;
        }

        /**
         * Row 0 is the header, with the logo and name joined by a comma; row n for n of 1 or more
         * is record n - 1 formatted by getContent, so valid indexes run from 0 to getItemCount() -
         * 1.
         */
        public String getItem(int index) {
            if (index == 0) {
                return logo + "," + name;
            } else {
                return getContent(purchasingInfoList, index);
            }
        }

        /**
         * Joins eight fields of record index - 1 with commas: market ID, shop code, shop name,
         * FXJ, purchase count, start time, end time and SCRQ. An index of 0 or above the list size
         * makes ArrayList.get throw IndexOutOfBoundsException.
         */
        public String getContent(ArrayList<PurchasingResponseVO.PurchasingInfo> purchasingInfoList, int index) {
            String result = purchasingInfoList.get(index - 1).getMarektID() + ","
                    + purchasingInfoList.get(index - 1).getShopCode() + ","
                    + purchasingInfoList.get(index - 1).getShopName() + ","
                    + purchasingInfoList.get(index - 1).getFXJ() + ","
                    + purchasingInfoList.get(index - 1).getPurchaseCount() + ","
                    + purchasingInfoList.get(index - 1).getStartTime() + ","
                    + purchasingInfoList.get(index - 1).getEndTime() + ","
                    + purchasingInfoList.get(index - 1).getSCRQ();
            return result;
        }

        public int getItemCount() {
            // One extra row for the header, so a market with 2 records reports 3 rows.
            return purchasingInfoList.size() + 1;
        }
    }

    /**
     * 把拿到的进场情况信息拆分放入对应的list中
     */
    public static LinkedHashMap<String, ArrayList<PurchasingResponseVO.PurchasingInfo>> dealMarketInfo(ArrayList<PurchasingResponseVO.PurchasingInfo> purchasingInfoList) {
        // Groups the records by market ID string and keeps first-seen order through the
        // LinkedHashMap; for example, records with IDs 3, 5, 3 give 3 mapped to the first and
        // third and 5 mapped to the second. Each record scans the existing keys with equals rather
        // than looking the key up, and an empty input gives an empty map.
        LinkedHashMap<String, ArrayList<PurchasingResponseVO.PurchasingInfo>> result = new LinkedHashMap<>();
        for (int i = 0; i < purchasingInfoList.size(); i++) {
            PurchasingResponseVO.PurchasingInfo info = purchasingInfoList.get(i);
            String marketID = info.getMarektID();
            boolean isContained = false;
            for (String id : result.keySet()) {
                if (marketID.equals(id)) {
                    result.get(marketID).add(info);
                    isContained = true;
                    break;
                }
            }
            if (!isContained) {
                ArrayList<PurchasingResponseVO.PurchasingInfo> purchaseList = new ArrayList<>();
                purchaseList.add(info);
                result.put(marketID, purchaseList);
            }
        }
        return result;
    }
}
