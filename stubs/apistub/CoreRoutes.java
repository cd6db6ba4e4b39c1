/* Stand-in API server (see ApiStandIn): the routes the start calls (server time, the privacy rules). */
package apistub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class CoreRoutes {
    /** The rule articles the server holds, by seo_catname: {title, content}. */
    static final Map<String, String[]> RULES = new LinkedHashMap<>();

    static {
        RULES.put("yinsixieyi", new String[]{"隐私政策",
                "<p>我们收集您的账号、设备和位置信息，仅用于提供任务、支付和消息服务。</p>"
                        + "<p>未经您的同意，我们不会向第三方提供您的个人信息。</p>"});
    }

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
        ApiStandIn.route("/epwk/v1/article/rules", call -> {
            String[] rule = RULES.get(call.param("seo_catname"));
            if (rule == null) {
                return RetrofitProtocol.fail(404, "文章不存在");
            }
            Map<String, Object> article = new LinkedHashMap<>();
            article.put("art_title", rule[0]);
            article.put("content", rule[1]);
            return RetrofitProtocol.ok(article);
        });
    }
}
