package unnamed;

import java.util.LinkedList;

public class FlowLayout extends BaseTransformation {
    public boolean horizontal;
    public FlowChain chain;
    public int mode;
    public static final SpecialDelegate defaultFilter;

    static {
        defaultFilter = new SpecialDelegate(1, 0.0F, 1.0F, 0.0F);
    }

    public FlowLayout(boolean horizontal, FlowChain chain, int mode) {
        this.horizontal = horizontal;
        this.chain = chain;
        this.mode = mode;
    }

    @Override
    public BaseDrawable layout(DecodeRequest request) {
        float dim = request.getTextWidth();
        // An unbounded width or mode 2 skips the weighted row and lays out a single
        // FlowTransformation with an empty string.
        if (dim == Float.POSITIVE_INFINITY || mode == 2) {
            return new FlowTransformation(horizontal, chain, "").layout(request);
        }
        ImageTransformBuilder base = new ImageTransformBuilder();
        // Only the first entry of each line is laid out, so a chain with no lines fails here.
        BaseTransformation frameAt0 = (BaseTransformation) ((LinkedList) chain.lines.get(0)).get(0);
        // A weight of -1 means unset. The first element then defaults to 2 in mode 1 and to 0
        // otherwise.
        int defaultLast = mode == 1 ? 2 : 0;
        int weightOf0 = frameAt0.weight == -1 ? defaultLast : frameAt0.weight;
        base.addChild(new ElementGroup(frameAt0.layout(request), dim, weightOf0));
        BaseDrawable spacing = defaultFilter.layout(request);
        for (int i = 1; i < chain.size - 1; i++) {
            BaseTransformation frameAti = (BaseTransformation) ((LinkedList) chain.lines.get(i)).get(0);
            int weightOfi = frameAti.weight == -1 ? 2 : frameAti.weight;
            base.addChild(spacing);
            base.addChild(new ElementGroup(frameAti.layout(request), dim, weightOfi));
        }
        // A chain of one line gets no spacing and no trailing element.
        if (chain.size > 1) {
            BaseTransformation frameAtLast = (BaseTransformation) ((LinkedList) chain.lines.get(chain.size - 1)).get(0);
            // An unset last weight defaults to 2 in mode 1 and to 1 otherwise.
            int defaultFirst = mode != 1 ? 1 : 2;
            int weightOfLast = frameAtLast.weight == -1 ? defaultFirst : frameAtLast.weight;
            base.addChild(spacing);
            base.addChild(new ElementGroup(frameAtLast.layout(request), dim, weightOfLast));
        }
        // Half height and offset Y both become their mean, so 10 and 4 give 7 for each.
        float mid = (base.getHalfHeight() + base.getOffsetY()) / 2.0F;
        base.setOffsetY(mid);
        base.setHalfHeight(mid);
        return base;
    }
}
