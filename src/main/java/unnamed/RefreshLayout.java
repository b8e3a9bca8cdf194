/*
 * Contract for a refresh container. Each setter returns the RefreshLayout so calls can be chained,
 * and getLayout exposes the underlying ViewGroup.
 */
package unnamed;

import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    public RefreshLayout setAutoHide(boolean autoHide);

    public RefreshLayout reset();

    public RefreshLayout setLayoutListener(OnRefreshListener layoutListener);

    public RefreshLayout setLayoutAdapter(ResultCallback4 callback);

    public RefreshLayout release();

    public RefreshLayout setVisible(boolean visible);

    public RefreshLayout setEnabled(boolean enabled);

    public ViewGroup getLayout();
}
