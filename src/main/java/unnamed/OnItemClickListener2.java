/*
 * Callback that receives the clicked view and its list position.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener2 {
    /**
     * 点击触发
     */
    void onItemClick(View v, int position);
}
