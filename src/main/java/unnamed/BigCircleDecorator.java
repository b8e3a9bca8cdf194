package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.HorizontalBox;
import maximsblog.blogspot.com.jlatexmath.core.SpaceAtom;
import maximsblog.blogspot.com.jlatexmath.core.StrutBox;
import maximsblog.blogspot.com.jlatexmath.core.SymbolAtom;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;

/**
 * A transformation that adds a big circle to the output of another transformation.
 */
public class BigCircleDecorator extends Atom {

  public Atom delegate;

  /**
   * Creates a transformation that adds a big circle to the output of {@code label}.
   */
  public BigCircleDecorator(Atom label) {
    this.delegate = label;
  }

  @Override
  public Box createBox(TeXEnvironment context) {
    // The circle is drawn on top of the delegate's output, not after it.
    Box loc = SymbolAtom.get("bigcirc").createBox(context);

    loc.setShift(-0.07f * SpaceAtom.getFactor(1, context));

    Box element = delegate.createBox(context);
    HorizontalBox result = new HorizontalBox(element, loc.getWidth(), 2);
    // A spacer whose width is minus the group's right edge steps back to the start, so the circle
    // that follows overlaps the delegate's drawing.
    result.add(new StrutBox(-result.getWidth(), 0, 0, 0));
    result.add(loc);
    return result;
  }
}
