/*
 * Stand-in API server (see ApiStandIn): the routes the start and the shared code call: server time,
 * the privacy rules, app version, file upload (files kept in memory).
 */
package apistub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CoreRoutes {
    /** The rule articles the server holds, by seo_catname: {title, content}. */
    static final Map<String, String[]> RULES = new LinkedHashMap<>();

    static {
        RULES.put("yinsixieyi", new String[]{"隐私政策",
                "<p>我们收集您的账号、设备和位置信息，仅用于提供任务、支付和消息服务。</p>"
                        + "<p>未经您的同意，我们不会向第三方提供您的个人信息。</p>"});
        // the other rule pages (RuleActivity / Rule1Activity "type")
        RULES.put("service", new String[]{"服务协议", "<p>用户在平台发布任务或提供服务，应遵守本协议及平台规则。</p>"});
        RULES.put("work_rules", new String[]{"投标/投稿规则", "<p>服务商投标或投稿前应阅读任务要求；交稿须为原创，同一任务不得重复投稿。</p>"});
        RULES.put("fujiazzfw", new String[]{"附加增值服务电子协议", "<p>增值服务购买后即时生效，服务期内不退款。</p>"});
        RULES.put("release", new String[]{"任务发布协议", "<p>雇主发布任务须如实描述需求，赏金托管后任务方可公开。</p>"});
        RULES.put("sj", new String[]{"赏金支付规则", "<p>雇主验收通过后，托管赏金按约定支付给中标服务商。</p>"});
    }

    /**
     * The newest version the server offers {version_new, force_update, title, update_content, url};
     * none (null) until a test's own call sets one: then the app's own version is the newest.
     */
    public static volatile Map<String, Object> offered;

    /** The uploaded files by file_id. */
    static final Map<Long, RetrofitProtocol.Part> files = new ConcurrentHashMap<>();
    private static final AtomicLong nextFileId = new AtomicLong(1);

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
        // The newest version is the one the app runs (header App-Ver): no update to offer, unless
        // a newer one is offered.
        ApiStandIn.route("/epwk/v1/Newapp/Index/appVersion", call -> {
            String version = RetrofitProtocol.header(call, "App-Ver");
            if (offered != null) {
                Map<String, Object> app = new LinkedHashMap<>(offered);
                app.put("version", version);
                return RetrofitProtocol.ok(app);
            }
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("force_update", 0);
            app.put("title", "");
            app.put("update_content", "");
            app.put("url", "");
            app.put("version", version);
            app.put("version_new", version);
            return RetrofitProtocol.ok(app);
        });
        RetrofitProtocol.route("/epwk/v1/upload/do", (call, user) -> {
            RetrofitProtocol.Part file = RetrofitProtocol.parts(call).get("file");
            if (file == null || file.filename == null) {
                return RetrofitProtocol.fail(400, "文件不能为空");
            }
            long id = nextFileId.getAndIncrement();
            files.put(id, file);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("file_id", id);
            bean.put("name", file.filename);
            bean.put("full_name", System.getProperty(ApiStandIn.SETTING) + "upload/" + localName(id));
            bean.put("local_name", localName(id));
            bean.put("size", file.content.length);
            return RetrofitProtocol.ok(bean);
        });
    }

    /** The name an uploaded file is kept under: its id and its extension. */
    static String localName(long id) {
        int dot = files.get(id).filename.lastIndexOf('.');
        return id + (dot < 0 ? "" : files.get(id).filename.substring(dot));
    }
}
