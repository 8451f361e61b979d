// Stand-in of the app's backend: the consult calls (user summaries, the IM history, followed and
// searched doctors, a doctor's last time online, system notices). The IM history is read from the
// Hyphenate stand-in (com.hyphenate), which runs in the same process: doctors are accounts whose
// IM name is their accountId.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ChatApis {

    static void register(final RouterServer server) {
        // a new backend is a new chat server too
        EMClient.getInstance().chatManager().reset();
        server.add("daq.user.simple.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                UserApis.login(server, sys.getString("session"));
                JSONObject user = user(server, biz.getString("accountId"));
                if (user == null) {
                    throw new RouterServer.Failure("用户不存在");
                }
                return user;
            }
        });
        server.add("daq.user.simple.batch.get", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                UserApis.login(server, sys.getString("session"));
                JSONArray users = new JSONArray();
                for (Object id : biz.getJSONArray("accountIds")) {
                    JSONObject user = user(server, String.valueOf(id));
                    if (user != null) {
                        users.add(user);
                    }
                }
                return users;
            }
        });
        server.add("im.message.userwithall.list", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                if (!accountId.equals(biz.getString("user"))) {
                    throw new RouterServer.Failure("无权查看该用户的消息");
                }
                JSONArray messages = new JSONArray();
                for (EMMessage message : EMClient.getInstance().chatManager().getServerHistory(accountId)) {
                    messages.add(message(message));
                }
                return messages;
            }
        });
        server.add("daq.medical.doctor.follow.page", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                JSONArray doctors = new JSONArray();
                for (Object row : HospitalApis.select(server, "follows", "accountId", accountId)) {
                    JSONObject follow = (JSONObject) row;
                    JSONObject doctor = server.find("doctors", "id", follow.getString("infoId"));
                    if ("2".equals(follow.getString("infoType")) && doctor != null) {
                        doctors.add(doctor(server, doctor, accountId));
                    }
                }
                return HospitalApis.page(doctors, biz);
            }
        });
        server.add("daq.medical.doctor.withSchedule.page", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                JSONArray doctors = new JSONArray();
                for (Object row : server.table("doctors")) {
                    JSONObject doctor = doctor(server, (JSONObject) row, accountId);
                    doctor.put("scheduleDates", HospitalApis.scheduleDates(
                            HospitalApis.select(server, "schedules", "doctorId", doctor.getString("id"))));
                    doctors.add(doctor);
                }
                return HospitalApis.page(doctors, biz);
            }
        });
        server.add("daq.medical.doctor.page", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                String q = biz.getString("q") == null ? "" : biz.getString("q");
                List<JSONObject> found = new ArrayList<>();
                for (Object row : server.table("doctors")) {
                    JSONObject doctor = (JSONObject) row;
                    if (doctor.getString("doctorName").contains(q)) {
                        found.add(doctor(server, doctor, accountId));
                    }
                }
                final String sort = biz.getString("sort");
                if (sort != null && !sort.isEmpty()) {
                    Comparator<JSONObject> bySort = new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return String.valueOf(a.getString(sort)).compareTo(String.valueOf(b.getString(sort)));
                        }
                    };
                    Collections.sort(found, "desc".equals(biz.getString("order")) ? Collections.reverseOrder(bySort) : bySort);
                }
                return HospitalApis.page(found, biz);
            }
        });
        server.add("daq.medical.doctor.online.status", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                UserApis.login(server, sys.getString("session"));
                // the peer's last time online: when it last sent a message, 0 if never
                long last = 0;
                String peer = biz.getString("fromUser");
                for (EMMessage message : EMClient.getInstance().chatManager().getServerHistory(peer)) {
                    if (peer.equals(message.getFrom())) {
                        last = Math.max(last, message.getMsgTime());
                    }
                }
                return last;
            }
        });
        server.add("message.notifyMessage.page", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                JSONObject command = biz.getJSONObject("command");
                List<JSONObject> notices = new ArrayList<>();
                for (Object row : HospitalApis.select(server, "notices", "receiver", accountId)) {
                    if (command.getString("type").equals(((JSONObject) row).getString("type"))) {
                        notices.add((JSONObject) row);
                    }
                }
                // newest first
                Collections.sort(notices, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt"));
                    }
                });
                return HospitalApis.page(notices, command.getIntValue("pageNo"), command.getIntValue("pageSize"));
            }
        });
    }

    /** The account's summary (accountId, nick, avatar): a user's account, or a doctor's. */
    private static JSONObject user(RouterServer server, String accountId) {
        JSONObject user = new JSONObject();
        user.put("accountId", accountId);
        JSONObject account = server.find("accounts", "id", accountId);
        JSONObject doctor = server.find("doctors", "accountId", accountId);
        if (account != null) {
            user.put("nick", account.getString("nick"));
            user.put("avatar", account.getString("avatar"));
        } else if (doctor != null) {
            user.put("nick", doctor.getString("doctorName"));
            user.put("avatar", doctor.getString("doctorPhoto"));
        } else {
            return null;
        }
        return user;
    }

    /** A copy of the doctor's row with hasFollow for the account. */
    private static JSONObject doctor(RouterServer server, JSONObject row, String accountId) {
        JSONObject doctor = (JSONObject) row.clone();
        doctor.put("hasFollow", HospitalApis.follow(server, accountId, "2", row.getString("id")) != null);
        return doctor;
    }


    /** An IM message as the backend keeps it: the body and other attributes as JSON text. */
    private static JSONObject message(EMMessage message) {
        JSONObject body = new JSONObject();
        String type;
        if (message.getType() == EMMessage.Type.TXT) {
            type = "txt";
            body.put("msg", ((EMTextMessageBody) message.getBody()).getMessage());
        } else {
            EMFileMessageBody file = (EMFileMessageBody) message.getBody();
            body.put("filename", file.getFileName());
            body.put("url", file.getRemoteUrl());
            body.put("secret", file.getSecret());
            if (message.getType() == EMMessage.Type.VOICE) {
                type = "audio";
                body.put("length", ((EMVoiceMessageBody) file).getLength());
            } else {
                type = "img";
                body.put("thumb", file.getRemoteUrl());
                body.put("thumb_secret", file.getSecret());
            }
        }
        JSONObject others = new JSONObject();
        for (String key : new String[]{"messageType", "weichat"}) {
            String value = message.getStringAttribute(key, null);
            if (value != null) {
                others.put(key, value);
            }
        }
        JSONObject row = new JSONObject();
        row.put("msgId", message.getMsgId());
        row.put("fromUser", message.getFrom());
        row.put("toUser", message.getTo());
        row.put("type", type);
        row.put("chatType", "chat");
        row.put("createdAt", message.getMsgTime());
        row.put("others", others.toJSONString());
        row.put("body", body.toJSONString());
        return row;
    }
}
