package unnamed;

/**
 * Wraps another {@link BaseTransformation}, reporting a fixed width and height and delegating
 * everything else to it.
 */
public class SizedWrapper extends BaseTransformation {
  public final int width;
  public final int height;
  public final BaseTransformation delegate;

  public SizedWrapper(int width, int height, BaseTransformation toRotate) {
    this.width = width;
    this.height = height;
    this.delegate = toRotate;
    // The tag is copied from the delegate here and written back to it only by copyDelegate.
    this.tag = delegate.tag;
  }

  @Override
  public BaseDrawable decodeResource(DecodeRequest element) {
    return delegate.decodeResource(element);
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  /**
   * Returns the delegate itself after overwriting its tag with this wrapper's tag.
   */
  public BaseTransformation copyDelegate() {
    delegate.tag = tag;
    return delegate;
  }
}
