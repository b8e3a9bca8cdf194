package unnamed;

/**
 * 进度监听
 */
public interface ProgressListener {

    /**
     * 刷新进度
     *
     * @param progress int
     * @param total    int
     */
    void onProgress(int progress, int total);
}
