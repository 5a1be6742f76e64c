package stubserver;

/** The backend stand-in's paths for home (see Server). */
final class HomeRoutes {
    HomeRoutes(Server s) {
    }
}
