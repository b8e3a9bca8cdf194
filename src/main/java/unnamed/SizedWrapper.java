/*
 * Wraps an Atom so that box creation is delegated to it, while getLeftType and getRightType return
 * the stored width and height instead of the delegate's own types.
 */
package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;

/**
 * Wraps another {@link Atom}, reporting a fixed width and height and delegating
 * everything else to it.
 */
public class SizedWrapper extends Atom {
  public final int width;
  public final int height;
  public final Atom delegate;

  public SizedWrapper(int width, int height, Atom toRotate) {
    this.width = width;
    this.height = height;
    this.delegate = toRotate;
    // type_limits is copied from the delegate here, and copyDelegate writes this wrapper's value
    // back onto the delegate before returning it.
    this.type_limits = delegate.type_limits;
  }

  @Override
  public Box createBox(TeXEnvironment element) {
    return delegate.createBox(element);
  }

  @Override
  public int getLeftType() {
    return width;
  }

  @Override
  public int getRightType() {
    return height;
  }

  public Atom copyDelegate() {
    delegate.type_limits = type_limits;
    return delegate;
  }
}
