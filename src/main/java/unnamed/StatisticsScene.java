/*
 * Shows the game statistics on a 720x1280 root group: a title and two stat boxes, one for games
 * against the CPU and one for two-player games, each with column headings. show scales the root up
 * from zero over 0.25 s and only then sets statsVisible. draw uses that flag to decide whether to
 * paint the counters, which it reads from the ChessGame context on every frame. hide clears the
 * flag at once, shrinks the root and then hides the screen and asks the context for a fullscreen
 * ad.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class StatisticsScene extends Screen {

    public Group root;
    public ChessGame context;

    public final Image cpuStatsBox, twoPlayerStatsBox;

    public StatisticsScene(ChessGame context) {
        this.context = context;

        root = new Group();
        root.setSize(720, 1280);
        root.setOrigin(Align.center);
        // Transform with a centred origin lets the scale actions in show and hide grow and shrink
        // the whole screen around its middle. Without transform, a libGDX Group ignores its scale.
        root.setTransform(true);

        Image iconBG = new Image(context.skin.getRegion("bg"));
        iconBG.setPosition(0, 0);
        root.addActor(iconBG);

        Label title = new Label(context.translate(context.getLanguage(), "Statistics").toUpperCase(), new Label.LabelStyle(context.font70, Color.valueOf("ffffff")));
        // The label's width comes from its text, so x = 360 minus half the width centres it in the
        // 720-wide root.
        title.setPosition(360 - title.getWidth() / 2, 1170);
        root.addActor(title);

        Image line = new Image(context.skin.getRegion("line"));
        // Aligned by its centre, the line sits 20 below the title's bottom edge.
        line.setPosition(360, title.getY() - 20, Align.center);
        root.addActor(line);

        Label vsCPU = new Label(context.translate(context.getLanguage(), "Vs CPU"),new Label.LabelStyle(context.font70, Color.valueOf("ffffff")));
        vsCPU.setPosition(360 - vsCPU.getWidth() / 2, 950);
        root.addActor(vsCPU);

        Label twoPlayer = new Label(context.translate(context.getLanguage(), "2 Player"), new Label.LabelStyle(context.font70, Color.valueOf("ffffff")));
        twoPlayer.setPosition(360 - twoPlayer.getWidth() / 2, 550);
        root.addActor(twoPlayer);

        cpuStatsBox = new Image(context.skin.getRegion("stats-box"));
        // Each box sits 170 below the bottom of its heading, so the CPU box is at y 780 and the
        // two-player box at y 380.
        cpuStatsBox.setPosition(10, vsCPU.getY() - 170);
        root.addActor(cpuStatsBox);

        twoPlayerStatsBox = new Image(context.skin.getRegion("stats-box"));
        twoPlayerStatsBox.setPosition(10, twoPlayer.getY() - 170);
        root.addActor(twoPlayerStatsBox);

        Label numberOfGameCpu = new Label(context.translate(context.getLanguage(), "Number of Games"), new Label.LabelStyle(context.font31, Color.valueOf("ffffff")));
        numberOfGameCpu.setWrap(true);
        numberOfGameCpu.setAlignment(Align.center);
        numberOfGameCpu.setWidth(160);
        // Column headings sit 121 above the bottom of the box. This one wraps within 160 and is
        // centred 85 right of the box's left edge, so at x 95 for a box at x 10.
        numberOfGameCpu.setPosition(cpuStatsBox.getX() + 85, cpuStatsBox.getY() + 121, Align.center);
        root.addActor(numberOfGameCpu);

        Label cpuWin = new Label(context.translate(context.getLanguage(), "Win"), new Label.LabelStyle(context.font31, Color.valueOf("ffffff")));
        // The middle headings are centred 85 either side of half the box width, and the last
        // heading is centred 85 in from the right edge.
        cpuWin.setPosition(cpuStatsBox.getWidth() / 2.0f - 85, cpuStatsBox.getY() + 121, Align.center);
        root.addActor(cpuWin);

        Label cpuLoose = new Label(context.translate(context.getLanguage(), "Loose"), new Label.LabelStyle(context.font31, Color.valueOf("ffffff")));
        cpuLoose.setPosition(cpuStatsBox.getWidth() / 2.0f + 85, cpuStatsBox.getY() + 121, Align.center);
        root.addActor(cpuLoose);

        Label cpuDraw = new Label(context.translate(context.getLanguage(), "Draw"), new Label.LabelStyle(context.font31, Color.valueOf("ffffff")));
        cpuDraw.setPosition(cpuStatsBox.getRight() - 85, cpuStatsBox.getY() + 121, Align.center);
        root.addActor(cpuDraw);

        Label numberOfGame2Player = new Label(context.translate(context.getLanguage(), "Number of Games"), new Label.LabelStyle(context.font25, Color.valueOf("ffffff")));
        numberOfGame2Player.setWrap(true);
        numberOfGame2Player.setAlignment(Align.center);
        numberOfGame2Player.setWidth(160);
        numberOfGame2Player.setPosition(twoPlayerStatsBox.getX() + 85, twoPlayerStatsBox.getY() + 121, Align.center);
        root.addActor(numberOfGame2Player);

        Label whiteWin = new Label(context.translate(context.getLanguage(), "White"), new Label.LabelStyle(context.font31, Color.valueOf("ffffff")));
        whiteWin.setPosition(twoPlayerStatsBox.getWidth() / 2.0f - 85, twoPlayerStatsBox.getY() + 121, Align.center);
        root.addActor(whiteWin);

        Label blackWin = new Label(context.translate(context.getLanguage(), "Black"), new Label.LabelStyle(context.font31, Color.valueOf("ffffff")));
        blackWin.setPosition(twoPlayerStatsBox.getWidth() / 2.0f + 85, twoPlayerStatsBox.getY() + 121, Align.center);
        root.addActor(blackWin);

        Label twoPlayerDraw = new Label(context.translate(context.getLanguage(), "Draw"), new Label.LabelStyle(context.font31, Color.valueOf("ffffff")));
        twoPlayerDraw.setPosition(twoPlayerStatsBox.getRight() - 85, twoPlayerStatsBox.getY() + 121, Align.center);
        root.addActor(twoPlayerDraw);

        addActor(root);
    }

    /**
     * Set only when the show animation ends and cleared as soon as hide begins, so the counters
     * are drawn only while the root is at full scale.
     */
    public boolean statsVisible = false;

    @Override
    public void hide(final Callback callback) {

        // Clearing the flag first stops the numbers from being painted over the shrinking boxes.
        statsVisible = false;
        // The scene only hides, and the ad only shows, after the 0.25 s shrink to zero finishes.
        root.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.25f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // From inside the anonymous Runnable, StatisticsScene.super reaches Screen's hide,
                // which receives the caller's callback.
                StatisticsScene.super.hide(callback);
                context.showFullscreenAd();
            }
        })));
    }

    // per-frame hook, called from draw
    public void updateScene() {
        if (statsVisible)
            refresh();
    }

    // draw reads the counters live every frame, so there is nothing to re-read
    public void refresh() {
    }

    @Override
    public Screen show(final Stage prevScene, Callback prevCallback) {
        // The root is snapped to zero scale first, so each showing grows from nothing whatever
        // scale was left before.
        root.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(1, 1, 0.25f), Actions.run(new Runnable() {
            @Override
            public void run() {
                statsVisible = true;
            }
        })));
        // super.show runs straight away, so the screen is attached while the grow animation is
        // still at scale zero.
        super.show(prevScene, prevCallback);
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        updateScene();
        // The actors are drawn before the numbers, so the counts land on top of the stat boxes.
        super.draw(batch, parentAlpha);

        if (statsVisible) {
            // font40 is shared through the context, so the white colour set here stays on it after
            // this draw.
            context.font40.setColor(Color.valueOf("#ffffff"));
            // Each count is centred in a 160-wide span with its baseline at the box bottom plus
            // 40.5 plus half a line height. The first span starts at box x plus 5, so 15 to 175
            // for a box at x 10, which puts its centre at 95, under the Number of Games heading.
            context.font40.draw(batch, context.getTotalGamesWithCpu() + "", cpuStatsBox.getX() + 5, cpuStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, Align.center, false);
            context.font40.draw(batch, context.getWinsFromCpu() + "", cpuStatsBox.getX() + cpuStatsBox.getWidth() / 4.0f, cpuStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, Align.center, false);
            context.font40.draw(batch, context.getLosesFromCpu() + "", cpuStatsBox.getX() + cpuStatsBox.getWidth() / 2.0f, cpuStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, Align.center, false);
            context.font40.draw(batch, context.getCpuDraws() + "", cpuStatsBox.getX() + 10 + cpuStatsBox.getWidth() * 3 / 4.0f, cpuStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, Align.center, false);

            // The two-player box uses the same four column offsets as the CPU box: box x plus 5, a
            // quarter width, half the width, and 10 plus three quarters of the width.
            context.font40.draw(batch, context.getTotalGamesWith2Player() + "", twoPlayerStatsBox.getX() + 5, twoPlayerStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, Align.center, false);
            context.font40.draw(batch, context.getWhiteWins2Player() + "", twoPlayerStatsBox.getX() + twoPlayerStatsBox.getWidth() / 4.0f, twoPlayerStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, Align.center, false);
            context.font40.draw(batch, context.getBlackWins2Player() + "", twoPlayerStatsBox.getX() + twoPlayerStatsBox.getWidth() / 2.0f, twoPlayerStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, Align.center, false);
            context.font40.draw(batch, context.getDraw2Player() + "", twoPlayerStatsBox.getX() + 10 + twoPlayerStatsBox.getWidth() * 3 / 4.0f, twoPlayerStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, Align.center, false);

        }
    }
}
