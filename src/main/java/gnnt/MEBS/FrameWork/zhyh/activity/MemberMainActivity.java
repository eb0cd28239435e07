/*
 * Shows one member's home page: name, logo, title, star score, an image carousel, a generated QR
 * code and three swipeable tabs. initContentView reads the MemberInfo parcel from the launching
 * intent, copies its ID into the static memberID, then finds and wires the views; most later steps
 * use memberID and the MemoryData singleton. The carousel is filled by initData from the cached
 * member list, and polling follows the lifecycle through onStart and onStop. The radio group and
 * the tab ViewPager mirror each other through two listeners, and onPageScrolled slides the
 * underline. A rating goes from the score dialog to submitScore, which queues a request whose
 * reply comes back through onReceiveRepVOListener.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.arch.lifecycle.Lifecycle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberMainADAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberMainAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.QRCodeUtil;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ScoreRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ScoreResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO.ListAD;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能说明：</b>会员首页<p>
 */
public class MemberMainActivity extends BaseActivity {
    /**
     * Static, so every instance shares it and opening another member page overwrites it; it names
     * the QR file, builds the QR URL, selects the cached member in initData and isMarketInMember,
     * and fills the score request.
     */
    public static int memberID;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private MemberMainADAdapter adapterAD;

    /***
     * intent key
     */
    public static final String MEMBER_MAIN = "memberInfo";
    /**
     * intent key
     */
    public static final String MEMBERID = "memberID";
    /**
     * intent key
     */
    public static final String MEMBERNAME = "memberName";

    /**
     * 开户
     */
    public static final int TAB_OPEN = 0;
    /**
     * 经纪业务
     */
    public static final int TAB_ECONOMIC = 1;
    /**
     * 关于
     */
    public static final int TAB_ABOUT = 2;

    private ImageView ivBack;

    /**
     * Parcel read from the intent under MEMBER_MAIN; its name, full name and logo fill the header
     * and title.
     */
    private MemberResponseVO.MemberInfo memberInfo;

    private Button btnApplyAccount;
    private Button btnScore;

    private RadioGroup rgType;
    private RadioButton rdBtnOpenUser;
    private RadioButton rdBtnEconomic;
    private RadioButton rdBtnAbout;
    private RelativeLayout rlAD;
    private ViewPager mViewPager;
    private PollViewPager mViewPagerAD;
    private ViewPagerIndicator mViewPagerIndicator;
    private ImageView ivQCCode;

    private ImageView ivMemberLogo;
    private TextView tvMemberName;

    private RatingBar mScore;
    private TextView txtScore;

    /**
     * Height-to-width ratio of the carousel area; on a 1080 px wide screen the area is 1080 * 7 /
     * 30 = 252 px tall.
     */
    private static final float imageRatio = 7.0f / 30;

    /**
     * Replaced as a whole by initData (one-item list) or by dealADJSON (parsed list) before it is
     * handed to adapterAD.
     */
    private ArrayList<ListAD> mViewList = new ArrayList<>();
    private ImageView ivLine;

    /**
     * Tab page last reported by onPageSelected; onPageScrolled compares it with the scroll
     * position to work out the underline's direction.
     */
    private int currentIndex;

    /**
     * Set only by initTabLineWidth; it stays 0 until then, so the underline would not move.
     */
    private int screenWidth;

    /**
     * Carousel listener that only keeps the dot indicator in step with the visible ad.
     */
    private ViewPager.OnPageChangeListener adOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The pager position goes through the adapter's getRealPosition so the index matches
            // the dot count that initIndicator takes from getRealCount.
            position = adapterAD.getRealPosition(position);
            mViewPagerIndicator.setCurrentIndex(position);

        }
    };

    /**
     * Shared by the apply and score buttons, told apart by view ID.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_apply_account:
                    // When isMarketInMember is false, only a one-button message dialog is shown
                    // and no activity starts.
                    if (!isMarketInMember()) {
                        DialogTool.createMessageDialog(MemberMainActivity.this,
                                MemberMainActivity.this.getString(R.string.confirmDialogTitle),
                                getString(R.string.member_no_market_in_member),
                                getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, -1).show();
                    } else {
                        // OpenAccountActivity receives the member ID and short name under the
                        // MEMBERID and MEMBERNAME keys.
                        intent.setClass(MemberMainActivity.this, OpenAccountActivity.class);
                        intent.putExtra(MEMBERID, memberID);
                        intent.putExtra(MEMBERNAME, memberInfo.getName());
                        startActivity(intent);
                    }
                    break;
                case R.id.btn_score:
                    score();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps each radio button to its tab page; onPageSelected does the reverse, so a tap and a
     * swipe both leave the two controls in agreement.
     */
    private RadioGroup.OnCheckedChangeListener onCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rdbtn_member_open:
                    mViewPager.setCurrentItem(TAB_OPEN);
                    break;
                case R.id.rdbtn_member_jingji:
                    mViewPager.setCurrentItem(TAB_ECONOMIC);
                    break;
                case R.id.rdbtn_member_about:
                    mViewPager.setCurrentItem(TAB_ABOUT);
                    break;
            }
        }
    };
    private TextView tvTitle;

    /**
     * Drives the tab underline and the radio buttons from swipes on the tab pager.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @SuppressWarnings("static-access")
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The underline moves by thirds of the screen width, while initTabLineWidth makes it a
            // quarter wide.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivLine
                    .getLayoutParams();
            // Forward drag example with screenWidth 1080 (third = 360): currentIndex 0, position
            // 0, offset 0.5 gives leftMargin 180.
            if (currentIndex == position) {
                params.leftMargin = (int) ((1.0 * screenWidth / 3)
                        * positionOffset + currentIndex * (screenWidth / 3));
            } else if (currentIndex > position) {
                // Reached when dragging back, or after onPageSelected has already moved
                // currentIndex forward mid-swipe. Example: currentIndex 1, position 0, offset 0.25
                // gives -0.75 * 360 + 360 = 90. When currentIndex is below position, the margin is
                // left unchanged.
                params.leftMargin = (int) (-(1 - positionOffset)
                        * (1.0 * screenWidth / 3) + currentIndex
                        * (screenWidth / 3));
            }
            ivLine.setLayoutParams(params);
        }

        // Checks the matching radio button, then records the page as currentIndex for later
        // onPageScrolled calls.
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case TAB_OPEN:
                    rdBtnOpenUser.setChecked(true);
                    break;
                case TAB_ECONOMIC:
                    rdBtnEconomic.setChecked(true);
                    break;
                case TAB_ABOUT:
                    rdBtnAbout.setChecked(true);
                    break;
            }
            currentIndex = position;
        }

    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_member_main);

        // Registers the handler that receives replies to the score task queued in submitScore.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(this);
        mOptions.setCacheOnDisk(true);
        // Disk cache files go under the loader's cache path with "zhyhCache" appended.
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(this) + "zhyhCache");

        Intent intent = getIntent();
        // The caller must put a MemberInfo under MEMBER_MAIN; the next line reads it without a
        // null check.
        memberInfo = intent.getParcelableExtra(MEMBER_MAIN);
        memberID = memberInfo.getMemberID();

        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        ivMemberLogo = (ImageView) findViewById(R.id.iv_member_logo);
        ivQCCode = (ImageView) findViewById(R.id.iv_qc_code);
        ivQCCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQcCode();
            }
        });

        tvMemberName.setText(memberInfo.getFullName());
        // The logo URL is the file service base URL joined directly to the member's logo path.
        mImageLoader.displayImage(ivMemberLogo, MemoryData.getInstance().getZhyhFileServiceURL() + memberInfo.getLogo(),
                mOptions);

        // Runs after memberID and ivQCCode are set, because the background thread uses both.
        create();

        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(memberInfo.getName());

        rlAD = (RelativeLayout) findViewById(R.id.rl_ad);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPagerAD = (PollViewPager) findViewById(R.id.vp_member_ad);
        mViewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_member_ad);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Sets the carousel container height from the screen width and imageRatio before any ad is
        // loaded.
        rlAD.getLayoutParams().height = (int) (width * imageRatio);
        adapterAD = new MemberMainADAdapter(this, MemoryData.getInstance().getZhyhFileServiceURL());
        mViewPagerAD.setAdapter(adapterAD);
        mViewPagerAD.setOnPageChangeListener(adOnPageChangeListener);
        // Polling is enabled before data arrives; initData may still hide the whole area.
        mViewPagerAD.setPoll(true);

        rgType = (RadioGroup) findViewById(R.id.rg_member_main);
        rdBtnAbout = (RadioButton) findViewById(R.id.rdbtn_member_about);
        rdBtnOpenUser = (RadioButton) findViewById(R.id.rdbtn_member_open);
        rdBtnEconomic = (RadioButton) findViewById(R.id.rdbtn_member_jingji);

        rgType.setOnCheckedChangeListener(onCheckChangeListener);

        mViewPager = (ViewPager) findViewById(R.id.vp_member);
        btnApplyAccount = (Button) findViewById(R.id.btn_apply_account);
        btnScore = (Button) findViewById(R.id.btn_score);
        ivLine = (ImageView) findViewById(R.id.iv_rbline);
        mScore = (RatingBar) findViewById(R.id.room_ratingbar);
        txtScore = (TextView) findViewById(R.id.tv_ratingbar);
        btnApplyAccount.setOnClickListener(listener);
        btnScore.setOnClickListener(listener);

        // Needs rlAD, adapterAD, mViewPagerAD and mViewPagerIndicator, all assigned above.
        initData();

        mViewPager.setOnPageChangeListener(onPageChangeListener);
        rgType.setOnCheckedChangeListener(onCheckChangeListener);

        MemberMainAdapter adapter = new MemberMainAdapter(
                getSupportFragmentManager());
        // The adapter must be attached before the next line, since checking a radio button makes
        // onCheckChangeListener call setCurrentItem.
        mViewPager.setAdapter(adapter);
        rdBtnOpenUser.setChecked(true);
        // Must run before any swipe so onPageScrolled has a non-zero screenWidth.
        initTabLineWidth();
        setMemberScore();
    }


    /**
     * Shows the cached score for memberID as stars and as text. A null or non-numeric cached
     * string makes parseFloat throw; the text shows the raw string, not the parsed float.
     */
    private void setMemberScore() {
        String scoreStr = MemoryData.getInstance().getScoreByMemberID(memberID);
        float score = Float.parseFloat(scoreStr);
        mScore.setRating(score);// 设置星个数
        txtScore.setText(String.format(getString(R.string.member_tv_score), scoreStr));
    }

    private void initData() {
        // Finds the first cached member whose ID equals memberID. If its XCTPDZ field is
        // non-empty, that value becomes the image URL of a one-item ad list, which is shown. With
        // no list, no match or an empty field, the ad area is hidden.
        ArrayList<MemberResponseVO.MemberInfo> allFirms = MemoryData.getInstance().getAllMemberInfoList(getActivity());

        if (allFirms != null && allFirms.size() != 0) {
            boolean result = false;
            for (MemberResponseVO.MemberInfo info : allFirms) {
                if (info.getMemberID() == memberID) {
                    List<ListAD> ads = new ArrayList<ListAD>();
                    ZyhGetADResponseVO.ListAD ad = new ZyhGetADResponseVO.ListAD();

                    if (!TextUtils.isEmpty(info.getXCTPDZ())) {
                        ad.setImgUrl(info.getXCTPDZ());
                        ads.add(ad);
                        mViewList = (ArrayList<ListAD>) ads;
                        if (mViewList != null && mViewList.size() > 0) {
                            result = true;
                            rlAD.setVisibility(View.VISIBLE);
                            adapterAD.setData(mViewList);
                            initIndicator();
                            mViewPagerAD.setPoll(true);
                            // Starts polling only when the activity is at least STARTED; otherwise
                            // onStart starts it later.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) mViewPagerAD.startPoll();
                        }
                    }
                    // Stops at the first matching ID even when that entry has no image, so later
                    // duplicates are never checked.
                    break;
                }
            }
            if (!result) {
                rlAD.setVisibility(View.GONE);
            }
        } else {
            rlAD.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the carousel each time the activity becomes visible; onStop stops it again.
        mViewPagerAD.startPoll();
    }

    @Override
    public void onStop() {
        super.onStop();
        mViewPagerAD.stopPoll();// 当Activity不可见的时候停止轮播
    }

    /**
     * Builds one dot per real ad and selects the first, but only when the adapter reports any
     * pages.
     */
    private void initIndicator() {
        if (adapterAD.getCount() > 0) {
            mViewPagerIndicator.initIndicator(adapterAD.getRealCount());
            mViewPagerIndicator.setCurrentIndex(0);
        }
    }

    /**
     * Returns false only when an entry with this memberID has empty market IDs; if no entry
     * matches, it returns true.
     */
    private boolean isMarketInMember() {
        ArrayList<MemberResponseVO.MemberInfo> allFirms = MemoryData.getInstance().getAllMemberInfoList(this);
        boolean result = false;
        for (MemberResponseVO.MemberInfo info : allFirms) {
            if (info.getMemberID() == memberID && TextUtils.isEmpty(info.getMarketIds())) {
                result = true;
                break;
            }
        }
        return !result;
    }

    /**
     * Builds a rating dialog whose bar starts at full stars. Close dismisses it; submit rejects a
     * zero rating with a toast and keeps the dialog open, otherwise it sends the score and
     * dismisses.
     */
    protected void score() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_score, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        final RatingBar rbScore = (RatingBar) view
                .findViewById(R.id.room_ratingbar);
        Button button = (Button) view.findViewById(R.id.btn_submit);
        rbScore.setRating(rbScore.getNumStars());
        builder.setView(view);
        final Dialog dialog = builder.create();
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float score = rbScore.getRating();
                if (score == 0.0) {
                    Toast.makeText(MemberMainActivity.this, "不能评零星", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    submitScore(score);
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    private void submitScore(float score) {
        ScoreRequestVO vo = new ScoreRequestVO();
        vo.setMemberID(memberID);
        // Reads the PIN code and session from the logged-in user held in MemoryData, so a user
        // must be logged in before scoring.
        vo.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        vo.setSession(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        // The rating is truncated to an int, so 3.5 stars is sent as 3.
        vo.setScore((int) score);
        // The reply arrives asynchronously through onReceiveRepVOListener, not here.
        MainService.addTask(new CommunicateTask(MemberMainActivity.this, vo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the screen width into screenWidth and makes the underline a quarter of it, for example
     * 1080 / 4 = 270 px.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivLine
                .getLayoutParams();
        lp.width = screenWidth / 4;
        ivLine.setLayoutParams(lp);

    }

    /**
     * Parses a JSON array of ads with Gson. A non-empty result replaces mViewList, and the
     * adapter, indicator and polling are updated on the UI thread the same way initData does it. A
     * null or empty result hides the ad area.
     */
    private void dealADJSON(String json) {
        List<ListAD> getAD = null;
        getAD = new Gson().fromJson(json, new TypeToken<List<ListAD>>() {
        }.getType());
        if (getAD != null && getAD.size() != 0) {
            mViewList = (ArrayList<ListAD>) getAD;
            MemberMainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mViewList != null && mViewList.size() > 0) {
                        rlAD.setVisibility(View.VISIBLE);
                        adapterAD.setData(mViewList);
                        initIndicator();
                        mViewPagerAD.setPoll(true);
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) mViewPagerAD.startPoll();// 有广告时启动轮播
                    }
                }
            });

        } else {
            rlAD.setVisibility(View.GONE);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Handles only score replies: a return code of zero or more shows a success toast, and
            // a negative one shows the server's message.
            if (repVO instanceof ScoreResponseVO) {
                ScoreResponseVO vo = (ScoreResponseVO) repVO;
                if (vo.getResult().getRetCode() >= 0) {
                    Toast.makeText(MemberMainActivity.this, "评分成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MemberMainActivity.this, vo.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 创建二维码
     */
    protected void create() {
        // Ensures a "qrcode" directory under the external storage path, then targets the file
        // qr_<memberID>.jpg inside it.
        final String filePath_qr = Path.getExternalStorageDirectory() + "qrcode";
        File file = new File(filePath_qr);
        if (!file.exists()) {
            file.mkdir();
        }
        final String filePath = filePath_qr + File.separator + "qr_" + memberID + ".jpg";

        // QR creation runs on a new thread, and only the view update goes back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encodes the QR base URL plus "?memberID=" and the ID into an 800 x 800 image at
                // filePath. The view is shown only when this returns true, so on failure it keeps
                // its initial visibility.
                if (QRCodeUtil.createQRImage(MemoryData.getInstance().getQCCodeURL() + "?memberID=" + memberID, 800, 800, null, filePath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivQCCode.setVisibility(View.VISIBLE);
                            ivQCCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    private void shareQcCode() {
    }

}
