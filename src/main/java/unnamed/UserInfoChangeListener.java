/*
 * Callback receiving the newly picked identity.
 */
package unnamed;

import com.huawei.chaspark.bean.UserInfo;

/**
 * Told when the identity chosen for commenting changes.
 */
public interface UserInfoChangeListener {
    void onUserInfoChanged(UserInfo userInfo);
}
