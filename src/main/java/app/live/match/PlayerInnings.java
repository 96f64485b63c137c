package app.live.match;

/** One past innings of a player to watch (the info tab builds these and keeps none of their values). */
public final class PlayerInnings {
}
