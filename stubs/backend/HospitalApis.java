// Stand-in of the app's backend: the home and hospital calls (open areas, dictionaries, banners, follows,
// hospitals, doctors, schedules, registrations: booked, listed, canceled, deleted). Schedules are made at
// start from the "scheduleTemplates" rows (doctorId, hospitalId, from/to "HH:mm", capacity, cost in cents)
// for the 7 days from tomorrow.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Registers handlers on the RouterServer that answer each call from its JSON tables, reading and
 * changing the rows in place, so slot counts, follows, payments and registrations are shared by
 * all the handlers. Schedules are built once inside register, before the doctor and schedule
 * handlers are added, so the scheduleTemplates rows must exist by then. Booking raises a slot's
 * consume up to its capacity; for a doctor with needPay it also adds an unpaid payment and sets
 * status 0 instead of 1, and cancel lowers consume again and marks only a paid payment as
 * refunded. An unpaid registration past PAY_WINDOW is canceled only when it is next listed,
 * canceled or deleted. Paging happens in memory: pageIndex 2 with pageSize 10 over 25 rows gives
 * rows 10 to 19 and resultCount 25.
 */
class HospitalApis {

    static void register(final RouterServer server) {
        server.add("dictionary.queryDictionaryTreeByType", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                // the only type that the app asks for is "district": the tree of open areas
                return server.table("openAreas");
            }
        });
        server.add("dictionary.queryDictionaryListByTypeAndLevel", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                JSONArray rows = new JSONArray();
                for (Object row : select(server, "dictionaries", "type", biz.getString("type"))) {
                    if (biz.getString("level").equals(((JSONObject) row).getString("level"))) {
                        rows.add(row);
                    }
                }
                return rows;
            }
        });
        server.add("cms.banner.selectBannerClientByCategory", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                return select(server, "banners", "category", biz.getString("category"));
            }
        });
        server.add("cms.banner.onclick", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject banner = server.find("banners", "id", biz.getString("id"));
                if (banner == null) {
                    throw new RouterServer.Failure("banner not found");
                }
                banner.put("clicks", banner.getIntValue("clicks") + 1);
                return banner;
            }
        });
        server.add("community.follow.follow", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = biz.getJSONObject("command").getJSONObject("rawRequest");
                String accountId = UserApis.accountId(server, sys);
                JSONObject follow = follow(server, accountId, raw.getString("infoType"), raw.getString("infoId"));
                if (follow != null) {
                    server.table("follows").remove(follow);
                    return false;
                }
                follow = new JSONObject();
                follow.put("accountId", accountId);
                follow.put("infoType", raw.getString("infoType"));
                follow.put("infoId", raw.getString("infoId"));
                server.table("follows").add(follow);
                return true;
            }
        });
        makeSchedules(server);
        server.add("daq.medical.doctor.recommend.page", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                JSONObject props = JSON.parseObject(biz.getString("props"));
                JSONArray rows = new JSONArray();
                for (Object row : server.table("doctors")) {
                    JSONObject doctor = (JSONObject) row;
                    if ((props.getIntValue("recommendType") != 1 || doctor.getBooleanValue("recommend"))
                            && doctor.getIntValue("doctorStatus") == props.getIntValue("doctorStatus")) {
                        rows.add(doctor(server, doctor, accountId));
                    }
                }
                return page(rows, biz);
            }
        });
        server.add("daq.medical.doctor.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                JSONObject doctor = server.find("doctors", "id", biz.getString("doctorId"));
                if (doctor == null) {
                    throw new RouterServer.Failure("医生不存在");
                }
                return doctor(server, doctor, accountId);
            }
        });
        server.add("medical.hospital.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject hospital = server.find("hospitals", "id", biz.getString("hospitalId"));
                if (hospital == null) {
                    throw new RouterServer.Failure("医院不存在");
                }
                return hospital;
            }
        });
        server.add("medical.hospital.area.list", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                for (String key : new String[]{"province", "city", "district"}) {
                    if (biz.containsKey(key)) {
                        return select(server, "hospitals", key, biz.getString(key));
                    }
                }
                return new JSONArray();
            }
        });
        server.add("service.schedule.get.doctorsWithDate.fromcrm", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                long from = day(biz.getString("startDate"));
                long to = day(biz.getString("endDate")) + DAY;
                JSONArray schedules = new JSONArray();
                for (Object doctorId : biz.getJSONArray("doctorsId")) {
                    schedules.add(schedule(server, doctorId.toString(), from, to));
                }
                return schedules;
            }
        });
        server.add("service.schedule.get.doctorIdWithDate.fromcrm", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                long from = day(biz.getString("date"));
                return schedule(server, biz.getString("doctorId"), from, from + DAY);
            }
        });
        server.add("service.schedule.registration.add.crm", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject command = biz.getJSONObject("command");
                JSONObject account = UserApis.login(server, sys.getString("session"));
                JSONObject slot = server.find("schedules", "scheduleId", command.getString("scheduleId"));
                if (slot == null) {
                    throw new RouterServer.Failure("该时段不存在");
                }
                if (slot.getIntValue("consume") >= slot.getIntValue("capacity")) {
                    throw new RouterServer.Failure("该时段已约满");
                }
                slot.put("consume", slot.getIntValue("consume") + 1);
                JSONObject doctor = server.find("doctors", "id", slot.getString("doctorId"));
                boolean needPay = doctor.getBooleanValue("needPay");
                JSONObject info = server.find("accountInfos", "accountId", account.getString("id"));
                long now = System.currentTimeMillis();
                JSONObject registration = new JSONObject();
                registration.put("id", nextId(server, "registrations", "R"));
                registration.put("accountId", account.getString("id"));
                registration.put("customerId", info == null ? null : info.getString("patientCode"));
                registration.put("patient", info == null ? account.getString("nick") : info.getString("name"));
                registration.put("telNum", account.getString("mobile"));
                registration.put("reservationStatus", needPay ? 0 : 1);
                registration.put("scheduleId", slot.getString("scheduleId"));
                registration.put("start", slot.getLongValue("start"));
                registration.put("end", slot.getLongValue("end"));
                registration.put("description", "");
                registration.put("doctorDTO", doctor.clone());
                registration.put("createdAt", now);
                registration.put("updatedAt", now);
                registration.put("currentTime", now);
                registration.put("anonymous", command.getIntValue("anonymous"));
                registration.put("payOrder", needPay);
                registration.put("onlinePay", needPay ? 1 : 0);
                registration.put("cost", slot.getIntValue("cost"));
                JSONObject answer = new JSONObject();
                answer.put("id", registration.getString("id"));
                answer.put("needPay", needPay);
                if (needPay) {
                    JSONObject payment = new JSONObject();
                    payment.put("id", "PAY-" + registration.getString("id"));
                    payment.put("accountId", account.getString("id"));
                    payment.put("amount", slot.getIntValue("cost"));
                    payment.put("paid", false);
                    payment.put("registrationId", registration.getString("id"));
                    server.table("payments").add(payment);
                    registration.put("payId", payment.getString("id"));
                    answer.put("tradeDTO", payment);
                }
                server.table("registrations").add(registration);
                return answer;
            }
        });
        server.add("service.schedule.registration.desc.add", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject registration = registration(server, sys, biz.getString("reservationId"));
                registration.put("description", biz.getString("description"));
                registration.put("updatedAt", System.currentTimeMillis());
                return null;
            }
        });
        server.add("service.schedule.registration.get.account", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                JSONArray rows = select(server, "registrations", "accountId", accountId);
                for (Object row : rows) {
                    expire(server, (JSONObject) row);
                    ((JSONObject) row).put("currentTime", System.currentTimeMillis());
                }
                return rows;
            }
        });
        server.add("service.schedule.registration.cancel.crm", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject registration = ownRegistration(server, sys, biz.getString("registrationId"));
                int status = registration.getIntValue("reservationStatus");
                if (status != 0 && status != 1) {
                    throw new RouterServer.Failure("该挂号不能取消");
                }
                cancel(server, registration);
                return null;
            }
        });
        server.add("service.schedule.registration.delete", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject registration = ownRegistration(server, sys, biz.getString("reservationId"));
                if (registration.getIntValue("reservationStatus") <= 2) {
                    throw new RouterServer.Failure("该挂号不能删除");
                }
                server.table("registrations").remove(registration);
                return null;
            }
        });
        server.add("daq.medical.doctor.schedule.page", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                long from = biz.containsKey("date") ? biz.getLongValue("date") : today() + DAY;
                long to = from + (biz.containsKey("date") ? DAY : 7 * DAY);
                JSONArray rows = new JSONArray();
                for (Object row : server.table("doctors")) {
                    JSONObject doctor = (JSONObject) row;
                    List<String> hospitalIds = new ArrayList<>();
                    for (Object department : doctor.getJSONArray("hospitalReDepartments")) {
                        JSONObject hospital = server.find("hospitals", "id", ((JSONObject) department).getString("hospitalId"));
                        if (hospital != null && matches(biz, hospital, "province") && matches(biz, hospital, "city")
                                && matches(biz, hospital, "district") && matches(biz, hospital, "hospitalId")) {
                            hospitalIds.add(hospital.getString("id"));
                        }
                    }
                    JSONArray open = new JSONArray();
                    Map<String, Integer> nums = new TreeMap<>();
                    for (Object item : slots(server, doctor.getString("id"), from, to)) {
                        JSONObject slot = (JSONObject) item;
                        if (hospitalIds.contains(slot.getString("hospitalId"))) {
                            Calendar start = Calendar.getInstance();
                            start.setTimeInMillis(slot.getLongValue("start"));
                            int hour = start.get(Calendar.HOUR_OF_DAY);
                            String period = hour < 12 ? "1" : hour < 18 ? "2" : "3";
                            int free = slot.getIntValue("capacity") - slot.getIntValue("consume");
                            nums.put(period, (nums.containsKey(period) ? nums.get(period) : 0) + free);
                            open.add(slot);
                        }
                    }
                    if (!open.isEmpty()) {
                        JSONObject clinicDoctor = new JSONObject();
                        clinicDoctor.put("doctor", doctor);
                        clinicDoctor.put("scheduleDates", scheduleDates(open));
                        clinicDoctor.put("scheduleNums", biz.containsKey("date") ? nums : null);
                        rows.add(clinicDoctor);
                    }
                }
                return page(rows, biz);
            }
        });
    }

    static final long DAY = 24 * 60 * 60 * 1000L;

    /** How long an unpaid registration may be paid, from its createdAt. */
    static final long PAY_WINDOW = 30 * 60 * 1000L;

    /** The session account's registration of this id. */
    static JSONObject registration(RouterServer server, JSONObject sys, String id) throws RouterServer.Failure {
        String accountId = UserApis.accountId(server, sys);
        JSONObject registration = server.find("registrations", "id", id);
        if (registration == null || !accountId.equals(registration.getString("accountId"))) {
            throw new RouterServer.Failure("挂号不存在");
        }
        return registration;
    }

    /** The session account's registration of this id, an unpaid one past its pay window canceled. */
    private static JSONObject ownRegistration(RouterServer server, JSONObject sys, String id) throws RouterServer.Failure {
        JSONObject registration = registration(server, sys, id);
        expire(server, registration);
        return registration;
    }

    /** Cancels the registration if it is unpaid and its pay window has passed. */
    private static void expire(RouterServer server, JSONObject registration) {
        if (registration.getIntValue("reservationStatus") == 0
                && System.currentTimeMillis() - registration.getLongValue("createdAt") >= PAY_WINDOW) {
            cancel(server, registration);
        }
    }

    /** Status 4 (canceled); the slot is free again and a paid fee is marked refunded. */
    private static void cancel(RouterServer server, JSONObject registration) {
        registration.put("reservationStatus", 4);
        registration.put("updatedAt", System.currentTimeMillis());
        JSONObject slot = server.find("schedules", "scheduleId", registration.getString("scheduleId"));
        if (slot != null && slot.getIntValue("consume") > 0) {
            slot.put("consume", slot.getIntValue("consume") - 1);
        }
        JSONObject payment = server.find("payments", "id", registration.getString("payId"));
        if (payment != null && payment.getBooleanValue("paid")) {
            payment.put("refunded", true);
        }
    }

    /** The "schedules" rows {scheduleId, doctorId, hospitalId, start, end, capacity, consume, cost} of the 7 days from tomorrow. */
    private static void makeSchedules(RouterServer server) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(today());
        for (int i = 1; i <= 7; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            for (Object row : server.table("scheduleTemplates")) {
                JSONObject template = (JSONObject) row;
                JSONObject slot = new JSONObject();
                slot.put("scheduleId", template.getString("doctorId") + "-" + new SimpleDateFormat("yyyyMMdd").format(day.getTime())
                        + "-" + template.getString("from").replace(":", ""));
                slot.put("doctorId", template.getString("doctorId"));
                slot.put("hospitalId", template.getString("hospitalId"));
                slot.put("start", at(day, template.getString("from")));
                slot.put("end", at(day, template.getString("to")));
                slot.put("capacity", template.getIntValue("capacity"));
                slot.put("consume", 0);
                slot.put("cost", template.getIntValue("cost"));
                server.table("schedules").add(slot);
            }
        }
    }

    /** A doctor's slots in one ScheduleFromCRM. */
    private static JSONObject schedule(RouterServer server, String doctorId, long from, long to) {
        JSONObject schedule = new JSONObject();
        schedule.put("servicerId", doctorId);
        schedule.put("scheduleItems", slots(server, doctorId, from, to));
        return schedule;
    }

    /** The doctor's slots that start in [from, to). */
    private static JSONArray slots(RouterServer server, String doctorId, long from, long to) {
        JSONArray slots = new JSONArray();
        for (Object row : select(server, "schedules", "doctorId", doctorId)) {
            long start = ((JSONObject) row).getLongValue("start");
            if (start >= from && start < to) {
                slots.add(row);
            }
        }
        return slots;
    }

    /** The days (their midnights, in order) on which the slots start. */
    static List<Long> scheduleDates(JSONArray slots) {
        TreeSet<Long> dates = new TreeSet<>();
        for (Object slot : slots) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(((JSONObject) slot).getLongValue("start"));
            dates.add(midnight(start));
        }
        return new ArrayList<>(dates);
    }

    /** The doctor as the account sees it: hasFollow from the follows table. */
    private static JSONObject doctor(RouterServer server, JSONObject doctor, String accountId) {
        JSONObject copy = (JSONObject) doctor.clone();
        copy.put("hasFollow", follow(server, accountId, "2", doctor.getString("id")) != null);
        return copy;
    }

    /** Whether the hospital meets the request's filter on this field (no filter: yes). */
    private static boolean matches(JSONObject biz, JSONObject hospital, String field) {
        return !biz.containsKey(field) || biz.getString(field).equals(hospital.getString("hospitalId".equals(field) ? "id" : field));
    }

    /** The page of the rows that the request's pageIndex (from 1) and pageSize ask for. */
    static JSONObject page(List<?> rows, JSONObject biz) {
        return page(rows, biz.getIntValue("pageIndex"), biz.getIntValue("pageSize"));
    }

    /** One page {resultCount, data} of the rows; pageIndex from 1. */
    static JSONObject page(List<?> rows, int pageIndex, int pageSize) {
        JSONObject page = new JSONObject();
        page.put("resultCount", rows.size());
        int from = Math.min(rows.size(), Math.max(0, (pageIndex - 1) * pageSize));
        page.put("data", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)))));
        return page;
    }

    /** A new id for the table: the prefix and the first free number. */
    static String nextId(RouterServer server, String table, String prefix) {
        int n = server.table(table).size() + 1;
        while (server.find(table, "id", prefix + n) != null) {
            n++;
        }
        return prefix + n;
    }

    private static long today() {
        Calendar now = Calendar.getInstance();
        return midnight(now);
    }

    private static long midnight(Calendar time) {
        Calendar day = (Calendar) time.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static long at(Calendar day, String hourMinute) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute.substring(0, 2)));
        time.set(Calendar.MINUTE, Integer.parseInt(hourMinute.substring(3)));
        return time.getTimeInMillis();
    }

    /** The start of a "yyyy-MM-dd" day. */
    private static long day(String date) throws RouterServer.Failure {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new RouterServer.Failure("日期格式错误");
        }
    }

    /** The account's follow of this info (infoType 2 = a doctor), or null. */
    static JSONObject follow(RouterServer server, String accountId, String infoType, String infoId) {
        for (Object row : server.table("follows")) {
            JSONObject follow = (JSONObject) row;
            if (follow.getString("accountId").equals(accountId) && follow.getString("infoType").equals(infoType)
                    && follow.getString("infoId").equals(infoId)) {
                return follow;
            }
        }
        return null;
    }

    /** The rows of the table whose field equals the value. */
    static JSONArray select(RouterServer server, String table, String field, Object value) {
        JSONArray rows = new JSONArray();
        for (Object row : server.table(table)) {
            if (value != null && value.toString().equals(((JSONObject) row).getString(field))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
