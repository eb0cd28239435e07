/*
 * Builds the push tab of the notice settings page: a list of markets that support notices and a
 * grid of notice types, each row with a check mark. initData combines the supported markets and
 * all notice types held in memory with the saved push choices from shared preferences. It marks a
 * row checked when its market ID or type matches a saved one. Each tap flips one row, and
 * saveSelection rewrites both JSON strings on the host settings activity; nothing is sent to the
 * server from here.
 */
package gnnt.MEBS.newsprodamation.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.activity.ProdamationSetActivity;
import gnnt.MEBS.newsprodamation.zhyh.adapter.ProdamationSetTuisongTypeAdapter;
import gnnt.MEBS.newsprodamation.zhyh.adapter.ProdamationTuiSongMarketAdapter;
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告设置页的推送页签：勾选推送的市场和公告类型。
 * 每次改动都把两边的勾选（json，没有勾选时为""）写入设置页的mSelectPushMarketJson、mSelectPushTypeJson，
 * 由设置页在返回时提交给服务器。
 */
public class ProdamationTuisongFragment extends BaseFragment {
    private ProdamationTuiSongMarketAdapter mMarketAdapter;
    private ProdamationSetTuisongTypeAdapter mTypeAdapter;
    /**
     * Row lists built by initData and handed to the adapters, which work on these same objects.
     */
    private ArrayList<ProdamationTuiSongMarketAdapter.MarketInfoItem> mMarketList = new ArrayList<>();
    private ArrayList<ProdamationSetTuisongTypeAdapter.NoticeTypeInfoItem> mTypeList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.np_fragment_tuisong, container, false);
        ListView lvMarket = (ListView) view.findViewById(R.id.lv_tuisong_market);
        GridView gvType = (GridView) view.findViewById(R.id.gv_tuisong_type);
        // Fills mMarketList and mTypeList from saved and in-memory data before the adapters are
        // built over them.
        initData();
        mMarketAdapter = new ProdamationTuiSongMarketAdapter(getActivity(), mMarketList);
        mTypeAdapter = new ProdamationSetTuisongTypeAdapter(getActivity(), mTypeList);
        lvMarket.setAdapter(mMarketAdapter);
        gvType.setAdapter(mTypeAdapter);
        lvMarket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMarketAdapter.setCheckChanged(position);
                mMarketAdapter.notifyDataSetChanged();
                // After the tap flips the row, the host's stored selection is rewritten at once,
                // so it always holds the current choices.
                saveSelection();
            }
        });
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTypeAdapter.setCheckChanged(position);
                saveSelection();
            }
        });
        return view;
    }

    /**
     * 支持公告的市场和公告类型，已保存的推送设置为勾选状态
     */
    private void initData() {
        SharedPreferenceUtils spUtils = new SharedPreferenceUtils(getActivity());
        Gson gson = new Gson();
        List<NewsNoticeVO.MarketInfo> pushMarkets = null;
        List<NoticeTypeResponseVO.NoticeTypeInfo> pushTypes = null;
        List<NoticeTypeResponseVO.NoticeTypeInfo> allTypes = null;
        // All three strings are parsed in one try block, so a syntax error in one leaves that list
        // and every list parsed after it null. For example, a bad market string leaves both type
        // lists null and the grid empty.
        try {
            pushMarkets = gson.fromJson(spUtils.getSelectPustMarket(),
                    new TypeToken<List<NewsNoticeVO.MarketInfo>>() {
                    }.getType());
            pushTypes = gson.fromJson(spUtils.getSelectedType(),
                    new TypeToken<List<NoticeTypeResponseVO.NoticeTypeInfo>>() {
                    }.getType());
            allTypes = gson.fromJson(NPMemoryData.getInstance().getProdamationType(),
                    new TypeToken<List<NoticeTypeResponseVO.NoticeTypeInfo>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Rows follow the order of the supported market list. A saved market that is no longer
        // supported gets no row and is dropped on the next save.
        List<NewsNoticeVO.MarketInfo> supportList = NPMemoryData.getInstance().getSupportNoticeMarketList();
        if (supportList != null) {
            for (NewsNoticeVO.MarketInfo marketInfo : supportList) {
                ProdamationTuiSongMarketAdapter.MarketInfoItem item = new ProdamationTuiSongMarketAdapter.MarketInfoItem();
                item.setMarketInfo(marketInfo);
                if (pushMarkets != null) {
                    for (NewsNoticeVO.MarketInfo pushMarket : pushMarkets) {
                        // The first matching market ID marks the row and ends the inner search.
                        if (pushMarket.getMarketID() == marketInfo.getMarketID()) {
                            item.setChecked(true);
                            break;
                        }
                    }
                }
                mMarketList.add(item);
            }
        }
        if (allTypes != null) {
            for (NoticeTypeResponseVO.NoticeTypeInfo typeInfo : allTypes) {
                ProdamationSetTuisongTypeAdapter.NoticeTypeInfoItem item = new ProdamationSetTuisongTypeAdapter.NoticeTypeInfoItem();
                item.setInfo(typeInfo);
                if (pushTypes != null) {
                    for (NoticeTypeResponseVO.NoticeTypeInfo pushType : pushTypes) {
                        // Types are compared through getType(), the parsed int value.
                        if (pushType.getType() == typeInfo.getType()) {
                            item.setChecked(true);
                            break;
                        }
                    }
                }
                mTypeList.add(item);
            }
        }
    }

    /**
     * 把当前勾选的市场和类型交给设置页
     */
    private void saveSelection() {
        // The host must be ProdamationSetActivity; any other host makes this cast throw
        // ClassCastException.
        ProdamationSetActivity activity = (ProdamationSetActivity) getActivity();
        Gson gson = new Gson();
        List<NewsNoticeVO.MarketInfo> markets = new ArrayList<>();
        for (ProdamationTuiSongMarketAdapter.MarketInfoItem item : mMarketList) {
            if (item.isChecked()) {
                markets.add(item.getMarketInfo());
            }
        }
        List<NoticeTypeResponseVO.NoticeTypeInfo> types = new ArrayList<>();
        // Types come from the adapter's own selected list, while markets are read from mMarketList
        // above.
        for (ProdamationSetTuisongTypeAdapter.NoticeTypeInfoItem item : mTypeAdapter.getSelectedType()) {
            types.add(item.getInfo());
        }
        // For example, one checked market gives a one-element JSON array, and unchecking it again
        // writes "" back.
        activity.mSelectPushMarketJson = markets.isEmpty() ? "" : gson.toJson(markets);
        activity.mSelectPushTypeJson = types.isEmpty() ? "" : gson.toJson(types);
    }
}
