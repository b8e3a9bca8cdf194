package unnamed;

/**
 * 回调接口
 */
public abstract class ResultCallback5 {

    /**
     * 开始
     */
    public abstract void onStart();

    /**
     * 返回结果
     *
     * @param response Object
     */
    public abstract void onResult(Object response);
}
