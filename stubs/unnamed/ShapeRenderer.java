// Stand-in for the engine's shape renderer: fills shapes into the launcher's frame (Display).
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class ShapeRenderer {
    public enum ShapeType {Filled, Line}

    public final Color color = new Color(1, 1, 1, 1);
    public ShapeType shapeType;
    public boolean autoShapeType;

    public void setAutoShapeType(boolean auto) {
        autoShapeType = auto;
    }

    public void setProjectionMatrix(Matrix4 matrix) {
    }

    public void begin(ShapeType type) {
        shapeType = type;
    }

    public void end() {
        shapeType = null;
    }

    public void dispose() {
    }

    public void setColor(Color c) {
        color.set(c);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public Color getColor() {
        return color;
    }

    public void rect(float x, float y, float width, float height) {
        fill(new Rectangle2D.Float(x, y, width, height));
    }

    public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        Path2D.Float p = new Path2D.Float();
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        p.lineTo(x3, y3);
        p.closePath();
        fill(p);
    }

    /** A line of the given thickness, as a filled quadrilateral. */
    public void rectLine(float x1, float y1, float x2, float y2, float width) {
        float dx = x2 - x1, dy = y2 - y1, len = (float) Math.sqrt(dx * dx + dy * dy);
        if (len == 0) {
            return;
        }
        float nx = -dy / len * width / 2, ny = dx / len * width / 2;
        Path2D.Float p = new Path2D.Float();
        p.moveTo(x1 + nx, y1 + ny);
        p.lineTo(x2 + nx, y2 + ny);
        p.lineTo(x2 - nx, y2 - ny);
        p.lineTo(x1 - nx, y1 - ny);
        p.closePath();
        fill(p);
    }

    private void fill(java.awt.Shape shape) {
        Graphics2D g = Display.graphics();
        g.setColor(color.awt(1));
        if (shapeType == ShapeType.Line) {
            g.draw(shape);
        } else {
            g.fill(shape);
        }
        g.dispose();
    }
}
