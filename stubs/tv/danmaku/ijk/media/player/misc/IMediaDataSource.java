package tv.danmaku.ijk.media.player.misc;

/**
 * Stand-in for ijkplayer's media data source (ijkplayer is not served).
 */
public interface IMediaDataSource {
}
