/*
 * Keeps an 8-by-8-style grid of BoardTile actors inside a scene2d Table and carries out chess
 * moves on it. initBoard places every tile at a fixed pixel position, and each tile's x and y
 * fields keep that home spot. applyMove changes any tile grid at once, with no animation.
 * moveWithAnimation and animateMoveOnly slide the source tile to the destination and then update
 * pieces and check flags, then mate and stalemate flags on game.gameScreen. After that the tile
 * snaps back to its place. moveWithAnimation also flips the turn, adds clock time and may set
 * pendingCpuMove. The moved field links its promotion branch to that final turn step.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

public class ChessBoard extends Table {
    /**
     * Taken from the running application listener, so every board shares the one ChessGame and its
     * gameScreen state.
     */
    public ChessGame game;
    /**
     * Indexed [row][column]; row 0 is the top row on screen, drawn at y = 927.
     */
    public BoardTile[][] board;
    /**
     * Set true when an animated move starts. The bottom-side promotion in CPU games clears it. The
     * turn step at the end of the animation reads it to decide whether to set pendingCpuMove.
     */
    public boolean moved;

    public ChessBoard(int rows, int cols) {
        // The cast throws ClassCastException unless the application listener is a ChessGame.
        game = (ChessGame)Gdx.app.getApplicationListener();
        board = new BoardTile[rows][cols];
        // the tiles keep the grid places that initBoard gives them and the moves animate
        setLayoutEnabled(false);
        initBoard();
        this.moved = false;
    }

    /**
     * Builds new 78x78 tiles row by row, 78 pixels apart, from x = 46 and y = 927 downward. For
     * example, tile [0][0] sits at (46, 927), [0][1] at (124, 927) and [1][0] at (46, 849). On an
     * 8x8 board, [7][7] ends at (592, 381). Every row uses board[0].length columns, so the grid is
     * treated as rectangular.
     */
    public final void initBoard() {
        float y = 927f;
        for (int i = 0; i < board.length; i++) {
            float x = 46;
            for (int q = 0; q < board[0].length; q++) {
                board[i][q] = new BoardTile(78, 78, false, i, q);
                board[i][q].setPosition(x, y);
                // The home coordinates are stored on the tile as well, since moveWithAnimation
                // snaps the tile back to from.x and from.y after its slide.
                board[i][q].x = x;
                board[i][q].y = y;
                x += 78;
                add(board[i][q]);
            }
            y -= 78;
            row();
        }
    }

    /**
     * Changes only the grid passed in, not necessarily this.board. It plays no animation and
     * records no history. It does not update Board.pieces or Board.captured, and it evaluates no
     * check. A piece already on the destination is simply overwritten.
     */
    public void applyMove(BoardTile[][] tiles,  MoveCoords move) {
        BoardTile from = tiles[move.fromRow][move.fromColumn];
        BoardTile to = tiles[move.toRow][move.toColumn];

        // Defensive: source must have a piece
        if (from.getPiece() == null) {
            return;
        }

        to.setPiece(from.getPiece());
        to.setOccupied(true);
        to.getPiece().setRow(move.toRow);
        to.getPiece().setColumn(move.toColumn);
        from.setPiece(null);
        from.setOccupied(false);
        // Rows 0 and 7 count as promotion rows for either side, and the pawn always becomes a
        // queen with no choice offered.
        if (to.getPiece().getType() == Piece.PieceType.PAWN) {
            // Promote
            if (to.getPiece().getRow() == 0 || to.getPiece().getRow() == 7) {
                Piece.Side promotedSide = to.getPiece().getSide();
                // This PromotedPiece is built without a sprite, unlike the promotion inside
                // moveWithAnimation.
                PromotedPiece promotedQueen = new PromotedPiece(to.row, to.column, Piece.PieceType.QUEEN, promotedSide);
                to.setPiece(promotedQueen);
                to.getPiece().setRow(to.row);
                to.getPiece().setColumn(to.column);
            }
        }
    }

    /**
     * Board changes happen only inside the action sequence, so the model is updated after the
     * slide and not when this method returns. The check and result tests use
     * game.gameScreen.chessBoard rather than the chessBoard argument.
     */
    public void moveWithAnimation(ChessBoard chessBoard, MoveCoords move) {
        float defaultDuration = 0.2f;
        // A drag-and-drop move halves the slide, from 0.2 to 0.1 seconds.
        if (game.gameScreen.dragging) {
            defaultDuration = 0.1f;
        }

        BoardTile from = chessBoard.board[move.fromRow][move.fromColumn];
        BoardTile to = chessBoard.board[move.toRow][move.toColumn];

        // Defensive: source must have a piece
        if (from.getPiece() == null) {
            return;
        }
        from.getPiece().setSelected(false);

        game.playGameOverSound();
        // Set before the animation. The bottom-side CPU-game promotion path clears it so the later
        // pendingCpuMove step is skipped.
        moved = true;
        game.gameScreen.topInCheck = false;
        game.gameScreen.bottomInCheck = false;

        // Records the moving piece and whatever stands on the destination (null if empty) before
        // the tiles change, so the captured piece is still reachable.
        game.gameScreen.moveHistory.push(new MoveRecord(from.getPiece(), to.getPiece(), move.fromRow, move.fromColumn, move.toRow, move.toColumn));

        // Start position to snap back to after the animation
        float startX = from.x;
        float startY = from.y;

        // Any king or rook that moves gets canCastle set to true; a piece already true is left as
        // is.
        if ((from.getPiece().getType() == Piece.PieceType.KING || from.getPiece().getType() == Piece.PieceType.ROOK) && !from.getPiece().canCastle) {
            from.getPiece().canCastle = true;
        }

        // On-screen move animation
        float vel = defaultDuration;
        // Order of the sequence: slide the source tile to the destination centre, update pieces
        // and status, snap the tile home in 0.01 s, then hand over the turn. Snapping back keeps
        // the grid in place, because the piece, not the tile, is what changes square.
        from.addAction(Actions.sequence(Actions.moveTo(to.getCenterX(), to.getCenterY(), vel), Actions.run(new Runnable() {
            @Override
            public void run() {
                // If there was an enemy piece, check for capture and remove
                if (to.isOccupied() && to.getPiece() != null) {
                    Board.captured.add(to.getPiece());
                    Board.pieces.remove(to.getPiece());
                }

                to.setPiece(from.getPiece());
                to.setOccupied(true);
                if (to.getPiece() != null) {
                    to.getPiece().setRow(move.toRow);
                    to.getPiece().setColumn(move.toColumn);
                }

                from.setPiece(null);
                from.setOccupied(false);

                if (to.getPiece() != null) {
                    // Promote Pawns
                    if (to.getPiece().getType() == Piece.PieceType.PAWN) {
                        if (to.getPiece().getRow() == 0 || to.getPiece().getRow() == 7) {
                            // In a CPU game a TOP pawn becomes a queen at once, while a BOTTOM
                            // pawn opens a PromotionPopup. In a two-player game either side gets
                            // the popup.
                            if (getGame(ChessBoard.this).gameScreen.vsCpu) {
                                if (to.getPiece().getSide() == Piece.Side.TOP) {
                                    Piece.Side promotedSide = to.getPiece().getSide();
                                    Piece oldPiece = to.getPiece();

                                    Sprite queen;
                                    // The queen sprite region depends on demo mode and on
                                    // isPlayAsBlack.
                                    if (getGame(ChessBoard.this).isDemo()) {
                                        queen = (getGame(ChessBoard.this).isPlayAsBlack()) ? new Sprite(getGame(ChessBoard.this).skin.getRegion("W2")) : new Sprite(getGame(ChessBoard.this).skin.getRegion("B2"));
                                    } else {
                                        queen = (getGame(ChessBoard.this).isPlayAsBlack()) ? new Sprite(getGame(ChessBoard.this).skin.getRegion("G2")) : new Sprite(getGame(ChessBoard.this).skin.getRegion("DG2"));
                                    }
                                    to.setPiece(new PromotedPiece(to.row, to.column, Piece.PieceType.QUEEN, promotedSide, queen));
                                    to.getPiece().setRow(to.row);
                                    to.getPiece().setColumn(to.column);

                                    Piece prom = to.getPiece();
                                    // The old pawn is swapped for the new queen in Board.pieces so
                                    // the list matches the tile.
                                    Board.pieces.remove(oldPiece);
                                    Board.pieces.add(prom);
                                } else {
                                    // Cleared so the turn step below does not set pendingCpuMove
                                    // while the player is still choosing.
                                    setMoved(ChessBoard.this, false);
                                    // The popup gets the destination tile and the bottom player's
                                    // colour.
                                    PromotionPopup popup = new PromotionPopup(getGame(ChessBoard.this), getGame(ChessBoard.this).gameScreen.bottomPlayer.isWhite(), to);
                                    popup.show(getGame(ChessBoard.this).stage);
                                }

                            } else {
                                // In two-player games either side gets a popup showing its own
                                // colour of pieces.
                                if (to.getPiece().getSide() == Piece.Side.TOP) {
                                    boolean white = getGame(ChessBoard.this).gameScreen.topPlayer.isWhite();
                                    PromotionPopup popup = new PromotionPopup(getGame(ChessBoard.this), white, to);
                                    popup.show(getGame(ChessBoard.this).stage);
                                } else {
                                    boolean white = getGame(ChessBoard.this).gameScreen.bottomPlayer.isWhite();
                                    PromotionPopup popup = new PromotionPopup(getGame(ChessBoard.this), white, to);
                                    popup.show(getGame(ChessBoard.this).stage);
                                }
                            }
                        }
                    }
                }

                // Check King Status
                if (getGame(ChessBoard.this).gameScreen.isKingInCheck(getGame(ChessBoard.this).gameScreen.chessBoard.board, Piece.Side.TOP)) {
                    if (!getGame(ChessBoard.this).gameScreen.vsCpu) {
                        getGame(ChessBoard.this).playClickSound();
                    }
                    getGame(ChessBoard.this).gameScreen.topInCheck = true;
                    if (!getGame(ChessBoard.this).gameScreen.topCanCastle) {
                        getGame(ChessBoard.this).gameScreen.topCanCastle = true;
                    }

                }
                if (getGame(ChessBoard.this).gameScreen.isKingInCheck(getGame(ChessBoard.this).gameScreen.chessBoard.board, Piece.Side.BOTTOM)) {
                    getGame(ChessBoard.this).playClickSound();
                    getGame(ChessBoard.this).gameScreen.bottomInCheck = true;
                    if (!getGame(ChessBoard.this).gameScreen.bottomCanCastle) {
                        getGame(ChessBoard.this).gameScreen.bottomCanCastle = true;
                    }
                }

                // Check Game Status
                if (!getGame(ChessBoard.this).gameScreen.topToMove) {
                    int checkStatus = getGame(ChessBoard.this).gameScreen.evaluateResult(getGame(ChessBoard.this).gameScreen.chessBoard.board, Piece.Side.TOP);
                    if (checkStatus != -1) {
                        if (checkStatus == 0) {
                            getGame(ChessBoard.this).playTapSound();
                            getGame(ChessBoard.this).gameScreen.checkmate = true;
                        }
                        if (checkStatus == 1) {
                            getGame(ChessBoard.this).playIllegalSound();
                            getGame(ChessBoard.this).gameScreen.topStalemate = true;
                        }
                    }
                }

                if (getGame(ChessBoard.this).gameScreen.topToMove) {
                    int checkStatus = getGame(ChessBoard.this).gameScreen.evaluateResult(getGame(ChessBoard.this).gameScreen.chessBoard.board, Piece.Side.BOTTOM);
                    if (checkStatus != -1) {
                        if (checkStatus == 0) {
                            getGame(ChessBoard.this).playTapSound();
                            getGame(ChessBoard.this).gameScreen.checkmate = true;
                        }
                        if (checkStatus == 1) {
                            getGame(ChessBoard.this).playIllegalSound();
                            getGame(ChessBoard.this).gameScreen.bottomStalemate = true;
                        }
                    }
                }

                // Unselect piece
                if (getGame(ChessBoard.this).gameScreen.selectedPiece != null) {
                    getGame(ChessBoard.this).gameScreen.selectedPiece.setSelected(false);
                    getGame(ChessBoard.this).gameScreen.selectedPiece = null;
                }
            }
        }), Actions.moveTo(startX, startY, 0.01f),
                Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Remembers the last move for highlighting, using the tiles' own grid row and
                    // column.
                    game.gameScreen.highlightedMove = new MoveCoords(from.row, from.column, to.row, to.column);
                    // After the flip, the side that just moved gets the time bonus. If bottom
                    // moved, topToMove becomes true and bottomSeconds grows by
                    // getMoveTimeInSeconds().
                    game.gameScreen.topToMove = !game.gameScreen.topToMove;
                    game.gameScreen.clearHighlights(); // erase old highlighted tiles
                    if (game.gameScreen.topToMove) {
                        game.gameScreen.bottomSeconds += game.getMoveTimeInSeconds();
                    } else {
                        game.gameScreen.topSeconds += game.getMoveTimeInSeconds();
                    }

                    if (game.gameScreen.vsCpu) {
                        // In CPU games the snapshot is taken after the turn flip, so it shows the
                        // position with the new side to move.
                        game.gameScreen.snapshot = game.gameScreen.createSnapshot();
                    }

                    // pendingCpuMove is only ever set here, never cleared, and only when TOP is
                    // now to move and moved is still true.
                    if (isMoved(ChessBoard.this)) {
                        if (!game.gameScreen.pendingCpuMove && game.gameScreen.topToMove) {
                            game.gameScreen.pendingCpuMove = true;
                        }
                    }

                    // No sound plays when the CPU's TOP side is about to move in a CPU game.
                    if (game.gameScreen.topToMove && game.gameScreen.vsCpu) {
                        // Skip sound for CPU.
                    } else {
                        game.playPromoteSound();
                    }

                    // Beginner hints are rebuilt only when BOTTOM is to move.
                    if (!game.gameScreen.topToMove) {
                        game.gameScreen.hints.clear();
                        game.gameScreen.showBeginnerHints();
                    }
                }
            })));
        }

    /**
     * These static helpers take a board explicitly; the anonymous Runnables call them with
     * ChessBoard.this.
     */
    public static ChessGame getGame(ChessBoard chessBoard) {
        return chessBoard.game;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setMoved(ChessBoard chessBoard, boolean b) {
        chessBoard.moved = b;
        return b;
    }

    public static boolean isMoved(ChessBoard chessBoard) {
        return chessBoard.moved;
    }

    /**
     * Scans rows top to bottom and columns left to right, and returns a new list of the pieces
     * found; the list is empty if the board holds none.
     */
    public ArrayList<Piece> collectPieces(ChessBoard chessBoard) {
        ArrayList<Piece> pieces = new ArrayList<>();
        for (int row = 0; row < chessBoard.board.length; row++) {
            for (int col = 0; col < chessBoard.board[0].length; col++) {
                Piece appPiece = chessBoard.board[row][col].getPiece();
                if (appPiece != null) {
                    pieces.add(appPiece);
                }
            }
        }
        return pieces;
    }

    /**
     * A lighter replay of a move. It does no capture bookkeeping, no promotion, no turn flip and
     * no clock change, and it leaves the moved flag unchanged. The source tile's piece is read
     * without a null test, so the source square must hold a piece.
     */
    public void animateMoveOnly(ChessBoard chessBoard, MoveCoords move) {
        game.gameScreen.topInCheck = false;
        game.gameScreen.bottomInCheck = false;

        BoardTile from = chessBoard.board[move.fromRow][move.fromColumn];
        BoardTile to = chessBoard.board[move.toRow][move.toColumn];

        game.gameScreen.moveHistory.push(new MoveRecord(from.getPiece(), to.getPiece(), move.fromRow, move.fromColumn, move.toRow, move.toColumn));

        // Start position to snap back to after the animation
        float startX = from.getCenterX();
        float startY = from.getCenterY();

        if ((from.getPiece().getType() == Piece.PieceType.KING || from.getPiece().getType() == Piece.PieceType.ROOK) && !from.getPiece().canCastle) {
            from.getPiece().canCastle = true;
        }

        // On-screen move animation
        from.addAction(Actions.sequence(Actions.moveTo(to.getCenterX(), to.getCenterY(), 0.25f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Any piece on the destination is overwritten without being added to
                // Board.captured.
                to.setPiece(from.getPiece());
                to.setOccupied(true);
                to.getPiece().setRow(move.toRow);
                to.getPiece().setColumn(move.toColumn);

                from.setPiece(null);
                from.setOccupied(false);

                // Check King Status
                if (getGame(ChessBoard.this).gameScreen.isKingInCheck(getGame(ChessBoard.this).gameScreen.chessBoard.board, Piece.Side.TOP)) {
                    if (!getGame(ChessBoard.this).gameScreen.vsCpu) {
                        getGame(ChessBoard.this).playClickSound();
                    }
                    getGame(ChessBoard.this).gameScreen.topInCheck = true;
                    if (!getGame(ChessBoard.this).gameScreen.topCanCastle) {
                        getGame(ChessBoard.this).gameScreen.topCanCastle = true;
                    }

                }
                if (getGame(ChessBoard.this).gameScreen.isKingInCheck(getGame(ChessBoard.this).gameScreen.chessBoard.board, Piece.Side.BOTTOM)) {
                    getGame(ChessBoard.this).playClickSound();
                    getGame(ChessBoard.this).gameScreen.bottomInCheck = true;
                    if (!getGame(ChessBoard.this).gameScreen.bottomCanCastle) {
                        getGame(ChessBoard.this).gameScreen.bottomCanCastle = true;
                    }
                }

                // Check Game Status
                if (!getGame(ChessBoard.this).gameScreen.topToMove) {
                    int checkStatus = getGame(ChessBoard.this).gameScreen.evaluateResult(getGame(ChessBoard.this).gameScreen.chessBoard.board, Piece.Side.TOP);
                    if (checkStatus != -1) {
                        if (checkStatus == 0) {
                            getGame(ChessBoard.this).playTapSound();
                            getGame(ChessBoard.this).gameScreen.checkmate = true;
                        }
                        if (checkStatus == 1) {
                            getGame(ChessBoard.this).playIllegalSound();
                            getGame(ChessBoard.this).gameScreen.topStalemate = true;
                        }
                    }
                }

                if (getGame(ChessBoard.this).gameScreen.topToMove) {
                    int checkStatus = getGame(ChessBoard.this).gameScreen.evaluateResult(getGame(ChessBoard.this).gameScreen.chessBoard.board, Piece.Side.BOTTOM);
                    if (checkStatus != -1) {
                        if (checkStatus == 0) {
                            getGame(ChessBoard.this).playTapSound();
                            getGame(ChessBoard.this).gameScreen.checkmate = true;
                        }
                        if (checkStatus == 1) {
                            getGame(ChessBoard.this).playIllegalSound();
                            getGame(ChessBoard.this).gameScreen.bottomStalemate = true;
                        }
                    }
                }
            }
        }), Actions.moveTo(startX, startY, 0.01f)));
    }
}
