/*
 * Logs in against the test backend, fires a set of HpRequestManager calls together, and waits
 * until all five callback replies are in and each fire-and-forget upload shows up among the
 * backend's request bodies for its path. Bodies carry System.nanoTime marks so arrived can tell
 * this run's requests from earlier ones on the same path. A second round points ApiConfig.baseUrl
 * at a loopback address where the calls fail, and checks that every callback gets null. The nulls
 * are mapped to the none marker because ConcurrentHashMap rejects null values.
 */
package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.request.HpReqPermissionInfo;
import com.mx.cymerex.bean.request.HpReqPointInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpFacebase;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.constants.ApiConfig;
import com.mx.cymerex.network.HpRequestManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Issue 13: the HpRequestManager calls no screen of the first commit makes. Each reaches its path on the stand-in;
 * those with a callback get the parsed reply, or null when the call fails; the gzip uploads arrive intact.
 */
public class PublicCallsTest extends LoggedInTestBase {
    private static final String GZIP_A = "app/v2/A8C8138BF33E47D20837B3B98D0FEEBP";
    private static final String GZIP_B = "app/v2/S6D8F2FF892B4B57D55F9912D5EED22S";
    private static final String FORM = "app/v1/IDF1EEEC8F76D26FABDF4970BC2BBD8F";
    private static final String SYNC = "app/v1/mx/product/app/synchronization";

    @Test
    public void callsReachTheirPathsAndHandParsedReplyOrNullToCallback() throws Exception {
        logIn();
        HpRequestManager manager = HpRequestManager.getInstance();
        // Unique nanoTime values and non-ASCII text mean that finding the exact string among
        // received bodies shows the gzip upload was decoded intact.
        String first = "{\"lista\":[{\"nombre\":\"Ana\",\"n\":" + System.nanoTime() + "}],\"texto\":\"ñandú\"}";
        String second = "{\"lote\":" + System.nanoTime() + "}";
        String point = "evento-" + System.nanoTime();
        // The sync call carries no mark, so its arrival is judged against the request count taken
        // before the calls.
        int syncs = backend.received(SYNC).size();
        // A concurrent map, since callbacks may run on other threads; each key names the call that
        // replied.
        Map<String, Object> replies = new ConcurrentHashMap<>();

        manager.submitUserInfo(app, first, reply -> replies.put("gzipA", reply));
        manager.postRawJsonAlt(app, second, reply -> replies.put("gzipB", reply));
        HpReqUserInfo form = new HpReqUserInfo("2015");
        form.setOrderId(point);
        manager.submitUserForm(app, form, reply -> replies.put("form", reply));
        manager.confirmLoan(app, form, reply -> replies.put("facebase", reply));
        manager.queryLatestVersion(app, reply -> replies.put("version", reply));
        manager.syncProductApps();
        HpReqPermissionInfo permissions = new HpReqPermissionInfo();
        permissions.camera = "true";
        permissions.terminal = point;
        manager.uploadPermissions(app, permissions);
        manager.reportPoint(app, new HpReqPointInfo("20001", point));
        // The body checked later must not carry eventTime "1", so the manager does not send the
        // given time as is.
        manager.reportPointWithTime(app, new HpReqPointInfo("20002", "1", point));
        // Both points of the batch go in one body that is a JSON array.
        manager.reportPointBatch(app, Arrays.asList(new HpReqPointInfo("20003", "2", point), new HpReqPointInfo("20004", "3", point)));

        // recordCollection needs two marked bodies: one from reportPointWithTime and one from the
        // batch.
        waitFor(() -> replies.size() == 5 && backend.received(SYNC).size() > syncs && arrived("app/v1/userAction/recordCollection", point, 2)
                && arrived("app/v1/ads/event", point, 1) && arrived("app/v1/device/permission/status", point, 1));
        assertTrue(backend.received(GZIP_A).contains(first));
        assertTrue(backend.received(GZIP_B).contains(second));
        assertTrue(((HpBaseInfo) replies.get("gzipA")).success);
        assertTrue(((HpBaseInfo) replies.get("gzipB")).success);
        assertTrue(((HpBaseInfo) replies.get("form")).success);
        assertTrue(arrived(FORM, point, 1));
        HpFacebase facebase = (HpFacebase) replies.get("facebase");
        // confirmLoan's callback gets the backend's failure reply, code 200002, parsed into
        // HpFacebase rather than null.
        assertFalse(facebase.isSuccess());
        assertEquals("200002", facebase.getCode());
        HpResUserInfo version = (HpResUserInfo) replies.get("version");
        assertEquals("000000", version.code);
        assertEquals(0, version.data.updateStatus);
        assertTrue(arrived("app/v1/device/permission/status", "\"camera\":\"true\",\"terminal\":\"" + point, 1));
        assertTrue(arrived("app/v1/ads/event", "\"eventId\":\"20001\",\"eventValue\":\"" + point, 1));
        List<String> collected = backend.received("app/v1/userAction/recordCollection");
        assertTrue(collected.stream().anyMatch(b -> b.contains("20002") && !b.contains("\"eventTime\":\"1\"")));
        assertTrue(collected.stream().anyMatch(b -> b.startsWith("[") && b.contains("20003") && b.contains("20004")));

        // Calls to this loopback address fail, so each callback should receive null.
        ApiConfig.baseUrl = "http://127.0.0.1:9/";
        replies.clear();
        Object none = new Object();
        manager.submitUserInfo(app, first, reply -> replies.put("gzipA", reply == null ? none : reply));
        manager.postRawJsonAlt(app, second, reply -> replies.put("gzipB", reply == null ? none : reply));
        manager.submitUserForm(app, form, reply -> replies.put("form", reply == null ? none : reply));
        manager.confirmLoan(app, form, reply -> replies.put("facebase", reply == null ? none : reply));
        manager.queryLatestVersion(app, reply -> replies.put("version", reply == null ? none : reply));
        waitFor(() -> replies.size() == 5);
        for (Object reply : replies.values()) {
            assertEquals(none, reply);
        }
    }

    private static boolean arrived(String path, String mark, int count) {
        // True once at least count bodies on the path contain the mark; for example, 2 for
        // recordCollection.
        return backend.received(path).stream().filter(b -> b.contains(mark)).count() >= count;
    }
}
