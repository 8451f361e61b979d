// Stand-in of the app's backend: the sampling reservation calls (by password, appointment, the
// account's list, one reservation, sample code, express, trace, reports). A reservation row holds
// the app's Reservation fields (goodsInfo included); expresses {reservationId, type 0 = kit sent
// to the user / 1 = sample sent back, company, numbers, ...}, traces and reports belong to one.
// Booking the reservation of a paid order's line marks that line booked (ShopApis.booked).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ReservationApis {

    static void register(final RouterServer server) {
        server.add("service.reservation.get.bypw", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                UserApis.login(server, sys.getString("session"));
                JSONObject reservation = server.find("reservations", "password", biz.getString("password"));
                if (reservation == null) {
                    throw new RouterServer.Failure("预约码不存在");
                }
                if (reservation.getIntValue("reservationStatus") != 0) {
                    throw new RouterServer.Failure("该预约码已预约");
                }
                return reservation;
            }
        });
        server.add("service.reservation.add.crm", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                JSONArray sent = biz.getJSONArray("reservations");
                JSONArray booked = new JSONArray();
                for (int i = 0; i < sent.size(); i++) {
                    JSONObject item = sent.getJSONObject(i);
                    JSONObject reservation = server.find("reservations", "id", item.getString("id"));
                    int type = item.getIntValue("serviceType");
                    if (reservation == null || !reservation.getString("password").equals(item.getString("password"))) {
                        throw new RouterServer.Failure("预约码不存在");
                    }
                    if (reservation.getIntValue("reservationStatus") != 0) {
                        throw new RouterServer.Failure("该预约码已预约");
                    }
                    if (type < 1 || type > 3 || type != 3 && item.getLongValue("time") == 0
                            || type != 1 && isEmpty(item.getString("address"))) {
                        throw new RouterServer.Failure("预约信息不完整");
                    }
                    booked.add(reservation);
                }
                for (int i = 0; i < sent.size(); i++) {
                    JSONObject reservation = booked.getJSONObject(i);
                    JSONObject item = sent.getJSONObject(i);
                    for (String key : new String[]{"serviceType", "time", "address", "hospitalCode"}) {
                        reservation.put(key, item.get(key));
                    }
                    reservation.put("accountId", accountId);
                    reservation.put("process", 1);
                    // clinic 1100, home 2100, express 3100: the appointment is made
                    reservation.put("reservationStatus", 1000 * item.getIntValue("serviceType") + 100);
                    trace(server, reservation, "预约成功");
                    ShopApis.booked(server, reservation);
                }
                return booked;
            }
        });
        server.add("service.reservation.get.byaccount", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                if (!accountId.equals(biz.getString("accountId"))) {
                    throw new RouterServer.Failure("无权查看该账户的预约");
                }
                return HospitalApis.select(server, "reservations", "accountId", accountId);
            }
        });
        server.add("service.reservation.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                JSONObject reservation = server.find("reservations", "id", biz.getString("id"));
                // the app reads "{}" as no reservation
                return reservation != null && accountId.equals(reservation.getString("accountId"))
                        ? reservation : new JSONObject();
            }
        });
        server.add("service.reservation.code.add", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject reservation = owned(server, sys, biz.getString("reservationId"));
                int status = reservation.getIntValue("reservationStatus") / 100 * 100;
                if (status == 2100) {
                    reservation.put("reservationStatus", 2200);
                } else if (status >= 3000 && status <= 3200) {
                    reservation.put("reservationStatus", 3300);
                } else {
                    throw new RouterServer.Failure("当前状态不能提交样本码");
                }
                reservation.put("sampleCode", biz.getString("sampleCode"));
                trace(server, reservation, "样本码已提交：" + biz.getString("sampleCode"));
                return null;
            }
        });
        server.add("service.reservation.express.add", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject express = biz.getJSONObject("expressDTO");
                JSONObject reservation = owned(server, sys, express.getString("reservationId"));
                server.table("expresses").remove(express(server, reservation.getString("id"), express.getIntValue("type")));
                server.table("expresses").add(express);
                trace(server, reservation, "样本已寄回：" + express.getString("company") + " " + express.getString("numbers"));
                return null;
            }
        });
        server.add("service.reservation.express.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                owned(server, sys, biz.getString("reservationId"));
                return express(server, biz.getString("reservationId"), biz.getIntValue("type"));
            }
        });
        server.add("service.reservation.trace.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                owned(server, sys, biz.getString("reservationId"));
                return HospitalApis.select(server, "traces", "reservationId", biz.getString("reservationId"));
            }
        });
        server.add("service.reservation.report.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                owned(server, sys, biz.getString("reservationId"));
                JSONArray reports = new JSONArray();
                for (Object row : HospitalApis.select(server, "reports", "reservationId", biz.getString("reservationId"))) {
                    JSONObject report = (JSONObject) ((JSONObject) row).clone();
                    // the page is one of the files this server serves
                    report.put("url", server.url() + report.getString("url"));
                    reports.add(report);
                }
                return reports;
            }
        });
    }

    /** The reservation of this id that belongs to the session's account. */
    private static JSONObject owned(RouterServer server, JSONObject sys, String id) throws RouterServer.Failure {
        String accountId = UserApis.accountId(server, sys);
        JSONObject reservation = server.find("reservations", "id", id);
        if (reservation == null || !accountId.equals(reservation.getString("accountId"))) {
            throw new RouterServer.Failure("预约不存在");
        }
        return reservation;
    }

    /** The express of the reservation of this type, or null. */
    private static JSONObject express(RouterServer server, String reservationId, int type) {
        for (Object row : HospitalApis.select(server, "expresses", "reservationId", reservationId)) {
            if (((JSONObject) row).getIntValue("type") == type) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    private static void trace(RouterServer server, JSONObject reservation, String info) {
        JSONObject trace = new JSONObject();
        trace.put("id", "10t" + (server.table("traces").size() + 1));
        trace.put("reservationId", reservation.getString("id"));
        trace.put("state", reservation.getIntValue("reservationStatus"));
        trace.put("processInfo", info);
        trace.put("createdAt", System.currentTimeMillis());
        server.table("traces").add(trace);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
