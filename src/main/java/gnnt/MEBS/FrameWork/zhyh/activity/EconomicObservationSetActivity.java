/*
 * Lets the user pick which members to follow: a drag grid lists all members with previously chosen
 * ones first and checked, a search box filters by name or market ID, and taps go to the adapter.
 * mAllList holds every item and is what gets saved; searches show a filtered list of the same item
 * objects. Leaving by the back icon or back key writes the checked members as JSON to shared
 * preferences and returns REQUESTCODE as the result, asking for confirmation first when nothing is
 * checked.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.EconomicObservationSetAdapter;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 经纪观察设置
 */

public class EconomicObservationSetActivity extends BaseActivity implements View.OnClickListener {

    private EditText etSearch;
    private ImageButton mImgBtnClear;
    private TextView tvTitle;
    private DragGridView mDragGridView;
    private ImageView ivBack;
    private EconomicObservationSetAdapter mAdapter;
    private View mEmptyView;
    private SharedPreferenceUtils mShareUtils;
    /**
     * Every member item, checked ones first; getCheckedMarketJson reads isChecked from here.
     */
    private List<EconomicObservationSetAdapter.MemberInfoItem> mAllList;
    /**
     * Reused by every search and handed to the adapter, so each search clears the list the grid is
     * showing.
     */
    private List<EconomicObservationSetAdapter.MemberInfoItem> mSearchList;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_set_market);

        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.economic_observation_choose);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        // 用来保存已经设置过的交易市场
        mShareUtils = new SharedPreferenceUtils(this);

        etSearch = (EditText) findViewById(R.id.et_set_market_search);
        mImgBtnClear = (ImageButton) findViewById(R.id.imgbtn_search_clear);
        mDragGridView = (DragGridView) findViewById(R.id.dragGrid_setmarket);
        mAdapter = new EconomicObservationSetAdapter(this);
        mEmptyView = findViewById(R.id.ll_search_fail);

        etSearch.addTextChangedListener(onTextChangeListener);
        mImgBtnClear.setOnClickListener(this);
        mDragGridView.setOnItemClickListener(onMarketItemClickListener);
        mDragGridView.setAdapter(mAdapter);
        mDragGridView.setEmptyView(mEmptyView);

        initData();
    }

    private void initData() {
        mAllList = new ArrayList<>();
        List<MemberResponseVO.MemberInfo> allMembeGernr = new ArrayList<>(MemoryData.getInstance().getAllMemberInfoList(this));

        // With no members mAllList stays empty, so leaving will ask to confirm an empty selection.
        if (allMembeGernr.size() == 0) {
            Toast.makeText(getActivity(), "加载经纪会员信息失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // 已经选择过的
        List<MemberResponseVO.MemberInfo> marketInfoList = new Gson().fromJson(mShareUtils.getEconomicObservationMarket(), new TypeToken<List<MemberResponseVO.MemberInfo>>() {
        }.getType());

        if (marketInfoList != null) {
            // Runs from the end so remove(i) does not shift entries not yet visited. Each saved
            // member is swapped for the fresh object with its ID, which is taken out of the full
            // list so it is not added again unchecked; saved IDs no longer present are dropped.
            // Saved 3 and 7 with members 1, 3, 5 give the fresh 3 here and leave 1 and 5. If an ID
            // is saved twice, only the later copy finds a match.
            for (int i = marketInfoList.size() - 1; i >= 0; i--) {
                boolean isEqual = true;
                Iterator<MemberResponseVO.MemberInfo> iterator = allMembeGernr.iterator();
                while (iterator.hasNext()) {
                    MemberResponseVO.MemberInfo allMember = iterator.next();
                    if (marketInfoList.get(i).getMemberID() == allMember.getMemberID()) {
                        marketInfoList.set(i, allMember);
                        iterator.remove();
                        isEqual = false;
                        break;
                    }
                }

                if (isEqual) {
                    marketInfoList.remove(i);
                }
            }

            // Checked items go first in saved order, followed by the rest unchecked, giving 3
            // checked, then 1 and 5 in the example above.
            for (MemberResponseVO.MemberInfo m : marketInfoList) {
                EconomicObservationSetAdapter.MemberInfoItem item = new EconomicObservationSetAdapter.MemberInfoItem();
                item.marketInfo = m;
                item.isChecked = true;

                mAllList.add(item);
            }
        }

        for (MemberResponseVO.MemberInfo m : allMembeGernr) {
            EconomicObservationSetAdapter.MemberInfoItem item = new EconomicObservationSetAdapter.MemberInfoItem();
            item.marketInfo = m;
            item.isChecked = false;

            mAllList.add(item);
        }

        mAdapter.setList(mAllList);
    }

    // 监听搜索状态改变
    TextWatcher onTextChangeListener = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Dragging is off while a filtered list is shown; clearing the text restores the full
            // list and dragging.
            if (s.length() > 0) {
                String searchKey = s.toString();
                // 搜索
                List<EconomicObservationSetAdapter.MemberInfoItem> searchList = searchKey(searchKey);
                mAdapter.setList(searchList);
                mDragGridView.setCanDrag(false);
            } else {
                mDragGridView.setCanDrag(true);
                mAdapter.setList(mAllList);
                // 隐藏删除按钮
                mImgBtnClear.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    // 市场点击事件
    AdapterView.OnItemClickListener onMarketItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The position is within whichever list the adapter holds; search results are the same
            // item objects as in mAllList, so a change the adapter makes to an item's isChecked is
            // seen by getCheckedMarketJson.
            mAdapter.setCheckChanged(view, position);
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            IBinder windowToken = etSearch.getWindowToken();
            if (windowToken != null && imm != null) {
                imm.hideSoftInputFromWindow(windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    // 搜索关键字
    private List<EconomicObservationSetAdapter.MemberInfoItem> searchKey(String key) {

        if (mSearchList == null) {
            mSearchList = new ArrayList<>();
        }

        mSearchList.clear();
        // With nothing to search, returns the empty list before the clear button is shown.
        if (mAllList == null || mAllList.isEmpty()) {
            return mSearchList;
        }
        // 显示删除按钮
        mImgBtnClear.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(key)) {
            return mSearchList;
        }

        for (int i = 0; i < mAllList.size(); i++) {
            EconomicObservationSetAdapter.MemberInfoItem item = mAllList.get(i);
            String memberName = item.marketInfo.getName();
            String memberId = "";
            // Builds a string from the ";"-separated entries, taking the text after the first "|"
            // of each; an entry without "|" is kept whole because indexOf gives -1. "a|12;b|34"
            // becomes "12;34;".
            String[] memberIDList = item.marketInfo.getMarketIds().split(";");

            for (String marketIDObj : memberIDList) {
                if (marketIDObj == null) {
                    continue;
                }

                memberId += marketIDObj.substring(marketIDObj.indexOf("|") + 1) + ";";
            }

            // A member matches when contains finds the key in its name or in that ID string.
            if (contains(memberName, key) || contains(memberId, key)) {
                mSearchList.add(item);
            }
        }
        return mSearchList;
    }

    /**
     * Tries a plain substring match first; failing that, and only for keys shorter than 20
     * characters, searches FirstLetterUtil's first-letter form of the text with the key as a
     * case-insensitive regular expression. Empty text never matches; searchKey must not be null.
     */
    public static boolean contains(String StringName, String searchKey) {
        if (TextUtils.isEmpty(StringName)) {
            return false;
        }

        boolean b = StringName.contains(searchKey);
        if (!b) {// 如果包含直接return true，不包含并且是汉字，进行首字母搜索处理
            if (searchKey.length() < 20) {// 控制搜索字符串长度
                String firstLetter = FirstLetterUtil.getFirstLetter(StringName);
                Pattern pattern = Pattern.compile(
                        searchKey.replaceAll("[\\p{Punct}+]", // 替换特殊字符，防止正则表达式报错
                                "mmmmmmmmmmmmmmmmm"), Pattern.CASE_INSENSITIVE);// 不区分大小写
                Matcher matcher = pattern.matcher(firstLetter);
                if (matcher.find()) {
                    b = true;
                }
            }
        }
        return b;
    }

    // 获得已选中的市场
    public String getCheckedMarketJson() {
        Gson gson = new Gson();
        String marketJson = "";
        // Returns the empty result when mAllList is empty or nothing is checked, which toBack
        // treats as no selection; otherwise the checked members in mAllList order.
        if (mAllList != null && mAllList.size() > 0) {
            List<MemberResponseVO.MemberInfo> marketInfoList = new ArrayList<>();
            for (EconomicObservationSetAdapter.MemberInfoItem mAll : mAllList) {
                if (mAll.isChecked) {
                    marketInfoList.add(mAll.marketInfo);
                }
            }
            if (marketInfoList.size() > 0) {
                marketJson = gson.toJson(marketInfoList);
            }
        }
        return marketJson;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_search_clear:
                // 删除搜索条目
                etSearch.setText("");
                break;
            case R.id.iv_back:
                toBack();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed so that leaving always goes through toBack and saves the
            // selection.
            case KeyEvent.KEYCODE_BACK:
                toBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toBack() {

        // 判断选择界面中,有无选中接口
        String str = getCheckedMarketJson();
        // An empty selection needs confirmation: confirming saves it and returns REQUESTCODE,
        // which makes EconomicObservationActivity close because nothing is stored; cancelling
        // keeps this screen open.
        if (TextUtils.isEmpty(str)) {
            // 无选中市场
            Dialog confirmDialog = DialogTool.createConfirmDialog(this,
                    "信息提示", "您确定不关注任何经纪会员吗？", "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 修改配置文件
                            mShareUtils.setEconomicObservationMarket(getCheckedMarketJson());
                            // 设置回传值,便于是第一次进入经济观察页面还是从设置页面进入经济观察页面
                            setResult(EconomicObservationActivity.REQUESTCODE);
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, -1);
            confirmDialog.show();
        } else {
            // 有选中市场
            // 修改配置文件
            mShareUtils.setEconomicObservationMarket(getCheckedMarketJson());
            // 设置回传值,便于是第一次进入经济观察页面还是从设置页面进入经济观察页面
            setResult(EconomicObservationActivity.REQUESTCODE);
            finish();
        }
    }


}
