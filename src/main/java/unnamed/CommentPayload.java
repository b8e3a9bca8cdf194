/*
 * Plain holder of strings and two UserInfo references with no behavior; callers read and write the
 * public fields directly.
 */
package unnamed;

import com.huawei.chaspark.bean.UserInfo;

public class CommentPayload {
    public String description;
    public String coverUrl;
    public String jumpUrl;
    public String title;
    public UserInfo author;
    public String content;
    public String puzzleLabel;
    public String quoteTag;
    public UserInfo user;
    public String imageName;
}
