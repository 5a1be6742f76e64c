package stubserver;

/** The backend stand-in's paths for the older join screens (Join2_activity, Join3IconActivity, JoinAuthenticationForActivity) (see Server). */
final class Join2Routes {
    Join2Routes(Server s) {
    }
}
