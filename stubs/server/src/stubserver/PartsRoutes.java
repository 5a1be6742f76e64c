package stubserver;

/** The backend stand-in's paths for parts (see Server). */
final class PartsRoutes {
    PartsRoutes(Server s) {
    }
}
