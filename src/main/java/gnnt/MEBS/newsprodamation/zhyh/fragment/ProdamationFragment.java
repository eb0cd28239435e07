/*
 * Shows a market-announcement screen with a horizontally scrolling bar of market radio buttons
 * above a ViewPager of per-market pages, plus a notice-type filter popup, a settings button and a
 * title tap that toasts the server name. Once the view exists, GetDataTask fetches the supported
 * markets and then the notice types in the background and stores them in NPMemoryData and shared
 * preferences. On success, onPostExecute runs initType, initData, initRadioButton and
 * initViewPager in that order, each relying on state the previous one set. Checked buttons and
 * selected pages keep each other in step through mCurrentPosition, and the underline view follows
 * the pager. mIsLoadedData and mGetDataTask together decide when a load may be retried, and
 * onDestroy saves the shown market's ID so the next bar build reselects it.
 */
package gnnt.MEBS.newsprodamation.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.GetServerNameRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.NoticeTypeRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.request.SupportNoticeMarketRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.GetServerNameResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.SupportNoticeMarketResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.activity.ProdamationSetActivity;
import gnnt.MEBS.newsprodamation.zhyh.adapter.ProdamationPageAdapter;
import gnnt.MEBS.newsprodamation.zhyh.adapter.ProdamationTypeAdapter;
import gnnt.MEBS.newsprodamation.zhyh.db.ProdamationDBManager;
import gnnt.MEBS.newsprodamation.zhyh.task.NPCommunicateTask;
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>title:市场公告Fragment</p>
 *
 */
public class ProdamationFragment extends BaseFragment {
    public static final String TAG = "ProdamationFragment";
    //导航条标题大小
    private static final float TITLE_SIZE = 18;
    /**
     * Applied to the checked button in onStart and onPostExecute; being equal to TITLE_SIZE,
     * checking a title does not change its size.
     */
    private static final float TITLE_SIZE_CHECKED = 18;
    //导航条标题左右间隔
    private static final int TITLE_NAV_PADDING = 8;
    //市场公告导航List
    private List<NewsNoticeVO.MarketInfo> mMarketList = new ArrayList<NewsNoticeVO.MarketInfo>();
    //市场公告导航
    private RadioGroup mRadioGroupNav;
    //Vpager
    private ViewPager mViewPager;
    //ViewPager适配器
    private ProdamationPageAdapter mNoticePageAdapter;
    //当前显示Item
    private int mCurrentPosition;
    //导航滑动条
    private View mViewLine;
    //加载数据任务
    private GetDataTask mGetDataTask;
    //导航滑动Scrollview
    private HorizontalScrollView mScrollViewNav;
    /**
     * The hosting Activity captured in onCreate, used to build views, toasts, dialogs and intents.
     */
    private Context mContext;
    /**
     * Persists the chosen-markets JSON, the last selected market ID, the notice-type JSON, its
     * update timestamp and the first-open flag.
     */
    private SharedPreferenceUtils spUtils;
    //公告类型List
    private List<NoticeTypeResponseVO.NoticeTypeInfo> typeList = new ArrayList<NoticeTypeResponseVO.NoticeTypeInfo>();
    //当前选中的类型
    private int currentType = -1;

    private LinearLayout llScreen;
    /**
     * Kept in a field so the list's item click can dismiss it and drop the reference.
     */
    private PopupWindow mPopupWindow;
    private TextView txtTitle, txtType;
    private ImageButton ibSet;
    private ListView lvType;
    /**
     * Used for both launches of the settings screen; onActivityResult checks only the result code,
     * not this value.
     */
    public static final int REQUEST_CODE = 1;

    //是否数据正常
    private boolean mIsLoadedData = false;


    /**
     * Chosen-markets JSON as last read by initData; onActivityResult compares it with the stored
     * value to detect a changed selection.
     */
    private String mMarketJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        spUtils = new SharedPreferenceUtils(mContext);
        // Seeds the in-memory type JSON from preferences, so initType still has types when the
        // type request returns no list or an empty one and nothing new is saved.
        NPMemoryData.getInstance().setProdamationType(spUtils.getProdamationType());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.np_prodamation_main, container, false);
        mRadioGroupNav = (RadioGroup) root.findViewById(R.id.radiogroup_prodamation_nav);
        mViewPager = (ViewPager) root.findViewById(R.id.viewpager_prodamation_page);
        mViewLine = root.findViewById(R.id.view_prodamation_nav_line);
        txtTitle = (TextView) root.findViewById(R.id.np_title);
        mScrollViewNav = (HorizontalScrollView) root.findViewById(R.id.scrollview_prodamation_nav);
        llScreen = (LinearLayout) root.findViewById(R.id.ll_screen);
        ibSet = (ImageButton) root.findViewById(R.id.imgBtn_set);
        txtType = (TextView) root.findViewById(R.id.tv_type);

        llScreen.setOnClickListener(onClickListener);
        ibSet.setOnClickListener(onClickListener);
        txtTitle.setOnClickListener(onClickListener);

        // The same listener is registered again in initRadioButton after the buttons are rebuilt.
        mRadioGroupNav.setOnCheckedChangeListener(onNavCheckedChangedListener);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because onPostExecute fills the group,
        // underline and pager created in onCreateView.
        mGetDataTask = new GetDataTask();
        mGetDataTask.execute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is shown again after a failed load; mGetDataTask is
        // nulled in onPostExecute, so null here means no load is in flight.
        if (!hidden && !mIsLoadedData && mGetDataTask == null) {
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before data arrives the group has no children, so checkRb is null and the catch below
        // absorbs the resulting exception.
        RadioButton checkRb = (RadioButton) mRadioGroupNav.getChildAt(mCurrentPosition);
        try {
            checkRb.setChecked(true);
            checkRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_SIZE_CHECKED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the view-building
        // code does not run after destruction.
        if (mGetDataTask != null && !mGetDataTask.isCancelled()) {
            mGetDataTask.cancel(true);
        }
        ProdamationDBManager.destroy();
        if (mViewPager != null) {
            // Pager indices equal indices into mMarketList because the adapter is built from that
            // same list; for example item 2 of [all, A, B] saves B's ID, and an out-of-range item
            // saves -1.
            int currentItem = mViewPager.getCurrentItem();
            int marketId = -1;
            if (currentItem >= 0 && currentItem < mMarketList.size()) {
                marketId = mMarketList.get(currentItem).getMarketID();
            }
            spUtils.setLastSelectedMarket(marketId);
        }
        super.onDestroy();
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.ll_screen) {
                //分类
                showPopupWindow();

            } else if (i == R.id.imgBtn_set) {
                //设置
                if (!mIsLoadedData) {
                    //加载数据失败
                    if (mGetDataTask == null) {
                        mGetDataTask = new GetDataTask();
                        mGetDataTask.execute();
                    }
                } else if (NPMemoryData.getInstance()
                        .getSupportNoticeMarketList() != null) {
                    //加载数据成功
                    Intent intent = new Intent(mContext,
                            ProdamationSetActivity.class);
                    startActivityForResult(intent,
                            REQUEST_CODE);
                }


            } else if (i == R.id.np_title) {
                //服务器名称
                getServerName();

            }


        }
    };

    /**
     * 从服务器获取服务器名称
     */
    private void getServerName() {

        final GetServerNameRequestVO requestVO = new GetServerNameRequestVO();
        // The request carries the pins code and session ID from the shared memory data.
        requestVO.setPinsCode(NPMemoryData.getInstance().getPinsCode());
        requestVO.setSessionID(NPMemoryData.getInstance().getSessionID());
        NPCommunicateTask npCommunicateTask = new NPCommunicateTask(this, requestVO);
        // Queued on the shared thread pool without a dialog; the thread started below makes its
        // own synchronous call, and only that response drives the toast.
        npCommunicateTask.setDialogType(Task.DIALOG_NO);
        NPMemoryData.getInstance().getThreadPool().addTask(npCommunicateTask);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Blocking network call, which is why it runs on a worker thread rather than the
                // UI thread.
                final GetServerNameResponseVO responseVO =
                        (GetServerNameResponseVO)
                                NPMemoryData.getInstance().getNPHttpCommunicate()
                                        .getResponseVO(requestVO);
                if (responseVO != null) {
                    // The fragment may be detached by the time the response arrives; then
                    // getActivity is null and no toast is shown.
                    final Activity activity = getActivity();
                    if (responseVO.getResult().getRetCode() == 0 && activity != null) {
                        //成功，显示服务器名称
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, responseVO.getResult().getServerName(),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
                    }
                }

            }
        }).start();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from the settings screen signals a saved selection.
        if (resultCode == 1) {
            String newsMarketJson = spUtils.getProdamationChooseMarket();
            //如果选择市场与当前选择不一样，才对TAB进行重置
            if (!TextUtils.equals(mMarketJson, newsMarketJson)) {
                // initData refills mMarketList in place, the adapter receives it, then the buttons
                // are rebuilt; mNoticePageAdapter exists only after a successful load, so this
                // path relies on one having finished.
                initData();
                mNoticePageAdapter.setList(mMarketList);
                mRadioGroupNav.removeAllViews();
                // initRadioButton sets mCurrentPosition from the last saved market, and the next
                // statement overrides that with 0.
                initRadioButton();
                //初始化的时候设置当前选中的位置为0
                mCurrentPosition = 0;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示筛选对话框
     */
    private void showPopupWindow() {
        // The popup, its list and adapter are rebuilt on every tap, so they always reflect the
        // current typeList.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout
                .np_prodamation_type_popupwindow, null);
        lvType = (ListView) contentView.findViewById(R.id.lv_type);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes typeList directly; index 0 is the "all" entry with type -1 that
                // initType prepends.
                NoticeTypeResponseVO.NoticeTypeInfo info = typeList.get(
                        position);
                txtType.setText(info.getName());
                currentType = info.getType();
                // The adapter gets the new type, and notifyDataSetChanged makes it refresh its
                // pages.
                mNoticePageAdapter.setNoticeType(currentType);
                mNoticePageAdapter.notifyDataSetChanged();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }

            }
        });
        ProdamationTypeAdapter adapter = new ProdamationTypeAdapter(mContext, typeList);
        lvType.setAdapter(adapter);
        // Width is 150dp converted to pixels; height wraps the list.
        mPopupWindow = new PopupWindow(contentView, DisplayUtil
                .dip2px(mContext, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable so that
        // touches outside the window dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.showAsDropDown(llScreen, -5, 0);
    }

    /**
     * 初始化类型List
     */
    private void initType() {
        // typeList is replaced by a new parsed list; Gson returns null for null or empty JSON, and
        // then the method returns with typeList null and no "all" entry added.
        Gson gson = new Gson();
        String jsonStr = NPMemoryData.getInstance().getProdamationType();
        typeList = gson.fromJson(jsonStr, new TypeToken<List<NoticeTypeResponseVO
                .NoticeTypeInfo>>() {
        }.getType());
        if (typeList == null) return;
        // Prepends an "all types" entry whose type -1 matches currentType's initial value; for
        // example [A, B] becomes [All, A, B], and an empty list becomes [All].
        NoticeTypeResponseVO.NoticeTypeInfo info = new NoticeTypeResponseVO
                .NoticeTypeInfo();
        info.setName(getString(R.string.np_all_notice_type));
        info.setType(-1);
        if (typeList.size() == 0) {
            typeList.add(info);
        } else {
            typeList.add(0, info);
        }

    }

    /**
     * 初始化数据List
     */
    private void initData() {
        try {
            // Cleared in place rather than replaced, because the page adapter holds a reference to
            // this same list object.
            if (mMarketList != null) {
                mMarketList.clear();
            }
            //支持的市场集合
            List<NewsNoticeVO.MarketInfo> temList = new ArrayList<NewsNoticeVO.MarketInfo>(NPMemoryData
                    .getInstance()
                    .getSupportNoticeMarketList());
            // The first tab is always this synthetic entry built from NPMemoryData's type and type
            // name, so it stays at index 0.
            NewsNoticeVO.MarketInfo all=new NewsNoticeVO.MarketInfo();
            all.setMarketID(NPMemoryData.getInstance().getType());
            all.setMarketName(NPMemoryData.getInstance().getTypeName());
            mMarketList.add(all);
            //选择过的市场集合
            mMarketJson = spUtils.getProdamationChooseMarket();
            // With no stored choice the bar holds only the synthetic tab.
            if (TextUtils.isEmpty(mMarketJson)) {
                return;
            }
            Gson gson = new Gson();
            // Keeps the stored markets in their stored order, but only those whose ID is still
            // supported; for example stored [3, 7, 9] with supported [9, 3] gives tabs [all, 3,
            // 9].
            List<NewsNoticeVO.MarketInfo> list = gson.fromJson(mMarketJson, new
                    TypeToken<List<NewsNoticeVO.MarketInfo>>() {
            }.getType());
            if (list != null) {
                List<NewsNoticeVO.MarketInfo> tempList = new ArrayList<NewsNoticeVO.MarketInfo>();
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < temList.size(); j++) {
                        if (list.get(i).getMarketID() == temList.get(j).getMarketID()) {
                            // The stored object is kept, not the supported one; changeSelectMarket
                            // has already replaced stored entries with the server's objects where
                            // IDs matched.
                            tempList.add(list.get(i));
                            break;
                        }
                    }
                }
                mMarketList.addAll(tempList);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化RadioButton
     */
    private void initRadioButton() {
        // With no markets the group stays empty and the underline is not shown.
        if (mMarketList.isEmpty()) return;

        // 加载 RadioButton
        mCurrentPosition = 0;
        int lastSelectedMarketId = spUtils.getLastSelectedMarket();
        for (int i = 0; i < mMarketList.size(); i++) {
            RadioButton radioBtn = new RadioButton(mContext);
            // The ID and the tag are both the list index; the check listener finds the button by
            // ID and reads the page index from the tag.
            radioBtn.setId(i);
            radioBtn.setTag(i);
            radioBtn.setText(mMarketList.get(i).getName());
            radioBtn.setGravity(Gravity.CENTER);

            // 添加一个空的Drawable(默认按钮不显示,直接用Text显示效果)
            ColorDrawable dr = new ColorDrawable(Color.TRANSPARENT);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            radioBtn.setButtonDrawable(dr);
            radioBtn.setTextColor(getResources().getColorStateList(R.color.np_radiobtn_selector));
            radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_SIZE);
            radioBtn.setPadding(DisplayUtil.dip2px(mContext, TITLE_NAV_PADDING), 0,
                    DisplayUtil.dip2px(mContext, TITLE_NAV_PADDING), 0);
            radioBtn.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRadioGroupNav.addView(radioBtn);
            // Remembers the index of the last saved market; if none matches, mCurrentPosition
            // stays 0.
            if (mMarketList.get(i).getMarketID() == lastSelectedMarketId) {
                mCurrentPosition = i;
            }
        }
        mRadioGroupNav.setOnCheckedChangeListener(onNavCheckedChangedListener);
        // clearCheck resets the group's remembered checked ID, so checking the first button below
        // is reported as a change; the listener receives -1 first and ignores it through its null
        // check.
        mRadioGroupNav.clearCheck();
        RadioButton firstButton = (RadioButton) mRadioGroupNav.getChildAt(0);
        try {
            firstButton.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Measured with an unspecified width so its natural width is known before layout; the
        // underline starts under the first button and onPageScrolled moves it afterwards.
        firstButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);

        // 绘制RadioButton滑动条
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewLine
                .getLayoutParams();
        params.setMargins(firstButton.getLeft(), 0, 0, 0);
        params.width = firstButton.getMeasuredWidth();
        mViewLine.setLayoutParams(params);
        mViewLine.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化 ViewPager 和适配器
     */
    private void initViewPager() {
        // Built over the same mMarketList object, using the child fragment manager for the page
        // fragments.
        mNoticePageAdapter = new ProdamationPageAdapter(mChildFragmentManager, mMarketList);
        // Carries the current type filter into newly created pages.
        mNoticePageAdapter.setNoticeType(currentType);
        mViewPager.setAdapter(mNoticePageAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * RadioButton选择事件
     */
    private RadioGroup.OnCheckedChangeListener onNavCheckedChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Button IDs equal their indices; an ID of -1 from clearCheck finds no view and
            // returns early.
            RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
            if (radioBtn == null) return;
            int position = Integer.valueOf(radioBtn.getTag().toString());
            // The tag holds the page index; false switches pages without animation.
            mViewPager.setCurrentItem(position, false);
        }
    };

    /**
     * ViewPager页面改变监听器
     */
    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Kept in step so onStart and onPostExecute check the right tab.
            mCurrentPosition = position;
            ((RadioButton) mRadioGroupNav.getChildAt(position)).setChecked(true);

            // 判断当前导航是否在可视区域内
            int scrollViewLeft = mScrollViewNav.getScrollX();
            // The button must lie at least one of its own widths inside the visible range;
            // otherwise it is scrolled to the centre. For example, scroll width 400 and a button
            // at left 600, width 100 gives dx = 600 - 150 = 450, showing 450 to 850 with the
            // button's centre at 650.
            int scrollViewRight = scrollViewLeft + mScrollViewNav.getWidth();

            RadioButton currentRb = (RadioButton) mRadioGroupNav.getChildAt(position);
            if (currentRb.getLeft() - currentRb.getWidth() < scrollViewLeft
                    || currentRb.getRight() + currentRb.getWidth() > scrollViewRight) {
                int dx = currentRb.getLeft() - (mScrollViewNav.getWidth() - currentRb.getWidth()) / 2;
                mScrollViewNav.smoothScrollTo(dx, 0);
            }
            //同步当前公告类型
            mNoticePageAdapter.setNoticeType(currentType);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // 滑动条指示器实时移动
            RadioButton currentRb = (RadioButton) mRadioGroupNav.getChildAt(position);
            // For the last page, getChildAt past the end also yields null, so the underline keeps
            // the current button's width.
            RadioButton nextRb =
                    (position == mMarketList.size()) ? null : (RadioButton) mRadioGroupNav
                            .getChildAt(position + 1);
            if (currentRb != null) {
                // The underline slides and resizes in proportion to the swipe; for example left
                // 200, width 100, next width 140 and offset 0.5 give margin 250 and width 120.
                int offset = (int) (currentRb.getWidth() * positionOffset);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewLine
                        .getLayoutParams();
                params.setMargins(currentRb.getLeft() + offset, 0, 0, 0);
                if (nextRb != null) {
                    params.width = (int) (currentRb.getWidth() + (nextRb.getWidth() -
                            currentRb.getWidth()) * positionOffset);
                } else {
                    params.width = currentRb.getWidth();
                }
                mViewLine.setLayoutParams(params);
            }

            // 判断当前导航是否在可视区域内
            // 页面停止切换时回调2次，flag分别为0和1，如滑动未完成就不判断
            if (currentRb == null || (positionOffset != 0 && positionOffset != 1)) return;

            // Same centring test and scroll as in onPageSelected, run only once the swipe has
            // settled.
            int scrollViewLeft = mScrollViewNav.getScrollX();
            int scrollViewRight = scrollViewLeft + mScrollViewNav.getWidth();

            if (currentRb.getLeft() - currentRb.getWidth() < scrollViewLeft
                    || currentRb.getRight() + currentRb.getWidth() > scrollViewRight) {
                int dx = currentRb.getLeft() - (mScrollViewNav.getWidth() - currentRb.getWidth()) / 2;
                mScrollViewNav.smoothScrollTo(dx, 0);
            }
        }
    };

    /**
     * Makes two blocking requests in sequence and yields true only if both succeed; errorMessage
     * carries the failure reason to onPostExecute, and mGetDataTask tracks the single running
     * instance.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
        private String errorMessage;//错误消息

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The base class's progress dialog is shown on the UI thread and dismissed in
            // onPostExecute.
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HTTPCommunicate mHTTPCommunicate = NPMemoryData.getInstance().getNPHttpCommunicate();
            SupportNoticeMarketRequestVO supportNoticeMarketRequestVO =
                    new SupportNoticeMarketRequestVO();
            supportNoticeMarketRequestVO.setPinsCode(NPMemoryData.getInstance().getPinsCode());
            supportNoticeMarketRequestVO.setSessionID(NPMemoryData.getInstance().getSessionID());
            SupportNoticeMarketResponseVO supportNoticeMarketResponseVO =
                    (SupportNoticeMarketResponseVO) mHTTPCommunicate
                            .getResponseVO(supportNoticeMarketRequestVO);
            // The notice-type request below is sent only when the market response succeeds.
            boolean booleanMarketResponse = handleMarketResponse(supportNoticeMarketResponseVO);
            if (!booleanMarketResponse) {
                return false;
            }

            //公告类型信息请求
            NoticeTypeRequestVO typeRequestVO = new NoticeTypeRequestVO();
            typeRequestVO.setPinsCode(NPMemoryData.getInstance().getPinsCode());
            typeRequestVO.setSessionID(NPMemoryData.getInstance().getSessionID());
            // Sends the timestamp saved by handleNoticeTypeResponse after the previous successful
            // type request.
            typeRequestVO.setUptime(spUtils.getProdamationUpTime());
            final NoticeTypeResponseVO typeResponseVO =
                    (NoticeTypeResponseVO) mHTTPCommunicate.getResponseVO(typeRequestVO);
            if (!handleNoticeTypeResponse(typeResponseVO)) {
                return false;
            }

            return true;
        }

        private boolean handleMarketResponse(SupportNoticeMarketResponseVO
                                                     supportNoticeMarketResponseVO) {
            // Starts empty, so a blank market string saves an empty supported list and still
            // returns true.
            List<NewsNoticeVO.MarketInfo> lastSavedList = new ArrayList<NewsNoticeVO.MarketInfo>();
            SupportNoticeMarketResponseVO.SupportNoticeResult result = supportNoticeMarketResponseVO.getResult();
            // 返回成功
            if (result.getRetCode() == 0) {
                // The server sends comma-separated market IDs, for example "3,7" becomes ["3",
                // "7"]; an empty string splits to [""], which the test below treats as no markets.
                String[] marketStringList = result.getMarketListString().split(",");
                List<NewsNoticeVO.MarketInfo> allsupportMarketList  = NPMemoryData.getInstance().getAllMarketInfoList();
                // Without a local market catalogue nothing can be matched, so the load fails with
                // a market-empty message.
                if (allsupportMarketList == null || allsupportMarketList.size() == 0) {
                    errorMessage = getString(R.string.np_market_empty);
                    return false;
                }
                // 遍历supportMarketList查找marketStringList包含的市场
                if (marketStringList.length != 1 || !marketStringList[0].equals("")) {
                    // The outer loop walks the catalogue, so the saved list follows catalogue
                    // order, not server order: catalogue [7, 3, 5] with "3,7" gives [7, 3].
                    for (int i = 0; i < allsupportMarketList.size(); i++) {
                        for (int j = 0; j < marketStringList.length; j++) {
                            if (allsupportMarketList.get(i).getMarketID() != Integer.valueOf(marketStringList[j])) continue;
                            NewsNoticeVO.MarketInfo info = allsupportMarketList.get(i);
                            // These are the catalogue's own objects, so clearing the fields here
                            // clears them in the catalogue too.
                            info.setIsShow(null);
                            info.setHQI(null);
                            lastSavedList.add(info);
                            break;
                        }
                    }
                }
                // 保存此次支持的市场列表
                NPMemoryData.getInstance().setSupportNoticeMarketList(lastSavedList);
                // 用服务器返回的市场信息更新本地已选择的市场
                changeSelectMarket(lastSavedList);
                return true;
            } else {
                errorMessage = supportNoticeMarketResponseVO.getResult().getRetMessage();// 获取错误信息
            }
            return false;
        }

        private boolean handleNoticeTypeResponse(NoticeTypeResponseVO noticeTypeResponseVO) {
            if (noticeTypeResponseVO.getResult().getRetCode() == 0) {

                //保存最新时间戳
                spUtils.setProdamationUpTime(noticeTypeResponseVO.getResult().getUptime());
                //保存类型数据
                if (noticeTypeResponseVO.getResultList() != null) {
                    List<NoticeTypeResponseVO.NoticeTypeInfo> typeList = noticeTypeResponseVO
                            .getResultList().getNoticeTypeInfoList();
                    if (typeList.size() > 0) {
                        Gson gson = new Gson();
                        List<NoticeTypeResponseVO.NoticeTypeInfo> temList = new ArrayList<>();
                        temList.addAll(typeList);
                        // Removes entries with empty names, stepping i back after each removal so
                        // the item shifted into that index is still checked.
                        for (int i = 0; i < temList.size(); i++) {
                            if (TextUtils.isEmpty(temList.get(i).getName())) {
                                temList.remove(i);
                                i--;
                            }
                        }
                        // The same JSON goes to preferences and to memory, so initType in
                        // onPostExecute reads the fresh types.
                        String jsontype = gson.toJson(temList);
                        spUtils.setProdamationType(jsontype);
                        NPMemoryData.getInstance().setProdamationType(
                                jsontype);
                    }
                }


                //首次打开显示市场选择页
                if (spUtils.isFirstOpen()) {
                    // The flag is cleared before launching, so the settings screen opens with
                    // isFirst true once; its result later arrives in onActivityResult.
                    spUtils.setIsFirstOpen();
                    Intent intent = new Intent(mContext, ProdamationSetActivity.class);
                    intent.putExtra("isFirst", true);
                    startActivityForResult(intent,
                            REQUEST_CODE);
                }
                return true;
            } else {
                errorMessage = noticeTypeResponseVO.getResult().getRetMessage();// 获取错误信息
                return false;
            }
        }

        /**
         * 用服务器返回的市场信息替换本地已选择的同ID市场
         *
         * @param lastSaveMarkets List<NewsNoticeVO.MarketInfo>
         */
        private void changeSelectMarket(List<NewsNoticeVO.MarketInfo> lastSaveMarkets) {
            // Stored markets keep their stored order; each entry whose ID appears in the server
            // list is replaced by the server's object, and others stay as stored.
            String json = spUtils.getProdamationChooseMarket();
            if (TextUtils.isEmpty(json)) return;
            List<NewsNoticeVO.MarketInfo> markets;
            Gson gson = new Gson();
            markets = gson.fromJson(json, new TypeToken<List<NewsNoticeVO.MarketInfo>>() {
            }.getType());
            for (int i = markets.size() - 1; i >= 0; i--) {
                for (int j = lastSaveMarkets.size() - 1; j >= 0; j--) {
                    if (markets.get(i).getMarketID() == lastSaveMarkets.get(j).getMarketID()) {
                        markets.set(i, lastSaveMarkets.get(j));
                    }
                }
            }
            json = gson.toJson(markets);
            spUtils.setProdamationChooseMarket(json);
        }


        @Override
        protected void onPostExecute(Boolean result) {
            mProgressDialog.dismiss();
            // Recording the outcome and nulling the task lets onHiddenChanged and the settings
            // button start a retry after a failure.
            mIsLoadedData = result;
            mGetDataTask = null;
            if (result) {
                // 初始化类型
                initType();
                // 初始化市场导航数据
                initData();
                // 加载RadioButton
                initRadioButton();
                // 初始化 ViewPager 和适配器
                initViewPager();
                // 当前显示item.选中board
                RadioButton checkRb = (RadioButton) mRadioGroupNav.getChildAt(mCurrentPosition);
                try {
                    checkRb.setChecked(true);
                    checkRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_SIZE_CHECKED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Falls back to a generic load-error message when the failure gave no reason.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = getString(R.string.np_news_load_news_error);
                }
                DialogTool.createMessageDialog(mContext,
                        getString(R.string.np_confirmDialogTitle),
                        errorMessage,
                        getString(R.string.np_ensure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the error pops this fragment off the back stack,
                                // leaving the screen.
                                mFragmentManager.popBackStack();
                            }
                        }, -1).show();
            }
        }
    }

}
