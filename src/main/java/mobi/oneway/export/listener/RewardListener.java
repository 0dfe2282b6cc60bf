package mobi.oneway.export.listener;

/**
 * 激励视频事件监听器
 * 
 * @see AdListener
 */
public interface RewardListener extends AdListener {
}
