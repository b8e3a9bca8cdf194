/*
 * Lays out the atom as one jlatexmath horizontal rule inside a vertical box. The rule's thickness
 * is the font's default rule thickness for the environment's style, and its next two arguments are
 * the two float fields set through the setters.
 */
package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.HorizontalRule;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;
import maximsblog.blogspot.com.jlatexmath.core.VerticalBox;

/**
 * 圆角变换：根据请求的半径生成圆角参数
 */
public class CornerRadiusTransform extends Atom {

    public float cornerRadius;
    public float cornerSize;

    @Override
    public Box createBox(TeXEnvironment req) {
        // Read on each call, so the rule matches whatever style the atom is laid out in.
        float borderRadius = req.getTeXFont().getDefaultRuleThickness(req.getStyle());
        HorizontalRule corners = new HorizontalRule(borderRadius, this.cornerRadius, this.cornerSize, false);
        VerticalBox builder = new VerticalBox();
        builder.add(corners);
        builder.type = 13;
        return builder;
    }

    public void setCornerSize(float cornerSize) {
        this.cornerSize = (float) cornerSize;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = (float) cornerRadius;
    }
}
