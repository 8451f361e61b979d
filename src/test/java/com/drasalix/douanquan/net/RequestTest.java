/*
 * Checks the request path against the test server. SendVerCodeRequest sends its biz and sys
 * parameters and reports through a ResponseCallback. Each callback result is put into a one-slot
 * queue, which the test polls with a timeout. The first test recomputes the MD5 signature from the
 * parameters the server received. The second stops the server, so onFailure must fire instead of
 * onResponse.
 */
package com.drasalix.douanquan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.api.user.SendVerCodeRequest;
import com.drasalix.douanquan.common.util.security.sign.SignUtils;

import java.util.Collections;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.drasalix.douanquan.AppTest;

public class RequestTest extends AppTest {

    /**
     * Capacity 1, because each test expects exactly one callback. If a second result arrived, add
     * would throw IllegalStateException on the callback's thread.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onFailure(Exception e) {
            results.add(e);
        }

        @Override
        public void onResponse(String response) {
            results.add(response);
        }
    };

    @Test
    public void sendsBizParamAndSignedSysParamToTheRouter() throws Exception {
        new SendVerCodeRequest("13800000000", "DAQ-REG", callback);

        // Requests are answered on another thread, so poll waits up to ten seconds. A null result
        // would fail at the parse below.
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertTrue(JSON.parseObject((String) result).getBoolean("success"));
        JSONObject biz = server.received.get("daq.sms.sendVerCode").getJSONObject("biz");
        JSONObject sys = server.received.get("daq.sms.sendVerCode").getJSONObject("sys");
        assertEquals("13800000000", biz.getJSONObject("request").getJSONObject("rawRequest").getString("mobile"));

        // Rebuilds the signed map in key order: the request JSON serialized with sorted fields,
        // plus six sys fields. It then signs the map with signUseMD5, excluding the sign key, and
        // compares the result with the sign the app sent.
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("request", JSONObject.toJSONString(biz.getJSONObject("request"), SerializerFeature.SortField));
        for (String key : new String[]{"apiName", "appKey", "timestamp", "format", "v", "session"}) {
            signed.put(key, sys.getString(key));
        }
        assertEquals("", sys.getString("session"));
        assertEquals(SignUtils.signUseMD5(signed, Collections.singletonList("sign"), "YOUR_APP_ID", true), sys.getString("sign"));
    }

    @Test
    public void unreachableRouterEndsInOnFailure() throws Exception {
        // With the server stopped, the connection fails and the callback delivers an Exception
        // instead of a response string.
        server.stop();
        new SendVerCodeRequest("13800000000", "DAQ-REG", callback);

        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof Exception);
    }
}
