/*
 * Lets the user choose which title tags are shown and in what order, and saves the choice through
 * SharedPreferenceUtils. initData lists the saved tags first, checked and in saved order, and then
 * the remaining tags from TitleTagVO.TOTAL_MULTI_QUOTE_ITEMS, unchecked. Dragging reorders
 * mItemList and tapping a row toggles its check; nothing is stored until the back button calls
 * saveSetting. That method writes the checked tags in list order, sets RESULT_OK and finishes, but
 * stays open if no tag is checked.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.adapter.TitleSettingAdapter;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;

import java.util.ArrayList;
import java.util.List;

public class QuotationTitleSettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton mImgBtnBack;
    private DragSortListView mLvTitle;

    private TitleSettingAdapter mAdapter;
    /**
     * Rows in their displayed order. The drop and click listeners edit this list and then notify
     * the adapter.
     */
    private List<TitleSettingItem> mItemList;
    private SharedPreferenceUtils mShareUtil;

    @Override
    public void initContentView() {
        setContentView(R.layout.hq_activity_title_setting);
        mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        mLvTitle = (DragSortListView) findViewById(R.id.list);

        mImgBtnBack.setOnClickListener(this);

        mAdapter = new TitleSettingAdapter(this);
        mLvTitle.setDropListener(onDropListener);
        mLvTitle.setAdapter(mAdapter);
        mLvTitle.setOnItemClickListener(onItemClickListener);
        initData();
    }

    private void initData() {
        mShareUtil = new SharedPreferenceUtils(this);
        mItemList = new ArrayList<>();

        int[] alreadyArr = mShareUtil.getTitleArray();
        int [] totalArr = TitleTagVO.TOTAL_MULTI_QUOTE_ITEMS;
        //已经添加过的第一优先级
        for (int i = 0; i < alreadyArr.length; i++) {
            TitleSettingItem titleSettingItem = new TitleSettingItem();
            titleSettingItem.tag = alreadyArr[i];
            titleSettingItem.stringRes = TitleTagVO.getResByTag(titleSettingItem.tag);
            titleSettingItem.isChecked = true;
            mItemList.add(titleSettingItem);
        }
        //默认全部数组 未添加的靠后
        for (int i = 0; i < totalArr.length; i++) {
            // Linear membership test. For example, saved [3,1] with total [1,2,3] gives the rows 3
            // (checked), 1 (checked), 2 (unchecked).
            boolean contains = false;
            for (int j = 0; j < alreadyArr.length; j++) {
                if (totalArr[i] == alreadyArr[j]) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                TitleSettingItem titleSettingItem = new TitleSettingItem();
                titleSettingItem.tag = totalArr[i];
                titleSettingItem.stringRes = TitleTagVO.getResByTag(titleSettingItem.tag);
                titleSettingItem.isChecked = false;
                mItemList.add(titleSettingItem);
            }
        }
        mAdapter.setDataList(mItemList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtn_back) {
            //保存顺序和勾选状态
            saveSetting();
        }

    }

    private DragSortListView.DropListener onDropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Removes the item, then inserts it at the target index. For example, moving from 0 to
            // 2 in [A,B,C] gives [B,C,A].
            if (from != to) {
                TitleSettingItem item = mItemList.get(from);
                mItemList.remove(item);
                mItemList.add(to, item);
                // Keeps the list view's own check state aligned with the moved row.
                mLvTitle.moveCheckState(from, to);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TitleSettingItem item = mItemList.get(position);
            // Only changes the in-memory flag; the change is saved when the back button is
            // pressed.
            item.isChecked = !item.isChecked;
            mAdapter.notifyDataSetChanged();
        }
    };


    private void saveSetting() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < mItemList.size(); i++) {
            TitleSettingItem item = mItemList.get(i);
            if (item.isChecked) {
                result.add(String.valueOf(item.tag));
            }
        }
        // At least one tag must stay checked. If none is, a toast is shown and the screen stays
        // open.
        if (result.isEmpty()) {
            Toast.makeText(this,"请至少选择一个",Toast.LENGTH_SHORT).show();
            return;
        }
        String[] resultArray = new String[result.size()];
        mShareUtil.setTitleArray(result.toArray(resultArray));
        // Tells the caller that a new order was saved.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * One row: a tag value, its string resource from TitleTagVO and whether it is selected.
     */
    public class TitleSettingItem {
        public int stringRes;
        public int tag;
        public boolean isChecked;
    }
}
