/*
 * Runs a purchase screen with a back button, a title, a radio group that swaps three fragments in
 * one container, and an ad banner carousel above them. The radio listener keeps each fragment it
 * creates in fragmentMap, keyed by button id. On each change it hides all of them, then shows the
 * chosen one or creates and adds it. The banner height comes from the screen width. A worker
 * thread fetches ad JSON, and the UI thread parses it into the adapter, builds the indicator and
 * starts polling. onStart and onStop start and stop that polling.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberMainADAdapter;
import gnnt.MEBS.FrameWork.zhyh.fragment.BaseFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.PurchaseForFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.PurchasePerformanceFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.WillPurchaseFragment;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetADRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购
 */
public class NewPurchaseActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView ivBack;

    private RadioButton rdBtnWillPurchase;
    private RadioGroup rgNewPurchase;

    private FragmentManager fragmentManager;
    /**
     * Keyed by radio button id, it holds only fragments already added, so a later selection shows
     * the existing instance instead of adding another.
     */
    public SparseArray<BaseFragment> fragmentMap;

    /**
     * Banner height over width. For example, a 600 px wide screen gives a banner about 140 px
     * tall.
     */
    private static final float imageRatio = 70.0f / 300;                            //图片比例
    private RelativeLayout rl_newPurchase;                                          //新闻模块区域
    private PollViewPager mViewPagerNewPurchase;                                    //图片轮询
    private ViewPagerIndicator mViewPagerIndicatorNewPurchase;                      //轮询指示器
    /**
     * Replaced as a whole by dealADJSON once ads arrive.
     */
    private ArrayList<ZyhGetADResponseVO.ListAD> mViewList = new ArrayList<>();     //图片轮询List
    private MemberMainADAdapter newpurchaseAdapter;                                 //图片轮询Adapter

    @Override
    public void initContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_purchase_layout);

        init();
    }

    private void init() {

        fragmentManager = getSupportFragmentManager();
        fragmentMap = new SparseArray<>();

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(listener);

        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.new_purchase_title));

        rgNewPurchase = (RadioGroup) findViewById(R.id.rg_new_purchase);
        rdBtnWillPurchase = (RadioButton) findViewById(R.id.rdbtn_will_purchase);

        rgNewPurchase.setOnCheckedChangeListener(onCheckChangeListener);
        // The listener is registered before this call, so checking here fires it and adds the
        // first fragment. Checking earlier would leave the container empty.
        rdBtnWillPurchase.setChecked(true);

        //加载新闻栏轮询
        rl_newPurchase = (RelativeLayout) findViewById(R.id.rl_newPurchase);
        DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);
        int width = screen.widthPixels;
        // Writes the height into the existing layout params before the first layout pass, so no
        // extra requestLayout is needed.
        rl_newPurchase.getLayoutParams().height = (int) (width * imageRatio);
        mViewPagerNewPurchase = (PollViewPager) findViewById(R.id.vp_new_purchase);
        mViewPagerIndicatorNewPurchase = (ViewPagerIndicator) findViewById(R.id.vpi_new_purchase);
        // The adapter starts without ads and receives them later through setData.
        newpurchaseAdapter = new MemberMainADAdapter(NewPurchaseActivity.this, MemoryData.getInstance().getNPInformationURL());
        mViewPagerNewPurchase.setAdapter(newpurchaseAdapter);
        mViewPagerNewPurchase.setOnPageChangeListener(onPageChangeListener);
        initData();
    }

    /**
     * 获取新闻栏信息
     */
    private void initData() {
        final ZyhGetADRequestVO requestVO = new ZyhGetADRequestVO();
        // Dereferences the logon user info from MemoryData, so a logged-on user must exist before
        // this screen opens.
        requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        requestVO.setType(4);
        // The HTTP call runs on its own thread. The result is handed back to the UI thread before
        // any view is touched.
        new Thread(new Runnable() {
            @Override
            public void run() {

                HTTPCommunicate httpCommunicate = new HTTPCommunicate(MemoryData.getInstance().getZYHNPFrontMachineURL());
                // Blocks this worker thread until the front machine answers.
                final ZyhGetADResponseVO responseVO = (ZyhGetADResponseVO) httpCommunicate.getResponseVO(requestVO);
                NewPurchaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String json = "";
                        // A missing result or a negative return code leaves json empty, and the
                        // banner is then hidden.
                        if (responseVO.getResult() != null && responseVO.getResult().getRetCode() >= 0) {
                            json = responseVO.getResult().getADJson();
                        }

                        if (!TextUtils.isEmpty(json)) {
                            dealADJSON(json);
                        } else {
                            rl_newPurchase.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sizes the indicator by the adapter's real item count and marks the first dot. Nothing
     * happens while the adapter reports no pages.
     */
    private void initIndicator() {
        if (newpurchaseAdapter.getCount() > 0) {
            mViewPagerIndicatorNewPurchase.initIndicator(newpurchaseAdapter.getRealCount());
            mViewPagerIndicatorNewPurchase.setCurrentIndex(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling runs only while the activity is visible; onStop pairs with this.
        mViewPagerNewPurchase.startPoll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mViewPagerNewPurchase.stopPoll();
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private RadioGroup.OnCheckedChangeListener onCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // All hides, the show or add, and the commit happen in one transaction, so only the
            // chosen fragment stays visible.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideFragments(transaction);
            BaseFragment fragment = fragmentMap.get(checkedId);
            if (fragment == null) {
                switch (checkedId) {
                    case R.id.rdbtn_will_purchase:
                        fragment = new WillPurchaseFragment();
                        break;
                    case R.id.rdbtn_purchase_for:
                        fragment = new PurchaseForFragment();
                        break;
                    case R.id.rdbtn_list_performance:
                        fragment = new PurchasePerformanceFragment();
                        break;
                }

                // An id outside the three cases leaves fragment null. Nothing is added or stored,
                // but the hides still commit.
                if (fragment != null) {
                    transaction.add(R.id.fragment_new_purchase, fragment);
                    fragmentMap.put(checkedId, fragment);
                }

            } else {
                transaction.show(fragment);
            }
            transaction.commit();
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Converts the pager position to an index among the real ads through the adapter,
            // because the indicator counts real items only.
            int real = newpurchaseAdapter.getRealPosition(position);
            mViewPagerIndicatorNewPurchase.setCurrentIndex(real);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void hideFragments(FragmentTransaction transaction) {

        // SparseArray is walked by index with valueAt. Every stored fragment is hidden, including
        // the one about to be shown again.
        for (int i = 0; i < fragmentMap.size(); i++) {
            BaseFragment fragment = fragmentMap.valueAt(i);
            transaction.hide(fragment);
        }
    }


    private void dealADJSON(String json) {
        Gson gson = new Gson();
        // The TypeToken gives Gson the generic list element type. Without it, the elements would
        // not be ListAD objects.
        ArrayList<ZyhGetADResponseVO.ListAD> arrayList = gson.fromJson(json,
                new TypeToken<List<ZyhGetADResponseVO.ListAD>>() {
                }.getType());
        // Gson can yield null, for example for a JSON null. Null and an empty list both hide the
        // banner and skip the adapter.
        if (arrayList == null || arrayList.size() == 0) {
            rl_newPurchase.setVisibility(View.GONE);
            return;
        }
        mViewList = arrayList;
        // This is reached from the UI-thread callback in initData, so runOnUiThread runs the block
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeats the empty check inside the posted block before touching views.
                if (mViewList == null || mViewList.size() <= 0) {
                    return;
                }
                rl_newPurchase.setVisibility(View.VISIBLE);
                newpurchaseAdapter.setData(mViewList);
                initIndicator();
                mViewPagerNewPurchase.setPoll(true);
                // The data may arrive after onStart has already called startPoll on an empty
                // pager. So polling starts here, but only when the lifecycle is at least STARTED,
                // which avoids polling while stopped.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) mViewPagerNewPurchase.startPoll();
            }
        });

    }

}
