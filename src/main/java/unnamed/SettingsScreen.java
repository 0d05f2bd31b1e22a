/*
 * Builds a settings overlay on a fixed 720x1280 layout over a dimmed copy of the background. When
 * vsCpu is true, it adds a side picker and a difficulty picker and shifts the lower sections down.
 * It always shows game time, move time, a scrolling board picker and a play button. Each control
 * writes to the game through its setter at once and sets its group's checked states by hand. Show
 * and hide scale the root table and toggle leaving, which gates onBack. Play flickers the button,
 * then runs StartGameRunnable, which hides the screen and later starts the game.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class SettingsScreen extends Screen {

    /**
     * Holds every control except the background and is the actor that the show and hide animations
     * scale.
     */
    public Table root;
    public ChessGame game;
    /**
     * True only from the end of the show animation until hide begins, so back presses during
     * either animation are ignored.
     */
    public boolean leaving = false;
    /**
     * Kept as a field because animateStartGame animates this button.
     */
    public TextButton playButton;

    public SettingsScreen(final ChessGame game, final boolean vsCpu) {
        this.game = game;

        // background
        Actor background = new Image(game.captureBackground()){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                game.drawDimmedRect(batch, 0f, 0f, 720f, 1280f);
            }
        };

        // The background is added before root, so it draws beneath the controls and is not scaled
        // with them.
        addActor(background);

        // root table
        this.root = new Table();
        this.root.setSize(720f, 1280f);
        this.root.setOrigin(Align.center);
        // Scene2d groups only apply scale when transform is on. Without this line, the scaleTo
        // actions in show and hide would have no visible effect around the centred origin.
        this.root.setTransform(true);

        // settings label
        String translatedText = game.translate(game.getLanguage(), "SETTINGS");
        Actor settingLabel = new Label(translatedText, new Label.LabelStyle(game.font70, Color.valueOf("ffffff")));
        // 360 is half of the 720 layout width, so subtracting half the label width centres the
        // label horizontally.
        settingLabel.setPosition(360f - settingLabel.getWidth() / 2f, 1190);
        this.root.addActor(settingLabel);

        // line 
        Actor topLine = new Image(game.skin.getDrawable("line"));
        // Align.center puts the line's centre at x 360, 20 units below the label's bottom edge.
        topLine.setPosition(360f, settingLabel.getY() - 20f, Align.center);
        this.root.addActor(topLine);

        // button style
        Color redButtonColor = Color.valueOf("962F30");
        Color buttonTextColor = Color.valueOf("ffffff");
        // The 15-unit left and right borders and 10-unit top and bottom borders of the region stay
        // unstretched when a button grows.
        NinePatch buttonPatch = new NinePatch(game.skin.getRegion("mode-button"), 15, 15, 10, 10);
        // A texture the same total size as the nine-patch serves as the unchecked background.
        Texture texture = new Texture((int)buttonPatch.getTotalWidth(), (int)buttonPatch.getTotalHeight(), Pixmap.Format.RGBA8888);
        // The arguments are up, down, checked and font. Unchecked buttons show the plain texture,
        // checked buttons show the mode-button patch, and there is no pressed image.
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(texture),
                null,
                new NinePatchDrawable(buttonPatch),
                game.font35
        );
        // This style object is shared by every difficulty, minute and second button, so these
        // paddings apply to all of them.
        buttonStyle.up.setLeftWidth(30f);
        buttonStyle.up.setRightWidth(30f);
        buttonStyle.up.setTopHeight(8f);
        buttonStyle.up.setBottomHeight(8f);
        // Checked buttons get red text and unchecked ones white, which is how the current choice
        // stands out.
        buttonStyle.checkedFontColor = redButtonColor;
        buttonStyle.fontColor = buttonTextColor;

        if (vsCpu) {
            // play as 
            String playAsText = game.translate(game.getLanguage(), "Play as a");
            final Label playAs = new Label(playAsText, new Label.LabelStyle(game.font51, buttonTextColor));
            playAs.setPosition(360f - playAs.getWidth() / 2f, 1070f);
            this.root.addActor(playAs);

            final Image playAsStrip = new Image(game.skin.getDrawable("strip"));
            playAsStrip.setPosition(360f - playAsStrip.getWidth() / 2f, 1010f);
            this.root.addActor(playAsStrip);

            final Image whitePiece = new Image(game.skin.getDrawable("small-white-king"));
            // The origin sits 20 below the image centre, so scaling between 0.6 and 1 pivots there
            // instead of at the corner.
            whitePiece.setOrigin(whitePiece.getWidth() / 2f, whitePiece.getHeight() / 2f - 20f);
            whitePiece.setScale(0.6f);
            // The white king sits at the strip's left edge and the black king 115 in from its
            // right end. Both sit 25 below the strip.
            whitePiece.setPosition(10f, playAsStrip.getY() - 25f);
            this.root.addActor(whitePiece);

            final Image blackPiece = new Image(game.skin.getDrawable("small-black-king"));
            blackPiece.setOrigin(blackPiece.getWidth() / 2f, blackPiece.getHeight() / 2f - 20f);
            blackPiece.setPosition(playAsStrip.getRight() - 115f, playAsStrip.getY() - 25f);
            blackPiece.setScale(0.6f);
            this.root.addActor(blackPiece);

            // At start, the side stored in the game is drawn at full size and the other stays at
            // 0.6.
            if (game.isPlayAsBlack()) {
                blackPiece.setScale(1f, 1f);
            } else {
                whitePiece.setScale(1f, 1f);
            }

            // select button
            final Image selectButton = new Image(game.skin.getDrawable("select-button"));
            selectButton.setOrigin(Align.center);
            // x 614 marks the black side and x 60 the white side, both 17 below the strip. The
            // click handlers move the marker to the same two spots.
            if (game.isPlayAsBlack()) {
                selectButton.setPosition(614f, playAsStrip.getY() - 17f);
            } else {
                selectButton.setPosition(60f, playAsStrip.getY() - 17f);
            }
            this.root.addActor(selectButton);

            whitePiece.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // consume event 
                    event.stop();

                    // change play as to white
                    if (vsCpu) {
                        // The sound plays only when the side actually changes. Tapping white while
                        // already white reapplies the same scales and position silently.
                        if (game.isPlayAsBlack()) {
                            game.playWinSound();
                        }
                        whitePiece.setScale(1f, 1f);
                        blackPiece.setScale(0.6f, 0.6f);
                        game.setPlayAsBlack(false);
                        selectButton.setPosition(60f, playAsStrip.getY() - 17f);
                    }
                }
            });
            blackPiece.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // consume event
                    event.stop();

                    // change play as black
                    if (vsCpu) {
                        // Mirror of the white handler: the sound plays only when switching from
                        // white, then the kings swap sizes and the marker moves to x 614.
                        if (!game.isPlayAsBlack()) {
                            game.playWinSound();
                        }
                        blackPiece.setScale(1f, 1f);
                        whitePiece.setScale(0.6f, 0.6f);
                        game.setPlayAsBlack(true);
                        selectButton.setPosition(614f, playAsStrip.getY() - 17f);
                    }
                }
            });

            // difficulty label
            String difficultyText = game.translate(game.getLanguage(), "Difficulty");
            Actor difficulty = new Label(difficultyText, new Label.LabelStyle(game.font51, buttonTextColor));
            difficulty.setPosition(360f - difficulty.getWidth() / 2f, 915);
            this.root.addActor(difficulty);

            // difficulty strip
            Actor difficultyStrip = new Image(game.skin.getDrawable("strip"));
            difficultyStrip.setHeight(35f);
            // Centred like the labels: x is 360 minus half the strip width, with a fixed y of 855.
            difficultyStrip.setPosition(360f - difficultyStrip.getWidth() / 2f, 855);
            this.root.addActor(difficultyStrip);

            // difficulty button beginner
            String beginnerText = game.translate(game.getLanguage(), "Beginner");
            final TextButton beginnerButton = new TextButton(beginnerText, buttonStyle);
            // Difficulty buttons are centred at x 90, 275, 460 and 645, 20 above the strip's
            // bottom edge.
            beginnerButton.setPosition(90, difficultyStrip.getY() + 20f, Align.center);
            this.root.addActor(beginnerButton);
            // Preselection compares the stored level string. A level other than the four names
            // leaves no button checked.
            beginnerButton.setChecked(game.getDifficultyLevel().equals("beginner"));

            // difficulty button easy
            String easyText = game.translate(game.getLanguage(), "Easy");
            final TextButton easyButton = new TextButton(easyText, buttonStyle);
            easyButton.setPosition(275, difficultyStrip.getY() + 20, Align.center);
            this.root.addActor(easyButton);
            easyButton.setChecked(game.getDifficultyLevel().equals("easy"));

            // difficulty button medium
            String mediumText = game.translate(game.getLanguage(), "Medium");
            final TextButton mediumButton = new TextButton(mediumText, buttonStyle);
            mediumButton.setPosition(460, difficultyStrip.getY() + 20, Align.center);
            this.root.addActor(mediumButton);
            mediumButton.setChecked(game.getDifficultyLevel().equals("medium"));

            // difficulty button hard
            String hardText = game.translate(game.getLanguage(), "Hard");
            final TextButton hardButton = new TextButton(hardText, buttonStyle);
            hardButton.setPosition(645, difficultyStrip.getY() + 20, Align.center);
            this.root.addActor(hardButton);
            hardButton.setChecked(game.getDifficultyLevel().equals("hard"));

            // Each difficulty listener sets all four checked flags itself, so after a click only
            // the clicked button is checked. Adding a level means updating every listener.
            beginnerButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // consume event
                    event.stop();

                    // set difficulty as beginner
                    if (vsCpu) {
                        // The sound plays only when the level changes, so repeated taps on the
                        // current level are silent.
                        if (!game.getDifficultyLevel().equals("beginner")) {
                            game.playWinSound();
                        }

                        game.setDifficultyLevel("beginner");
                        beginnerButton.setChecked(true);
                        easyButton.setChecked(false);
                        mediumButton.setChecked(false);
                        hardButton.setChecked(false);
                    }
                }
            });

            easyButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // consume event
                    event.stop();

                    // set difficulty as easy
                    if (vsCpu) {
                        if (!game.getDifficultyLevel().equals("easy")) {
                            game.playWinSound();
                        }

                        game.setDifficultyLevel("easy");
                        beginnerButton.setChecked(false);
                        easyButton.setChecked(true);
                        mediumButton.setChecked(false);
                        hardButton.setChecked(false);
                    }
                }
            });

            mediumButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // consume event
                    event.stop();

                    // set difficulty as medium
                    if (vsCpu) {
                        if (!game.getDifficultyLevel().equals("medium")) {
                            game.playWinSound();
                        }

                        game.setDifficultyLevel("medium");
                        beginnerButton.setChecked(false);
                        easyButton.setChecked(false);
                        mediumButton.setChecked(true);
                        hardButton.setChecked(false);
                    }
                }
            });

            hardButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // consume event 
                    event.stop();

                    // set the difficulty level
                    if (vsCpu) {
                        if (!game.getDifficultyLevel().equals("hard")) {
                            game.playWinSound();
                        }

                        game.setDifficultyLevel("hard");
                        beginnerButton.setChecked(false);
                        easyButton.setChecked(false);
                        mediumButton.setChecked(false);
                        hardButton.setChecked(true);
                    }
                }
            });
        }

        // game timing 
        String gameTimingText = game.translate(game.getLanguage(), "Game Timing");
        Actor gameTiming = new Label(gameTimingText, new Label.LabelStyle(game.font51, buttonTextColor));
        // Without the vs-CPU rows, this section moves up: the label sits at y 745 in vs-CPU mode
        // and 1070 otherwise.
        gameTiming.setPosition(360f - gameTiming.getWidth() / 2f, vsCpu ? 745 : 1070);
        this.root.addActor(gameTiming);

        // minute strip label
        String minuteText = game.translate(game.getLanguage(), "Minutes");
        Actor minutes = new Label(minuteText, new Label.LabelStyle(game.font20, buttonTextColor));
        // The caption is centred at x 360, 8 below the Game Timing label's bottom edge.
        minutes.setPosition(360f, gameTiming.getY() - 8f, Align.center);
        this.root.addActor(minutes);

        // minute strip 
        Actor minuteStrip = new Image(game.skin.getDrawable("strip"));
        minuteStrip.setHeight(35f);
        // The strip sits 70 below the label in both layouts: 675 against 745, or 1000 against
        // 1070.
        minuteStrip.setPosition(360f - minuteStrip.getWidth() / 2f, vsCpu ? 675f : 1000f);
        this.root.addActor(minuteStrip);

        // minute button 0 
        String minute0Text = game.translate(game.getLanguage(), "0");
        final TextButton minute0Button = new TextButton(minute0Text, buttonStyle);
        // Single-digit buttons are 50 wide and two-digit ones 60 wide, so the text fits the padded
        // style.
        minute0Button.setSize(50, 60);
        // Minute buttons are centred at x 90, 198.75, 337.5, 476.25 and 615, 20 above the strip's
        // bottom edge.
        minute0Button.setPosition(90, minuteStrip.getY() + 20f, Align.center);
        this.root.addActor(minute0Button);
        // A stored time outside 0, 5, 10, 15 and 20 leaves none of the five buttons checked.
        minute0Button.setChecked(game.getGameTimeInMinutes() == 0);

        // minute button 5
        String minute5Text = game.translate(game.getLanguage(), "5");
        final TextButton minute5Button = new TextButton(minute5Text, buttonStyle);
        minute5Button.setSize(50, 60);
        minute5Button.setPosition(198.75f, minuteStrip.getY() + 20, Align.center);
        this.root.addActor(minute5Button);
        minute5Button.setChecked(game.getGameTimeInMinutes() == 5);

        // minute button 10 
        String minute10Text = game.translate(game.getLanguage(), "10");
        final TextButton minute10Button = new TextButton(minute10Text, buttonStyle);
        minute10Button.setSize(60, 60);
        minute10Button.setPosition(337.5f, minuteStrip.getY() + 20, Align.center);
        this.root.addActor(minute10Button);
        minute10Button.setChecked(game.getGameTimeInMinutes() == 10);

        // minute button 15
        String minute15Text = game.translate(game.getLanguage(), "15");
        final TextButton minute15Button = new TextButton(minute15Text, buttonStyle);
        minute15Button.setSize(60, 60);
        minute15Button.setPosition(476.25f, minuteStrip.getY() + 20, Align.center);
        this.root.addActor(minute15Button);
        minute15Button.setChecked(game.getGameTimeInMinutes() == 15);

        // minute button 20
        String minute20Text = game.translate(game.getLanguage(), "20");
        final TextButton minute20Button = new TextButton(minute20Text, buttonStyle);
        minute20Button.setSize(60, 60);
        minute20Button.setPosition(615f, minuteStrip.getY() + 20, Align.center);
        this.root.addActor(minute20Button);
        minute20Button.setChecked(game.getGameTimeInMinutes() == 20);

        // Each minute listener follows one pattern. It plays the sound only on a change, stores
        // the new value, then sets all five checked flags so only the clicked button stays
        // checked.
        minute0Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event 
                event.stop();

                // set the game timing in minutes to 0
                if (game.getGameTimeInMinutes() != 0) {
                    game.playWinSound();
                }
                game.setGameTimeInMinutes(0);
                minute0Button.setChecked(true);
                minute5Button.setChecked(false);
                minute10Button.setChecked(false);
                minute15Button.setChecked(false);
                minute20Button.setChecked(false);
            }
        });

        minute5Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event
                event.stop();

                // set the game timing in minutes to 5
                if (game.getGameTimeInMinutes() != 5) {
                    game.playWinSound();
                }
                game.setGameTimeInMinutes(5);
                minute0Button.setChecked(false);
                minute5Button.setChecked(true);
                minute10Button.setChecked(false);
                minute15Button.setChecked(false);
                minute20Button.setChecked(false);
            }
        });

        minute10Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event 
                event.stop();

                // set the game timing in minutes to 10 
                if (game.getGameTimeInMinutes() != 10) {
                    game.playWinSound();
                }
                game.setGameTimeInMinutes(10);
                minute0Button.setChecked(false);
                minute5Button.setChecked(false);
                minute10Button.setChecked(true);
                minute15Button.setChecked(false);
                minute20Button.setChecked(false);
            }
        });

        minute15Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event 
                event.stop();

                // set the game timing in minutes to 15
                if (game.getGameTimeInMinutes() != 15) {
                    game.playWinSound();
                }
                game.setGameTimeInMinutes(15);
                minute0Button.setChecked(false);
                minute5Button.setChecked(false);
                minute10Button.setChecked(false);
                minute15Button.setChecked(true);
                minute20Button.setChecked(false);
            }
        });

        minute20Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event 
                event.stop();

                // set the game timing to 20
                if (game.getGameTimeInMinutes() != 20) {
                    game.playWinSound();
                }
                game.setGameTimeInMinutes(20);
                minute0Button.setChecked(false);
                minute5Button.setChecked(false);
                minute10Button.setChecked(false);
                minute15Button.setChecked(false);
                minute20Button.setChecked(true);

            }
        });

        // move timing 
        String moveTimingText = game.translate(game.getLanguage(), "Move Timing");
        Actor moveTiming = new Label(moveTimingText, new Label.LabelStyle(game.font51, buttonTextColor));
        // The move-timing label sits at y 580 in vs-CPU mode and 800 otherwise.
        moveTiming.setPosition(360f - moveTiming.getWidth() / 2f, vsCpu ? 580 : 800);
        this.root.addActor(moveTiming);

        // seconds strip label
        String secondsText = game.translate(game.getLanguage(), "Seconds");
        Actor seconds = new Label(secondsText, new Label.LabelStyle(game.font20, buttonTextColor));
        seconds.setPosition(360f, moveTiming.getY() - 8f, Align.center);
        this.root.addActor(seconds);

        // seconds strip 
        Actor secondsStrip = new Image(game.skin.getDrawable("strip"));
        secondsStrip.setHeight(35f);
        // This strip is placed from the label's y rather than a fixed value: 78 below gives 502 in
        // vs-CPU mode or 722 otherwise.
        secondsStrip.setPosition(360f - secondsStrip.getWidth() / 2f, moveTiming.getY() - 78f);
        this.root.addActor(secondsStrip);

        // second button 0
        String second0Text = game.translate(game.getLanguage(), "0");
        final TextButton second0Button = new TextButton(second0Text, buttonStyle);
        second0Button.setSize(50, 60);
        // Second buttons reuse the minute row's x centres and sizes, so the two rows line up in
        // columns.
        second0Button.setPosition(90, secondsStrip.getY() + 20f, Align.center);
        this.root.addActor(second0Button);
        // As with minutes, a stored move time outside the five offered values leaves no button
        // checked.
        second0Button.setChecked(game.getMoveTimeInSeconds() == 0);

        // second button 5
        String second5Text = game.translate(game.getLanguage(), "5");
        final TextButton second5Button = new TextButton(second5Text, buttonStyle);
        second5Button.setSize(50, 60);
        second5Button.setPosition(198.75f, secondsStrip.getY() + 20, Align.center);
        this.root.addActor(second5Button);
        second5Button.setChecked(game.getMoveTimeInSeconds() == 5);

        // second button 10 
        String second10Text = game.translate(game.getLanguage(), "10");
        final TextButton second10Button = new TextButton(second10Text, buttonStyle);
        second10Button.setSize(60, 60);
        second10Button.setPosition(337.5f, secondsStrip.getY() + 20, Align.center);
        this.root.addActor(second10Button);
        second10Button.setChecked(game.getMoveTimeInSeconds() == 10);

        // second button 15
        String second15Text = game.translate(game.getLanguage(), "15");
        final TextButton second15Button = new TextButton(second15Text, buttonStyle);
        second15Button.setSize(60, 60);
        second15Button.setPosition(476.25f, secondsStrip.getY() + 20, Align.center);
        this.root.addActor(second15Button);
        second15Button.setChecked(game.getMoveTimeInSeconds() == 15);

        // second button 20
        String second20Text = game.translate(game.getLanguage(), "20");
        final TextButton second20Button = new TextButton(second20Text, buttonStyle);
        second20Button.setSize(60, 60);
        second20Button.setPosition(615f, secondsStrip.getY() + 20, Align.center);
        this.root.addActor(second20Button);
        second20Button.setChecked(game.getMoveTimeInSeconds() == 20);

        // These listeners repeat the minute pattern but call setMoveTimeInSeconds. All five flags
        // are reset on each click.
        second0Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event
                event.stop();

                // set the move timing to 0 seconds
                if (game.getMoveTimeInSeconds() != 0) {
                    game.playWinSound();
                }

                game.setMoveTimeInSeconds(0);
                second0Button.setChecked(true);
                second5Button.setChecked(false);
                second10Button.setChecked(false);
                second15Button.setChecked(false);
                second20Button.setChecked(false);
            }
        });

        second5Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event
                event.stop();

                // set the move timing to 5 seconds
                if (game.getMoveTimeInSeconds() != 5) {
                    game.playWinSound();
                }
                game.setMoveTimeInSeconds(5);
                second0Button.setChecked(false);
                second5Button.setChecked(true);
                second10Button.setChecked(false);
                second15Button.setChecked(false);
                second20Button.setChecked(false);
            }
        });

        second10Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event 
                event.stop();

                // set the move timing to 10 secods 
                if (game.getMoveTimeInSeconds() != 10) {
                    game.playWinSound();
                }

                game.setMoveTimeInSeconds(10);
                second0Button.setChecked(false);
                second5Button.setChecked(false);
                second10Button.setChecked(true);
                second15Button.setChecked(false);
                second20Button.setChecked(false);
            }
        });

        second15Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event
                event.stop();

                // set the move timing to 15 seconds
                if (game.getMoveTimeInSeconds() != 15) {
                    game.playWinSound();
                }
                game.setMoveTimeInSeconds(15);
                second0Button.setChecked(false);
                second5Button.setChecked(false);
                second10Button.setChecked(false);
                second15Button.setChecked(true);
                second20Button.setChecked(false);
            }
        });

        second20Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event 
                event.stop();

                // set the move timing to 20 seconds 
                if (game.getMoveTimeInSeconds() != 20) {
                    game.playWinSound();
                }

                game.setMoveTimeInSeconds(20);
                second0Button.setChecked(false);
                second5Button.setChecked(false);
                second10Button.setChecked(false);
                second15Button.setChecked(false);
                second20Button.setChecked(true);
            }
        });

        // select board label
        String selectBoardText = game.translate(game.getLanguage(), "Select Board");
        Actor selectLabel = new Label(selectBoardText, new Label.LabelStyle(game.font51, buttonTextColor));
        // The board label sits at y 405 in vs-CPU mode and 535 otherwise.
        selectLabel.setPosition(360f - selectLabel.getWidth() / 2f, vsCpu ? 405 : 535);
        this.root.addActor(selectLabel);

        // board table inside a scroll pane
        Table boardTable = new Table();
        final ScrollPane scrollPane = new ScrollPane(boardTable);
        // The table of tiles scrolls inside a window 680 wide and 210 high.
        scrollPane.setSize(680, 210);
        // The pane is centred at x 360 and 100 below the board label, so its centre is y 305 in
        // vs-CPU mode or 435 otherwise.
        scrollPane.setPosition(360f, selectLabel.getY() - 100f, Align.center);
        this.root.addActor(scrollPane);

        final Drawable selectBoard = game.skin.getDrawable("select");
        // Tile size in the scroll calculations below: each step of the board index moves the
        // scroll by 206.
        final int tileWidth = 206;
        final int tileHeight = 206;
        // This builds five tiles from drawables s1 to s5. Each is tagged board1 to board5 in its
        // user object and added to a single table row.
        for (int i = 1; i <= 5; i++) {
            Image board = new Image(game.skin.getDrawable("s" + i)) {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    super.draw(batch, parentAlpha);
                    // highlight the currently selected board
                    if(getUserObject() != null && ((String) getUserObject()).equals(game.getSelectedBoard())) {
                        // The tag is checked against the game's selection on every draw. The
                        // highlight therefore follows a selection change with no extra state. It
                        // is drawn at the tile's bottom-left corner at the overlay's minimum size.
                        selectBoard.draw(batch, getX(), getY(), selectBoard.getMinWidth(), selectBoard.getMinHeight());
                    }
                }
            };
            board.setUserObject("board" + i);
            boardTable.add(board);
        }

        // The listener sits on the table rather than on each tile, so event.getTarget identifies
        // the clicked tile. The sound plays on every click, even one that misses a tile.
        boardTable.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.stop();
                game.playWinSound();

                Actor target = event.getTarget();
                if (target instanceof Image) {
                    // The event is recorded with the tile's tag before the selection is stored.
                    game.trackEvent("SETTING_BOARD_CHANGED_TO", (String)target.getUserObject());
                    game.setSelectedBoard((String)target.getUserObject());
                    try {
                        // "boardN" becomes N - 1. For example, board4 gives 3, which scrolls to x
                        // = 618 with a window two tiles (412) wide. chessBoard is folded onto board1
                        // so the first two tiles show together. If parsing fails, the scroll is
                        // simply skipped.
                        int selectedBoardIndex = Integer.parseInt(game.getSelectedBoard().replace("board", "")) - 1;
                        if(selectedBoardIndex == 1) selectedBoardIndex = 0;
                        scrollPane.scrollTo(selectedBoardIndex * tileWidth, 0, tileWidth * 2, tileHeight);
                    } catch (Exception ignored){}
                }
            }
        });

        // The posted runnable runs later on the render thread, after this constructor returns, and
        // scrolls to the initial selection. Here the index is not reduced by one. For example,
        // board3 scrolls to x 618 with a window one tile (206) wide. Parse or null failures are
        // swallowed, so the scroll is skipped.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    int selectedBoardIndex = Integer.parseInt(game.getSelectedBoard().replace("board", ""));
                    scrollPane.scrollTo(selectedBoardIndex * tileWidth, 0, tileWidth, tileHeight);
                } catch (Exception ignored){}
            }
        });

        // The play button has one style: the nine-patch button region with 15/15/8/8 borders as
        // its up image, no pressed or checked image, and red font50 text.
        NinePatch defaultButtonPatch = new NinePatch(game.skin.getRegion("button"), 15, 15, 8, 8);
        final TextButton.TextButtonStyle playButtonStyle = new TextButton.TextButtonStyle(new NinePatchDrawable(defaultButtonPatch), null, null, game.font50);
        playButtonStyle.fontColor = redButtonColor;
        // Only horizontal padding is added here, 30 on each side, to widen the button around its
        // text.
        playButtonStyle.up.setLeftWidth(30f);
        playButtonStyle.up.setRightWidth(30f);

        String playText = game.translate(game.getLanguage(), "PLAY");
        playButton = new TextButton(playText, playButtonStyle);
        // The button is centred horizontally at x 360 and sits 50 above the bottom of the layout.
        playButton.setPosition(360f - playButton.getWidth() / 2f, 50);
        this.root.addActor(playButton);

        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // consume event
                event.stop();
                game.playWinSound();
                // The game starts through the animation, not directly, so the flicker finishes
                // before StartGameRunnable runs.
                animateStartGame(game, vsCpu);
            }
        });

        // add the root table
        addActor(this.root);
    }

    @Override
    public void hide(final Callback action) {
        // Clearing leaving first means a back press during the 0.25 s shrink does not call hide a
        // second time.
        leaving = false;
        this.root.addAction(Actions.sequence(
                Actions.scaleTo(0, 0, 0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The base hide runs only after root has scaled to zero. It receives the
                        // caller's callback, and ads are shown after it.
                        SettingsScreen.super.hide(action);
                        game.showAdsIfEnabled();
                    }
                })
        ));
    }

    // hides the screen once its show animation has finished
    @Override
    public void onBack() {
        if (leaving) hide();
    }

    @Override
    public Screen show(Stage stage, final Callback action) {
        // root is snapped to scale 0 and then grown to 1 over 0.25 s. leaving turns true only when
        // the growth ends, so onBack does nothing until then.
        game.hideSplash();
        this.root.addAction(Actions.sequence(Actions.scaleTo(0, 0),
                Actions.scaleTo(1, 1, 0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        leaving = true;
                    }
                })));
        super.show(stage, action);
        return this;
    }

    /**
     * animates the start game 
     */
    public final void animateStartGame(ChessGame game, boolean vsCpu) {
        // This plays a 0.5 s flicker: alpha 0.4 over 0.25 s, back to 1 over 0.25 s, then the
        // StartGameRunnable.
        playButton.addAction(Actions.sequence(
                Actions.alpha(0.4f, 0.25f),
                Actions.alpha(1f, 0.25f),
                Actions.run(new StartGameRunnable(this, game, vsCpu))
        ));
    }

    @Override
    public void draw(Batch batch, float delta) {
        super.draw(batch, delta);
    }
}
