package mobi.oneway.export.config;

/**
 * <p>
 * SDK状态标识类
 * </p>
 */
public class SdkStatus {
    /**
     * Starts false. isInitialized only reads this flag.
     */
    private static boolean initialized = false;

    /**
     * 判断sdk是否初始化
     * 
     * @return boolean值
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
