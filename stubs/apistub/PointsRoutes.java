/*
 * Stand-in API server (see ApiStandIn): the Retrofit routes of the points and promotion part:
 * the invitation posters (InvitationPosterActivity): the poster pictures the stand-in offers (one plain
 * placeholder served for all) and the logged-in user's promotion link, which carries the user's uid as
 * the promoter of whoever registers through it (LegacyPointsRoutes lists those users by their "promoter"
 * field).
 */
package apistub;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PointsRoutes {
    /** The poster pictures, under the stand-in's root; each is served as picture(). */
    static final List<String> posters = new ArrayList<>(List.of("static/poster/invite_1.jpg",
            "static/poster/invite_2.jpg", "static/poster/invite_3.jpg"));

    private PointsRoutes() {
    }

    /** The picture of every poster: a plain placeholder (poster.jpg beside this file). */
    static byte[] picture() throws IOException {
        try (InputStream in = PointsRoutes.class.getResourceAsStream("poster.jpg")) {
            return in.readAllBytes();
        }
    }

    static void register() {
        RetrofitProtocol.route("/epwk/v1/promoter/haibao", (call, user) -> {
            String root = System.getProperty(ApiStandIn.SETTING);
            List<String> haibao = new ArrayList<>();
            for (String poster : posters) {
                haibao.add(root + poster);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url_code", root + "register?promoter=" + user.get("uid"));
            data.put("haibao", haibao);
            return RetrofitProtocol.ok(data);
        });
    }
}
