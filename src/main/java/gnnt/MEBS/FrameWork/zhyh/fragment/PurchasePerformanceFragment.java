/*
 * Shows the logged-in user's purchase performance records grouped by market in a pull-to-refresh
 * list. onCreateView sets up the list, adapter and refresh listener, loads the market table from
 * MemoryData and sends the first ListPurchaseRequestVO; each pull repeats that request through
 * getData. A ListPurchaseResponseVO reply is grouped by market ID in dealMarketInfo. getMarketByID
 * turns each group into a PurchasePerformanceInfoVO with that market's logo and name, and the list
 * goes to the adapter through setList. The progress bar acts as the empty view while loading and
 * gives way to the warning layout when a reply holds no records.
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
import gnnt.MEBS.FrameWork.zhyh.adapter.PurchasePerformanceAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ListPurchaseRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ListPurchaseResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PurchasePerformanceFragment extends BaseFragment {
    private RelativeLayout purchase_performance_txtWarning;
    private ProgressBar purchase_performance_progress;
    private PullToRefreshListView lv_list_performance;
    /**
     * Rebuilt in place on every successful reply and handed to the adapter through setList; the
     * adapter is created without it.
     */
    private ArrayList<PurchasePerformanceInfoVO> purchasePerformanceList = new ArrayList<>();
    private PurchasePerformanceAdapter adapter;
    /**
     * Market table with ID, logo and name, loaded once in onCreateView and searched by
     * getMarketByID.
     */
    private List<MarketResponseVO.MarketInfo> marketList;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_performance, null);
        lv_list_performance = view.findViewById(R.id.lv_list_performance);
        purchase_performance_txtWarning = view.findViewById(R.id.rl_purchase_performance_warning);
        purchase_performance_progress = view.findViewById(R.id.progressBar);

        adapter = new PurchasePerformanceAdapter(getActivity());
        // The spinner fills the empty list until the first reply; the warning layout is swapped in
        // only when there is nothing to show.
        lv_list_performance.setEmptyView(purchase_performance_progress);
        lv_list_performance.setAdapter(adapter);
        lv_list_performance.setOnRefreshListener(onRefreshListener);
        // Read before the first request goes out, since getMarketByID walks this list while a
        // reply is processed.
        marketList = MemoryData.getInstance().getAllMarketInfo(getActivity());

        getData();
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    /**
     * Builds the request from the logged-in user's pins code and session ID and queues it with
     * MainService with no progress dialog; results come back through onReceiveRepVOListener, not
     * as a return value.
     */
    private void getData() {
        ListPurchaseRequestVO vo = new ListPurchaseRequestVO();
        vo.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        vo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
        task.setDialogType(Task.DIALOG_NO);
        MainService.addTask(task);
    }

    /**
     * A pull only resends the request; the refresh header is closed when the matching reply is
     * handled.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            getData();
        }
    };

    /**
     * Clears purchasePerformanceList, groups the records by market and adds one
     * PurchasePerformanceInfoVO per market in first-seen order, then either hands the list to the
     * adapter or shows the warning when it ends up empty.
     */
    private void dealWithListPurchaseInfo(ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> listPurchaseInfoList) {
        purchasePerformanceList.clear();
        // Any exception during grouping or the view updates is caught and dropped, leaving
        // purchasePerformanceList cleared and the views as they were.
        try {
            LinkedHashMap<String, ArrayList<ListPurchaseResponseVO.ListPurchaseInfo>> map = dealMarketInfo(listPurchaseInfoList);
            for (String key : map.keySet()) {
                ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> value = map.get(key);
                purchasePerformanceList.add(getMarketByID(key, value));
            }
            if (purchasePerformanceList != null && purchasePerformanceList.size() > 0) {
                purchase_performance_txtWarning.setVisibility(View.GONE);
                adapter.setList(purchasePerformanceList);
            } else {
                purchase_performance_progress.setVisibility(View.GONE);
                purchase_performance_txtWarning.setVisibility(View.VISIBLE);
                lv_list_performance.setEmptyView(purchase_performance_txtWarning);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles only ListPurchaseResponseVO replies; a non-negative return code is success, and a
     * missing or empty record list shows the warning without calling dealWithListPurchaseInfo.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof ListPurchaseResponseVO) {
                ListPurchaseResponseVO response = (ListPurchaseResponseVO) repVO;
                if (response.getResult().getRetCode() >= 0) {
                    if (response.getResultList() != null && response.getResultList().getRecords() != null && response.getResultList().getRecords().size() > 0) {
                        dealWithListPurchaseInfo(response.getResultList().getRecords());
                    } else {
                        purchase_performance_progress.setVisibility(View.GONE);
                        purchase_performance_txtWarning.setVisibility(View.VISIBLE);
                        lv_list_performance.setEmptyView(purchase_performance_txtWarning);
                    }
                }
                // Called for every reply of this type, successful or not, so the pull-to-refresh
                // header always closes; a negative code leaves the list unchanged.
                lv_list_performance.onRefreshComplete();
            }
        }
    };

    /**
     * 把拿到的进场情况信息拆分放入对应的list中
     */
    public static LinkedHashMap<String, ArrayList<ListPurchaseResponseVO.ListPurchaseInfo>> dealMarketInfo(ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> listPurchaseInfoList) {
        try {
            // Groups the records by market ID string in first-seen order; for example, IDs 7, 2, 7
            // give 7 mapped to the first and third records and 2 mapped to the second. Each record
            // scans the existing keys with equals, and an empty input returns an empty map. Any
            // exception, such as a record with a null market ID, makes the method return null
            // instead of a map.
            LinkedHashMap<String, ArrayList<ListPurchaseResponseVO.ListPurchaseInfo>> result = new LinkedHashMap<>();
            for (int i = 0; i < listPurchaseInfoList.size(); i++) {
                ListPurchaseResponseVO.ListPurchaseInfo info = listPurchaseInfoList.get(i);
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
                    ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> purchaseList = new ArrayList<>();
                    purchaseList.add(info);
                    result.put(marketID, purchaseList);
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Looks the market up by comparing each entry's integer ID with
     * StrConvertTool.strToInt(marketID) and copies the group's records into a new
     * PurchasePerformanceInfoVO. With no match, logo and name stay empty strings; with several
     * matches, the last one is kept; any exception returns null.
     */
    public PurchasePerformanceInfoVO getMarketByID(String marketID, ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> value) {
        try {
            String logo = "", name = "";
            for (MarketResponseVO.MarketInfo market : marketList) {
                if (market.getMarketID() == StrConvertTool.strToInt(marketID)) {
                    logo = market.getLogo();
                    name = market.getName();
                }
            }
            PurchasePerformanceInfoVO infoVO = new PurchasePerformanceInfoVO(logo, name);
            for (ListPurchaseResponseVO.ListPurchaseInfo purchasingInfo : value) {
                infoVO.addItem(purchasingInfo);
            }
            return infoVO;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One market's block in the list: a header row with logo and name, then one row per
     * performance record, each read through getItem as a comma-joined string.
     */
    public class PurchasePerformanceInfoVO {
        private String name;
        private String logo;
        private ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> purchasePerformanceInfoList;

        public PurchasePerformanceInfoVO(String logo, String name) {
            purchasePerformanceInfoList = new ArrayList<>();
            this.name = name;
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public void addItem(ListPurchaseResponseVO.ListPurchaseInfo info) {
            purchasePerformanceInfoList.add(info);
        }

        /**
         * Index 0 returns the logo and name joined by a comma; index n of 1 or more returns record
         * n - 1 formatted by getContent, so callers use indexes from 0 to getItemCount() - 1.
         */
        public String getItem(int index) {
            if (index == 0) {
                return logo + "," + name;
            } else {
                return getContent(purchasePerformanceInfoList, index);
            }

        }


        /**
         * Joins eight fields of record index - 1 with commas: market ID, shop code, shop name,
         * FXJ, old price, lXZT, ZF and SCRQ. An index of 0 or above the list size makes
         * ArrayList.get throw IndexOutOfBoundsException.
         */
        public String getContent(ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> purchasePerformanceInfoList, int index) {
            String result = purchasePerformanceInfoList.get(index - 1).getMarektID() + ","
                    + purchasePerformanceInfoList.get(index - 1).getShopCode() + ","
                    + purchasePerformanceInfoList.get(index - 1).getShopName() + ","
                    + purchasePerformanceInfoList.get(index - 1).getFXJ() + ","
                    + purchasePerformanceInfoList.get(index - 1).getOldPrice() + ","
                    + purchasePerformanceInfoList.get(index - 1).getlXZT() + ","
                    + purchasePerformanceInfoList.get(index - 1).getZF() + ","
                    + purchasePerformanceInfoList.get(index - 1).getSCRQ();
            return result;
        }

        public int getItemCount() {
            // Adds one row for the header, so a market with 4 records reports 5 rows.
            return purchasePerformanceInfoList.size() + 1;
        }
    }

}
