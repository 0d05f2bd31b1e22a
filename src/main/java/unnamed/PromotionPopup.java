/*
 * Builds the modal popup in which the player picks the piece a promoting pawn becomes. The
 * constructor lays a 720 x 1280 table with a background, two labels and four image buttons whose
 * sprite set depends on demo mode and the white flag. Each click handler works out the sprite from
 * its button's drawable and puts a new piece of the chosen type on the tile at the pawn's
 * coordinates. It then swaps that piece into Board.pieces, checks the opposing side for check,
 * checkmate and stalemate on game.gameScreen, and hides the popup. show scales the table in and
 * sets shown; hide scales it out, then runs Screen's hide and may flag a pending CPU move.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Both show and hide delegate to Screen after animating; the table built in the constructor is
 * attached to this screen with addActor as the constructor's last step.
 */
public class PromotionPopup extends Screen
{
    /**
     * Root table holding every popup actor; show and hide animate its scale, which is why its
     * origin is centred.
     */
    public Table stage;
    /**
     * Opposite of the promoting piece's side; all four handlers test check, checkmate and
     * stalemate for this side only.
     */
    public Piece.Side side;
    /**
     * Kept so hide can reach gameScreen after the closing animation, when the constructor's game
     * parameter is out of scope.
     */
    public ChessGame host;
    /**
     * The four choice buttons; each handler compares its own button's current drawable with the
     * skin's named drawables, so a drawable swapped in after construction falls through to the G
     * set.
     */
    public Image bishopButton;
    public Image queenButton;
    public Image rookButton;
    public Image knightButton;
    /**
     * Sprite of the chosen piece; null until a button is clicked, then handed to the new piece's
     * constructor.
     */
    public Sprite promotedPiece;
    /**
     * Set true by the run action queued in show; nothing in this class sets it back to false.
     */
    public boolean shown;

    /**
     * The tile must hold the promoting pawn: its piece, coordinates and side are read here and
     * captured by the click handlers. white only chooses the sprite colour.
     */
    public PromotionPopup(final ChessGame game, boolean white, final BoardTile tile)
    {
        host = game;
        stage = new Table();
        // Fixed virtual layout; the 360 and 1280/2 = 640 used below are its centre.
        stage.setSize(720, 1280);
        // Centred origin makes the scale actions in show and hide grow and shrink the popup around
        // the middle rather than a corner.
        stage.setOrigin(Align.center);
        stage.setVisible(true);

        Image bg = new Image(game.skin.getDrawable("popup_bg"));
        bg.setWidth(450);
        // Centres the background: with width 450, x = 360 - 225 = 135, and y puts half its own
        // height either side of 640.
        bg.setPosition(360 - bg.getWidth()/2, 1280/2 - bg.getHeight()/2);

        stage.addActor(bg);

        Label pawnPromote = new Label(game.translate(game.getLanguage(), "Pawn Promote"), new Label.LabelStyle(game.font70, Color.valueOf("ffffff")));
        // With Align.center the given point is the label's centre: horizontally mid-background, 50
        // units below its top edge.
        pawnPromote.setPosition(bg.getX() + bg.getWidth()/2, bg.getTop() - 50, Align.center);

        stage.addActor(pawnPromote);

        // the side whose king is checked after the promotion
        if(tile.getPiece().getSide() == Piece.Side.TOP)
        {
            side = Piece.Side.BOTTOM;
        }

        else
        {
            side = Piece.Side.TOP;
        }

        Label promotionText = new Label(game.translate(game.getLanguage(), "Please select a piece to promote to"), new Label.LabelStyle(game.font51, Color.valueOf("ffffff")));
        promotionText.setWrap(true);
        promotionText.setAlignment(Align.center);

        // Width is set before the centred setPosition, which uses it to find the left edge: 0.8 x
        // 450 = 360, so x = bg.getX() + 225 - 180.
        promotionText.setWidth(bg.getWidth() * 0.8f);
        promotionText.setPosition(bg.getX() + bg.getWidth()/2, bg.getTop() - 140 - promotionText.getHeight()/2, Align.center);

        stage.addActor(promotionText);

        // Read once; together with white it picks one of four sprite sets (W, B, G or DG), and the
        // handlers recover that choice from the drawable.
        boolean isDemo = game.isDemo();

        // The sprite set depends on the demo and white flags. The click handlers find the set
        // again by comparing drawables, so these names must match the names checked there.
        if(isDemo)
        {
            if (white)
            {
                bishopButton = new Image(game.skin.getDrawable("W3"));
                queenButton  = new Image(game.skin.getDrawable("W2"));
                rookButton   = new Image(game.skin.getDrawable("W4"));
                knightButton = new Image(game.skin.getDrawable("W5"));

            }

            else
            {
                bishopButton = new Image(game.skin.getDrawable("B3"));
                queenButton  = new Image(game.skin.getDrawable("B2"));
                rookButton   = new Image(game.skin.getDrawable("B4"));
                knightButton = new Image(game.skin.getDrawable("B5"));
            }
        }

        else
        {
            if (white)
            {
                bishopButton = new Image(game.skin.getDrawable("G3"));
                queenButton  = new Image(game.skin.getDrawable("G2"));
                rookButton   = new Image(game.skin.getDrawable("G4"));
                knightButton = new Image(game.skin.getDrawable("G5"));

            }

            else
            {
                bishopButton = new Image(game.skin.getDrawable("DG3"));
                queenButton  = new Image(game.skin.getDrawable("DG2"));
                rookButton   = new Image(game.skin.getDrawable("DG4"));
                knightButton = new Image(game.skin.getDrawable("DG5"));
            }
        }

        // Captured before any click replaces the tile's piece: the old piece is still needed for
        // removal from Board.pieces, and its x, y and side seed the replacement.
        final Piece piece = tile.getPiece();
        final int pieceX = tile.getPiece().getX();
        final int pieceY = tile.getPiece().getY();
        final Piece.Side s = tile.getPiece().getSide();

        // Buttons are spaced 80 apart at x 205, 285, 365 and 445, all 60 units above the
        // background's bottom edge.
        bishopButton.setPosition(215 - 10.0f, bg.getY() + 60 );
        stage.addActor(bishopButton);

        // No sprite exists until a choice is made; each handler assigns a fresh one.
        promotedPiece = null;

        bishopButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Stops propagation so the click is not also handled by the popup's parents, such
                // as the board behind it.
                event.stop();
                game.playWinSound();
                // Skin caches drawables by name, so reference equality tells which set the button
                // was built from; for example a button built from DG3 fails the W3 and B3 tests
                // and matches DG3.
                if(bishopButton.getDrawable() == game.skin.getDrawable("W3"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("W3"));
                }

                else if(bishopButton.getDrawable() == game.skin.getDrawable("B3"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("B3"));
                }

                else if (bishopButton.getDrawable() == game.skin.getDrawable("DG3"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("DG3"));
                }

                else
                {
                    promotedPiece = new Sprite(game.skin.getRegion("G3"));
                }

                // The bishop gets the pawn's captured coordinates and side, so it stays on the
                // same square and colour.
                tile.setPiece(new Bishop(pieceX, pieceY, Piece.PieceType.BISHOP, s, promotedPiece));

                tile.getPiece().setX(pieceX);
                tile.getPiece().setY(pieceY);

                // Board.pieces is static and shared; removing the captured pawn and adding the
                // tile's new piece keeps that list in step with the tile.
                Board.pieces.remove(piece);
                Board.pieces.add(tile.getPiece());

                // Runs after the board list is updated so the new piece counts; since side is the
                // opponent, a bishop delivering check sets that side's in-check flag.
                if(game.gameScreen.isKingInCheck(game.gameScreen.chessBoard.board, side))
                {
                    if(side == Piece.Side.TOP)
                    {
                        game.playClickSound();
                        game.gameScreen.topInCheck = true;
                    }

                    else
                    {
                        game.playClickSound();
                        game.gameScreen.bottomInCheck = true;
                    }

                    // Only inside the check branch does a result of 0 set checkmate, so a 0
                    // without check does not end the game here.
                    if(game.gameScreen.evaluateResult(game.gameScreen.chessBoard.board, side) == 0)
                    {
                        game.playTapSound();
                        game.gameScreen.checkmate = true;
                    }
                }

                // Evaluated whether or not the king is in check; a result of 1 sets the stalemate
                // flag belonging to side.
                if(game.gameScreen.evaluateResult(game.gameScreen.chessBoard.board, side) == 1)
                {
                    game.playIllegalSound();

                    if(side == Piece.Side.TOP)
                    {
                        game.gameScreen.topStalemate = true;
                    }

                    else
                    {
                        game.gameScreen.bottomStalemate = true;
                    }
                }

                // Closes the popup only after board and game flags are updated, so the scale-out
                // starts with the new state already in place.
                hide();

            }
        });

        // Second slot: 295 - 10 = 285, same height as the bishop.
        queenButton.setPosition(295 - 10.0f, bg.getY() + 60);
        stage.addActor(queenButton);

        // Same sequence as the bishop handler, using the queen sprites named with 2.
        queenButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                event.stop();
                game.playWinSound();

                if(queenButton.getDrawable() == game.skin.getDrawable("W2"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("W2"));
                }

                else if(queenButton.getDrawable() == game.skin.getDrawable("B2"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("B2"));
                }

                else if(queenButton.getDrawable() == game.skin.getDrawable("DG2"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("DG2"));
                }

                else
                {
                    promotedPiece = new Sprite(game.skin.getRegion("G2"));
                }

                // The queen is built as PromotedPiece with type QUEEN, whereas the other three
                // choices use their own piece classes.
                tile.setPiece(new PromotedPiece(pieceX, pieceY, Piece.PieceType.QUEEN, s, promotedPiece));

                tile.getPiece().setX(pieceX);
                tile.getPiece().setY(pieceY);

                Board.pieces.remove(piece);
                Board.pieces.add(tile.getPiece());

                // Same check, checkmate and stalemate sequence as the bishop handler, applied to
                // the board with the queen in place.
                if(game.gameScreen.isKingInCheck(game.gameScreen.chessBoard.board, side))
                {
                    if(side == Piece.Side.TOP)
                    {
                        game.playClickSound();
                        game.gameScreen.topInCheck = true;
                    }

                    else
                    {
                        game.playClickSound();
                        game.gameScreen.bottomInCheck = true;
                    }

                    if(game.gameScreen.evaluateResult(game.gameScreen.chessBoard.board, side) == 0)
                    {
                        game.playTapSound();
                        game.gameScreen.checkmate = true;
                    }
                }

                if(game.gameScreen.evaluateResult(game.gameScreen.chessBoard.board, side) == 1)
                {
                    game.playIllegalSound();

                    if(side == Piece.Side.TOP)
                    {
                        game.gameScreen.topStalemate = true;
                    }

                    else
                    {
                        game.gameScreen.bottomStalemate = true;
                    }
                }

                hide();
            }
        });

        // Third slot at x 365, placed 6 units lower than the other three buttons.
        rookButton.setPosition(375 - 10.0f, bg.getY() + 60 - 6);
        stage.addActor(rookButton);

        // Same sequence as the bishop handler, using the rook sprites named with 4 and a Rook
        // piece.
        rookButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                event.stop();
                game.playWinSound();

                if(rookButton.getDrawable() == game.skin.getDrawable("W4"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("W4"));
                }

                else if(rookButton.getDrawable() == game.skin.getDrawable("B4"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("B4"));
                }

                else if(rookButton.getDrawable() == game.skin.getDrawable("DG4"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("DG4"));
                }

                else
                {
                    promotedPiece = new Sprite(game.skin.getRegion("G4"));
                }

                tile.setPiece(new Rook(pieceX, pieceY, Piece.PieceType.ROOK, s, promotedPiece));

                tile.getPiece().setX(pieceX);
                tile.getPiece().setY(pieceY);

                Board.pieces.remove(piece);
                Board.pieces.add(tile.getPiece());

                if(game.gameScreen.isKingInCheck(game.gameScreen.chessBoard.board, side))
                {
                    if(side == Piece.Side.TOP)
                    {
                        game.playClickSound();
                        game.gameScreen.topInCheck = true;
                    }

                    else
                    {
                        game.playClickSound();
                        game.gameScreen.bottomInCheck = true;
                    }

                    if(game.gameScreen.evaluateResult(game.gameScreen.chessBoard.board, side) == 0)
                    {
                        game.playTapSound();
                        game.gameScreen.checkmate = true;
                    }
                }

                if(game.gameScreen.evaluateResult(game.gameScreen.chessBoard.board, side) == 1)
                {
                    game.playIllegalSound();

                    if(side == Piece.Side.TOP)
                    {
                        game.gameScreen.topStalemate = true;
                    }

                    else
                    {
                        game.gameScreen.bottomStalemate = true;
                    }
                }
                hide();
            }
        });

        // Fourth slot at x 445, the rightmost choice.
        knightButton.setPosition(455 - 10.0f, bg.getY() + 60);
        stage.addActor(knightButton);

        // Same sequence as the bishop handler, using the knight sprites named with 5 and a Knight
        // piece.
        knightButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                event.stop();
                game.playWinSound();

                if(knightButton.getDrawable() == game.skin.getDrawable("W5"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("W5"));
                }

                else if(knightButton.getDrawable() == game.skin.getDrawable("B5"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("B5"));
                }

                else if(knightButton.getDrawable() == game.skin.getDrawable("DG5"))
                {
                    promotedPiece = new Sprite(game.skin.getRegion("DG5"));
                }

                else
                {
                    promotedPiece = new Sprite(game.skin.getRegion("G5"));
                }

                tile.setPiece(new Knight(pieceX, pieceY, Piece.PieceType.KNIGHT, s, promotedPiece));

                tile.getPiece().setX(pieceX);
                tile.getPiece().setY(pieceY);

                Board.pieces.remove(piece);
                Board.pieces.add(tile.getPiece());

                if(game.gameScreen.isKingInCheck(game.gameScreen.chessBoard.board, side))
                {
                    if(side == Piece.Side.TOP)
                    {
                        game.playClickSound();
                        game.gameScreen.topInCheck = true;
                    }

                    else
                    {
                        game.playClickSound();
                        game.gameScreen.bottomInCheck = true;
                    }

                    if(game.gameScreen.evaluateResult(game.gameScreen.chessBoard.board, side) == 0)
                    {
                        game.playTapSound();
                        game.gameScreen.checkmate = true;
                    }
                }

                if(game.gameScreen.evaluateResult(game.gameScreen.chessBoard.board, side) == 1)
                {
                    game.playIllegalSound();

                    if(side == Piece.Side.TOP)
                    {
                        game.gameScreen.topStalemate = true;
                    }

                    else
                    {
                        game.gameScreen.bottomStalemate = true;
                    }
                }
                hide();
            }
        });

        // Attaches the finished table to this screen; show then animates it in.
        addActor(stage);
    }


    /**
     * Scales the table to zero over 0.25 s, and only then runs Screen's hide with the callback;
     * when top is to move and no CPU move is pending, it sets pendingCpuMove, so the flag is
     * raised only after the popup has closed.
     */
    @Override
    public void hide(final Callback callback)
    {
        stage.addAction(
                Actions.sequence(
                        Actions.scaleTo(0, 0, 0.25f),
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                PromotionPopup.super.hide(callback);
                                if(! host.gameScreen.pendingCpuMove && host.gameScreen.topToMove){ host.gameScreen.pendingCpuMove=true; }
                            }
                        })
                )
        );
    }

    /**
     * Actions.parallel runs all three at once: the instant scaleTo(0, 0) resets the scale, the
     * second grows it to 1 over 0.25 s, and the run action completes on the first act, so shown
     * becomes true as the animation starts rather than when it ends.
     */
    @Override
    public Screen show(final Stage parent, final Callback callback)
    {
        // 'show' this UI with the following actions
        stage.addAction(Actions.parallel(
                Actions.scaleTo(0, 0),
                Actions.scaleTo(1, 1, 0.25f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        shown = true;
                    }
                })
        ));

        // The actions are queued before the screen is attached and start running once the parent
        // stage acts on it; this returns itself to allow chaining.
        super.show(parent, callback);
        return this;
    }
}
