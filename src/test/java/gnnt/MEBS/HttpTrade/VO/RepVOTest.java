/*
 * Checks RepVO's mapping from XML to fields through sample response classes whose field names
 * match the element names. The classes use the project's shape: non-static inner classes, plus a
 * static record class that holds an inner class. setValueFromXmlStr must build the nested objects
 * and lists, keep field initialisers, skip unknown elements and reject malformed or REP-less XML.
 * setValueByReflect must write a code and message into RESULT, using ARGS when there is no
 * MESSAGE.
 */
package gnnt.MEBS.HttpTrade.VO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mapping rules of RepVO, on response classes shaped like the project's (inner classes, static records). */
@RunWith(RobolectricTestRunner.class)
public class RepVOTest {

    /**
     * Result, ResultList, Props and Item are inner classes, so they need an enclosing instance.
     * Record is static but holds an inner Props, which the mapper must still be able to create.
     */
    public static class SampleRepVO extends RepVO {
        private Result RESULT;
        private ResultList RESULTLIST;

        public class Result {
            private String RETCODE;
            private String MESSAGE;
            /**
             * Starts as "Y" and the XML never sets it, so the value surviving the mapping shows
             * that initialisers are kept.
             */
            private String ISSHOW = "Y";
        }

        public class ResultList {
            private ArrayList<Record> REC;
        }

        /** static record holding an inner class of the response, like RegisterBillInfo/BillProperty */
        public static class Record {
            private String ID;
            private Props BPS;
        }

        public class Props {
            private ArrayList<Item> PI;
            /**
             * Same idea inside a nested element: "2" has to remain after BPS is filled from the
             * XML.
             */
            private String TYPE = "2";
        }

        public class Item {
            private String PIN;
        }
    }

    /**
     * This Result has ARGS in place of MESSAGE, which exercises setValueByReflect's fallback.
     */
    public static class ArgsRepVO extends RepVO {
        private Result RESULT;

        public class Result {
            private String RETCODE;
            private String ARGS;
        }
    }

    /**
     * A null request is passed to every mapping call; the results checked here do not depend on
     * it.
     */
    private static final ReqVO REQ = null;

    @Test
    public void mapsNestedListsKeepsInitialisersAndSkipsUnknownElements() {
        SampleRepVO rep = new SampleRepVO();
        // The XML includes an unknown NEW_FIELD to be skipped, two REC elements that become a
        // two-item list, and a second REC with no BPS, which must leave that field null.
        rep.setValueFromXmlStr(REQ, "<?xml version='1.0' encoding='GBK'?><MEBS_MOBILE><REP name='x'>"
                + "<RESULT><RETCODE>0</RETCODE><MESSAGE>成功</MESSAGE><NEW_FIELD><A>1</A></NEW_FIELD></RESULT>"
                + "<RESULTLIST><REC><ID>a</ID><BPS><PI><PIN>p1</PIN></PI><PI><PIN>p2</PIN></PI></BPS></REC>"
                + "<REC><ID>b</ID></REC></RESULTLIST></REP></MEBS_MOBILE>");

        assertEquals("0", rep.RESULT.RETCODE);
        assertEquals("成功", rep.RESULT.MESSAGE);
        assertEquals("Y", rep.RESULT.ISSHOW);
        ArrayList<SampleRepVO.Record> recs = rep.RESULTLIST.REC;
        assertEquals(2, recs.size());
        assertEquals("a", recs.get(0).ID);
        // Two PI elements under BPS map to a two-item list, so index 1 holds p2.
        assertEquals("p2", recs.get(0).BPS.PI.get(1).PIN);
        assertEquals("2", recs.get(0).BPS.TYPE);
        assertNull(recs.get(1).BPS);
    }

    @Test
    public void malformedXmlOrMissingRepThrows() {
        // RETCODE is never closed, so the XML is not well formed. The second input is well formed
        // but has no REP element. Both must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SampleRepVO().setValueFromXmlStr(REQ,
                "<MEBS_MOBILE><REP><RESULT><RETCODE>0</RESULT></REP></MEBS_MOBILE>"));
        assertThrows(IllegalArgumentException.class, () -> new SampleRepVO().setValueFromXmlStr(REQ,
                "<MEBS_MOBILE><ERR>x</ERR></MEBS_MOBILE>"));
    }

    @Test
    public void setValueByReflectCreatesResultAndFallsBackToArgs() {
        SampleRepVO sample = new SampleRepVO();
        // RESULT is null before this call, so the call must create it before filling RETCODE and
        // MESSAGE.
        sample.setValueByReflect("-12345678", "获取失败，请稍后重试");
        assertEquals("-12345678", sample.RESULT.RETCODE);
        assertEquals("获取失败，请稍后重试", sample.RESULT.MESSAGE);

        ArgsRepVO args = new ArgsRepVO();
        // ArgsRepVO has no MESSAGE field, so the message ends up in ARGS.
        args.setValueByReflect("-87654321", "网络异常，请检查网络设置！");
        assertEquals("-87654321", args.RESULT.RETCODE);
        assertEquals("网络异常，请检查网络设置！", args.RESULT.ARGS);
    }
}
