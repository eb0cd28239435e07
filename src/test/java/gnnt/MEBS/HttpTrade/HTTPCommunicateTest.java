/*
 * Calls HTTPCommunicate.getResponseVO against three servers: the exchange server, a port with no
 * listener, and a hand-built JDK HttpServer that returns a truncated binary reply. The tests show
 * that failures come back as response objects carrying error codes rather than as thrown
 * exceptions.
 */
package gnnt.MEBS.HttpTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import exchange.ExchangeServer;
import gnnt.MEBS.HttpTrade.Test.BinaryRequestVO.BQuotationRequestVO;
import gnnt.MEBS.HttpTrade.Test.LogonRepVO;
import gnnt.MEBS.HttpTrade.Test.LogonReqVO;
import gnnt.MEBS.HttpTrade.Test.WeekOrderQueryRepVO;
import gnnt.MEBS.HttpTrade.Test.WeekOrderQueryReqVO;
import gnnt.MEBS.HttpTrade.VO.BinaryRepVO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Exchange;

@RunWith(RobolectricTestRunner.class)
public class HTTPCommunicateTest {

    @Test
    public void logonThenWeekOrderQueryFillNestedListFromServer() throws Exception {
        ExchangeServer stub = Exchange.start();
        try {
            HTTPCommunicate communicate = new HTTPCommunicate(stub.url() + "/tradeweb/mobileHttpServlet");
            LogonReqVO logon = new LogonReqVO();
            logon.setUserID("000000016");
            logon.setPassword("1");
            // A successful logon returns the session in retCode as a positive number. The next
            // request passes that value as its SessionID.
            long session = ((LogonRepVO) communicate.getResponseVO(logon)).getResult().getRetCode();
            assertTrue(session > 0);

            WeekOrderQueryReqVO query = new WeekOrderQueryReqVO();
            query.setSessionID(session);
            // The user holds orders in two commodities, so receiving only 99101111 shows the
            // server filtered by the requested commodity and the nested list was mapped in full.
            query.setCommodityID("99101111");
            WeekOrderQueryRepVO rep = (WeekOrderQueryRepVO) communicate.getResponseVO(query);

            assertEquals(0, rep.getResult().getRetCode());
            List<String> commodities = new ArrayList<String>();
            for (WeekOrderQueryRepVO.WeekOrderInfo order : rep.getResultList().getWeekOrderList()) {
                commodities.add(order.getCommodityID());
            }
            // user 000000016 has two buy orders (99101110) and one sell order (99101111)
            assertEquals(List.of("99101111"), commodities);
        } finally {
            stub.stop();
        }
    }

    @Test
    public void unreachableServerGivesNetworkErrorCode() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        LogonReqVO logon = new LogonReqVO();
        logon.setUserID("000000016");
        LogonRepVO rep = (LogonRepVO) new HTTPCommunicate("http://127.0.0.1:" + closedPort
                + "/tradeweb/mobileHttpServlet").getResponseVO(logon);

        // The failure surfaces through the response object's code and message; getResponseVO does
        // not throw.
        assertEquals(-87654321L, rep.getResult().getRetCode());
        assertEquals("网络异常，请检查网络设置！", rep.getResult().getRetMessage());
    }

    @Test
    public void binaryReplyThatEndsEarlyIsNoSuccess() throws Exception {
        // a quotation reply with header and update time, then a count of two records and no records
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The reply is a short, a long and an empty UTF string. writeUTF always writes a two-byte
        // length first, so the empty string still takes two bytes.
        out.writeShort(16);
        out.writeLong(0);
        out.writeUTF("");
        out.writeUTF("10:00:00");
        // The record count claims 2, but the stream ends here, so the parser reaches end of input
        // while expecting the first record.
        out.writeInt(2);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is drained before replying, so the client finishes sending before
            // the response starts.
            exchange.getRequestBody().readAllBytes();
            // The declared length equals the buffer size, so the client receives every byte
            // written and nothing more.
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes.toByteArray());
            }
        });
        server.start();
        try {
            BinaryRepVO rep = new HTTPCommunicate("http://127.0.0.1:" + server.getAddress().getPort()
                    + "/httpBinaryServlet").getResponseVO(new BQuotationRequestVO());
            // The truncated reply yields retCode -1000 instead of an exception or a partly filled
            // list.
            assertEquals(-1000L, rep.getRetCode());
        } finally {
            server.stop(0);
        }
    }
}
