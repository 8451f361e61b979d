// Stand-in of the app's backend: the account calls (SMS code, register, login, token, password,
// personal info, app version).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

class UserApis {

    static void register(final RouterServer server) {
        server.add("daq.sms.sendVerCode", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                JSONObject raw = raw(biz, "request");
                JSONObject code = new JSONObject();
                code.put("mobile", raw.getString("mobile"));
                code.put("domain", raw.getString("domain"));
                code.put("code", String.format("%06d", new Random().nextInt(1000000)));
                server.table("smsCodes").add(0, code);
                return null;
            }
        });
        server.add("daq.user.register", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = raw(biz, "reqRegisterCommand");
                checkCode(server, raw, "DAQ-REG");
                if (server.find("accounts", "account", raw.getString("account")) != null) {
                    throw new RouterServer.Failure("该手机号已注册");
                }
                JSONObject account = new JSONObject();
                account.put("id", String.valueOf(1000 + server.table("accounts").size()));
                account.put("userId", String.valueOf(5000 + server.table("accounts").size()));
                account.put("account", raw.getString("account"));
                account.put("mobile", raw.getString("account"));
                account.put("password", raw.getString("password"));
                account.put("origin", raw.getString("origin"));
                account.put("nick", raw.getString("account"));
                server.table("accounts").add(account);
                return null;
            }
        });
        server.add("daq.user.login", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = raw(biz, "reqLoginCommand");
                JSONObject account = server.find("accounts", "account", raw.getString("account"));
                if (account == null || !account.getString("password").equals(raw.getString("password"))) {
                    throw new RouterServer.Failure("用户名或密码错误");
                }
                account.put("accessToken", UUID.randomUUID().toString());
                account.put("imToken", UUID.randomUUID().toString());
                JSONObject data = new JSONObject();
                data.put("userAllInfo", userAllInfo(account));
                data.put("accessToken", account.getString("accessToken"));
                data.put("imToken", account.getString("imToken"));
                return data;
            }
        });
        server.add("daq.user.accessToken.refresh", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return login(server, biz.getString("accessToken")).getString("accessToken");
            }
        });
        server.add("daq.user.logout", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                login(server, sys.getString("session")).remove("accessToken");
                return null;
            }
        });
        server.add("daq.user.password.find", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = raw(biz, "reqFindPasswordCommands");
                checkCode(server, raw, "DAQ-FINDPWD");
                JSONObject account = server.find("accounts", "account", raw.getString("account"));
                if (account == null) {
                    throw new RouterServer.Failure("该手机号未注册");
                }
                account.put("password", raw.getString("password"));
                account.remove("accessToken");
                return null;
            }
        });
        server.add("daq.user.password.update", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = raw(biz, "reqUpdatePasswordCommands");
                JSONObject account = login(server, sys.getString("session"));
                if (!account.getString("password").equals(raw.getString("oldPassword"))) {
                    throw new RouterServer.Failure("原密码错误");
                }
                account.put("password", raw.getString("newPassword"));
                account.put("imToken", UUID.randomUUID().toString());
                JSONObject data = new JSONObject();
                data.put("imToken", account.getString("imToken"));
                return data;
            }
        });
        server.add("daq.my.account.info", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                login(server, sys.getString("session"));
                JSONObject info = server.find("accountInfos", "accountId", biz.getString("accountId"));
                if (info == null) {
                    throw new RouterServer.Failure("尚未完善个人信息");
                }
                return info;
            }
        });
        server.add("daq.user.bindHIS", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject info = biz.getJSONObject("bindHISCustomer");
                String accountId = accountId(server, sys);
                if (!accountId.equals(info.getString("accountId"))) {
                    throw new RouterServer.Failure("无权修改该账户");
                }
                String code = info.getString("patientCode");
                if (code != null && !code.isEmpty() && server.find("patients", "patientCode", code) == null) {
                    throw new RouterServer.Failure("病人编号不存在");
                }
                server.table("accountInfos").remove(server.find("accountInfos", "accountId", accountId));
                server.table("accountInfos").add(info);
                return info;
            }
        });
        server.add("device.appVersion.queryUpdateVersion", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                String current = biz.getJSONObject("command").getString("versionName");
                JSONObject newest = null;
                for (int i = 0; i < server.table("appVersions").size(); i++) {
                    JSONObject version = server.table("appVersions").getJSONObject(i);
                    String name = version.getString("versionName");
                    if (compare(name, current) > 0 && (newest == null || compare(name, newest.getString("versionName")) > 0)) {
                        newest = version;
                    }
                }
                return newest;
            }
        });
    }

    /** The account whose access token this is. */
    static JSONObject login(RouterServer server, String token) throws RouterServer.Failure {
        JSONObject account = token == null || token.isEmpty() ? null : server.find("accounts", "accessToken", token);
        if (account == null) {
            throw new RouterServer.Failure("登录已失效，请重新登录");
        }
        return account;
    }

    /** The id of the account that the request's session is logged in as. */
    static String accountId(RouterServer server, JSONObject sys) throws RouterServer.Failure {
        return login(server, sys.getString("session")).getString("id");
    }

    private static JSONObject raw(JSONObject biz, String command) {
        return biz.getJSONObject(command).getJSONObject("rawRequest");
    }

    /** The newest code sent to the mobile for this use must match; it is used up. */
    private static void checkCode(RouterServer server, JSONObject raw, String domain) throws RouterServer.Failure {
        JSONArray codes = server.table("smsCodes");
        for (int i = 0; i < codes.size(); i++) {
            JSONObject code = codes.getJSONObject(i);
            if (code.getString("mobile").equals(raw.getString("account")) && domain.equals(code.getString("domain"))) {
                if (code.getString("code").equals(raw.getString("verCode"))) {
                    codes.remove(i);
                    return;
                }
                break;
            }
        }
        throw new RouterServer.Failure("验证码错误");
    }

    private static JSONObject userAllInfo(JSONObject account) {
        JSONObject common = new JSONObject();
        for (String key : new String[]{"id", "userId", "account", "mobile", "origin"}) {
            common.put(key, account.get(key));
        }
        JSONObject extend = new JSONObject();
        extend.put("accountId", account.getString("id"));
        extend.put("nick", account.getString("nick"));
        // an account without a picture has an empty one
        extend.put("avatar", account.containsKey("avatar") ? account.getString("avatar") : "");
        JSONObject all = new JSONObject();
        all.put("accountCommon", common);
        all.put("accountExtends", extend);
        return all;
    }

    /** Compares dotted version names part by part, as numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
