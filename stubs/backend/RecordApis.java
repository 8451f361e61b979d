// Stand-in of the app's backend: the health record (one per account), its allergy tag lists, the
// health file timeline (registrations, package reservations and own case histories), case
// histories, a registration by id, the avatar, and the upload grant whose object the OSS SDK puts
// to RouterServer (see RouterServer.put).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

class RecordApis {

    static void register(final RouterServer server) {
        server.add("daq.healthRecord.my.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = own(server, sys, biz.getString("accountId"));
                JSONObject record = server.find("healthRecords", "patientId", accountId);
                return record != null ? record : new JSONObject().fluentPut("patientId", accountId);
            }
        });
        server.add("daq.healthRecord.update", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject record = biz.getJSONObject("healthRecord");
                String accountId = UserApis.accountId(server, sys);
                // a record edited before my.get answered has no patientId yet
                if (record.containsKey("patientId")) {
                    own(server, sys, record.getString("patientId"));
                }
                record.put("patientId", accountId);
                server.table("healthRecords").remove(server.find("healthRecords", "patientId", accountId));
                server.table("healthRecords").add(record);
                return record;
            }
        });
        server.add("daq.healthRecord.drug.allergy.tags", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                return server.table("drugAllergyTags");
            }
        });
        server.add("daq.healthRecord.food.contact.allergy.tags", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                return server.table("foodContactAllergyTags");
            }
        });
        server.add("daq.medicalRecord.my.list", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = own(server, sys, biz.getString("accountId"));
                JSONArray records = new JSONArray();
                for (Object row : HospitalApis.select(server, "registrations", "accountId", accountId)) {
                    records.add(record(row, 1, JSONPath.eval(row, "$.doctorDTO.hospitalReDepartments[0].departmentName"),
                            ((JSONObject) row).getLongValue("start"), JSONPath.eval(row, "$.doctorDTO.hospitalReDepartments[0].hospitalName")));
                }
                for (Object row : HospitalApis.select(server, "reservations", "accountId", accountId)) {
                    // dated by its appointment, or by its creation while it has none
                    long time = ((JSONObject) row).getLongValue("time");
                    records.add(record(row, 2, JSONPath.eval(row, "$.goodsInfo.goodsName"),
                            time > 0 ? time : ((JSONObject) row).getLongValue("createdAt"), null));
                }
                for (Object row : HospitalApis.select(server, "medicalRecords", "patientId", accountId)) {
                    // titled as the app titles the case history it has just added
                    records.add(record(row, 3, "门诊", ((JSONObject) row).getLongValue("visitingTime"), ((JSONObject) row).get("hospital")));
                }
                records.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("displayDate"),
                        ((JSONObject) a).getLongValue("displayDate")));
                return records;
            }
        });
        server.add("daq.medicalRecord.add", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject record = biz.getJSONObject("medicalRecord");
                own(server, sys, record.getString("patientId"));
                record.put("id", UUID.randomUUID().toString());
                server.table("medicalRecords").add(record);
                return record;
            }
        });
        server.add("daq.medicalRecord.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return medicalRecord(server, sys, biz.getString("medicalRecordId"));
            }
        });
        server.add("daq.medicalRecord.delete", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                server.table("medicalRecords").remove(medicalRecord(server, sys, biz.getString("medicalRecordId")));
                return null;
            }
        });
        server.add("service.schedule.registration.get.id", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return HospitalApis.registration(server, sys, biz.getString("reservationId"));
            }
        });
        server.add("daq.user.avatar.upload", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = biz.getJSONObject("reqUpdateAvatarCommand").getJSONObject("rawRequest");
                String accountId = own(server, sys, raw.getString("accountId"));
                JSONObject file = server.find("files", "id", raw.getString("id"));
                if (file == null || !accountId.equals(file.getString("accountId"))) {
                    throw new RouterServer.Failure("文件不存在");
                }
                server.find("accounts", "id", accountId).put("avatar", raw.getString("url"));
                return null;
            }
        });
        server.add("file.appToken", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = biz.getJSONObject("command").getJSONObject("rawRequest");
                String accountId = UserApis.accountId(server, sys);
                // a grant per file, kept for RouterServer.put; its id becomes the stored file's id
                JSONObject grant = new JSONObject();
                grant.put("id", server.table("uploads").size() + 1);
                grant.put("accountId", accountId);
                grant.put("objectKey", raw.getIntValue("businessId") + "/" + grant.get("id") + "/" + raw.getString("fileName"));
                grant.put("securityToken", UUID.randomUUID().toString());
                server.table("uploads").add(grant);
                JSONObject data = new JSONObject();
                data.put("accessKeyId", "STS." + accountId);
                data.put("accessKeySecret", UUID.randomUUID().toString());
                data.put("securityToken", grant.getString("securityToken"));
                data.put("expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
                data.put("endpoint", server.url());
                data.put("bucket", RouterServer.BUCKET);
                data.put("objectKey", grant.getString("objectKey"));
                // the put's answer is what this callback gives: {"success","data":{"fileName","id"}}
                data.put("callBack", new JSONObject().fluentPut("callbackUrl", server.url() + "/router")
                        .fluentPut("callbackBody", "object=${object}&id=${x:id}").toJSONString());
                data.put("params", new JSONObject().fluentPut("x:id", grant.getString("id")).toJSONString());
                return data;
            }
        });
    }

    /** The session's account id, which must be the one the request names. */
    private static String own(RouterServer server, JSONObject sys, String accountId) throws RouterServer.Failure {
        String own = UserApis.accountId(server, sys);
        if (!own.equals(accountId)) {
            throw new RouterServer.Failure("无权访问该账户");
        }
        return own;
    }

    /** The account's own case history of this id. */
    private static JSONObject medicalRecord(RouterServer server, JSONObject sys, String id) throws RouterServer.Failure {
        String accountId = UserApis.accountId(server, sys);
        JSONObject record = server.find("medicalRecords", "id", id);
        if (record == null || !accountId.equals(record.getString("patientId"))) {
            throw new RouterServer.Failure("病历不存在");
        }
        return record;
    }

    /** A timeline entry (the app's Record) of a row. */
    private static JSONObject record(Object row, int type, Object title, long date, Object name) {
        JSONObject record = new JSONObject();
        record.put("id", ((JSONObject) row).getString("id"));
        record.put("type", type);
        record.put("title", title);
        record.put("displayDate", date);
        record.put("displayName", name);
        return record;
    }
}
