/*
 * Runs one chess match on screen. It builds the themed board view and routes touches either to
 * drag-and-drop or to tap-to-select move handling. Each frame it draws the HUD, both turn clocks
 * and any check, mate or stalemate text, and it ends the game with result statistics. Methods
 * share state through public fields: the turn flag topToMove, the check and stalemate flags, the
 * current drag or tap selection, the move history that undo pops, and the clocks. show has to run
 * before render, because setupBoardView and resetBoard (or loadGame) create the sprites, board and
 * players that render reads. Games against the CPU are snapshotted into a SavedGame, written with
 * Java serialization to a local file on pause and read back on a later show.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Serves both as the libGDX Screen and as the second processor in the InputMultiplexer that
 * resetBoard builds after the stage. Touch events the stage does not handle fall through to
 * touchDown here, which tests the HUD buttons.
 */
public class GameScreen implements Screen, InputProcessor {

    /**
     * Piece chosen by a tap and waiting for a destination tap, or null when nothing is selected. A
     * selection is only made for a piece that has at least one legal move; clearDragState drops
     * it.
     */
    public Piece selectedPiece;
    /**
     * Check flags for each side. They are restored from snapshots and recomputed after an undo.
     * While no drag runs, render paints a red glow on that side's king, and drawStatusTexts prints
     * CHECK or CHECKMATE for it.
     */
    public boolean topInCheck, bottomInCheck;
    public boolean topCanCastle, bottomCanCastle;
    /**
     * Read by drawStatusTexts, which ends the game as a draw when either flag is set, and by
     * updateTimers, which hides that side's clock while the flag holds.
     */
    public boolean topStalemate, bottomStalemate;
    /**
     * One flag for both sides. drawStatusTexts pairs it with whichever in-check flag is set to
     * pick the winner. It also blocks undo and CPU moves.
     */
    public boolean checkmate;
    public boolean vsCpu;
    /**
     * Request for a CPU move. processPendingMove consumes it on the next render, so each request
     * starts at most one move.
     */
    public boolean pendingCpuMove;
    public CpuPlayer topPlayer;
    /**
     * Player object for the bottom side. Its isWhite decides that side's piece colours and which
     * two-player win counter a PLAYER_2_WON result raises.
     */
    public Board bottomPlayer;
    /**
     * Set in show: 3 when the difficulty level is "hard", otherwise 1. Values above 1 make the CPU
     * move without the 0.5 s pause and show the top thinking cloud while the CPU is to move.
     */
    public int difficulty;
    /**
     * Each undoMove pops one record from here. resetBoard replaces the stack with an empty one at
     * the start of every game.
     */
    public Stack<MoveRecord> moveHistory;
    /**
     * Starts at 5 in resetBoard. While it is positive, the undo button and the count are drawn. At
     * zero the watch-video button takes the same spot.
     */
    public int undosLeft;
    public Sprite watchVideoButton, undoButton;
    /**
     * Each clock is whole minutes plus a seconds part that counts down from 60; updateTimers
     * borrows a minute when the seconds part goes below zero.
     */
    public float topMinutes, topSeconds, bottomMinutes, bottomSeconds;
    /**
     * drawHud draws the volume, help, no-ads and stats buttons only while this is true; the
     * settings and theme buttons are drawn regardless.
     */
    public boolean menuOpen;
    /**
     * Game state as of the last createSnapshot call. saveOnPause writes this object, so it can lag
     * behind the live board. It stays null in two-player games because createSnapshot returns null
     * there.
     */
    public SavedGame snapshot;
    /**
     * Tile actor picked up on touch down. While dragging, the tile itself is moved. It slides back
     * to pieceStartX/Y when the drop is not a legal destination.
     */
    public BoardTile dragPiece;
    public float pieceStartX, pieceStartY;
    /**
     * Distance from the tile's corner to the finger at touch down. Subtracting it while dragging
     * keeps the tile from jumping so its corner sits under the finger.
     */
    public float dragOffsetX, dragOffsetY;
    public Sprite background;
    /**
     * Board-local point of the last touch down. A later drag more than 10 units away on either
     * axis turns the press into a drag.
     */
    public float touchDownX, touchDownY;
    public Sprite board;
    /**
     * True from the moment a press passes the drag threshold until clearDragState runs, which is
     * after the return slide when a drop is refused.
     */
    public boolean dragging;

    public Sprite settingsButton, volumeOnButton, volumeOffButton, helpButton,
            noAdsButton, statsButton;
    public Color textColor;
    public Sprite timerLabel;
    public Sprite themeButton;
    public Color activeTimerColor, inactiveTimerColor;
    public Sprite topBox, bottomBox;
    /**
     * Flipped only in animateMenu's callback, when the tweens finish. It therefore describes the
     * finished layout, not the one the menu is moving toward.
     */
    public boolean menuExpanded = false;
    public Sprite topIcon, bottomIcon;
    public Sprite topLabelBackground, bottomLabelBackground;
    public Sprite topMenuBackground, bottomMenuBackground;
    public Sprite topCloud, bottomCloud;
    public ChessGame game;
    /**
     * Replaced by every resetBoard call, and each new instance gets its own listener from
     * registerBoardInput.
     */
    public ChessBoard chessBoard;
    /**
     * Whose turn it is. It drives the clocks, the turn glow, which pieces can be picked up, which
     * tap handler runs and whether the CPU may move.
     */
    public boolean topToMove;
    public boolean gameEnded;
    /**
     * Move whose from and to tiles glow in render. Undo and resetBoard set it back to null.
     */
    public MoveCoords highlightedMove = null;
    public AdBanner adBanner;
    /**
     * Drawn 10 units outside the box of the side to move. Its alpha pulses from the yoyo tween
     * started in resetBoard.
     */
    public final Sprite turnGlow;
    /**
     * Beginner arrows that render draws in CPU games. Bottom-side taps, undo and resetBoard clear
     * the list before showBeginnerHints refills it.
     */
    public ArrayList<ArrowRenderer> hints = new ArrayList<>();

    /**
     * Builds only the sprites that do not depend on the board theme; the theme, the board and the
     * players come later from show.
     */
    public GameScreen(ChessGame game) {
        this.game = game;
        turnGlow = new Sprite(game.skin.getSprite("turn_glow"));
        createButtons();
        // The banner exists only when the no-ads purchase is absent, so adBanner is otherwise null
        // and each place that uses it checks for null first.
        if (!game.isNoAdsPurchased()) {
            AdBanner banner =
                    new AdBanner(game.skin.getSprite("adBg"), game.skin.getSprite("adFrame"));
            adBanner = banner;
            // Right-aligns the banner against x 710; for example, a 300-wide banner starts at x
            // 410, at height 1060.
            banner.setPosition(710 - banner.getWidth(), 1060f);
            adBanner.animateIn(0.2f, game.actionManager);
        }
    }

    /**
     * Slides a tile actor to the target over 0.15 s and then calls the listener. A null tile or an
     * empty tile returns at once without calling the listener.
     */
    public final void moveAnimated(BoardTile piece, float targetX, float targetY, final CompletionListener listener) {

        if (piece == null || piece.getPiece() == null)
            return;

        float duration = 0.15f;

        // The run action sits after moveTo in one sequence, so the listener fires only once the
        // tile is at its final position.
        piece.addAction(
                Actions.sequence(Actions.moveTo(targetX, targetY, duration),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onComplete();
                            }
                        })));
    }

    /**
     * Toggles the settings menu based on menuExpanded. Opening fades the theme button out and
     * slides the five menu buttons left of the settings button in 70-unit steps while fading them
     * in. For example, with settings at x 600, volume goes to 530, help to 460, stats to 390 and
     * no-ads to 320. Closing reverses this.
     */
    public final void animateMenu() {
        // A parallel timeline runs every pushed tween at the same time, so the whole open or close
        // takes 0.4 s.
        TweenTimeline sequence = TweenTimeline.createParallel();
        if (!menuExpanded) {
            {
                TweenAnimation tween = TweenAnimation.to(themeButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(0f);
                sequence.push(tween);
            }
            {
                // Both volume buttons go to the same slot, because drawHud draws only the one that
                // matches the current sound setting.
                TweenAnimation tween = TweenAnimation.to(volumeOnButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() - 70f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(volumeOnButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(1f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(volumeOffButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() - 70f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(volumeOffButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(1f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(helpButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() - 140f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(helpButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(1f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(statsButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() - 210f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(statsButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(1f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(noAdsButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() - 280f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(noAdsButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(1f);
                sequence.push(tween);
            }
        } else {
            {
                // Closing path: every button returns to settingsButton x plus 4, the stacked start
                // position that show gives them, and the theme button fades back in.
                TweenAnimation tween = TweenAnimation.to(themeButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(1f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(volumeOnButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() + 4f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(volumeOnButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(0f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(volumeOffButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() + 4f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(volumeOffButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(0);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(helpButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() + 4f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(helpButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(0f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(statsButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() + 4f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(statsButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(0f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(noAdsButton, TweenAnimation.X, 0.4f);
                tween.target(settingsButton.getX() + 4f);
                sequence.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(noAdsButton, TweenAnimation.ALPHA, 0.4f);
                tween.target(0);
                sequence.push(tween);
            }
        }

        // menuExpanded flips only when the timeline completes. A call made before then still sees
        // the old value and animates in the same direction again.
        sequence.setCallback(new TweenListener() {
            @Override
            public void onEvent(int type, TweenBase<?> source) {
                menuExpanded = !menuExpanded;
            }
        });
        sequence.start(game.actionManager);
    }

    /**
     * Pulses the named button, growing it to 1.2 and back to 1 in two 0.15 s steps, then runs that
     * button's action. The name must be one of volOn, volOff, help, noAds, stats or settings to
     * get a pulse and an action.
     */
    public final void onMenuButtonPressed(final String screen) {
        // A sequence timeline runs its tweens one after another, so the grow finishes before the
        // shrink starts, 0.3 s in all.
        TweenTimeline sequence1 = TweenTimeline.createSequence();
        if (screen.equals("volOn")) {
            {
                TweenAnimation tween = TweenAnimation.to(volumeOnButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1.2f, 1.2f);
                sequence1.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(volumeOnButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1f, 1f);
                sequence1.push(tween);
            }
        } else if (screen.equals("volOff")) {
            {
                TweenAnimation tween = TweenAnimation.to(volumeOffButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1.2f, 1.2f);
                sequence1.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(volumeOffButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1f, 1f);
                sequence1.push(tween);
            }
        } else if (screen.equals("help")) {
            {
                TweenAnimation tween = TweenAnimation.to(helpButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1.2f, 1.2f);
                sequence1.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(helpButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1f, 1f);
                sequence1.push(tween);
            }
        } else if (screen.equals("noAds")) {
            {
                TweenAnimation tween = TweenAnimation.to(noAdsButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1.2f, 1.2f);
                sequence1.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(noAdsButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1f, 1f);
                sequence1.push(tween);
            }
        } else if (screen.equals("stats")) {
            {
                TweenAnimation tween = TweenAnimation.to(statsButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1.2f, 1.2f);
                sequence1.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(statsButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1f, 1f);
                sequence1.push(tween);
            }
        } else if (screen.equals("settings")) {
            {
                TweenAnimation tween = TweenAnimation.to(settingsButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1.2f, 1.2f);
                sequence1.push(tween);
            }
            {
                TweenAnimation tween = TweenAnimation.to(settingsButton, TweenAnimation.SCALE_XY, 0.15f);
                tween.target(1f, 1f);
                sequence1.push(tween);
            }
        }

        // The action runs in the completion callback, so it takes effect about 0.3 s after the
        // press, once the pulse has played.
        sequence1.setCallback(new TweenListener() {
            @Override
            public void onEvent(int type, TweenBase<?> source) {
                if (screen.equals("volOn") || screen.equals("volOff")) {
                    // Both volume names toggle the same setting; which name is passed only chooses
                    // which sprite pulses.
                    game.setSoundEnabled(!game.isSoundEnabled());
                } else if (screen.equals("help")) {
                    new RulesScreen(game).show(game.stage);
                } else if (screen.equals("noAds")) {
                    game.purchaseNoAdsVersion();
                } else if (screen.equals("stats")) {
                    new StatisticsScene(game).show(game.stage);
                } else if (screen.equals("settings")) {
                    // Setting menuOpen lets drawHud show the menu buttons while animateMenu slides
                    // them, whether it is opening or closing.
                    menuOpen = true;
                    animateMenu();
                }
            }
        });
        sequence1.start(game.actionManager);
    }

    /**
     * Records a result once per game. The gameEnded guard turns repeat calls into no-ops;
     * drawStatusTexts and updateTimers make such calls every frame while a mate, stalemate or
     * flag-fall holds.
     */
    public final void endGame(final GameOverDialog.Outcome result, final boolean timeScore) {
        if (!gameEnded) {
            gameEnded = true;
            // A finished game is not saved and not resumed on the next start.
            deleteSave();
            // Dialog and statistics wait 3 s, so the final position and its status text stay
            // visible first.
            game.delayedCall(3f, new CompletionListener() {
                @Override
                public void onComplete() {
                    new GameOverDialog(game, result, timeScore).show(game.stage);

                    // CPU games raise the total and then at most one of the draw, loss or win
                    // counters. Two-player games use a separate set of counters.
                    if (vsCpu) {
                        game.setTotalGamesWithCpu(game.getTotalGamesWithCpu() + 1);

                        if (result == GameOverDialog.Outcome.GAME_DRAW)
                            // if cpu and player draw
                            game.setDrawWithCpu(game.getCpuDraws() + 1);
                        if (result == GameOverDialog.Outcome.CPU_WON)
                            // if cpu wins
                            game.setLoseFromCpu(game.getLosesFromCpu() + 1);
                        if (result == GameOverDialog.Outcome.PLAYER_WON)
                            // if player wins
                            game.setWinFromCpu(game.getWinsFromCpu() + 1);
                    } else {
                        game.setTotalGamesWith2Player(game.getTotalGamesWith2Player() + 1);

                        if (result == GameOverDialog.Outcome.GAME_DRAW)
                            // if player 1 and player 2 draw
                            game.setDraw2Player(game.getDraw2Player() + 1);
                        // In two-player games the win is credited by the winner's piece colour.
                        // PLAYER_1_WON uses the top player's colour, PLAYER_2_WON the bottom
                        // player's. For example, if the top side plays white, PLAYER_1_WON adds a
                        // white win.
                        if (result == GameOverDialog.Outcome.PLAYER_1_WON) {
                            // if player 1 wins
                            if (topPlayer.isWhite())
                                // if he was playing with white pieces
                                game.setWinWhite2Player(game.getWhiteWins2Player() + 1);
                            else
                                // if he was playing with black pieces
                                game.setWinBlack2Player(game.getBlackWins2Player() + 1);
                        }
                        if (result == GameOverDialog.Outcome.PLAYER_2_WON) {
                            // if player 2 wins
                            if (bottomPlayer.isWhite())
                                // if he was playing with white pieces
                                game.setWinWhite2Player(game.getWhiteWins2Player() + 1);
                            else
                                // if he was playing with black pieces
                                game.setWinBlack2Player(game.getBlackWins2Player() + 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the theme named by game.getSelectedBoard: board sprite and position, background, box,
     * undo and watch-video buttons, text colour, timer colours and thinking-cloud animation. The
     * timer colours set first are defaults that the board2, board3 and board5 branches replace. A
     * name that matches no branch leaves those fields at their earlier values.
     */
    public final void setupBoardView() {

        activeTimerColor = Color.valueOf("e4d29c");

        inactiveTimerColor = Color.valueOf("422203");
        timerLabel = game.skin.getSprite("timer");

        // Default box sprite; the board2, board3 and board5 branches swap in box2.
        Sprite box = game.skin.getSprite("box");
        if ("board1".equals(game.getSelectedBoard())) {
            board = game.skin.getSprite("1-board");
            board.setPosition(-3f, 332f);
            background = game.skin.getSprite("bg1");

            undoButton = game.skin.getSprite("undo-button");
            // Right-aligned on the 720-wide screen at height 200. Undo and watch-video share this
            // spot, because drawUndoButton draws only one of them.
            undoButton.setPosition(720 - undoButton.getWidth(), 200);
            watchVideoButton = game.skin.getSprite("watch-video");
            watchVideoButton.setPosition(720 - watchVideoButton.getWidth(), 200);

            textColor = Color.valueOf("#422203");

            setupClouds(game.skin.getRegion("thinking-cloud"));
        } else if ("board2".equals(game.getSelectedBoard())) {
            board = game.skin.getSprite("2-board");
            board.setPosition(-16f, 320f);
            background = game.skin.getSprite("bg");

            box = game.skin.getSprite("box2");

            undoButton = game.skin.getSprite("undo_2");
            undoButton.setPosition(720 - undoButton.getWidth(), 200);
            watchVideoButton = game.skin.getSprite("undo_watch video");
            watchVideoButton.setPosition(720 - watchVideoButton.getWidth(), 200);

            textColor = Color.valueOf("#ffffff");
            activeTimerColor = Color.valueOf("ffffff");

            inactiveTimerColor = Color.valueOf("dddddd");
            setupClouds(game.skin.getRegion("thinking-cloud-2"));
        } else if ("board3".equals(game.getSelectedBoard())) {
            board = game.skin.getSprite("3-board");
            board.setPosition(-16f, 320f);
            background = game.skin.getSprite("bg");

            box = game.skin.getSprite("box2");

            undoButton = game.skin.getSprite("undo_2");
            undoButton.setPosition(720 - undoButton.getWidth(), 200);
            watchVideoButton = game.skin.getSprite("undo_watch video");
            watchVideoButton.setPosition(720 - watchVideoButton.getWidth(), 200);

            textColor = Color.valueOf("#ffffff");
            activeTimerColor = Color.valueOf("ffffff");

            inactiveTimerColor = Color.valueOf("dddddd");
            setupClouds(game.skin.getRegion("thinking-cloud-2"));
        } else if ("board4".equals(game.getSelectedBoard())) {
            board = game.skin.getSprite("4-board");
            board.setPosition(-16f, 320f);
            background = game.skin.getSprite("bg2");
            box = game.skin.getSprite("box");

            undoButton = game.skin.getSprite("undo-button");
            undoButton.setPosition(720 - undoButton.getWidth(), 200);
            watchVideoButton = game.skin.getSprite("watch-video");
            watchVideoButton.setPosition(720 - watchVideoButton.getWidth(), 200);

            textColor = Color.valueOf("#4D2F10");
            setupClouds(game.skin.getRegion("thinking-cloud"));
        } else if ("board5".equals(game.getSelectedBoard())) {
            board = game.skin.getSprite("5-board");
            board.setPosition(-16f, 320f);
            background = game.skin.getSprite("bg");
            box = game.skin.getSprite("box2");

            undoButton = game.skin.getSprite("undo_2");
            undoButton.setPosition(720 - undoButton.getWidth(), 200);
            watchVideoButton = game.skin.getSprite("undo_watch video");
            watchVideoButton.setPosition(720 - watchVideoButton.getWidth(), 200);

            textColor = Color.valueOf("#ffffff");
            activeTimerColor = Color.valueOf("ffffff");

            inactiveTimerColor = Color.valueOf("dddddd");
            setupClouds(game.skin.getRegion("thinking-cloud-2"));
        }

        // Both boxes are separate copies of one box sprite, so each can be positioned on its own:
        // top at y 1118, bottom at y 150.
        topBox = new Sprite(box);

        bottomBox = new Sprite(box);

        topBox.setPosition(0f, 1118f);
        bottomBox.setPosition(0f, 150f);

    }

    /**
     * Attaches the drag-and-tap listener to the current chessBoard, and resetBoard calls it for
     * each new board. touchDown records the point and may pick a tile, touchDragged promotes the
     * press to a drag past 10 units, and touchUp either drops the dragged piece or treats the
     * press as a tap.
     */
    public final void registerBoardInput() {
        chessBoard.addListener(new InputListener() {
            @Override
            public boolean touchDown(final InputEvent e, float x, float y, int pointer,
                    int button) {
                // A second press during a drag is refused, so it cannot replace dragPiece halfway
                // through the move.
                if (dragging) {
                    return false;
                }

                // Against the CPU the human owns only the bottom side, so presses are refused
                // while the top side is to move.
                if (vsCpu && topToMove)
                    return false;

                touchDownX = x;

                touchDownY = y;

                // Only presses inside the board sprite's vertical span search the tiles for a hit.
                if (y > board.getY() && y < board.getY() + board.getHeight()) {
                    for (int i = 0; i < chessBoard.board.length; i++) {
                        for (int j = 0; j < chessBoard.board[0].length; j++) {
                            final BoardTile piece = chessBoard.board[i][j];

                            if (x > piece.getX() && x < piece.getX() + piece.getWidth()
                                    && y > piece.getY() && y < piece.getY() + piece.getHeight()) {

                                if (piece != null && piece.getPiece() != null) {
                                    Piece pieceOnSquare = piece.getPiece();

                                    // Only a piece of the side to move can be picked up. Other
                                    // presses still return true below, so the matching touchUp
                                    // reaches this listener and is handled as a tap.
                                    if ((topToMove && pieceOnSquare.getSide() == Piece.Side.TOP)
                                            || (!topToMove
                                                    && pieceOnSquare.getSide() == Piece.Side.BOTTOM)) {

                                        dragPiece = piece;
                                        pieceStartX = dragPiece.getX();
                                        pieceStartY = dragPiece.getY();
                                        // Example: a press at (130, 500) on a tile whose corner is
                                        // at (100, 480) stores offsets 30 and 20.
                                        dragOffsetX = x - pieceStartX;
                                        dragOffsetY = y - pieceStartY;

                                        ArrayList<MoveCoords> legalMoves =
                                                pieceOnSquare.getLegalMoves(chessBoard.board, pieceOnSquare);

                                        // Move dots appear on press, before any drag starts, so
                                        // the player sees targets while deciding where to drag.
                                        if (legalMoves.size() > 0) {
                                            highlightDestinations(chessBoard, legalMoves);
                                        }
                                    }
                                }

                                // Stops scanning the current row once the pressed tile is found;
                                // the outer loop still goes over the remaining rows.
                                break;
                            }
                        }
                    }
                }

                // Returning true claims the touch in scene2d, so touchDragged and touchUp for this
                // pointer are sent to this listener.
                return true;
            }

            @Override
            public void touchDragged(InputEvent e, float x, float y, int pointer) {
                // Example: a press at y 500 dragged to y 512 passes the 10-unit threshold and
                // starts a drag, while a jitter to y 508 does not.
                if (!dragging && dragPiece != null) {
                    if (y - touchDownY < -10 || y - touchDownY > 10
                            || x - touchDownX < -10 || x - touchDownX > 10) {
                        dragging = true;
                        if (selectedPiece != null) {
                            // if any selectedPiece is exists

                            // make it not highlighted anymore
                            selectedPiece.setSelected(false);
                            // clear and reset all tiles
                            clearHighlights();
                        }
                        // The red king glow is removed during a drag; render paints it again only
                        // while dragging is false.
                        if (topInCheck) {
                            BoardTile king = findKing(chessBoard, Piece.Side.TOP);
                            if (king != null)
                                king.setBackground(null);
                        }
                        if (bottomInCheck) {
                            BoardTile king = findKing(chessBoard, Piece.Side.BOTTOM);
                            if (king != null)
                                king.setBackground(null);
                        }
                    }
                }

                if (dragPiece != null && dragging) {
                    // Points outside 0 to 720 by 0 to 1280 are ignored, leaving the tile at its
                    // last accepted position.
                    if (x > 0 && x < 720 && y > 0 && y < 1280) {
                        dragPiece.setPosition(x - dragOffsetX, y - dragOffsetY);
                    }
                }
            }

            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                // Finds the tile under the release point. During a drag, the dragged tile is
                // skipped because it now lies under the finger and would hide the real target.
                BoardTile targetTile = null;
                for (int i = 0; i < chessBoard.board.length; i++) {
                    for (int j = 0; j < chessBoard.board[0].length; j++) {
                        BoardTile piece = chessBoard.board[i][j];
                        if (x > piece.getX()
                                && x < piece.getX() + piece.getWidth()
                                && y > piece.getY()
                                && y < piece.getY() + piece.getHeight()
                                && !(dragging && dragPiece == piece)) {
                            targetTile = piece;
                            break;
                        }
                    }
                }

                if (dragging) {
                    // A release over no tile sends the piece back to where it was picked up.
                    if (targetTile == null) {
                        animateReturnPiece();
                        return;
                    }

                    Piece fromPiece = dragPiece.getPiece();

                    if (fromPiece != null) {
                        // Legal moves are recomputed on release rather than read from the dots
                        // drawn at touch down.
                        ArrayList<MoveCoords> legalMoves =
                                fromPiece.getLegalMoves(chessBoard.board, fromPiece);

                        if (legalMoves.size() > 0) {

                            for (int i = 0; i < legalMoves.size(); i++) {

                                MoveCoords move = legalMoves.get(i);

                                if (move.toRow == targetTile.row
                                        && move.toColumn == targetTile.column) {

                                    // A king moving two columns castles: the rook moves first, as
                                    // on the tap path.
                                    if (CpuPlayer.moveCastlingRook(chessBoard, fromPiece, move)
                                            && !game.isCastlingStatusHidden()) {
                                        new CastlingDialog(game).show(game.stage);
                                    }
                                    // The board's own move call comes after the rook step.
                                    // clearDragState then resets the drag fields, the dots and any
                                    // tap selection.
                                    chessBoard.moveWithAnimation(chessBoard, move);
                                    clearDragState();
                                    return;
                                }
                            }
                        }
                    }

                    // No legal move ends on the drop tile, so the piece slides back and
                    // clearDragState runs when the slide ends.
                    animateReturnPiece();
                } else {

                    // A press that never became a drag is a tap. The drag fields are reset here,
                    // and the tap then goes to the handler for the side to move.
                    dragging = false;
                    dragPiece = null;
                    dragOffsetX = 0;
                    dragOffsetY = 0;
                    touchDownX = 0;
                    touchDownY = 0;
                    pieceStartX = 0;
                    pieceStartY = 0;

                    // if the piece clicked is empty, return
                    if (targetTile == null)
                        return;

                    final Piece pieceOnSquare = targetTile.getPiece();

                    // handleTopSelection acts only in two-player games; against the CPU, taps
                    // during the top side's turn are refused earlier in touchDown.
                    if (!topToMove)
                        handleBottomSelection(targetTile, pieceOnSquare);
                    else
                        handleTopSelection(targetTile, pieceOnSquare);
                }
            }
        });
    }

    /**
     * For beginner games vs the CPU, adds move arrows from topPlayer's possible moves in shuffled
     * order, at alpha 0.3, 0.6 and 0.9 (ArrowRenderer's second argument). A null list adds nothing.
     */
    public void showBeginnerHints() {
        // Hints serve only the human at the bottom, so the level must be "beginner" and the game
        // must be against the CPU.
        if (game.getDifficultyLevel().equals("beginner") && vsCpu) {

            final ArrayList<MoveCoords> allPossibleMoves = topPlayer.findPossibleMoves(chessBoard);

            if (allPossibleMoves == null)
                return;

            // The shuffle makes the hint arrows a random pick among the possible moves instead of
            // the first ones found.
            Collections.shuffle(allPossibleMoves);

            // The second ArrowRenderer argument starts at 0.3 and grows by 0.3 for each arrow
            // added.
            float delay = 0.3f;
            int i = 0;
            // the number of hints is drawn again on every step
            for (int shown = 0; i < allPossibleMoves.size()
                    && shown <= MathUtils.random(1, 2); shown++, i++) {
                // With at least three moves, steps 0 and 1 always pass because the draw is at
                // least 1, and step 2 passes only when the draw is 2. So two or three arrows are
                // added, or fewer when the list is shorter.
                final MoveCoords move = allPossibleMoves.get(i);

                hints.add(new ArrowRenderer(move, delay));
                delay += 0.3f;
            }
        }
    }

    /**
     * Moves to the next theme number with wrap-around: board5 gives 5 % 5 + 1, which is board1,
     * and board2 gives board3. Any failure, such as a name without a number, is caught and the
     * theme stays as it was.
     */
    public final void cycleBoard() {
        try {
            String boardName = game.getSelectedBoard();

            boardName = boardName.replace("board", "");

            int boardNo = Integer.parseInt(boardName);

            game.setSelectedBoard("board" + (boardNo % 5 + 1));

            setupBoardView();
        } catch (Exception e) {

        }
    }

    /**
     * Uses an otherwise empty parallel timeline as a 0.5 s timer whose callback calls runCpuMove.
     * That method checks the turn again, so a call that arrives after the turn changed does
     * nothing.
     */
    public final void delayedCpuMove() {

        TweenTimeline sequence = TweenTimeline.createParallel();
        sequence.delay(0.5f);

        sequence.setCallback(new TweenListener() {
            @Override
            public void onEvent(int type, TweenBase<?> source) {
                runCpuMove();
            }
        });

        sequence.start(game.actionManager);
    }

    /**
     * Deletes only the data file inside the local saved directory, leaving the directory itself.
     * It runs only when hasSavedGame finds a non-empty file, and errors are swallowed.
     */
    public void deleteSave() {
        if (hasSavedGame()) {
            try {
                FileHandle h = Gdx.files.local("saved");
                new File(h.file(), "data").delete();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Draws the HUD first, then the status texts, then the thinking clouds so they lie over the
     * boxes. On the bottom side's turn the bottom cloud shows until the game ends. On the top
     * side's turn the top cloud shows in two-player games until the end, and in CPU games only
     * when difficulty is above 1.
     */
    public final void drawGame(Batch b) {

        drawHud(b);

        drawStatusTexts(b);

        if (topToMove) {
            if (vsCpu == false && gameEnded == false)
                topCloud.draw(b);
        } else {
            if (gameEnded == false)
                bottomCloud.draw(b);
        }

        if (vsCpu && topToMove) {
            if (difficulty > 1)
                topCloud.draw(b);
        }

    }

    /**
     * Puts a move-dot sprite on each destination tile. The tap handlers treat a non-null moveDot
     * as a legal target, and clearHighlights removes all 64 dots.
     */
    public final void highlightDestinations(ChessBoard board, ArrayList<MoveCoords> moves) {
        for (int i = 0; i < moves.size(); i++) {
            final MoveCoords currentMove = moves.get(i);
            board.board[currentMove.toRow][currentMove.toColumn].moveDot =
                    game.skin.getSprite("blue-dot");
        }
    }

    /**
     * Counts the clock of the side to move down by the frame time, then draws both clocks. When
     * the seconds go below zero, a minute is borrowed and the seconds restart at 60. With no
     * minutes left, that side loses on time. Example: 2 minutes and 0.01 s with a 0.02 s frame
     * gives minus 0.01, which becomes 1 minute and 60 s.
     */
    public final void updateTimers() {
        if (topToMove && gameEnded == false) {
            topSeconds -= Gdx.graphics.getDeltaTime();

            if (topSeconds < 0) {
                if (topMinutes > 0) {
                    topMinutes--;
                    topSeconds = 60;
                } else {
                    // A top flag-fall is a player win against the CPU. In two-player games it is
                    // PLAYER_2_WON, since drawHud labels the bottom side P2.
                    if (vsCpu) {
                        endGame(GameOverDialog.Outcome.PLAYER_WON, true);
                    } else {
                        endGame(GameOverDialog.Outcome.PLAYER_2_WON, true);
                    }
                }
            }
        }

        // Folds seconds above 60 into an extra minute; for example, 75 becomes 15 and the minute
        // count rises by one. Exactly 60 is left unchanged.
        if (topSeconds > 60) {
            topSeconds = topSeconds % 60;
            topMinutes++;
        }

        if (!topToMove && gameEnded == false) {
            bottomSeconds -= Gdx.graphics.getDeltaTime();

            if (bottomSeconds < 0) {
                if (bottomMinutes > 0) {
                    bottomMinutes--;
                    bottomSeconds = 60;
                } else {
                    if (vsCpu) {
                        endGame(GameOverDialog.Outcome.CPU_WON, true);
                    } else {
                        endGame(GameOverDialog.Outcome.PLAYER_1_WON, true);
                    }
                }
            }
        }

        if (bottomSeconds > 60) {
            bottomSeconds = bottomSeconds % 60;
            bottomMinutes++;
        }

        // Clocks are drawn only for timed games; with a game time of 0 minutes they stay hidden.
        if (game.getGameTimeInMinutes() > 0) {
            String stringOfSeconds;
            // Pads single-digit seconds with a zero; the int cast truncates, so 7.8 s shows as 07.
            if (topSeconds < 10)
                stringOfSeconds = "0" + (int) topSeconds;
            else
                stringOfSeconds = (int) topSeconds + "";

            // A clock is hidden while its side is in check or stalemate. drawStatusTexts writes
            // that side's status text at about the same height, y 1145 at the top.
            if (topInCheck == false && topStalemate == false) {
                timerLabel.setColor(topToMove ? activeTimerColor : inactiveTimerColor);
                game.font51.setColor(topToMove ? activeTimerColor : inactiveTimerColor);

                timerLabel.setPosition(300f, 1143f);
                timerLabel.draw(game.batch);
                // The time is drawn 10 units right of the label icon and centred on it vertically
                // by adding half the font's cap height to the label's middle.
                game.font51.draw(game.batch,
                        (int) (topMinutes) + ":" + stringOfSeconds,
                        timerLabel.getX() + timerLabel.getWidth() + 10f,
                        timerLabel.getY() + timerLabel.getHeight() / 2f
                                + game.font51.getCapHeight() / 2f);
            }

            String stringOfSeconds1;

            if (bottomSeconds < 10)
                stringOfSeconds1 = "0" + (int) bottomSeconds;
            else
                stringOfSeconds1 = (int) bottomSeconds + "";

            if (bottomInCheck == false && bottomStalemate == false) {
                timerLabel.setColor(!topToMove ? activeTimerColor : inactiveTimerColor);

                timerLabel.setPosition(300f, 185f);

                timerLabel.draw(game.batch);
                game.font51.setColor(!topToMove ? activeTimerColor : inactiveTimerColor);

                game.font51.draw(game.batch,
                        (int) (bottomMinutes) + ":" + stringOfSeconds1,
                        timerLabel.getX() + timerLabel.getWidth() + 10f,
                        timerLabel.getY() + timerLabel.getHeight() / 2f
                                + game.font51.getCapHeight() / 2f);
            }
        }
    }

    /**
     * Captures a CPU game as serializable data. Each non-null tile gets a holder with an optional
     * piece copy and the occupied flag, and the snapshot also stores both players' names and
     * colours, the captured pieces, the check and castling flags, the turn, undos left and the
     * clocks. It returns null for two-player games, so saveGame then writes nothing.
     */
    public SavedGame createSnapshot() {

        if (!vsCpu)
            return null;

        SerializableHolder[][] holders =
                new SerializableHolder[chessBoard.board.length][chessBoard.board[0].length];
        for (int i = 0; i < chessBoard.board.length; i++) {
            for (int j = 0; j < chessBoard.board[0].length; j++) {
                BoardTile currentTile = chessBoard.board[i][j];
                if (currentTile != null) {
                    Piece currentPiece = currentTile.getPiece();

                    holders[i][j] = new SerializableHolder(
                            currentPiece == null ? null : new SavedPiece(
                                    currentPiece.getType(), currentPiece.getSide(),
                                    currentPiece.canCastle,
                                    currentPiece.getRow(),
                                    currentPiece.getColumn()),
                            currentTile.isOccupied());
                }
            }
        }

        // These locals shadow the fields of the same name, so the player objects are read through
        // this.
        PlayerState topPlayer =
                new PlayerState(this.topPlayer.getName(), this.topPlayer.isWhite());

        PlayerState bottomPlayer =
                new PlayerState(this.bottomPlayer.getName(), this.bottomPlayer.isWhite());

        SavedGame savedGame = new SavedGame(holders, topPlayer,
                bottomPlayer, toSnapshotPieces(Board.captured));

        savedGame.topInCheck = topInCheck;
        savedGame.bottomInCheck = bottomInCheck;
        savedGame.topCanCastle = topCanCastle;
        savedGame.bottomCanCastle = bottomCanCastle;
        savedGame.topToMove = topToMove;
        savedGame.undosLeft = undosLeft;
        savedGame.topMinutes = topMinutes;
        savedGame.topSeconds = topSeconds;
        savedGame.bottomMinutes = bottomMinutes;
        savedGame.bottomSeconds = bottomSeconds;
        return savedGame;
    }

    /**
     * Each frame draws the HUD, starts any pending CPU move and ticks the clocks for timed games,
     * then draws the undo button. After that it repaints check glows and last-move glows, ends the
     * game as a draw when only two kings remain, and draws beginner arrows.
     */
    @Override
    public void render(float delta) {
        drawGame(game.batch);

        processPendingMove();

        if (game.getGameTimeInMinutes() > 0) {
            updateTimers();
        }

        drawUndoButton();

        // Repainted every frame because clearHighlights and touchDragged clear tile backgrounds.
        if (topInCheck && dragging == false) {
            BoardTile king = findKing(chessBoard, Piece.Side.TOP);
            if (king != null) {
                king.setBackground(game.skin.getDrawable("red-outerglow"));
            }
        }

        if (bottomInCheck && dragging == false) {
            BoardTile king = findKing(chessBoard, Piece.Side.BOTTOM);
            if (king != null) {
                king.setBackground(game.skin.getDrawable("red-outerglow"));
            }
        }

        // The glow is painted only when the piece now on the destination is a top piece, or in
        // two-player games. Against the CPU this marks only the CPU's last move.
        if (highlightedMove != null) {
            Piece piece = chessBoard.board[highlightedMove.toRow][highlightedMove.toColumn].getPiece();
            if ((piece != null && piece.getSide() == Piece.Side.TOP) || vsCpu == false) {
                chessBoard.board[highlightedMove.fromRow][highlightedMove.fromColumn]
                        .setBackground(game.skin.getDrawable("pink-glow-for-selection(black-board)"));

                chessBoard.board[highlightedMove.toRow][highlightedMove.toColumn]
                        .setBackground(game.skin.getDrawable("pink-glow-for-selection(black-board)"));
            }
        }

        // Board.pieces is the shared list of pieces in play. When exactly two remain and both are
        // kings, the game ends as a draw.
        if (Board.pieces.size() == 2) {
            if (gameEnded == false) {
                Piece piece1 = Board.pieces.get(0);
                Piece piece2 = Board.pieces.get(1);

                if (piece1.getType() == Piece.PieceType.KING
                        && piece2.getType() == Piece.PieceType.KING) {

                    endGame(GameOverDialog.Outcome.GAME_DRAW, false);

                }
            }
        }

        if (vsCpu) {
            if (game.getDifficultyLevel().equals("beginner")) {

                for (ArrowRenderer arrow : hints)
                    arrow.draw(game.batch);
            }
        }

    }

    /**
     * Returns the tile of the first king of that side in collectPieces order, or null when no such
     * king is on the board; callers skip the glow on null.
     */
    public final BoardTile findKing(ChessBoard chessBoard, Piece.Side side) {

        final ArrayList<Piece> pieces = chessBoard.collectPieces(chessBoard);
        for (int i = 0; i < pieces.size(); i++) {

            Piece currentPiece = pieces.get(i);

            if (currentPiece.getType() == Piece.PieceType.KING && currentPiece.getSide() == side) {

                return chessBoard.board[currentPiece.getRow()][currentPiece.getColumn()];
            }
        }
        return null;
    }

    /**
     * Rebuilds a live piece from saved data. The sprite set depends on game.isDemo, the colour on
     * whether the owning side's player is white, and the class on the saved type. For example, a
     * TOP pawn with a white top player gets the white pawn sprite. Types other than the six
     * handled give null.
     */
    public Piece createPiece(final SavedPiece holder) {

        Sprite whitePawnRegion;
        Sprite blackPawnRegion;
        Sprite whiteRookRegion;
        Sprite blackRookRegion;
        Sprite whiteKnightRegion;
        Sprite blackKnightRegion;
        Sprite whiteBishopRegion;
        Sprite blackBishopRegion;
        Sprite whiteQueenRegion;
        Sprite blackQueenRegion;
        Sprite whiteKingRegion;
        Sprite blackKingRegion;

        if (game.isDemo()) {
            whitePawnRegion = new Sprite(game.skin.getSprite("W6"));
            blackPawnRegion = new Sprite(game.skin.getSprite("B6"));
            whiteRookRegion = new Sprite(game.skin.getSprite("W4"));
            blackRookRegion = new Sprite(game.skin.getSprite("B4"));
            whiteKnightRegion = new Sprite(game.skin.getSprite("W5"));
            blackKnightRegion = new Sprite(game.skin.getSprite("B5"));
            whiteBishopRegion = new Sprite(game.skin.getSprite("W3"));
            blackBishopRegion = new Sprite(game.skin.getSprite("B3"));
            whiteQueenRegion = new Sprite(game.skin.getSprite("W2"));
            blackQueenRegion = new Sprite(game.skin.getSprite("B2"));
            whiteKingRegion = new Sprite(game.skin.getSprite("W1"));
            blackKingRegion = new Sprite(game.skin.getSprite("B1"));
        } else {
            whitePawnRegion = new Sprite(game.skin.getSprite("G6"));
            blackPawnRegion = new Sprite(game.skin.getSprite("DG6"));
            whiteRookRegion = new Sprite(game.skin.getSprite("G4"));
            blackRookRegion = new Sprite(game.skin.getSprite("DG4"));
            whiteKnightRegion = new Sprite(game.skin.getSprite("G5"));
            blackKnightRegion = new Sprite(game.skin.getSprite("DG5"));
            whiteBishopRegion = new Sprite(game.skin.getSprite("G3"));
            blackBishopRegion = new Sprite(game.skin.getSprite("DG3"));
            whiteQueenRegion = new Sprite(game.skin.getSprite("G2"));
            blackQueenRegion = new Sprite(game.skin.getSprite("DG2"));
            whiteKingRegion = new Sprite(game.skin.getSprite("G1"));
            blackKingRegion = new Sprite(game.skin.getSprite("DG1"));
        }

        // Colour comes from the current player objects, so resetBoard must already have created
        // them from the snapshot's colours.
        boolean whitePiece = (holder.side == Piece.Side.TOP ? topPlayer : bottomPlayer).isWhite();
        if (holder.type == Piece.PieceType.KING) {
            King king;
            return king = new King(holder.row, holder.column, holder.type,
                    holder.side, whitePiece ? whiteKingRegion : blackKingRegion);

        } else if (holder.type == Piece.PieceType.QUEEN) {
            // QUEEN is rebuilt as a PromotedPiece.
            PromotedPiece bug;
            return bug = new PromotedPiece(holder.row, holder.column, holder.type,
                    holder.side, whitePiece ? whiteQueenRegion : blackQueenRegion);

        } else if (holder.type == Piece.PieceType.ROOK) {
            Rook rook;
            return rook = new Rook(holder.row, holder.column, holder.type,
                    holder.side, whitePiece ? whiteRookRegion : blackRookRegion);

        } else if (holder.type == Piece.PieceType.KNIGHT) {
            Knight knight;
            return knight = new Knight(holder.row, holder.column, holder.type,
                    holder.side, whitePiece ? whiteKnightRegion : blackKnightRegion);

        } else if (holder.type == Piece.PieceType.BISHOP) {
            Bishop bishop;
            return bishop = new Bishop(holder.row, holder.column, holder.type,
                    holder.side, whitePiece ? whiteBishopRegion : blackBishopRegion);

        } else if (holder.type == Piece.PieceType.PAWN) {
            Pawn pawn;
            return pawn = new Pawn(holder.row, holder.column, holder.type,
                    holder.side, whitePiece ? whitePawnRegion : blackPawnRegion);

        }

        return null;
    }

    /**
     * Lists the pieces row by row; every tile in the array must be non-null, because getPiece is
     * called on each one.
     */
    public ArrayList<Piece> collectPieces(BoardTile[][] board) {
        final ArrayList<Piece> pieces = new ArrayList<Piece>();

        for (int i = 0; i < board.length; i++) {
            for (int j = 0; j < board[0].length; j++) {
                Piece piece = board[i][j].getPiece();

                if (piece != null)
                    pieces.add(piece);
            }
        }

        return pieces;
    }

    /**
     * Copies type, side, castling right and position; the sprite is not stored and createPiece
     * chooses it again on load.
     */
    public final SavedPiece toSnapshotPiece(Piece p) {
        return new SavedPiece(p.getType(), p.getSide(), p.canCastle,
                p.getRow(), p.getColumn());
    }

    public final ArrayList<SavedPiece> toSnapshotPieces(ArrayList<Piece> pieces) {
        ArrayList<SavedPiece> result = new ArrayList<SavedPiece>();

        for (int i = 0; i < pieces.size(); i++)
            result.add(toSnapshotPiece(pieces.get(i)));

        return result;
    }

    /**
     * The flag is cleared before the move starts, so one request starts at most one move.
     * Difficulty above 1 moves at once; otherwise delayedCpuMove adds a 0.5 s pause.
     */
    public final void processPendingMove() {
        if (!pendingCpuMove)
            return;

        pendingCpuMove = false;

        if (difficulty > 1)
            runCpuMove();
        else
            delayedCpuMove();
    }

    /**
     * Handles the logic when a player selects a bottom player piece. Highlights
     * legal moves if a piece is selected, and handles castling logic if a king
     * is moved. Also manages piece selection and restoration.
     *
     * @param selectedTile the board tile where the player clicked.
     * @param selectedPiece the piece on the clicked tile, or null if none.
     */
    public final void handleBottomSelection(final BoardTile selectedTile,
            final Piece selectedPiece) {

        // Any bottom-side tap removes the beginner arrows.
        hints.clear();

        if (this.selectedPiece == null) {
            // No piece is currently selected

            // Only select if it's a bottom piece
            if (selectedPiece != null && selectedPiece.getSide() == Piece.Side.BOTTOM) {
                ArrayList<MoveCoords> legalMoves =
                        selectedPiece.getLegalMoves(chessBoard.board, selectedPiece);

                // A piece with no legal moves is not selected, so tapping it does nothing.
                if (legalMoves.size() > 0) {

                    selectedTile.setBackground(game.skin.getDrawable("blue-outerglow"));

                    highlightDestinations(chessBoard, legalMoves);

                    // Mark the selected piece
                    this.selectedPiece = selectedPiece;
                    selectedPiece.setSelected(true);
                }
            }
        } else if (selectedTile.moveDot != null) {
            // A piece is selected and the clicked tile is a legal move destination

            // Clear any highlights on the board
            clearHighlights();

            // Get move destination coordinates
            final MoveCoords moveDestination = new MoveCoords(this.selectedPiece.getRow(),
                    this.selectedPiece.getColumn(), selectedTile.row, selectedTile.column);

            // If the player attempted to move the king
            if (this.selectedPiece.getType() == Piece.PieceType.KING
                    && moveDestination.fromRow == 7 && moveDestination.fromColumn == 4) {
                // Check for legal castling moves

                // Castle: King to c1, Rook to d1
                if (moveDestination.toRow == 7 && moveDestination.toColumn == 2) {

                    // Only the rook moves here; the king's own move follows through
                    // moveWithAnimation below. The destination came from the king's legal moves,
                    // so a two-column step from (7, 4) is taken as castling.
                    chessBoard.animateMoveOnly(chessBoard, new MoveCoords(7, 0, 7, 3));

                    if (!game.isCastlingStatusHidden()) {
                        new CastlingDialog(game).show(game.stage);
                    }
                }

                // Castle: King to g1, Rook to f1
                if (moveDestination.toRow == 7 && moveDestination.toColumn == 6) {

                    chessBoard.animateMoveOnly(chessBoard, new MoveCoords(7, 7, 7, 5));

                    if (!game.isCastlingStatusHidden()) {
                        new CastlingDialog(game).show(game.stage);
                    }
                }
            }

            // Move the selected piece to the destination tile
            chessBoard.moveWithAnimation(chessBoard, moveDestination);
            // The arrows are cleared again after the move call.
            hints.clear();
        } else if (selectedPiece != null && selectedPiece.getSide() == Piece.Side.BOTTOM) {
            // Switch selection between pieces of the same color

            // Get legal moves for the newly selected piece
            ArrayList<MoveCoords> legalMoves =
                    selectedPiece.getLegalMoves(chessBoard.board, selectedPiece);

            // The selection switches only when the new piece can move; otherwise the earlier
            // selection and its dots stay.
            if (legalMoves.size() > 0) {
                // Clear previous highlights
                clearHighlights();

                // Highlight new selected tile and its legal move destinations
                selectedTile.setBackground(game.skin.getDrawable("blue-outerglow"));

                highlightDestinations(chessBoard, legalMoves);

                // Restore unhighlighted appearance for previous piece
                this.selectedPiece.setSelected(false);

                // Update selection
                this.selectedPiece = selectedPiece;
                selectedPiece.setSelected(true);
            }
        } else if (selectedPiece != null && selectedPiece.getSide() != Piece.Side.TOP) {
            if (this.selectedPiece != null) {
                this.selectedPiece.setSelected(false);
                this.selectedPiece = null;
            }
        }
    }

    /**
     * Draws in this order: background, board, menu buttons while menuOpen, the settings and theme
     * buttons, the ad banner, both player boxes, the icons and the labels. The turn glow is drawn
     * just before the box of the side to move, so it sits behind that box.
     */
    public final void drawHud(Batch spriteBatch) {

        background.draw(spriteBatch);
        board.draw(spriteBatch);

        if (menuOpen) {

            // The two volume sprites share one slot; only the one for the current setting is
            // drawn.
            if (game.isSoundEnabled())
                volumeOnButton.draw(spriteBatch);
            else
                volumeOffButton.draw(spriteBatch);

            helpButton.draw(spriteBatch);

            noAdsButton.draw(spriteBatch);

            statsButton.draw(spriteBatch);
        }

        settingsButton.draw(spriteBatch);
        themeButton.draw(spriteBatch);
        if (adBanner != null)
            adBanner.draw(game.batch);

        if (topToMove) {
            // The glow sits 10 units left of and below its box; with the top box at (0, 1118), the
            // glow starts at (-10, 1108).
            turnGlow.setPosition(topBox.getX() - 10, topBox.getY() - 10);
            turnGlow.draw(spriteBatch);
            topBox.draw(spriteBatch);
        } else {
            // The idle box is drawn as a plain region at its own position and size, so it uses the
            // batch's colour rather than the sprite's.
            spriteBatch.draw(topBox, topBox.getX(), topBox.getY(), topBox.getWidth(),
                    topBox.getHeight());
        }

        if (topToMove == false) {
            turnGlow.setPosition(bottomBox.getX() - 10, bottomBox.getY() - 10);
            turnGlow.draw(spriteBatch);
            bottomBox.draw(spriteBatch);
        } else {
            spriteBatch.draw(bottomBox, bottomBox.getX(), bottomBox.getY(), bottomBox.getWidth(),
                    bottomBox.getHeight());
        }

        topIcon.draw(spriteBatch);

        bottomIcon.draw(spriteBatch);

        game.font50.setColor(textColor);

        {
            // Labels read CPU and YOU against the CPU, or P1 and P2 otherwise. They are translated
            // and centred in a 100-wide column starting at x 65.
            String note =
                    game.translate(game.getLanguage(),
                            vsCpu ? "CPU" : "P1");
            game.font50.draw(spriteBatch,
                    note,
                    65,
                    topBox.getY() + game.font50.getCapHeight() / 2f + topBox.getHeight() / 2f,
                    100, Align.center, false);
        }

        {
            String note = game.translate(game.getLanguage(),
                    vsCpu ? "YOU" : "P2");
            // Both boxes are copies of one sprite, so topBox height equals bottomBox height in
            // this centring sum.
            game.font50.draw(spriteBatch,
                    note,
                    65,
                    bottomBox.getY() + game.font50.getCapHeight() / 2f
                            + topBox.getHeight() / 2f,
                    100, Align.center, false);
        }
    }

    /**
     * Writes CHECK, CHECKMATE or STALEMATE across the full 720 width, at y 1145 for the top side
     * and y 176 for the bottom side. It ends the game when mate or stalemate is shown. Because it
     * runs every frame, endGame is reached repeatedly, and the gameEnded checks keep the result
     * from being recorded twice.
     */
    public final void drawStatusTexts(Batch spriteBatch) {
        game.font50.setColor(1, 1, 1, 1);

        if (topInCheck) {
            // checkmate is one flag for both sides, so the loser is taken to be the side whose
            // in-check flag is set, with the top side tested first.
            if (checkmate) {
                game.font50.draw(spriteBatch,
                        game.translate(game.getLanguage(), "CHECKMATE"),
                        0, 1145, 720, Align.center, false);

                if (vsCpu) {
                    if (gameEnded == false)
                        endGame(GameOverDialog.Outcome.PLAYER_WON, false);
                } else {
                    if (gameEnded == false)
                        endGame(GameOverDialog.Outcome.PLAYER_2_WON, false);
                }
            } else {
                game.font50.draw(spriteBatch,
                        game.translate(game.getLanguage(), "CHECK"),
                        0, 1145, 720, Align.center, false);
            }
        } else if (topStalemate) {
            // The literal 1 passed as alignment is the value of Align.center in libGDX, the same
            // centring used by the CHECK lines.
            game.font50.draw(spriteBatch,
                    game.translate(game.getLanguage(), "STALEMATE"), 0, 1145, 720,
                    1, false);
            if (gameEnded == false)
                endGame(GameOverDialog.Outcome.GAME_DRAW, false);
        }

        if (bottomInCheck) {
            if (checkmate) {
                game.font50.draw(spriteBatch,
                        game.translate(game.getLanguage(), "CHECKMATE"),
                        0, 176, 720, Align.center, false);

                if (vsCpu) {
                    if (gameEnded == false)
                        endGame(GameOverDialog.Outcome.CPU_WON, false);
                } else {
                    if (gameEnded == false)
                        endGame(GameOverDialog.Outcome.PLAYER_1_WON, false);
                }
            } else {
                game.font50.draw(spriteBatch,
                        game.translate(game.getLanguage(), "CHECK"),
                        0, 176, 720, Align.center, false);
            }
        } else if (bottomStalemate) {
            game.font50.draw(spriteBatch,
                    game.translate(game.getLanguage(), "STALEMATE"), 0, 176, 720,
                    1, false);

            if (gameEnded == false)
                endGame(GameOverDialog.Outcome.GAME_DRAW, false);
        }
    }

    /**
     * Tap handler for the top side, active only in two-player games; against the CPU it does
     * nothing. It follows handleBottomSelection with row 0 as the home row, but leaves the hint
     * arrows alone. The loop body runs once and ends at the break.
     */
    public final void handleTopSelection(final BoardTile selectedTile, final Piece selectedPiece) {
        while (true) {
            if (!vsCpu) {
                if (this.selectedPiece == null) {
                    if (selectedPiece != null && selectedPiece.getSide() == Piece.Side.TOP) {
                        final ArrayList<MoveCoords> moveList = selectedPiece
                                .getLegalMoves(chessBoard.board, selectedPiece);

                        if (moveList.size() > 0) {
                            selectedTile.setBackground(game.skin.getDrawable("blue-outerglow"));

                            highlightDestinations(chessBoard, moveList);

                            this.selectedPiece = selectedPiece;
                            selectedPiece.setSelected(true);
                        }
                    }
                } else {
                    if (selectedTile.moveDot != null) {
                        clearHighlights();

                        MoveCoords move = new MoveCoords(this.selectedPiece.getRow(),
                                this.selectedPiece.getColumn(), selectedTile.row, selectedTile.column);

                        if (this.selectedPiece.getType() == Piece.PieceType.KING) {
                            // Castling from (0, 4): a king step to column 2 moves the rook from
                            // column 0 to 3, and a step to column 6 moves it from column 7 to 5,
                            // before the king's own move.
                            if (move.fromRow == 0 && move.fromColumn == 4) {
                                if (move.toRow == 0 && move.toColumn == 2) {

                                    chessBoard.animateMoveOnly(chessBoard, new MoveCoords(0, 0, 0, 3));

                                    if (game.isCastlingStatusHidden() == false) {
                                        new CastlingDialog(game).show(game.stage);
                                    }
                                }

                                if (move.toRow == 0 && move.toColumn == 6) {
                                    chessBoard.animateMoveOnly(chessBoard, new MoveCoords(0, 7, 0, 5));

                                    if (game.isCastlingStatusHidden() == false) {
                                        new CastlingDialog(game).show(game.stage);
                                    }
                                }
                            }
                        }

                        chessBoard.moveWithAnimation(chessBoard, move);

                    } else {
                        if (selectedPiece != null && selectedPiece.getSide() == Piece.Side.TOP) {
                            final ArrayList<MoveCoords> moveList = selectedPiece
                                    .getLegalMoves(chessBoard.board, selectedPiece);

                            if (moveList.size() > 0) {
                                clearHighlights();

                                selectedTile.setBackground(game.skin.getDrawable("blue-outerglow"));

                                highlightDestinations(chessBoard, moveList);

                                this.selectedPiece.setSelected(false);
                                this.selectedPiece = selectedPiece;
                                selectedPiece.setSelected(true);
                            }
                        } else {
                            if (selectedPiece != null && selectedPiece.getSide() != Piece.Side.BOTTOM) {
                                if (this.selectedPiece != null) {
                                    this.selectedPiece.setSelected(false);

                                    this.selectedPiece = null;
                                }
                            }
                        }
                    }
                }
            }

            break;
        }
    }

    /**
     * Handles the HUD buttons in world space. The touch is first unprojected through game.camera
     * into world coordinates, then tested against each sprite's bounds in a fixed order, where the
     * first match wins. It returns false in every case.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 touch = new Vector3();
        touch.set(screenX, screenY, 0f);
        game.camera.unproject(touch);

        // Watch-video responds only once the undos are used up, matching drawUndoButton. It shares
        // a spot with undo, so this test comes first.
        if (watchVideoButton.getBoundingRectangle().contains(touch.x, touch.y) && undosLeft <= 0) {
            if (game.isBannerLoaded(true)) {
                game.playClickSound();
                new WatchVideoDialog(game).show(game.stage);
            } else {
                game.showToast(game.translate(game.getLanguage(), "Video Ads not available"));
            }
        } else if (undoButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            // Undo is refused with no history or after mate. Against the CPU one record is not
            // enough, since each undo pops two; in two-player games one record is enough. For
            // example, size 1 is refused against the CPU but accepted in a two-player game.
            if (moveHistory.size() <= 1 && (vsCpu || moveHistory.size() <= 0) || checkmate) {
                game.showToast(game.translate(game.getLanguage(), "Sorry, No History Found!"));
            } else if (undosLeft > 0 && (!vsCpu || !topToMove)) {
                game.playClickSound();
                if (vsCpu) {
                    // take back the CPU's reply together with the player's move
                    undoMove();
                    undoMove();
                    // The snapshot is refreshed so that a pause right after an undo saves the
                    // rolled-back position.
                    snapshot = createSnapshot();
                } else {
                    undoMove();
                    // A single undo in a two-player game hands the turn back to the side that made
                    // the undone move.
                    topToMove ^= true;
                }
                undosLeft--;
                highlightedMove = null;
                clearHighlights();
                // Check flags are recomputed from the restored board, because the popped moves may
                // have given or removed a check.
                topInCheck = isKingInCheck(chessBoard.board, Piece.Side.TOP);
                bottomInCheck = isKingInCheck(chessBoard.board, Piece.Side.BOTTOM);
                hints.clear();
                showBeginnerHints();
            }
        } else if (settingsButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            game.playClickSound();
            // If the menu is collapsed, menuOpen is cleared first. The settings callback sets it
            // again before animateMenu opens the menu.
            if (!menuExpanded) {
                menuOpen = false;
            }
            onMenuButtonPressed("settings");
        } else if (!volumeOnButton.getBoundingRectangle().contains(touch.x, touch.y)
                && !volumeOffButton.getBoundingRectangle().contains(touch.x, touch.y) || !menuExpanded) {
            // Reached for touches off both volume buttons, or for any touch while the menu is
            // collapsed. Menu buttons respond only while menuExpanded, and the theme button only
            // while collapsed.
            if (helpButton.getBoundingRectangle().contains(touch.x, touch.y) && menuExpanded) {
                game.playClickSound();
                onMenuButtonPressed("help");
            } else if (noAdsButton.getBoundingRectangle().contains(touch.x, touch.y) && menuExpanded) {
                game.playClickSound();
                onMenuButtonPressed("noAds");
            } else if (statsButton.getBoundingRectangle().contains(touch.x, touch.y) && menuExpanded) {
                game.playClickSound();
                onMenuButtonPressed("stats");
            } else if (!menuExpanded && themeButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                game.playClickSound();
                cycleBoard();
            } else if (game.getCurrentAd() != null) {
                Sprite banner = adBanner;
                if (banner != null && banner.getBoundingRectangle().contains(touch.x, touch.y)) {
                    game.playClickSound();
                    game.openCurrentAd();
                }
            }
        } else {
            // Reached only for a touch on a volume button while the menu is expanded. The name
            // that matches the current setting picks which sprite pulses.
            game.playClickSound();
            if (game.isSoundEnabled()) {
                onMenuButtonPressed("volOn");
            } else {
                onMenuButtonPressed("volOff");
            }
        }
        // A touch anywhere else while the menu is expanded, including on a menu button, also
        // starts the collapse. The settings button is left out because its own callback runs
        // animateMenu.
        if (menuExpanded && !settingsButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            animateMenu();
        }
        return false;
    }

    /**
     * Shows the undo button with the remaining count while undos remain. Otherwise it shows the
     * watch-video button, at full alpha when an ad is loaded and at 0.6 when not.
     */
    public final void drawUndoButton() {
        if (undosLeft > 0) {
            undoButton.draw(game.batch);

            game.font31.setColor(Color.valueOf("#ffcb31"));
            game.font31.draw(game.batch, undosLeft + "",
                    undoButton.getX() + 25f,
                    undoButton.getY() + 45f);
        } else {
            watchVideoButton.setAlpha(game.isBannerLoaded(true) ? 1 : 0.6f);

            watchVideoButton.draw(game.batch);
        }
    }

    /**
     * True only when the local saved directory exists and holds a non-empty data file.
     */
    public boolean hasSavedGame() {
        FileHandle h = Gdx.files.local("saved");
        File file = new File(h.file(), "data");
        return h.exists() && file.exists() && file.length() > 0;
    }

    /**
     * Splits the sheet into three equal frames across its width; for example, a 300-wide sheet
     * gives 100-wide frames. It then builds one looping 0.5 s-per-frame cloud for each side,
     * taking size and position from the cloud sprite.
     */
    public final void setupClouds(TextureRegion cloudSheet) {

        final TextureRegion[][] animFrames = cloudSheet.split(
                cloudSheet.getRegionWidth() / 3,
                cloudSheet.getRegionHeight());

        topCloud = new Sprite(game.skin.getSprite("cloud")) {

            public float stateTime;
            // Each cloud keeps its own stateTime, so the two animate independently and advance
            // only in frames where they are drawn.
            public final Animation<TextureRegion> anim =
                    new Animation<>(0.5f, animFrames[0]);

            @Override
            public void draw(Batch spriteBatch) {
                stateTime += Gdx.graphics.getDeltaTime();
                // Scale -1 on x with origin (0, 0) mirrors the frame about its left edge, so the
                // frame is drawn extending to the left of getX.
                spriteBatch.draw(anim.getKeyFrame(stateTime, true), getX(),
                        getY(), 0, 0, getWidth(), getHeight(), -1, 1, 0f);
            }

        };
        topCloud.setPosition(120, 1210);

        bottomCloud = new Sprite(game.skin.getSprite("cloud")) {

            public float stateTime;
            public final Animation<TextureRegion> anim =
                    new Animation<>(0.5f, animFrames[0]);

            @Override
            public void draw(Batch spriteBatch) {
                stateTime += Gdx.graphics.getDeltaTime();
                spriteBatch.draw(anim.getKeyFrame(stateTime, true), getX(),
                        getY(), 0, 0, getWidth(), getHeight(), -1, 1, 0f);
            }

        };

        bottomCloud.setPosition(120, 245);

    }

    /**
     * resetBoard must run first. It replaces chessBoard and clears Board.pieces and Board.captured,
     * which are then refilled from the snapshot.
     */
    public final void restoreSnapshot(SavedGame holder) {
        resetBoard(holder);

        for (int i = 0; i < holder.tiles.length; i++) {
            for (int j = 0; j < holder.tiles[0].length; j++) {
                SerializableHolder h = holder.tiles[i][j];

                // A null holder marks a tile that was null at capture. A holder with a null
                // payload is an empty tile and needs nothing here.
                if (h != null) {
                    final SavedPiece snapshotPiece = h.payload;

                    BoardTile tile = chessBoard.board[i][j];

                    if (snapshotPiece != null) {
                        Piece p = createPiece(snapshotPiece);
                        // createPiece does not set canCastle, so the saved castling right is
                        // copied onto the new piece here.
                        p.canCastle = snapshotPiece.canCastle;

                        tile.setPiece(p);
                        tile.setOccupied(true);

                        Board.pieces.add(p);
                    }
                }
            }
        }

        // Captured pieces are rebuilt only for the Board.captured list; they are placed on no
        // tile.
        for (int i = 0; i < holder.captured.size(); i++)
            Board.captured.add(createPiece(holder.captured.get(i)));

        topInCheck = holder.topInCheck;

        bottomInCheck = holder.bottomInCheck;

        topCanCastle = holder.topCanCastle;

        bottomCanCastle = holder.bottomCanCastle;

        topToMove = holder.topToMove;

        undosLeft = holder.undosLeft;

        topMinutes = holder.topMinutes;
        topSeconds = holder.topSeconds;

        bottomMinutes = holder.bottomMinutes;
        bottomSeconds = holder.bottomSeconds;

        // A game saved with the top side to move resumes with a CPU move on the next render.
        if (topToMove == true)
            pendingCpuMove = true;
    }

    /**
     * Builds the HUD sprites that do not depend on the theme. The four background sprites share
     * one 50 by 50 RGBA8888 texture.
     */
    public final void createButtons() {
        Texture roundedSquare =
                new Texture(
                        50,
                        50,
                        Pixmap.Format.RGBA8888);

        themeButton = game.skin.getSprite("theme");

        topLabelBackground = new Sprite(roundedSquare);

        bottomLabelBackground = new Sprite(roundedSquare);

        topMenuBackground = new Sprite(roundedSquare);

        bottomMenuBackground = new Sprite(roundedSquare);

        topLabelBackground.setPosition(480, 1156f);

        bottomLabelBackground.setPosition(110, 190f);

        topMenuBackground.setPosition(422, 1165f);

        bottomMenuBackground.setPosition(112, 200f);

        settingsButton = new Sprite(game.skin.getSprite("setting"));
        // Settings sits 5 units in from the top-right corner of the 720 by 1280 world; theme sits
        // 10 units to its left and 3 units higher.
        settingsButton.setPosition(
                720 - settingsButton.getWidth() - 5f,
                1280 - settingsButton.getHeight() - 5f);

        themeButton.setPosition(
                settingsButton.getX() - themeButton.getWidth() - 10f,
                settingsButton.getY() + 3f);

        // The menu buttons get positions later in show, stacked under the settings button.
        volumeOnButton = new Sprite(game.skin.getSprite("volume-on"));
        volumeOffButton = new Sprite(game.skin.getSprite("volume-off"));

        helpButton = new Sprite(game.skin.getSprite("help"));

        noAdsButton = new Sprite(game.skin.getSprite("no-ads"));

        statsButton = new Sprite(game.skin.getSprite("stats2"));
    }

    /**
     * Gathers every piece on the board. It then returns true as soon as any piece of the other
     * side has an attack move ending on an occupied tile that holds a king; a board with no such
     * move gives false.
     */
    public boolean isKingInCheck(BoardTile[][] board, Piece.Side currentSide) {
        final ArrayList<Piece> pieces = new ArrayList<Piece>();

        for (int i = 0; i < board.length; i++) {
            for (int j = 0; j < board[0].length; j++) {

                Piece p = board[i][j].getPiece();
                if (p != null) {
                    pieces.add(p);
                }
            }
        }

        for (int i = 0; i < pieces.size(); i++) {
            Piece currentPiece = pieces.get(i);
            if (currentPiece.getSide() != currentSide) {
                // that piece is enemy
                ArrayList<MoveCoords> enemyMoves = currentPiece.getAttackMoves(board, currentPiece);
                for (int k = 0; k < enemyMoves.size(); k++) {
                    MoveCoords move = enemyMoves.get(k);

                    BoardTile lastTile = board[move.toRow][move.toColumn];

                    if (lastTile != null && lastTile.isOccupied() && lastTile.getPiece() != null
                            && lastTile.getPiece().getType() == Piece.PieceType.KING) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        // Pausing writes the snapshot from the last createSnapshot call, not the live board.
        saveOnPause();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void resume() {

    }

    /**
     * Classifies the position for p2Side. It returns -1 when that side has any legal move, 0 when
     * it is in check with none, and 1 when it is not in check and has none. For example, a lone
     * king with no legal move and no attack on it gives 1.
     */
    public int evaluateResult(BoardTile[][] currentBoard, Piece.Side p2Side) {
        boolean checkState = isKingInCheck(currentBoard, p2Side);

        List<Piece> piecesList = collectPieces(currentBoard);

        if (checkState) {
            for (int i = 0; i < piecesList.size(); i++) {
                Piece currentPiece = piecesList.get(i);
                if (currentPiece.getSide() == p2Side) {
                    if (currentPiece.getLegalMoves(currentBoard,
                            currentPiece).size() > 0)
                        return -1;
                }
            }

            return 0;

        } else {
            for (int i = 0; i < piecesList.size(); i++) {
                Piece currentPiece = piecesList.get(i);
                if (currentPiece.getSide() == p2Side) {
                    if (currentPiece.getLegalMoves(currentBoard,
                            currentPiece).size() > 0)
                        return -1;
                }
            }

            return 1;
        }

    }

    /**
     * Reads a SavedGame with Java deserialization and restores it. A missing file, an empty file
     * or any read failure shows a toast, deletes the file and starts a new game with
     * resetBoard(null).
     */
    public void loadGame() {
        FileHandle h = Gdx.files.local("saved");
        if (h.exists() && new File(h.file(), "data").exists()
                && new File(h.file(), "data").length() > 0) {
            ObjectInputStream ois = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(new File(h.file(), "data"));
                ois = new ObjectInputStream(in);
                // A file holding some other type fails this cast, and the catch below handles it
                // along with every other exception.
                SavedGame snapshot = (SavedGame) ois.readObject();

                restoreSnapshot(snapshot);

            } catch (Exception e) {
                e.printStackTrace();

                // the saved data can't be read: drop it and start a new game
                game.showToast(game.translate(game.getLanguage(),
                        "Unable to load saved game"));

                deleteSave();
                resetBoard(null);
            } finally {
                // Closing the object stream also closes the file stream beneath it. If the object
                // stream was never built, only the file stream needs closing.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // a header that can't be read leaves only the file stream to close
                    StreamUtils.closeQuietly(in);
                }
            }
        } else {

            game.showToast(game.translate(game.getLanguage(),
                    "Unable to load saved game"));

            deleteSave();

            resetBoard(null);
        }
    }

    /**
     * Does nothing unless it is the top side's turn in a CPU game not yet at mate. A delayed call
     * that arrives after an undo or a turn change is therefore harmless.
     */
    public final void runCpuMove() {

        if (!topToMove || !vsCpu || checkmate)
            return;

        topPlayer.playMove(chessBoard);

    }

    @Override
    public void show() {
        game.stopMusic();
        setupBoardView();
        // Only "hard" gives difficulty 3; every other level gives 1. The value is set before
        // resetBoard or loadGame, which pass it to the CPU player.
        if (game.getDifficultyLevel().equals("hard"))
            difficulty = 3;
        else
            difficulty = 1;

        // A saved game is loaded only in CPU mode; otherwise a fresh board is built.
        if (hasSavedGame() && vsCpu) {
            loadGame();
        } else {
            resetBoard(null);
        }

        // Every menu button starts stacked at the settings position plus 4, the same spot
        // animateMenu returns them to when closing.
        volumeOnButton.setPosition(settingsButton.getX() + 4f,
                settingsButton.getY() + 4f);

        volumeOffButton.setPosition(settingsButton.getX() + 4f,
                settingsButton.getY() + 4f);

        helpButton.setPosition(settingsButton.getX() + 4f,
                settingsButton.getY() + 4f);

        noAdsButton.setPosition(settingsButton.getX() + 4f,
                settingsButton.getY() + 4f);

        statsButton.setPosition(settingsButton.getX() + 4f,
                settingsButton.getY() + 4f);

        menuOpen = true;

        // menuExpanded is set true so that the following animateMenu call takes the closing path,
        // fading the stacked buttons out and the theme button in.
        menuExpanded = true;

        animateMenu();

        game.showAdsIfEnabled();

        if (adBanner != null)
            adBanner.animateIn(0.2f, game.actionManager);
    }

    /**
     * Starts a fresh board: it stops tweens, clears the stage, rebuilds the input chain, creates a
     * new ChessBoard and players, resets flags and clocks, and starts the turn-glow pulse. With a
     * snapshot, only the player colours come from it; the board is left empty for restoreSnapshot
     * to fill.
     */
    public void resetBoard(SavedGame snapshot) {
        game.actionManager.stopAll();
        game.stage.clear();

        InputMultiplexer input = new InputMultiplexer();
        // The stage is added first, so actors such as dialogs and the board get touches before
        // this screen's touchDown.
        input.addProcessor(game.stage);

        input.addProcessor(this);

        Gdx.input.setInputProcessor(input);

        ChessBoard board =
                new ChessBoard(8, 8) {

                    @Override
                    public void draw(Batch batch, float parentAlpha) {
                        super.draw(batch, parentAlpha);

                        // the dragged piece is drawn last so it stays on top
                        if (dragPiece != null && dragging)
                            dragPiece.draw(batch, parentAlpha);
                    }

                };

        chessBoard = board;
        game.stage.addActor(board);

        dragging = false;
        dragPiece = null;
        dragOffsetX = 0f;
        dragOffsetY = 0f;
        touchDownX = 0f;
        touchDownY = 0f;
        pieceStartX = 0f;
        pieceStartY = 0f;

        // The new board needs its own listener; stage.clear has already removed the old board.
        registerBoardInput();

        Board.pieces.clear();
        Board.captured.clear();

        if (snapshot == null) {
            // The third argument is the colour flag, as the snapshot branch passes isWhite there.
            // So the top side is white when isPlayAsBlack is true, the bottom side takes the other
            // colour, and white moves first.
            topPlayer = new CpuPlayer(chessBoard, Piece.Side.TOP,
                    game.isPlayAsBlack(), difficulty);
            bottomPlayer = new Board(chessBoard,
                    Piece.Side.BOTTOM, !game.isPlayAsBlack());

            topToMove = topPlayer.isWhite();
        } else {
            topPlayer = new CpuPlayer(null, Piece.Side.TOP,
                    snapshot.topPlayer.isWhite, difficulty);
            bottomPlayer = new Board(null,
                    Piece.Side.BOTTOM, snapshot.bottomPlayer.isWhite);

            // A restored game leaves topToMove false here; restoreSnapshot then sets the saved
            // turn.
            topToMove = false;
        }

        if (topPlayer.isWhite()) { // if top is white

            topIcon = new Sprite(
                    game.skin.getSprite(game.isDemo() ? "W1" : "G1"));
            bottomIcon = new Sprite(
                    game.skin.getSprite(game.isDemo() ? "B1" : "DG1"));

        } else {

            topIcon = new Sprite(
                    game.skin.getSprite(game.isDemo() ? "B1" : "DG1"));
            bottomIcon = new Sprite(
                    game.skin.getSprite(game.isDemo() ? "W1" : "G1"));
        }

        if (game.isDemo()) {
            topIcon.setPosition(5, 1128f);
            bottomIcon.setPosition(5, 160);
        } else {
            topIcon.setPosition(0, 1138f);
            bottomIcon.setPosition(0, 170f);
        }

        gameEnded = false;

        topInCheck = false;
        bottomInCheck = false;

        topCanCastle = false;
        bottomCanCastle = false;

        checkmate = false;
        topStalemate = false;
        bottomStalemate = false;

        highlightedMove = null;

        // Each clock starts at the full game time in minutes with 0 seconds; for example, a
        // 10-minute setting shows 10:00 for both sides.
        topMinutes = game.getGameTimeInMinutes();

        topSeconds = 0;

        bottomMinutes = game.getGameTimeInMinutes();

        bottomSeconds = 0;

        moveHistory = new Stack<MoveRecord>();
        undosLeft = 5;

        // Against the CPU with the top side white, the CPU makes the first move on the next
        // render.
        pendingCpuMove = (topToMove && vsCpu);

        hints.clear();

        // Hints are offered only when the human at the bottom moves first.
        if (!topToMove)
            showBeginnerHints();

        turnGlow.setAlpha(1f);

        // A yoyo tween between 1 and 0.6 keeps the turn glow pulsing. stopAll at the top stops the
        // previous game's tween.
        TweenAnimation pulse = TweenAnimation.to(turnGlow, TweenAnimation.ALPHA, 0.5f);
        pulse.target(0.6f);
        pulse.repeatYoyo(-1, 0);
        pulse.start(game.actionManager);
    }

    /**
     * Serialises the state into the data file in the local saved directory, creating the directory
     * if needed and deleting any old file first. A null state writes nothing. IO errors are
     * printed and not rethrown.
     */
    public final void saveGame(SavedGame state) {

        if (state == null)
            return;

        ObjectOutputStream oos = null;
        try {

            FileHandle h = Gdx.files.local("saved");
            if (h.exists() == false)
                h.mkdirs();

            File saveFile = new File(h.file(), "data");
            if (saveFile.exists())
                saveFile.delete();

            oos = new ObjectOutputStream(
                    new FileOutputStream(saveFile));
            // Write the object to the file
            oos.writeObject(state);

            // Flush data to ensure it is written
            oos.flush();

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Saves the snapshot field, which holds the game as of the last createSnapshot call, not the
     * live board. A finished game is not saved.
     */
    public void saveOnPause() {
        if (vsCpu && !gameEnded)
            saveGame(snapshot);
    }

    /**
     * The remaining input callbacks return false without acting, leaving those events unhandled by
     * this screen.
     */
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char code) {
        return false;
    }

    @Override
    public boolean scrolled(float x, float y) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Escape or back first closes an expanded menu and consumes the key. Otherwise it opens the
     * rate dialog when the platform is ready, else the exit dialog, and returns false.
     */
    @Override
    public boolean keyDown(int keycode) {

        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {

            if (menuExpanded) {
                animateMenu();
                return true;
            }
            if (game.isPlatformReady()) {
                game.showRateDialog();
            } else {
                new ExitDialog(game).show(game.stage);
            }
        }

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    /**
     * Slides the dragged tile back to its pickup point and clears the drag state afterwards.
     * dragging stays true during the slide, so a new press is refused until then.
     */
    public final void animateReturnPiece() {
        moveAnimated(dragPiece, pieceStartX, pieceStartY, new CompletionListener() {
            @Override
            public void onComplete() {
                clearDragState();
            }
        });
    }

    /**
     * Resets every drag field and also clears the dots, the glows and any tap selection, so a
     * finished or cancelled drag leaves nothing highlighted.
     */
    public final void clearDragState() {
        dragging = false;
        dragPiece = null;
        dragOffsetX = 0;
        dragOffsetY = 0;
        touchDownX = 0;
        touchDownY = 0;
        pieceStartX = 0;
        pieceStartY = 0;

        clearHighlights();
        if (selectedPiece != null) {
            selectedPiece.setSelected(false);
            selectedPiece = null;
        }
    }

    /**
     * Clears the backgrounds and move dots of all 8 by 8 tiles. That removes selection, check and
     * last-move glows; render paints check and last-move glows again on the next frame.
     */
    public void clearHighlights() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                BoardTile tile = chessBoard.board[i][j];

                tile.setBackground(null);
            }
        }

        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                BoardTile tile = chessBoard.board[i][j];

                tile.moveDot = null;
            }
        }
    }

    /**
     * Pops one record and puts the moved piece back on its start tile. A captured piece goes back
     * to the destination tile, into Board.pieces and out of Board.captured. Callers check the
     * stack size first, because pop on an empty Stack throws EmptyStackException.
     */
    public final void undoMove() {

        final MoveRecord record = moveHistory.pop();

        final BoardTile fromTile = chessBoard.board[record.fromRow][record.fromColumn];
        final BoardTile toTile = chessBoard.board[record.toRow][record.toColumn];

        // a king moving two columns on its row was a castling move
        boolean castlingCondition = record.fromRow == record.toRow
                && (record.fromColumn - record.toColumn == 2 || record.fromColumn - record.toColumn == -2)
                && record.movedPiece.getType() == Piece.PieceType.KING;

        // The piece keeps its own row and column, so they are reset to the start tile as well as
        // placing it there.
        fromTile.setPiece(record.movedPiece);

        fromTile.setOccupied(true);
        fromTile.getPiece().setRow(fromTile.row);

        fromTile.getPiece().setColumn(fromTile.column);

        // With no capture the destination is emptied; otherwise the captured piece returns with
        // its position fixed to that tile.
        if (record.capturedPiece == null) {
            toTile.setPiece(null);
            toTile.setOccupied(false);
        } else {
            toTile.setPiece(record.capturedPiece);

            toTile.setOccupied(true);

            toTile.getPiece().setRow(toTile.row);

            toTile.getPiece().setColumn(toTile.column);
            Board.pieces.add(toTile.getPiece());

            Board.captured.remove(toTile.getPiece());
        }

        // Example: a bottom king record from (7, 4) to (7, 6) clears canCastle on the king and on
        // the piece still at (7, 5), then pops one more record.
        if (castlingCondition) {
            // Any exception here, such as no piece on the expected column 3 or 5 tile, is caught
            // and dropped. The recursive undo is then skipped.
            try {
                fromTile.getPiece().canCastle = false;

                if (fromTile.getPiece().getSide() == Piece.Side.TOP) {
                    if (toTile.column == 2) {
                        chessBoard.board[0][3].getPiece().canCastle = false;
                    }
                    if (toTile.column == 6) {
                        chessBoard.board[0][5].getPiece().canCastle = false;
                    }
                } else {
                    if (toTile.column == 2) {
                        chessBoard.board[7][3].getPiece().canCastle = false;
                    }
                    if (toTile.column == 6) {
                        chessBoard.board[7][5].getPiece().canCastle = false;
                    }
                }
                // undo the rook's part of the castling as well
                undoMove();
            } catch (Exception e) {
            }
        }
    }
}
