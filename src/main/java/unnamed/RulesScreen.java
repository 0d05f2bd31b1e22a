/*
 * Builds a scrollable page of chess rules, with translated headings and paragraphs and skin images
 * for the board and each piece, and animates it in and out by scaling. The constructor lays
 * everything out once into content, a 720 by 1280 table holding a background, a fixed title, a
 * divider and a scroll pane. show queues a grow animation whose run step sets shown. hide clears
 * shown, shrinks the page, then calls the base hide and requests a full-screen ad. onBack reads
 * shown, so a back press only closes the page between show's run step and the start of hide.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * Every string is passed through game.translate with the language current at construction, so the
 * labels keep that language for the life of this instance.
 */
public class RulesScreen extends Screen {

    /**
     * Becomes true when show's run action fires and false as soon as hide starts. onBack only
     * closes the screen while this is true.
     */
    public boolean shown = false;
    /**
     * Root table for the page; its transform and centre origin let the show and hide scale actions
     * shrink and grow every child together.
     */
    public Table content;

    /**
     * Source of the fonts, skin regions, translations and the full-screen ad call; kept as a field
     * so the hide callback can reach it.
     */
    public ChessGame game;

    public RulesScreen(final ChessGame _game) {
        super(_game.font31, Color.LIGHT_GRAY);

        game = _game;

        content = new Table();
        // All positions below are in these 720 by 1280 units: horizontal centre at x 360, title
        // bottom at 1170, scroll pane 1140 high.
        content.setSize(720, 1280);
        // scale animations run around the centre of the screen
        content.setOrigin(Align.center);
        // A Group or Table ignores its own scale when drawing children unless transform is on, so
        // without this the scaleTo actions in show and hide would have no visible effect.
        content.setTransform(true);

        Image bg = new Image ( _game.skin.getRegion("bg"));
        // Added first so it is drawn beneath every later actor.
        bg.setPosition(0,0);
        content.addActor(bg);

        Label title = new Label(_game.translate(_game.getLanguage(), "RULES"), new Label.LabelStyle(_game.font70, Color.valueOf("ffffff")));
        // Centres the title horizontally: a title 200 wide gets x = 360 − 100 = 260, with its
        // bottom edge at y 1170.
        title.setPosition(360 - title.getWidth() / 2, 1170);
        content.addActor(title);

        Image line = new Image(_game.skin.getRegion("line"));
        // Centres the divider at x = 360, 20 units below the title's bottom edge.
        line.setPosition(360,   title.getY() - 20, Align.center);
        content.addActor(line);

        Table scrollTable = new Table();

        // Keeps the single column centred and pinned to the top when its content is shorter than
        // the scroll pane.
        scrollTable.align(Align.center | Align.top);

        ScrollPane more = new ScrollPane(scrollTable);
        more.setFadeScrollBars(true);

        more.setPosition(0,0);
        // The pane covers y 0 to 1140, leaving the top 140 units for the title and divider; those
        // are siblings of the pane, not inside it, so they stay fixed while the text scrolls.
        more.setSize(720, 1140);
        content.addActor(more);

        Label text = new Label(_game.translate(_game.getLanguage(),"Chess is played between two opponents who move their pieces alternately on Chessboard.\n" +
                "The Chessboard is composed of an 8 x 8 grid of 64 equal squares. Chessboard is placed between the players in such a way that the near corner square to the right of the player is White."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        // A wrapped label needs a width to wrap against: 0.9 × 720 = 648. The cell is given the
        // same width so the table does not size it from the unwrapped text.
        text.setWidth(more.getWidth()*0.9f);
        // Each add is followed by row(), so the table stays one column, read top to bottom in the
        // order of these calls.
        scrollTable.add(text).width(text.getWidth()).pad(30);
        scrollTable.row();
        // Figures are skin regions named after the item they illustrate; Skin.getRegion throws if
        // a name is absent, which would fail here during construction.
        scrollTable.add(new Image(game.skin.getRegion("POSITION")) );
        scrollTable.row();
        // The "fig. " prefix is joined outside translate, so only the word after it is translated.
        scrollTable.add(new Label("fig. " + _game.translate(_game.getLanguage(), "Chessboard"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")))).fill().align(Align.center).pad(30).row();

        text = new Label(_game.translate(_game.getLanguage(),"The Player with the white pieces commences the game. A player is said to have the move, when his opponent's move has been made."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        // The larger padding of 60 sets the introduction apart from the OBJECTIVE heading that
        // follows.
        scrollTable.add(text).width(text.getWidth()).pad(60);

        scrollTable.row();
        // Section headings use font40, while piece names below use font31, the same as body text.
        scrollTable.add(new Label( _game.translate(_game.getLanguage(), "OBJECTIVE"), new Label.LabelStyle(_game.font40, Color.valueOf("ffffff")))).pad(30);
        scrollTable.row();
        text = new Label(_game.translate(_game.getLanguage(),"The objective of each player is to place the opponent's king under attack in such a way that the opponent has no legal move. The opponent whose king has been checkmated has lost the game. If position is such that neither player can possibly Checkmate, the game is drawn.\n\nThe eight vertical columns of squares are called files.The eight horizontal rows of squares are called ranks. A straight line running from one edge to an adjacent edge, is called diagonal."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth()).pad(60);
        scrollTable.row();
        scrollTable.add(new Label(_game.translate(_game.getLanguage(),"MOVES OF PIECES"), new Label.LabelStyle(_game.font40, Color.valueOf("ffffff")))).pad(60);
        scrollTable.row();
        // Each piece repeats four rows: name, wrapped rule text, skin image and caption. Pawn and
        // king add paragraphs outside that pattern.
        scrollTable.add(new Label(_game.translate(_game.getLanguage(),"BISHOP"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff"))));
        scrollTable.row();
        text = new Label(_game.translate(_game.getLanguage(),"The Bishop may move to any square along a diagonal."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth());
        scrollTable.row();
        scrollTable.add(new Image(game.skin.getRegion("BISHOP")));
        scrollTable.row();
        scrollTable.add(new Label("fig. " + _game.translate(_game.getLanguage(), "BISHOP"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")))).fill().align(Align.center).pad(30).row();
        scrollTable.add(new Label(_game.translate(_game.getLanguage(),"ROOK"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff"))));
        scrollTable.row();

        text = new Label(_game.translate(_game.getLanguage(),"The Rook may move to any square along the file or the rank on which it stands."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth());
        scrollTable.row();
        scrollTable.add(new Image(game.skin.getRegion("ROOK")));
        scrollTable.row();
        scrollTable.add(new Label("fig. " + _game.translate(_game.getLanguage(), "ROOK"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")))).fill().align(Align.center).pad(30).row();

        scrollTable.add(new Label(_game.translate(_game.getLanguage(),"QUEEN"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff"))));
        scrollTable.row();

        text = new Label(_game.translate(_game.getLanguage(),"The Queen may move to any square along the file, the rank or a diagonal on which it stands."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth());
        scrollTable.row();
        scrollTable.add(new Image(game.skin.getRegion("QUEEN")));
        scrollTable.row();
        scrollTable.add(new Label("fig. " + _game.translate(_game.getLanguage(), "QUEEN"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")))).fill().align(Align.center).pad(30).row();

        scrollTable.add(new Label(_game.translate(_game.getLanguage(),"KNIGHT"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff"))));
        scrollTable.row();

        text = new Label(_game.translate(_game.getLanguage(),"The Knight may move to one of the squares nearest to that on which it stands but not on the same rank, file or diagonal."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth());
        scrollTable.row();
        scrollTable.add(new Image(game.skin.getRegion("KNIGHT")));
        scrollTable.row();
        scrollTable.add(new Label("fig. " + _game.translate(_game.getLanguage(), "KNIGHT"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")))).fill().align(Align.center).pad(30).row();

        scrollTable.add(new Label(_game.translate(_game.getLanguage(),"PAWN"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff"))));
        scrollTable.row();

        text = new Label(_game.translate(_game.getLanguage(),"(a) The Pawn may move forward to the unoccupied square immediately in front of it on the same file, \n" +
                "\n" +
                "(b) Or on its first move the pawn may move as in or alternatively, it may advance two squares along the same file provided both squares are unoccupied.\n" +
                "\n" +
                "(c) Or the pawn may move to a square occupied by an opponent's piece, which is diagonally in front of it on an adjacent file, capturing that piece."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth());
        scrollTable.row();
        scrollTable.add(new Image(game.skin.getRegion("PAWN")));
        scrollTable.row();
        scrollTable.add(new Label("fig. " + _game.translate(_game.getLanguage(), "PAWN"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")))).fill().align(Align.center).pad(30).row();


        // The second pawn paragraph, on en passant and promotion, has no figure of its own and
        // follows directly after the pawn caption.
        text = new Label(_game.translate(_game.getLanguage(),"(d) A pawn attacking a square crossed by an opponent's pawn which has advanced two squares in one move from its original square may capture this opponent's pawn as though the latter had been moved only one square. This capture is only legal on the move following this advance and is called an 'enpassant' capture.\n" +
                "\n" +
                "(e) When a pawn reaches the rank furthest from its starting position it must be exchanged as part of same move on the same square for a new Queen, Rook, Bishop or Knight of the same colour.The player's choice is not restricted to pieces that have been captured previously. This exchange of a pawn for another piece is called promotion and the effect of the new piece is immediate."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth());


        scrollTable.row();
        scrollTable.add(new Label(_game.translate(_game.getLanguage(),"KING"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff"))));
        scrollTable.row();



        // The king section is split: paragraph (1) comes before the king figure, and paragraph (2)
        // on castling after it.
        text = new Label(_game.translate(_game.getLanguage(),"There are two different ways of moving the King \n" +
                "\n" +
                "(1) By moving to any adjoining square not attacked by one or more of the opponent's pieces."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth());
        scrollTable.row();
        scrollTable.add(new Image(game.skin.getRegion("KING")));
        scrollTable.row();
        scrollTable.add(new Label("fig. " + _game.translate(_game.getLanguage(), "KING"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")))).fill().align(Align.center).pad(30).row();

        text = new Label(_game.translate(_game.getLanguage(),"(2) Or By castling. This is a move of the king and either rook of the same colour along the player's first rank, counting as a single move of the king and executed as follows: the king is transferred from its original square to squares towards rook on its original square, then that rook is transferred to the square the king has just crossed."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth());
        scrollTable.row();
        // The castling figure sits under paragraph (2), and the Before/After caption row is added
        // directly beneath it; padTop adds space only above the image.
        scrollTable.add(new Image(game.skin.getRegion("rule-b"))).padTop(10);
        scrollTable.row();

        Label left = new Label(_game.translate(_game.getLanguage(), "Before Castling"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        left.setAlignment(Align.center);
        Label right = new Label(_game.translate(_game.getLanguage(), "After Castling"), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        right.setAlignment(Align.center);

        // A plain Group does no layout, so the two captions are placed by hand: each is half the
        // pane width, 720 / 2 = 360, centres its text in that half, and the right one starts at x
        // 360.
        Group tableC = new Group();
        tableC.setSize(more.getWidth(), left.getHeight());
        left.setWidth(tableC.getWidth() / 2);
        right.setWidth(tableC.getWidth() / 2);
        tableC.addActor(left);
        right.setX(tableC.getWidth() / 2);
        tableC.addActor(right);
        // The cell is sized explicitly to the group's 720 width and caption height, then padded by
        // 30 on every side.
        scrollTable.add(tableC).width(tableC.getWidth()).height(tableC.getHeight()).align(Align.center).pad(30);

        scrollTable.row();
        text = new Label(_game.translate(_game.getLanguage(),"Castling is only permissible if all of following conditions hold: \n" +
                "\n" +
                "1. The king and rook involved in castling must not have previously moved.\n" +
                "\n" +
                "2. There must be no pieces between the king and the rook. \n" +
                "\n" +
                "3. The king may not currently be in check, nor may the king pass through or end up in a square that is under attack by an enemy piece (though the rook is permitted to be under attack and to pass over an attacked square). \n" +
                "\n" +
                "4. The king and the rook must be on the same rank."), new Label.LabelStyle(_game.font31, Color.valueOf("ffffff")));
        text.setWrap(true);
        text.setWidth(more.getWidth()*0.9f);
        scrollTable.add(text).width(text.getWidth());
        scrollTable.row();


        // Hands the finished page to the base Screen as its root.
        setRoot(content);
    }

    @Override
    public void hide(final Callback callback) {

        // Cleared before the animation starts, so a back press during the 0.25 s shrink does not
        // start a second hide.
        shown = false;

        // sequence runs its steps in order, so the run step fires only once scaleTo has finished,
        // 0.25 s later. Inside the anonymous Runnable, a plain super would refer to Runnable's own
        // parent, so the base hide is reached through RulesScreen.super.
        content.addAction(Actions.sequence(
                Actions.scaleTo(0, 0, 0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        // The base hide runs only after the page has shrunk to zero scale, and the
                        // full-screen ad is requested after that.
                        RulesScreen.super.hide(callback);
                        game.showFullscreenAd();

                    }
                }))
        );

    }

    @Override
    public void onBack() {
        // The guard drops back presses that arrive before show's run step fires or while a hide is
        // already in progress.
        if (shown) hide();

    }

    /**
     * Returns this so the caller can chain; stage and callback are passed unchanged to the base
     * show.
     */
    @Override
    public Screen show(Stage stage, Callback callback) {
        // moveTo has no duration, so it snaps the page back to the origin at once. The run inside
        // parallel also finishes on the first frame, so shown turns true while the page is still
        // growing. After an earlier hide the scale is 0 and the page grows back from nothing. On
        // the first entry the scale is still 1, so no growth is seen.
        content.addAction(Actions.parallel(
                Actions.moveTo(0, 0),
                Actions.scaleTo(1, 1, 0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        shown = true;
                    }
                }))
        );

        // The animation is queued before the base show is called, so it is already attached when
        // the screen becomes active.
        super.show(stage, callback);

        // Returned after the base show, with the animation already attached to content.
        return this;
    }

}
