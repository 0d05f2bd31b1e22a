package unnamed;

public class StatisticsScene extends BaseScene {

    public ActorGroup root;
    public ChessGame context;

    public final ImageActor cpuStatsBox, twoPlayerStatsBox;

    public StatisticsScene(ChessGame context) {
        this.context = context;

        root = new ActorGroup();
        root.setSize(720, 1280);
        // Centre origin with transform on, so the enter and exit scale animations shrink and grow
        // around the screen centre.
        root.setOrigin(1);
        root.setTransform(true);

        ImageActor iconBG = new ImageActor(context.skin.getRegion("bg"));
        iconBG.setPosition(0, 0);
        root.addActor(iconBG);

        TextLabel title = new TextLabel(context.translate(context.getLanguage(), "Statistics").toUpperCase(), new TextLabel.Style(context.font70, RgbaColor.fromHex("ffffff")));
        // Centred on x 360, half of the 720-wide root.
        title.setPosition(360 - title.getWidth() / 2, 1170);
        root.addActor(title);

        ImageActor line = new ImageActor(context.skin.getRegion("line"));
        line.setPosition(360, title.getY() - 20, 1);
        root.addActor(line);

        TextLabel vsCPU = new TextLabel(context.translate(context.getLanguage(), "Vs CPU"),new TextLabel.Style(context.font70, RgbaColor.fromHex("ffffff")));
        vsCPU.setPosition(360 - vsCPU.getWidth() / 2, 950);
        root.addActor(vsCPU);

        TextLabel twoPlayer = new TextLabel(context.translate(context.getLanguage(), "2 Player"), new TextLabel.Style(context.font70, RgbaColor.fromHex("ffffff")));
        twoPlayer.setPosition(360 - twoPlayer.getWidth() / 2, 550);
        root.addActor(twoPlayer);

        cpuStatsBox = new ImageActor(context.skin.getRegion("stats-box"));
        // Each box sits 170 below its section label, e.g. 950 - 170 = 780 for the CPU box.
        cpuStatsBox.setPosition(10, vsCPU.getY() - 170);
        root.addActor(cpuStatsBox);

        twoPlayerStatsBox = new ImageActor(context.skin.getRegion("stats-box"));
        twoPlayerStatsBox.setPosition(10, twoPlayer.getY() - 170);
        root.addActor(twoPlayerStatsBox);

        TextLabel numberOfGameCpu = new TextLabel(context.translate(context.getLanguage(), "Number of Games"), new TextLabel.Style(context.font31, RgbaColor.fromHex("ffffff")));
        // Wrapped to 160 wide so a long translation breaks into lines instead of overlapping the
        // Win column.
        numberOfGameCpu.setWrap(true);
        numberOfGameCpu.setAlignment(1);
        numberOfGameCpu.setWidth(160);
        // Alignment 1 positions by centre; headers sit 121 above the box bottom, with columns 85
        // in from each edge and 85 either side of the middle.
        numberOfGameCpu.setPosition(cpuStatsBox.getX() + 85, cpuStatsBox.getY() + 121, 1);
        root.addActor(numberOfGameCpu);

        TextLabel cpuWin = new TextLabel(context.translate(context.getLanguage(), "Win"), new TextLabel.Style(context.font31, RgbaColor.fromHex("ffffff")));
        cpuWin.setPosition(cpuStatsBox.getWidth() / 2.0f - 85, cpuStatsBox.getY() + 121, 1);
        root.addActor(cpuWin);

        TextLabel cpuLoose = new TextLabel(context.translate(context.getLanguage(), "Loose"), new TextLabel.Style(context.font31, RgbaColor.fromHex("ffffff")));
        cpuLoose.setPosition(cpuStatsBox.getWidth() / 2.0f + 85, cpuStatsBox.getY() + 121, 1);
        root.addActor(cpuLoose);

        TextLabel cpuDraw = new TextLabel(context.translate(context.getLanguage(), "Draw"), new TextLabel.Style(context.font31, RgbaColor.fromHex("ffffff")));
        cpuDraw.setPosition(cpuStatsBox.getRight() - 85, cpuStatsBox.getY() + 121, 1);
        root.addActor(cpuDraw);

        TextLabel numberOfGame2Player = new TextLabel(context.translate(context.getLanguage(), "Number of Games"), new TextLabel.Style(context.font25, RgbaColor.fromHex("ffffff")));
        numberOfGame2Player.setWrap(true);
        numberOfGame2Player.setAlignment(1);
        numberOfGame2Player.setWidth(160);
        numberOfGame2Player.setPosition(twoPlayerStatsBox.getX() + 85, twoPlayerStatsBox.getY() + 121, 1);
        root.addActor(numberOfGame2Player);

        TextLabel whiteWin = new TextLabel(context.translate(context.getLanguage(), "White"), new TextLabel.Style(context.font31, RgbaColor.fromHex("ffffff")));
        whiteWin.setPosition(twoPlayerStatsBox.getWidth() / 2.0f - 85, twoPlayerStatsBox.getY() + 121, 1);
        root.addActor(whiteWin);

        TextLabel blackWin = new TextLabel(context.translate(context.getLanguage(), "Black"), new TextLabel.Style(context.font31, RgbaColor.fromHex("ffffff")));
        blackWin.setPosition(twoPlayerStatsBox.getWidth() / 2.0f + 85, twoPlayerStatsBox.getY() + 121, 1);
        root.addActor(blackWin);

        TextLabel twoPlayerDraw = new TextLabel(context.translate(context.getLanguage(), "Draw"), new TextLabel.Style(context.font31, RgbaColor.fromHex("ffffff")));
        twoPlayerDraw.setPosition(twoPlayerStatsBox.getRight() - 85, twoPlayerStatsBox.getY() + 121, 1);
        root.addActor(twoPlayerDraw);

        addActor(root);
    }

    public boolean statsVisible = false;

    @Override
    public void exitScene(final Callback callback) {

        // Cleared first so the numbers vanish before the shrink starts.
        statsVisible = false;
        // The scene only exits, and the ad only shows, after the 0.25 s shrink to zero finishes.
        root.addAction(ActionBuilder.sequence(ActionBuilder.scaleTo(0, 0, 0.25f), ActionBuilder.run(new Runnable() {
            @Override
            public void run() {
                StatisticsScene.super.exitScene(callback);
                context.showFullscreenAd();
            }
        })));
    }

    @Override
    public void updateScene() {
        if (statsVisible)
            refresh();
    }

    @Override
    public BaseScene enterScene(final SceneHost prevScene, Callback prevCallback) {
        // Snaps to zero, grows over 0.25 s, and only then lets the numbers draw and refresh.
        root.addAction(ActionBuilder.sequence(ActionBuilder.scaleTo(0, 0), ActionBuilder.scaleTo(1, 1, 0.25f), ActionBuilder.run(new Runnable() {
            @Override
            public void run() {
                statsVisible = true;
            }
        })));
        super.enterScene(prevScene, prevCallback);
        return this;
    }

    @Override
    public void draw(DrawBatch batch, float parentAlpha) {
        // Drawn first so the numbers appear on top of the boxes.
        super.draw(batch, parentAlpha);

        if (statsVisible) {
            // Colour is set every frame because font40 is shared.
            context.font40.setColor(RgbaColor.fromHex("#ffffff"));
            // Adding half the line height centres each number on box y + 40.5; each sits in a
            // 160-wide centred slot at a quarter-width step.
            context.font40.draw(batch, context.getCpuGamesCount() + "", cpuStatsBox.getX() + 5, cpuStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, 1, false);
            context.font40.draw(batch, context.getCpuWins() + "", cpuStatsBox.getX() + cpuStatsBox.getWidth() / 4.0f, cpuStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, 1, false);
            context.font40.draw(batch, context.getCpuLosses() + "", cpuStatsBox.getX() + cpuStatsBox.getWidth() / 2.0f, cpuStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, 1, false);
            context.font40.draw(batch, context.getCpuDraws() + "", cpuStatsBox.getX() + 10 + cpuStatsBox.getWidth() * 3 / 4.0f, cpuStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, 1, false);

            context.font40.draw(batch, context.getTwoPlayerGamesCount() + "", twoPlayerStatsBox.getX() + 5, twoPlayerStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, 1, false);
            context.font40.draw(batch, context.getWhiteWins() + "", twoPlayerStatsBox.getX() + twoPlayerStatsBox.getWidth() / 4.0f, twoPlayerStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, 1, false);
            context.font40.draw(batch, context.getBlackWins() + "", twoPlayerStatsBox.getX() + twoPlayerStatsBox.getWidth() / 2.0f, twoPlayerStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, 1, false);
            context.font40.draw(batch, context.getTwoPlayerDraws() + "", twoPlayerStatsBox.getX() + 10 + twoPlayerStatsBox.getWidth() * 3 / 4.0f, twoPlayerStatsBox.getY() + 40.5f + context.font40.getLineHeight() / 2, 160, 1, false);

        }
    }
}
