/*
 * Lets the user choose which supported markets to follow and in what order, then hands the checked
 * choices back as JSON. onCreateView wires the views and calls initData, which builds mAllList:
 * saved choices first, in saved order and checked, then every other supported market unchecked.
 * Typing in the search box swaps the adapter between mAllList and a filtered list from searchKey,
 * and turns dragging off while filtered. Both lists hold the same item objects, so a check made
 * while filtering is still seen by getCheckedMarketJson, which reads mAllList.
 */
package gnnt.MEBS.newsprodamation.zhyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.activity.ProdamationSetActivity;
import gnnt.MEBS.newsprodamation.zhyh.adapter.ProdamationSetMarketAdapter;
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProdamationSetMarketFragment extends BaseFragment implements View.OnClickListener {
    private View mEmptyView;
    private DragGridView mGvDrag;
    private EditText mEdtSearch;
    private ImageButton mImgBtnClear;
    /**
     * Holds every market item and its checked flag; mSearchList only ever holds references into
     * it.
     */
    private List<ProdamationSetMarketAdapter.MarketInfoItem> mAllList;
    /**
     * Created on first search and reused, so each search clears and refills the same instance.
     */
    private List<ProdamationSetMarketAdapter.MarketInfoItem> mSearchList;
    private Context mContext;
    private ProdamationSetMarketAdapter mAdapter;
    private SharedPreferenceUtils mShareUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a ProdamationSetActivity, since the adapter constructor below casts
        // mContext to it.
        FragmentActivity activity = (FragmentActivity) (mContext = getActivity());
        mShareUtils = new SharedPreferenceUtils(activity);
        View view = inflater.inflate(R.layout.np_fragment_set_market, container, false);
        mEdtSearch = (EditText) view.findViewById(R.id.edt_set_market_search);
        mImgBtnClear = (ImageButton) view.findViewById(R.id.imgBtn_search_clear);
        mGvDrag = (DragGridView) view.findViewById(R.id.dragGrid_setmarket);
        mAdapter = new ProdamationSetMarketAdapter((ProdamationSetActivity) mContext);
        mEmptyView = view.findViewById(R.id.ll_search_fail);
        mEdtSearch.addTextChangedListener(onTextChangeListener);
        mImgBtnClear.setOnClickListener(this);
        mGvDrag.setOnItemClickListener(onMarketItemClickListener);
        mGvDrag.setAdapter(mAdapter);
        // The empty view appears whenever the adapter has no rows, for example when a search
        // matches nothing.
        mGvDrag.setEmptyView(mEmptyView);
        initData();
        return view;
    }

    private void initData() {
        mAllList = new ArrayList<>();
        // Copied because matched entries are removed from it below, and the list held by
        // NPMemoryData must stay untouched.
        List<NewsNoticeVO.MarketInfo> allMarketInfoList = new ArrayList<>(NPMemoryData.getInstance().getSupportNoticeMarketList());
        // With no supported markets mAllList stays empty and the adapter is never given a list.
        if (allMarketInfoList.size() == 0) {
            Toast.makeText(getActivity(), "\u52a0\u8f7d\u5e02\u573a\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
            return;
        }
        String marketArray = mShareUtils.getProdamationChooseMarket();
        Gson gson = new Gson();
        // Gson returns null for a missing or empty saved string, which skips the merge below.
        List<NewsNoticeVO.MarketInfo> chooseMarketInfoList = gson.fromJson(marketArray, new TypeToken<List<NewsNoticeVO.MarketInfo>>() {
        }.getType());
        if (chooseMarketInfoList != null) {
            // Keep the saved order, refresh each entry with the current market info
            // and drop saved markets that are no longer supported.
            for (int i = chooseMarketInfoList.size() - 1; i >= 0; i--) {
                boolean isRemove = true;
                Iterator<NewsNoticeVO.MarketInfo> iterator = allMarketInfoList.iterator();
                while (iterator.hasNext()) {
                    NewsNoticeVO.MarketInfo marketInfo = iterator.next();
                    if (chooseMarketInfoList.get(i).getMarketID() == marketInfo.getMarketID()) {
                        chooseMarketInfoList.set(i, marketInfo);
                        iterator.remove();
                        isRemove = false;
                        break;
                    }
                }
                if (isRemove) {
                    chooseMarketInfoList.remove(i);
                }
            }
            for (NewsNoticeVO.MarketInfo marketInfo : chooseMarketInfoList) {
                ProdamationSetMarketAdapter.MarketInfoItem item = new ProdamationSetMarketAdapter.MarketInfoItem();
                item.marketInfo = marketInfo;
                item.isChecked = true;
                mAllList.add(item);
            }
        }
        // Only markets not matched above remain here, so no market appears twice.
        for (NewsNoticeVO.MarketInfo marketInfo : allMarketInfoList) {
            ProdamationSetMarketAdapter.MarketInfoItem item = new ProdamationSetMarketAdapter.MarketInfoItem();
            item.marketInfo = marketInfo;
            item.isChecked = false;
            mAllList.add(item);
        }
        mAdapter.setList(mAllList);
    }

    AdapterView.OnItemClickListener onMarketItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter toggles the row's checked state; the keyboard is then hidden if the
            // search box has a window.
            mAdapter.setCheckChanged(view, position);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder wtoken = mEdtSearch.getWindowToken();
            if (wtoken != null && imm != null) {
                imm.hideSoftInputFromWindow(wtoken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };
    TextWatcher onTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                String str_s = s.toString();
                List<ProdamationSetMarketAdapter.MarketInfoItem> list = searchKey(str_s);
                mAdapter.setList(list);
                // Dragging is allowed only while the full list is shown.
                mGvDrag.setCanDrag(false);
            } else {
                mGvDrag.setCanDrag(true);
                mAdapter.setList(mAllList);
                // The clear button is shown only by searchKey and hidden only here, once the text
                // is empty.
                mImgBtnClear.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBtn_search_clear) {
            // Emptying the text fires afterTextChanged, which restores the full list.
            mEdtSearch.setText("");
        }
    }

    private List<ProdamationSetMarketAdapter.MarketInfoItem> searchKey(String s) {
        if (mSearchList == null) {
            mSearchList = new ArrayList<>();
        }
        mSearchList.clear();
        // On an empty market list the result stays empty and the clear button stays hidden.
        if (mAllList == null || mAllList.isEmpty())
            return mSearchList;
        mImgBtnClear.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < mAllList.size(); i++) {
                ProdamationSetMarketAdapter.MarketInfoItem item = mAllList.get(i);
                if (contains(item.marketInfo.getName(), s)) {
                    mSearchList.add(item);
                }
            }
        }
        return mSearchList;
    }

    /**
     * Checked markets are serialized in mAllList order; an empty string means nothing is checked.
     */
    public String getCheckedMarketJson() {
        Gson gson = new Gson();
        if (mAllList != null && mAllList.size() > 0) {
            List<NewsNoticeVO.MarketInfo> list = new ArrayList<>();
            for (ProdamationSetMarketAdapter.MarketInfoItem item : mAllList) {
                if (item.isChecked) {
                    list.add(item.marketInfo);
                }
            }
            if (list.size() > 0) {
                String marketarray = gson.toJson(list);
                return marketarray;
            }
        }
        return "";
    }


    /**
     * First tries a case-sensitive substring match on the name. Only on failure, and only for keys
     * shorter than 20 characters, does it treat the key as a case-insensitive regex and search the
     * text FirstLetterUtil returns for the name.
     */
    public static boolean contains(String marketInfoName, String key) {
        if (TextUtils.isEmpty(marketInfoName)) {
            return false;
        }
        boolean result = marketInfoName.contains(key);
        if (!result && key.length() < 20) {
            // Fall back to matching the key against the name's pinyin initials;
            // punctuation is replaced so it cannot act as regex syntax.
            ChineseSpelling.getInstance();
            String pinyin = FirstLetterUtil.getFirstLetter(marketInfoName);
            // Each ASCII punctuation character becomes a fixed run of letters, so a key such as
            // "a.b" matches only that run between a and b, not any character.
            String regex = key.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm");
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(pinyin);
            result = matcher.find();
        }
        return result;
    }

}
