/*
 * Holds enter and exit animation resource ids for opening a page. The values it was built with are
 * kept as defaults, while the setters change only the current pair.
 */
package unnamed;

import com.luck.picture.lib.R;

/**
 * 打开页面的默认动画参数
 */
public class PageTransitionParams {
    public int enterRes;
    public int exitRes;
    public int defaultEnterRes;
    public int defaultExitRes;

    public PageTransitionParams() {
    }


    public PageTransitionParams(int enterRes, int exitRes) {
        this.defaultEnterRes = this.enterRes = enterRes;
        this.defaultExitRes = this.exitRes = exitRes;
    }

    public void setEnterRes(int res) {
        this.enterRes = res;
    }

    public void setExitRes(int res) {
        this.exitRes = res;
    }

    public static PageTransitionParams createDefault() {
        return new PageTransitionParams(R.anim.ps_anim_enter, R.anim.ps_anim_exit);
    }
}
