/*
 * Lists financing markets in a grid and opens the chosen market's web page in AddUserActivity.
 * initContentView sets up the title bar and registers the reply listener, then getData queues a
 * FinancingRequestVO for the current market and logged-in user through MainService. A successful
 * FinancingResponseVO replaces marketInfoItemList and builds a new adapter from it. The click
 * listener reads that same list by position, so tapped positions match the shown items.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.FinancingMarketAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.FinancingRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

import java.util.ArrayList;
import java.util.List;

public class SpotContractActivity extends BaseActivity
{
  private GridView gvMarket;

  private TextView tvTitle;
  private ImageView ivBack;

  private List<FinancingResponseVO.FinancingInfo> marketInfoItemList = new ArrayList<>();

  /**
   * Time of the last accepted click, used to ignore taps within two seconds of it.
   */
  private long lastClick;
  private AdapterView.OnItemClickListener gvOnItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
      // The guard compares only with the last accepted click. With clicks at 1000, 2500 and 3100
      // ms, the second is dropped and the third opens, because 2100 ms have passed since the
      // first.
      if((System.currentTimeMillis() - lastClick) <= 2000) { return; }
      lastClick = System.currentTimeMillis();
      Intent intent = new Intent(SpotContractActivity.this, AddUserActivity.class);
      String url = marketInfoItemList.get(i).getURL();
      // The keyboard is hidden only when the window already has a decor view, since peekDecorView
      // returns null otherwise.
      View v = SpotContractActivity.this.getActivity().getWindow().peekDecorView();
      if(v != null) {
        InputMethodManager imm =
            (InputMethodManager) SpotContractActivity.this.getActivity().getSystemService(SpotContractActivity.this.getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏键盘
      }
      intent.putExtra("ADDURL", url);
      intent.putExtra("title", getString(R.string.home_licai));
      startActivity(intent);
    }
  };

  private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
    @Override
    public void onReceiveRepVO(RepVO repVO) {
      if(repVO instanceof FinancingResponseVO) {
        FinancingResponseVO financingResponseVO = (FinancingResponseVO) repVO;
        // A non-negative retCode means success. Otherwise the server message is shown as a short
        // toast and the grid stays as it was.
        if(financingResponseVO.getResult().getRetCode() >= 0) {
          // The list reference is replaced before initGridView runs, so the adapter and the click
          // handler index the same items.
          marketInfoItemList = financingResponseVO.getResultList().getResultList();
          initGridView();
        } else {
          Toast.makeText(getApplicationContext(), financingResponseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    }
  };

  @Override
  public void initContentView() {
    setContentView(R.layout.activity_financing_market_layout);
    tvTitle = (TextView) findViewById(R.id.title);
    tvTitle.setText(R.string.home_licai);
    ivBack = (ImageView) findViewById(R.id.imgBtn_back);
    ivBack.setVisibility(View.VISIBLE);
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    gvMarket = (GridView) findViewById(R.id.gv_market);

    // The listener is set before the request is queued, so the reply has a receiver.
    setOnReceiveRepVOListener(onReceiveRepVOListener);
    getData();
  }

  private void getData() {
    FinancingRequestVO financingRequestVO = new FinancingRequestVO();
    financingRequestVO.setMarketID(Integer.toString(MemoryData.getInstance().getMarketID()));
    // Pin code and session come from the logged-in user info in this package's MemoryData, which
    // must be non-null when the screen opens.
    financingRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
    financingRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
    financingRequestVO.setUpTime("");
    MainService.addTask(new ZYHCommunicateTask(this, financingRequestVO));
  }

  private void initGridView() {
    // A new adapter is made for each successful reply. The click listener is attached only here,
    // so taps do nothing before the first successful reply.
    FinancingMarketAdapter financingMarketAdapter = new FinancingMarketAdapter(getApplicationContext(), marketInfoItemList);
    gvMarket.setAdapter(financingMarketAdapter);
    gvMarket.setOnItemClickListener(gvOnItemClickListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
