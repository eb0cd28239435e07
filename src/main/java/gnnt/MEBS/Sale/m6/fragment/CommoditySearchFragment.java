/*
 * Shows a dialog for picking one commodity: while the search box is empty it lists saved search
 * history, and as the user types it filters the full commodity list with the adapter's matching
 * rule. The static show method packs the delisting flag and history tag into the arguments,
 * onCreate reads them back, and onCreateView builds the adapter from them. Picking a row saves
 * that commodity to history and ends with its ID, while the back button ends with an empty string.
 * Either way, finish dismisses the dialog first and then hands the result to the listener, if one
 * is set.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.SearchCommodityAdapter;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索：输入代码、名称或拼音首字母查找商品；未输入时显示搜索历史（可左滑删除、可清空）。
 * 选中商品后记入历史并把商品代码交给监听器；直接返回时交给监听器空串。
 */
public class CommoditySearchFragment extends DialogFragment {
    /**
     * Tag the dialog is shown under in the fragment manager.
     */
    public static final String TAG = "CommoditySearchFragment";

    /**
     * Read from the arguments in onCreate and passed both to the adapter and to the commodity list
     * lookup in search, so it decides whether commodities about to be delisted can be found.
     */
    private boolean mContainWillDelisting;
    /**
     * History category read from the arguments and handed to the adapter's constructor, which
     * keeps and reads history under it.
     */
    private String mSearchTag;
    /**
     * Not part of the arguments; it is copied into the adapter only in onCreateView, so
     * setWhetherCanSelfSelect must be called before the view is built to have any effect.
     */
    private boolean mCanSelfSelect;
    private OnResultListener mOnResultListener;
    private SearchCommodityAdapter mAdapter;
    private EditText mEdtSearch;

    /**
     * @param containWillDelisting 是否包含即将下市的商品
     * @param tag                  搜索历史的分类标记
     */
    public static CommoditySearchFragment show(FragmentManager fragmentManager, boolean containWillDelisting, String tag) {
        // Passing the values through the argument bundle rather than setters lets onCreate read
        // them again when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putBoolean("containWillDelisting", containWillDelisting);
        args.putString("tag", tag);
        CommoditySearchFragment fragment = new CommoditySearchFragment();
        fragment.setArguments(args);
        // The fragment is returned so the caller can attach the result listener and the
        // self-select flag after showing it.
        fragment.show(fragmentManager, TAG);
        return fragment;
    }

    /**
     * Takes effect only if called before onCreateView runs, because that is the only place the
     * value reaches the adapter.
     */
    public void setWhetherCanSelfSelect(boolean canSelfSelect) {
        mCanSelfSelect = canSelfSelect;
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Assumes the fragment came from show, which always sets these arguments; a fragment built
        // with the plain constructor has no arguments here.
        mContainWillDelisting = getArguments().getBoolean("containWillDelisting");
        mSearchTag = getArguments().getString("tag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_commodity_search, container, false);
        mEdtSearch = (EditText) view.findViewById(R.id.edt_search);
        ListView lvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        view.findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is how the listener learns that nothing was chosen.
                finish("");
            }
        });
        mAdapter = new SearchCommodityAdapter(getActivity(), R.layout.sm6_item_commodity_search, mSearchTag);
        mAdapter.setContainWillDelisting(mContainWillDelisting);
        mAdapter.setWhetherCanSelfSelect(mCanSelfSelect);
        mAdapter.setOnItemClickListener(new SearchCommodityAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The position indexes whatever the adapter currently holds, history or search
                // results alike, so the same handler serves both modes.
                CommodityBasicInfo commodity = mAdapter.mCommodityList.get(position);
                // History is saved before finish, so the chosen commodity is already in history
                // the next time the dialog opens.
                mAdapter.saveHistory(commodity);
                finish(commodity.getId());
            }
        });
        mAdapter.setOnClearListener(new SearchCommodityAdapter.OnClearListener() {
            @Override
            public void onClear() {
                // After the adapter clears its history, showHistory reloads the list so the
                // cleared state appears at once.
                mAdapter.clearHistory();
                showHistory();
            }
        });
        lvCommodity.setAdapter(mAdapter);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the whole search; trimming makes input of only spaces count as
                // empty, which brings the history back.
                search(s.toString().trim());
            }
        });
        // The box starts empty, so the first thing shown is the history list.
        showHistory();
        return view;
    }

    /**
     * Puts the adapter into history mode with the clear button visible and loads the saved history
     * as its data.
     */
    private void showHistory() {
        mAdapter.setWhetherIsHistory(true);
        mAdapter.showClearBtn(true);
        mAdapter.setDataList(mAdapter.getHistory());
    }

    private void search(String text) {
        // An empty query shows history instead of matching every commodity.
        if (text.length() == 0) {
            showHistory();
            return;
        }
        List<CommodityBasicInfo> result = new ArrayList<>();
        // Scans the whole commodity list on every keystroke and keeps matches in list order, using
        // the adapter's own matching rule.
        for (CommodityBasicInfo commodity : CommodityInfoUtil.getCommodityList(mContainWillDelisting)) {
            if (mAdapter.contains(commodity, text)) {
                result.add(commodity);
            }
        }
        // History mode is switched off so rows behave as search results.
        mAdapter.setWhetherIsHistory(false);
        mAdapter.setDataList(result);
    }

    private void finish(String commodityID) {
        // The dialog is dismissed before the listener runs, so the listener is free to open other
        // screens.
        dismiss();
        // The listener is optional; without one the result is dropped.
        if (mOnResultListener != null) {
            mOnResultListener.onResult(commodityID);
        }
    }

    /**
     * Callback for the one result of the dialog.
     */
    public interface OnResultListener {
        /**
         * @param commodityID 选中的商品代码，未选时为空串
         */
        void onResult(String commodityID);
    }
}
