package stubserver;

/** The backend stand-in's paths for join (see Server). */
final class JoinRoutes {
    JoinRoutes(Server s) {
    }
}
