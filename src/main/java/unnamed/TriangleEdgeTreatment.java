/*
 * Draws a triangular point on a Material shape edge, centred on the edge. Its two legs each equal
 * size and meet at a right angle at the apex.
 */
package unnamed;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

public final class TriangleEdgeTreatment extends EdgeTreatment {
  public final float size;

  public TriangleEdgeTreatment(float size) {
    // The stored size is 0.001 smaller than given; for example, 10 becomes 9.999.
    this.size = size - 0.001F;
  }

  @Override
  public boolean forceIntersection() {
    return true;
  }

  // Draws a point centered on the edge.
  @Override
  public void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
    final float triangleHypotenuse = (float) (size * Math.sqrt(2) / 2);
    // This equals triangleHypotenuse, since size² minus size²/2 is size²/2, so both are size/√2.
    final float triangleSide = (float)Math.sqrt(Math.pow(size, 2) - Math.pow(triangleHypotenuse , 2));
    final float triangleCornerY = - ((float) (size * Math.sqrt(2) - size));

    // With size 10 the feet sit at center ± 7.07, y 2.93, and the apex at center, y -4.14, so each
    // leg is 10 long.
    shapePath.reset(center - triangleHypotenuse, triangleSide + triangleCornerY);
    shapePath.lineTo(center, triangleCornerY);
    shapePath.lineTo(center + triangleHypotenuse, triangleSide + triangleCornerY);
  }

}
