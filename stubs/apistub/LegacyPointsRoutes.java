/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the points and promotion
 * part, called through TaskApi: the users a user has promoted (MyPromoActivity, PromoteModel).
 * A promoted user is one whose "promoter" field holds the promoter's uid; "promote_time" is when
 * the relation began. Its auth flags come from the user's own fields, and the relation is in effect
 * (relation_status 1) once the promoted user has both verified a mobile and named themselves.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LegacyPointsRoutes {
    private LegacyPointsRoutes() {
    }

    static void register() {
        LegacyAccountRoutes.userRoute("get_promote_users", (call, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> u : RetrofitProtocol.users.values()) {
                if (user.get("uid").equals(u.get("promoter"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    int mobile = has(u, "mobile");
                    int realname = has(u, "realname");
                    row.put("relation_id", u.get("uid"));
                    row.put("username", u.get("username"));
                    row.put("on_time", u.containsKey("promote_time") ? u.get("promote_time") : "");
                    row.put("relation_status", mobile == 1 && realname == 1 ? 1 : 0);
                    row.put("auth_mobile", mobile);
                    row.put("auth_realname", realname);
                    row.put("auth_email", has(u, "email"));
                    row.put("auth_bank", has(u, "bank_account"));
                    rows.add(row);
                }
            }
            return LegacyProtocol.ok(rows);
        });
    }

    private static int has(Map<String, Object> user, String field) {
        Object v = user.get(field);
        return v != null && !String.valueOf(v).isEmpty() ? 1 : 0;
    }
}
