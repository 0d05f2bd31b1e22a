/*
 * The computer opponent, a Board whose pieces are placed by the superclass constructor. playMove
 * copies the live board, lists the legal moves and shuffles them. It scores each move, then plays
 * the best one on the real ChessBoard, moving the rook first when castling. Scoring and search run
 * only on copies, through Piece.play and Piece.takeBack, so the shown board is unchanged until the
 * chosen move is animated. The mate test reaches the running GameScreen through the application
 * listener.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The computer player (TOP). Difficulty 1 takes the most valuable piece it can, else plays any
 * legal move; difficulty 3 searches 3 plies (material, mates) on a copy of the board.
 */
public class CpuPlayer extends Board {
    /**
     * The king scores 0, so material counting ignores it; a mate is scored through MATE instead.
     */
    public static final int[] VALUE = {0, 9, 5, 3, 3, 1}; // by PieceType: king, queen, rook, knight, bishop, pawn
    /**
     * Far above any material total (a full side is 9 + 10 + 12 + 8 = 39), so a mate always
     * outranks material.
     */
    public static final int MATE = 10000;
    /**
     * Larger than MATE plus any depth, so -INF..INF is an open window.
     */
    public static final int INF = 1000000;
    /**
     * Above 1, it is the number of plies searched; 1 means greedy captures with no search.
     */
    public int difficulty;

    public CpuPlayer(ChessBoard b, Piece.Side side, boolean isWhite, int difficulty) {
        super(b, side, isWhite);
        this.difficulty = difficulty;
    }

    /** This side's legal moves, or null when it has none; b is not changed. */
    public ArrayList<MoveCoords> findPossibleMoves(ChessBoard b) {
        // Works on a copy, so the legality tests never touch the live tiles.
        ArrayList<MoveCoords> moves = legalMoves(Piece.copyBoard(b.board), side);
        return moves.isEmpty() ? null : moves;
    }

    /** Chooses a move and plays it on b; a castling moves the rook first, as undo expects. */
    public void playMove(ChessBoard b) {
        BoardTile[][] copy = Piece.copyBoard(b.board);
        ArrayList<MoveCoords> moves = legalMoves(copy, side);
        if (moves.isEmpty()) {
            return;
        }
        // Only a strictly better score replaces best, so the shuffle decides among equal scores at
        // random.
        Collections.shuffle(moves);
        MoveCoords best = moves.get(0);
        int bestScore = -INF;
        for (int i = 0; i < moves.size(); i++) {
            MoveCoords m = moves.get(i);
            int score;
            if (difficulty > 1) {
                Piece[] undo = Piece.play(copy, m);
                // Negamax: the opponent's score is negated. Its beta is -bestScore, so a reply
                // search stops as soon as this move can no longer beat the current best. For
                // example, with bestScore 3, the child stops once it reaches -3.
                score = -search(copy, other(side), difficulty - 1, -INF, -bestScore);
                // Restores the copy so that the next candidate starts from the same position.
                Piece.takeBack(copy, m, undo);
            } else {
                // Greedy mode: the value of the piece taken, or 0 for a quiet move; with no
                // capture available, the first shuffled move wins.
                Piece taken = copy[m.toRow][m.toColumn].getPiece();
                score = taken == null ? 0 : VALUE[taken.type.ordinal()];
            }
            if (score > bestScore) {
                bestScore = score;
                best = m;
            }
        }
        moveCastlingRook(b, b.board[best.fromRow][best.fromColumn].getPiece(), best);
        b.moveWithAnimation(b, best);
    }

    /** A king moving two columns castles: its rook moves first, as undo expects; true if it did. */
    public static boolean moveCastlingRook(ChessBoard b, Piece moved, MoveCoords m) {
        if (moved.getType() != Piece.PieceType.KING || Math.abs(m.toColumn - m.fromColumn) != 2) {
            return false;
        }
        // Same row as the king: toColumn 2 moves the rook from column 0 to 3, and otherwise from
        // column 7 to 5.
        b.animateMoveOnly(b, new MoveCoords(m.fromRow, m.toColumn == 2 ? 0 : 7, m.fromRow, m.toColumn == 2 ? 3 : 5));
        return true;
    }

    /** Negamax with alpha-beta: the score of the copy c for toMove, depth plies ahead. */
    public int search(BoardTile[][] c, Piece.Side toMove, int depth, int alpha, int beta) {
        // At depth 0, the score is the material balance seen from toMove.
        if (depth == 0) {
            return evaluate(c, toMove);
        }
        ArrayList<MoveCoords> moves = legalMoves(c, toMove);
        if (moves.isEmpty()) {
            // mated (sooner is worse), or stalemate
            return ((ChessGame) Gdx.app.getApplicationListener()).gameScreen.isKingInCheck(c, toMove) ? -MATE - depth : 0;
        }
        // Stops at a cut-off, once alpha reaches beta; the result never falls below the alpha
        // passed in.
        for (int i = 0; i < moves.size() && alpha < beta; i++) {
            Piece[] undo = Piece.play(c, moves.get(i));
            // The window is negated and swapped for the opponent's turn.
            alpha = Math.max(alpha, -search(c, other(toMove), depth - 1, -beta, -alpha));
            Piece.takeBack(c, moves.get(i), undo);
        }
        return alpha;
    }

    /**
     * Material sum, positive when toMove is ahead; for example, an extra rook for toMove gives +5.
     */
    public static int evaluate(BoardTile[][] c, Piece.Side toMove) {
        int score = 0;
        for (int i = 0; i < c.length; i++) {
            // Reads the width from row 0, so the grid has to be rectangular and non-empty.
            for (int j = 0; j < c[0].length; j++) {
                Piece p = c[i][j].getPiece();
                if (p != null) {
                    score += p.side == toMove ? VALUE[p.type.ordinal()] : -VALUE[p.type.ordinal()];
                }
            }
        }
        return score;
    }

    /** All legal moves of side on the copy c (each tried on c and taken back). */
    public static ArrayList<MoveCoords> legalMoves(BoardTile[][] c, Piece.Side side) {
        ArrayList<MoveCoords> legal = new ArrayList<MoveCoords>();
        for (int i = 0; i < c.length; i++) {
            for (int j = 0; j < c[0].length; j++) {
                Piece p = c[i][j].getPiece();
                if (p != null && p.side == side) {
                    // Moves are collected in row-major order of the pieces, before playMove
                    // shuffles them.
                    legal.addAll(p.getSafeMoves(c));
                }
            }
        }
        return legal;
    }

    public static Piece.Side other(Piece.Side side) {
        return side == Piece.Side.TOP ? Piece.Side.BOTTOM : Piece.Side.TOP;
    }
}
