package unnamed;

/**
 * A transformation that adds a big circle to the output of another transformation.
 */
public class BigCircleDecorator extends BaseTransformation {

  public BaseTransformation delegate;

  /**
   * Creates a transformation that adds a big circle to the output of {@code label}.
   */
  public BigCircleDecorator(BaseTransformation label) {
    this.delegate = label;
  }

  @Override
  public BaseDrawable createDrawable(DecodeRequest context) {
    // The circle is drawn on top of the delegate's output, not after it.
    BaseDrawable loc = SymbolTransformations.forName("bigcirc").createDrawable(context);

    loc.setPaddingLeft(-0.07f * SpecialDelegate.getSpace(1, context));

    BaseDrawable element = delegate.createDrawable(context);
    ElementGroup result = new ElementGroup(element, loc.getRight(), 2);
    // A spacer whose width is minus the group's right edge steps back to the start, so the circle
    // that follows overlaps the delegate's drawing.
    result.addChild(new SpacerElement(-result.getRight(), 0, 0, 0));
    result.addChild(loc);
    return result;
  }
}
