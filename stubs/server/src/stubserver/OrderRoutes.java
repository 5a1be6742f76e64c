package stubserver;

/** The backend stand-in's paths for order (see Server). */
final class OrderRoutes {
    OrderRoutes(Server s) {
    }
}
