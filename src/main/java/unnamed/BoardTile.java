/*
 * A scene2d actor for one board square. It holds the grid row and column, the piece on it with a
 * separate occupied flag, and an optional background and moveDot. draw paints in layers: the
 * background over the tile's area, then the piece image, then the dot centred on top. All three
 * follow the actor's current position, not the x/y fields.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * One square of ChessBoard.board. It draws its glow, its piece's image and, on a legal
 * destination, moveDot. The actor itself slides during a move; x/y keep its grid place.
 */
public class BoardTile extends Actor {
    /**
     * Separate from the Actor's own position, which draw uses; nothing in this class keeps the two
     * in step.
     */
    public float x;
    public float y;
    public int row;
    public int column;
    public Sprite moveDot;
    public Piece piece;
    /**
     * Not derived from piece; callers update it alongside setPiece, as Board.place does.
     */
    public boolean occupied;
    public Drawable background;

    /**
     * Sets only size and grid indices; the actor's position and the x/y fields are left to the
     * caller.
     */
    public BoardTile(float width, float height, boolean occupied, int row, int column) {
        setSize(width, height);
        this.occupied = occupied;
        this.row = row;
        this.column = column;
    }

    public Piece getPiece() {
        return piece;
    }

    public void setPiece(Piece piece) {
        this.piece = piece;
    }

    public boolean isOccupied() {
        return occupied;
    }

    public void setOccupied(boolean occupied) {
        this.occupied = occupied;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** The grid place, which is where moveTo puts the tile's corner. */
    public float getCenterX() {
        return x;
    }

    public float getCenterY() {
        return y;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // With no background, only the piece and dot are drawn, over whatever lies beneath the
        // tile.
        if (background != null) {
            background.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
        if (piece != null && piece.image != null) {
            // a selected piece is drawn lifted
            batch.draw(piece.image, getX(), getY() + (piece.selected ? 6 : 0), getWidth(), getHeight());
        }
        if (moveDot != null) {
            // Centred in the tile; for example, a 90-wide tile and a 30-wide dot give an x offset
            // of 30.
            batch.draw(moveDot, getX() + (getWidth() - moveDot.getWidth()) / 2, getY() + (getHeight() - moveDot.getHeight()) / 2,
                    moveDot.getWidth(), moveDot.getHeight());
        }
    }
}
