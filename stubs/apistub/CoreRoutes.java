/* Stand-in API server (see ApiStandIn): the routes the start calls (server time). */
package apistub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register() {
        ApiStandIn.route("/epwk/v1/index/time/", call -> {
            long now = System.currentTimeMillis();
            Map<String, Object> time = new LinkedHashMap<>();
            time.put("timestemp", now / 1000);
            time.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            return RetrofitProtocol.ok(time);
        });
    }
}
