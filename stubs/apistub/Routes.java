/* Stand-in API server (see ApiStandIn): the route files, one per part, each adding its own line. */
package apistub;

final class Routes {
    private Routes() {
    }

    static void registerAll() {
        LegacyProtocol.register();
        RetrofitProtocol.register();
        CoreRoutes.register();
        TaskHallRoutes.register();
        LegacyAccountRoutes.register();
        AccountRoutes.register();
        LegacyFinanceRoutes.register();
        LegacyTaskRoutes.register();
        LegacyMessageRoutes.register();
        MessageRoutes.register();
        LegacyShopRoutes.register();
        LegacySettingsRoutes.register();
        SettingsRoutes.register();
        ContentRoutes.register();
        TaskWorkRoutes.register();
        FinanceRoutes.register();
        PublishRoutes.register();
        ShopRoutes.register();
        ToolRoutes.register();
        LegacyPointsRoutes.register();
        PointsRoutes.register();
    }
}
