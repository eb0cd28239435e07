/*
 * Lets a tester enter a quotation server IP address and two ports, prefilled from the values saved
 * by the last connect. Clicking the button checks that all three fields are non-empty. connect
 * then resets the connection service, initialises QuotationManager with a start-info object,
 * registers a receive listener and saves the inputs. When a market-info response arrives, the
 * listener copies the service's market table into the manager's market list and opens
 * TestMainActivity. If the table is empty, a toast is shown instead. Pressing back releases the
 * quotation manager.
 */
package gnnt.MEBS.QuotationF.zhyh.test;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.TypeConvertUtil;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MarketInfoResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：zhyh行情演示类activity
 */
public class TestOnlyQuotationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hq_activity_test_only_quotation);
        GnntLog.setLogLevel(ELogLevel.DEBUG);
        Button btnConnection = (Button)findViewById(R.id.btn_connection);
        btnConnection.setOnClickListener(onClickListener);

        // The preference file name and the keys ip, socket and http must match those written in
        // connect; a missing key leaves its field empty.
        SharedPreferences sp = getSharedPreferences("QuotationTest", MODE_PRIVATE);
        String lastIpStr = sp.getString("ip", "");
        String lastSocketStr = sp.getString("socket", "");
        String lastHttpStr = sp.getString("http", "");
        EditText edtIp = (EditText)findViewById(R.id.edt_ip);
        EditText edtSocketPort = (EditText)findViewById(R.id.edt_socket_port);
        EditText edtHttpPort = (EditText)findViewById(R.id.edt_http_port);
        edtIp.setText(lastIpStr);
        edtSocketPort.setText(lastSocketStr);
        edtHttpPort.setText(lastHttpStr);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only leaving through the back button releases the manager here; other exits do not.
        QuotationManager.getInstance().destory();
    }

    /**
     * 显示提示信息
     */
    private void showErrorToast(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fields are checked in the order ip, socket port, http port. The first empty one gets a toast
     * and the focus, and no connection is made. Only emptiness is checked, so any non-empty text
     * reaches the integer conversion in connect.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText edtIp = (EditText)findViewById(R.id.edt_ip);
            EditText edtSocketPort = (EditText)findViewById(R.id.edt_socket_port);
            EditText edtHttpPort = (EditText)findViewById(R.id.edt_http_port);

            String ip = edtIp.getText().toString();
            if (TextUtils.isEmpty(ip)) {
                showErrorToast("请输入ip地址");
                edtIp.requestFocus();
                return;
            }

            String socketPort = edtSocketPort.getText().toString();
            if (TextUtils.isEmpty(socketPort)) {
                showErrorToast("请输入socket端口");
                edtSocketPort.requestFocus();
                return;
            }

            String httpPort = edtHttpPort.getText().toString();
            if (TextUtils.isEmpty(httpPort)) {
                showErrorToast("请输入http端口");
                edtHttpPort.requestFocus();
                return;
            }


            connect(ip, socketPort, httpPort);
        }
    };

    private void connect(String ip, String socketPort, String httpPort) {
        // The existing connection service is torn down before the new start info is applied, so
        // each connect begins from a reset service.
        QuotationConnectionService.destroy();
        QuotationStartInfoVO quotationStartInfoVO = new QuotationStartInfoVO();
        quotationStartInfoVO.setIp(ip);
        quotationStartInfoVO.setSocketPort(StrConvertTool.strToInt(socketPort));
        quotationStartInfoVO.setHttpPort(StrConvertTool.strToInt(httpPort));
        quotationStartInfoVO.setUserID("test");
        quotationStartInfoVO.setUserName("test");
        // 多市场行情需要交易类型（同 TestLoginActivity），否则 MultiQuoteFragment 取不到 mainTradeType
        quotationStartInfoVO.setTradeTypes(new int[]{1, 3, 4});
        // The market list starts empty; the receive listener replaces it once market info arrives
        // from the server.
        quotationStartInfoVO.setMarketList(new ArrayList<QuotationStartInfoVO.FrameMarketInfo>());
        // The manager must hold this start info before the service instance is fetched and the
        // listener registered, because the listener later writes into the manager's start info.
        QuotationManager.getInstance().init(null, quotationStartInfoVO);

        QuotationConnectionService quotationConnectionService = QuotationConnectionService.getInstance();
        // Responses from the service now reach onQuotationReceiveListener below, which drives the
        // move to the main screen.
        quotationConnectionService.registerQuotationReceiveListener(onQuotationReceiveListener);

        SharedPreferences sp = getSharedPreferences("QuotationTest", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ip", ip);
        editor.putString("socket", socketPort);
        editor.putString("http", httpPort);
        // The inputs are saved as soon as connect is started, before any reply arrives, so they
        // become the next prefill whether or not the connection succeeds.
        editor.commit();
    }

    QuotationConnectionService.OnQuotationReceiveListener onQuotationReceiveListener = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO repVO) {
            // Only market-info responses are handled; every other response type is ignored.
            if (repVO instanceof MarketInfoResponseVO) {
                Hashtable<String, MarketDataVO> marketDataTable = QuotationConnectionService.getInstance().getMarketDataTable();
                if (marketDataTable != null && marketDataTable.size() > 0) {
                    // The values come from a Hashtable, whose iteration order is unspecified, so
                    // the order of the built market list is not fixed.
                    Iterator<MarketDataVO> iterator = marketDataTable.values().iterator();
                    List<QuotationStartInfoVO.FrameMarketInfo> marketList = new ArrayList<>();

                    while (iterator.hasNext()) {
                        MarketDataVO marketDataVO = iterator.next();

                        QuotationStartInfoVO.FrameMarketInfo marketInfo = new QuotationStartInfoVO.FrameMarketInfo();
                        // Each market's quotation type is converted to a trade type, and its
                        // market ID is stored as hqMarketID.
                        marketInfo.tradeType = TypeConvertUtil.quotationTypeToTradeType(marketDataVO.marketType);
                        marketInfo.marketName = marketDataVO.marketName;
                        marketInfo.hqMarketID = marketDataVO.marketID;

                        marketList.add(marketInfo);
                    }

                    // The filled list replaces the empty one set in connect before the main
                    // activity starts, so its quotation fragments read real markets.
                    QuotationManager.getInstance().getQuotationStartInfo().setMarketList(marketList);

                    Intent intent = new Intent(TestOnlyQuotationActivity.this, TestMainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(TestOnlyQuotationActivity.this, "收到市场信息为空", Toast.LENGTH_LONG).show();
                }
            }
        }
    };
}
