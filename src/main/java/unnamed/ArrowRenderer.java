/*
 * Draws a translucent green arrow over the chess board for one move, from the centre of the start
 * tile to the target tile. The constructor looks up both tiles through the running ChessGame and
 * copies their positions and size into fields. It then picks an ArrowDirection from the row and
 * column change, switching to a bent variant when the piece on the start tile is a knight. draw
 * reads only those fields, so the arrow keeps the positions the tiles had when it was built. draw
 * also pauses the caller's sprite batch while the shape renderer fills the shape, and resumes it
 * afterwards.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import unnamed.Piece.PieceType;

public class ArrowRenderer {
  public ChessGame game;
  /**
   * Size of the start tile; draw uses it for the target tile too, so both tiles are taken to be
   * the same size.
   */
  public float width, height;
  /**
   * Rows are kept as floats only for the two-row tests in toKnightDirection.
   */
  public float startRow;
  public float endRow;
  /**
   * Corner positions of the start tile (x, y) and target tile as getX and getY returned them; draw
   * adds width/2 and height/2 to reach tile centres.
   */
  public float x, y, targetX, targetY;
  public ArrowDirection direction;
  /**
   * Opacity passed as the fourth component of the fill colour; it only shows because draw enables
   * GL blending.
   */
  public float alpha;

  public ArrowRenderer(MoveCoords coords, float alpha) {
    // The game comes from the global application listener, so this works only while ChessGame is
    // the running listener.
    game = (ChessGame) Gdx.app.getApplicationListener();
    BoardTile[][] tiles = game.gameScreen.chessBoard.board;
    
    BoardTile start = tiles[coords.fromRow][coords.fromColumn];
    BoardTile end = tiles[coords.toRow][coords.toColumn];
    
    width = start.getWidth();
    height = start.getHeight();
    this.x = start.getX();
    this.y = start.getY();
    this.targetX = end.getX();
    this.targetY = end.getY();
    this.startRow = coords.fromRow;
    this.endRow = coords.toRow;
    this.alpha = alpha;

    // For example, from row 6 column 4 to row 4 column 3 both indices change and the row falls,
    // giving TOP_LEFT.
    direction =
        directionBetween(coords.fromRow, coords.fromColumn, coords.toRow, coords.toColumn);

    boolean knightSquareFound = start.getPiece().getType() == PieceType.KNIGHT;

    // A knight move never keeps its row or column, so direction is one of the four diagonals here.
    // Continuing the example, the row drops by 2, so TOP_LEFT becomes UP_LEFT, while a move from
    // row 6 column 4 to row 5 column 2 becomes LEFT_UP.
    if (knightSquareFound) {
      direction = toKnightDirection(direction);
    }
  }

  // A knight's arrow bends: vertical leg first when it moves two rows, otherwise horizontal first.
  public final ArrowDirection toKnightDirection(ArrowDirection direction) {
    if (direction == ArrowDirection.TOP_LEFT) {
      if (startRow - endRow == 2)
        return ArrowDirection.UP_LEFT;
      else
        return ArrowDirection.LEFT_UP;
    } else if (direction == ArrowDirection.TOP_RIGHT) {
      if (startRow - endRow == 2)
        return ArrowDirection.UP_RIGHT;
      else
        return ArrowDirection.RIGHT_UP;
    } else if (direction == ArrowDirection.BOTTOM_LEFT) {
      if (endRow - startRow == 2)
        return ArrowDirection.DOWN_LEFT;
      else
        return ArrowDirection.LEFT_DOWN;
    } else if (direction == ArrowDirection.BOTTOM_RIGHT) {
      if (endRow - startRow == 2)
        return ArrowDirection.DOWN_RIGHT;
      else
        return ArrowDirection.RIGHT_DOWN;
    }

    // Reached for TOP, BOTTOM, LEFT or RIGHT; a null direction matches no branch in draw, so
    // nothing is drawn.
    return null;
  }

  public void draw(Batch spriteBatch2) {
    // The batch is ended before the shape renderer begins, so the two renderers do not interleave
    // their drawing. It is begun again at the end so the caller can keep using it.
    spriteBatch2.end();

    // Blending mixes the shape with what is beneath it by alpha; it is switched off again once the
    // shapes are drawn.
    Gdx.gl.glEnable(GL20.GL_BLEND);
    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

    // Uses the camera's combined matrix so the shapes line up with the tiles drawn in world
    // coordinates.
    this.game.shapeRenderer.setProjectionMatrix(game.camera.combined);
    this.game.shapeRenderer.begin(ShapeType.Filled);
    this.game.shapeRenderer.setColor(0.0f, 1.0f, 0.0f, alpha); // RGBA

    // Straight arrows draw a 15-wide line from the start centre to a point 10 units inside the
    // target's near edge, then a triangle with its base on that line and its tip at the target
    // centre. For TOP the base sits 10 above the target's bottom edge, so the head points up:
    // lower row indices are higher on screen.
    if (direction == ArrowDirection.TOP) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, targetX + width / 2,
          targetY + 10, 15);
      this.game.shapeRenderer.triangle(targetX + 10, targetY + 10, targetX + width - 10,
          targetY + 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.BOTTOM) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, targetX + width / 2,
          targetY + height - 10, 15);
      this.game.shapeRenderer.triangle(targetX + 10, targetY + height - 10, targetX + width - 10,
          targetY + height - 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.LEFT) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, targetX + width - 10, targetY
          + height / 2, 15);
      this.game.shapeRenderer.triangle(targetX + width - 10, targetY + 10, targetX + width - 10,
          targetY + height - 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.RIGHT) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, targetX + 10,
          targetY + height / 2, 15);
      this.game.shapeRenderer.triangle(targetX + 10, targetY + 10, targetX + 10, targetY + height
          - 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.TOP_LEFT) {
      // Diagonal arrows use a thinner 12-wide shaft that ends near the target corner facing the
      // start. The head's two base points reach past that corner (offsets -8 and +15), so the base
      // lies across the diagonal.
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, targetX + width - 10, targetY
          + 10, 12);
      this.game.shapeRenderer.triangle(targetX + width - 15, targetY - 8, targetX + width + 8,
          targetY + 15, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.TOP_RIGHT) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, targetX + 10, targetY + 10, 12);
      this.game.shapeRenderer.triangle(targetX - 8, targetY + 15, targetX + 15,
          targetY - 8, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.BOTTOM_LEFT) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, targetX + width - 10, targetY
          + height - 10, 12);
      this.game.shapeRenderer.triangle(targetX + width - 15, targetY + height + 8, targetX + width + 8,
          targetY + height - 15, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.BOTTOM_RIGHT) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, targetX + 10, targetY + height - 10, 12);
      this.game.shapeRenderer.triangle(targetX - 8, targetY + height - 15,
          targetX + 15, targetY + height + 8, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.UP_LEFT) {
      // Two rows up: the first leg climbs from the start centre to y + 2.5 heights, the centre of
      // the row two above. The second leg then turns sideways toward the target.
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, x + width / 2, y + height * 2 + height / 2, 15);
      // 7.5f is half the 15 line width, so the second leg starts at the outer edge of the first
      // and fills the corner.
      this.game.shapeRenderer.rectLine(x + width / 2 + 7.5f, y + height * 2 + height / 2, targetX + width - 10, targetY + height / 2, 15);

      this.game.shapeRenderer.triangle(targetX + width - 10, targetY + 10, targetX + width - 10,
          targetY + height - 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.UP_RIGHT) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, x + width / 2, y + height * 2 + height / 2, 15);
      this.game.shapeRenderer.rectLine(x + width / 2 - 7.5f, y + height * 2 + height / 2, targetX + 10, targetY + height / 2, 15);

      this.game.shapeRenderer.triangle(targetX + 10, targetY + 10, targetX + 10,
          targetY + height - 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.DOWN_LEFT) {
      // Two rows down: the first leg ends at y - 1.5 heights, the centre of the row two below.
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, x + width / 2, y - height - height / 2, 15);
      this.game.shapeRenderer.rectLine(x + width / 2 + 7.5f, y - height - height / 2, targetX + width - 10, targetY + height / 2, 15);

      this.game.shapeRenderer.triangle(targetX + width - 10, targetY + 10, targetX + width - 10,
          targetY + height - 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.DOWN_RIGHT) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, x + width / 2, y - height - height / 2, 15);
      this.game.shapeRenderer.rectLine(x + width / 2 - 7.5f, y - height - height / 2, targetX + 10, targetY + height / 2, 15);

      this.game.shapeRenderer.triangle(targetX + 10, targetY + 10, targetX + 10,
          targetY + height - 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.LEFT_UP) {
      // Two columns left: the first leg runs to x - 1.5 widths, the centre two columns over. The
      // second leg then turns vertical to the target's near edge.
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, x - width - width / 2, y + height / 2, 15);
      this.game.shapeRenderer.rectLine(x - width - width / 2, y + height / 2 - 7.5f, targetX + width / 2, targetY + 10, 15);

      this.game.shapeRenderer.triangle(targetX + 10, targetY + 10, targetX + width - 10,
          targetY + 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.LEFT_DOWN) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, x - width - width / 2, y + height / 2, 15);
      this.game.shapeRenderer.rectLine(x - width - width / 2, y + height / 2 + 7.5f, targetX + width / 2, targetY + height - 10, 15);

      this.game.shapeRenderer.triangle(targetX + 10, targetY + height - 10,
          targetX + width - 10, targetY + height - 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.RIGHT_UP) {
      // Two columns right: the first leg ends at x + 2.5 widths.
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, x + width * 2 + width / 2, y + height / 2, 15);
      this.game.shapeRenderer.rectLine(x + width * 2 + width / 2, y + height / 2 - 7.5f, targetX + width / 2, targetY + 10, 15);

      this.game.shapeRenderer.triangle(targetX + 10, targetY + 10, targetX + width - 10,
          targetY + 10, targetX + width / 2, targetY + height / 2);
    } else if (direction == ArrowDirection.RIGHT_DOWN) {
      this.game.shapeRenderer.rectLine(x + width / 2, y + height / 2, x + width * 2 + width / 2, y + height / 2, 15);
      this.game.shapeRenderer.rectLine(x + width * 2 + width / 2, y + height / 2 + 7.5f, targetX + width / 2, targetY + height - 10, 15);

      this.game.shapeRenderer.triangle(targetX + 10, targetY + height - 10,
          targetX + width - 10, targetY + height - 10, targetX + width / 2, targetY + height / 2);
    }

    // Ending the shape renderer flushes the filled shapes while blending is still enabled.
    this.game.shapeRenderer.end();

    Gdx.gl.glDisable(GL20.GL_BLEND);

    spriteBatch2.begin();
  }

  /**
   * Chooses from the index change only: equal rows give LEFT or RIGHT, equal columns give TOP or
   * BOTTOM, and anything else gives a diagonal by the signs of both changes, whatever the
   * distance. Equal start and end squares take the first branch and give RIGHT.
   */
  public final ArrowDirection directionBetween(int startRow, int startCol, int endRow, int endCol) {
    if (startRow == endRow) {
      if (endCol < startCol)
        return ArrowDirection.LEFT;
      else
        return ArrowDirection.RIGHT;
    } else if (startCol == endCol) {
      if (endRow < startRow)
        return ArrowDirection.TOP;
      else
        return ArrowDirection.BOTTOM;
    } else if (endRow < startRow) {
      if (endCol < startCol)
        return ArrowDirection.TOP_LEFT;
      else
        return ArrowDirection.TOP_RIGHT;
    } else {
      if (endCol < startCol)
        return ArrowDirection.BOTTOM_LEFT;
      else
        return ArrowDirection.BOTTOM_RIGHT;
    }
  }

  /**
   * The first eight values are straight and diagonal arrows. The last eight are knight bends,
   * named with the first leg before the second, so LEFT_UP goes left, then up.
   */
  public static enum ArrowDirection {
    TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
    LEFT_UP, LEFT_DOWN, RIGHT_UP, RIGHT_DOWN, UP_LEFT, UP_RIGHT, DOWN_LEFT, DOWN_RIGHT
  }
}
