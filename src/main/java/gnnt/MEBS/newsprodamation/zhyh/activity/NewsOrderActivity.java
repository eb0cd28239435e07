/*
 * Lets the user choose which news modes are shown and in what order: selected modes sit in a drag
 * grid, the rest in a list below. initData splits all modes read from NewsDBManager into the two
 * lists by the id order stored in preferences. Taps move a mode from one list to the end of the
 * other. Leaving by the back button or the hardware back key calls saveOrder, which stores the
 * selected ids in order and sets RESULT_OK only when that order differs from the stored one.
 */
package gnnt.MEBS.newsprodamation.zhyh.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsModeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.adapter.NewsOrderSelectAdapter;
import gnnt.MEBS.newsprodamation.zhyh.adapter.NewsOrderUnSelectAdapter;
import gnnt.MEBS.newsprodamation.zhyh.db.NewsDBManager;
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsOrderActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferenceUtils mSharedUtils;
    private ImageButton mBtnBack;
    private DragGridView mGvSelect;
    private NewsOrderSelectAdapter mSelectAdapter;
    private NewsOrderUnSelectAdapter mUnSelectAdapter;
    private ListView mLvUnSelect;
    /**
     * Between them these two lists hold every mode read from the database; a tap moves an item
     * from one to the other.
     */
    private List<NewsModeResponseVO.NewsMode> mUnSelectList;
    private List<NewsModeResponseVO.NewsMode> mSelectList;
    private NewsDBManager mDBManager;

    @Override
    public void initContentView() {
        setContentView(R.layout.np_activity_news_order);
        mSharedUtils = new SharedPreferenceUtils(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        mGvSelect = (DragGridView) findViewById(R.id.dragGrid_news_order);
        mLvUnSelect = (ListView) findViewById(R.id.listView_news_order);

        mSelectAdapter = new NewsOrderSelectAdapter(this);
        mGvSelect.setAdapter(mSelectAdapter);

        mUnSelectAdapter = new NewsOrderUnSelectAdapter(this);
        mLvUnSelect.setAdapter(mUnSelectAdapter);
        // 给listview设置点击事件
        mLvUnSelect.setOnItemClickListener(onUnSelectItemClick);
        // 返回
        mBtnBack.setOnClickListener(this);
        mGvSelect.setOnItemClickListener(onSelectItemClick);
    }

    private void initData() {
        mDBManager = NewsDBManager.getInstance(this);
        List<NewsModeResponseVO.NewsMode> newsModelList = mDBManager.queryAllNewsMode();
        List<String> summay = mSharedUtils.getNewsModelIdList();
        // For each stored id the matching mode is moved out of the full list, so mSelectList
        // follows the stored order and whatever remains becomes the unselected list. Ids with no
        // matching mode are skipped, and a repeated id finds nothing the second time.
        mSelectList = new ArrayList<>();
        // With no stored id list every mode starts unselected.
        if (summay != null) {
            for (String id : summay) {
                Iterator<NewsModeResponseVO.NewsMode> iterator = newsModelList.iterator();
                while (iterator.hasNext()) {
                    NewsModeResponseVO.NewsMode newsMode = iterator.next();
                    if (TextUtils.equals(id, newsMode.getID())) {
                        mSelectList.add(newsMode);
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        mSelectAdapter.setModelList(mSelectList);
        mUnSelectList = newsModelList;

        mUnSelectAdapter.setModelList(mUnSelectList);
    }

    private AdapterView.OnItemClickListener onSelectItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // At least one mode must stay selected, so a tap on the last one only shows a toast.
            if (mSelectList.size() == 1) {
                Toast.makeText(NewsOrderActivity.this, getString(R.string.np_news_order_must_have_one), Toast.LENGTH_SHORT).show();
                return;
            }
            // The removed mode is appended to the end of the unselected list, not put back at its
            // former place.
            NewsModeResponseVO.NewsMode mode = mSelectList.remove(position);
            mUnSelectList.add(mode);
            mSelectAdapter.notifyDataSetChanged();
            mUnSelectAdapter.notifyDataSetChanged();
        }
    };

    private AdapterView.OnItemClickListener onUnSelectItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tapped unselected mode always becomes the last selected item.
            NewsModeResponseVO.NewsMode mode = mUnSelectList.remove(position);
            mSelectList.add(mode);
            mSelectAdapter.notifyDataSetChanged();
            mUnSelectAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtn_back) {
            saveOrder();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the press ends the screen only through saveOrder and
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveOrder();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveOrder() {
        boolean isChanged = false;
        // The old id list is read before setNewsModelIdList overwrites it, so the comparison below
        // sees the previous order.
        List<String> summay = mSharedUtils.getNewsModelIdList();
        List<String> newList = new ArrayList<>();
        for (int i = 0; i < mSelectList.size(); i++) {
            NewsModeResponseVO.NewsMode mode = mSelectList.get(i);
            newList.add(mode.getID());
        }
        mSharedUtils.setNewsModelIdList(newList);
        // A missing, empty or different-length old list counts as changed; equal lengths are
        // compared position by position. Old [1, 2, 3] and new [1, 3, 2] differ at index 1, giving
        // RESULT_OK; identical lists give RESULT_CANCELED.
        if (summay != null && !summay.isEmpty() && summay.size() == newList.size()) {
            for (int i = 0; i < newList.size(); i++) {
                if (!TextUtils.equals(newList.get(i), summay.get(i))) {
                    isChanged = true;
                    break;
                }
            }
        } else {
            isChanged = true;
        }
        if (isChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
    }
}
