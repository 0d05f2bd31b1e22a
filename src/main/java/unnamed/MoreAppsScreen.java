/*
 * Shows a scrollable grid of other apps inside an animated rounded panel, built from a list cached
 * in a local file and refreshed over HTTP. The screen's act starts fetchAppList. That call shows
 * the cached list at once, and the server reply either replaces it through populateAppList or ends
 * in cancelLoading. populateAppList builds the panel, title, scroll pane and buttons on its first
 * call, and afterwards only calls layoutAppList, which sizes the panel to the row count and fills
 * the grid with AppIconButton cells. Each icon button shows a rotating placeholder until its
 * cached or downloaded image can be read. Panel, knob and spinner textures are drawn pixel by
 * pixel into Pixmaps.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;

import com.mggames.chess.util.Apps;

import java.util.ArrayList;
import java.util.Locale;

public class MoreAppsScreen extends Screen
{
	/**
	 * Image showing one app's icon, read from the local moreapp/ folder, with a rotating
	 * placeholder until that file can be decoded.
	 */
	public class AppIconButton extends Image
	{
		/**
		 * Set on the render thread by saveIconBytes once the file is written; act consumes and
		 * clears it, so each finished download triggers one texture reload.
		 */
		public boolean iconReady;

		public final Apps app;

		/**
		 * Stays true until a texture loads; while true the image rotates and clicks do nothing.
		 */
		public boolean usePlaceholder = true;

		public AppIconButton(final Apps src)
		{
			app = src;

			setSize(140, 140);

			final FileHandle loaded = Gdx.files.local("moreapp/" + toIconFileName(src.icon_url));
			// A missing or unreadable file makes the Texture constructor throw; the catch deletes
			// it so the freshness check below treats it as absent and downloads it again.
			try
			{
				Texture px = setIconTexture(new Texture(loaded));
				px.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				setDrawable(new TextureRegionDrawable(px));
				usePlaceholder = false;
			}
			catch (Exception e)
			{
				loaded.delete();
			}
			if (usePlaceholder)
			{
				setDrawable(createSpinnerDrawable((int) getWidth(), (int) getHeight(), 42, Color.valueOf(darkTheme ? "ffffff" : "000000")));
			}
			// refresh the cached icon when it is missing or stale
			if (!loaded.exists() || loaded.lastModified() < System.currentTimeMillis() - 8640000L)
			{
				// 8640000 ms is 2.4 hours, so an older icon is fetched again even when it loaded
				// fine; the current image stays until the new file arrives.
				downloadIcon(src.icon_url);
			}

			setAlign(Align.center);

			addListener(new ClickListener() {
				@Override public void clicked(InputEvent event, float x, float y)
				{
					event.cancel();
					if (!usePlaceholder)
					{
						openAppPage(src);
					}
				}
			});
		}

		public final void downloadIcon(final String iconUrl)
		{
			Net.HttpRequest req = new Net.HttpRequest("GET");
			req.setUrl(iconUrl);
			// Only a 200 reply is saved; other statuses, cancellation and failure leave the
			// placeholder as it is.
			Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
				@Override public void handleHttpResponse(Net.HttpResponse response)
				{
					if (response.getStatus().getStatusCode() == 200)
					{
						saveIconBytes(iconUrl, response.getResult());
					}
				}

				@Override public void cancelled()
				{
				}

				@Override public void failed(Throwable throwable)
				{
				}
			});
		}

		public final void saveIconBytes(final String iconUrl, final byte[] resultBytes)
		{
			// Posted to the render thread, so the file write and the iconReady change happen on
			// the same thread as act, which reads the flag.
			Gdx.app.postRunnable(new Runnable() {
				@Override public void run()
				{
					final String fileName = toIconFileName(iconUrl);
					FileHandle dir = Gdx.files.local("moreapp/");
					try
					{
						if (!dir.exists())
						{
							dir.mkdirs();
						}
						dir = Gdx.files.local("moreapp/" + fileName);
						if (!dir.exists())
						{
							dir.file().createNewFile();
						}
						// false overwrites instead of appending, so a refreshed icon replaces the
						// old bytes.
						dir.writeBytes(resultBytes, false);
						iconReady = true;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// Removes a partly written file so it is not left behind half written.
						dir.delete();
					}
				}
			});
		}

		@Override public void act(float delta)
		{
			super.act(delta);

			if (usePlaceholder)
			{
				// Turns 3 degrees clockwise per frame; delta is not used, so the speed follows the
				// frame rate.
				rotateBy(-3);
			}

			if (iconReady)
			{
				try
				{
					// Runs once per finished download; if decoding still fails, iconReady is
					// cleared anyway and the placeholder keeps turning until a later download.
					final Texture pixmap = new Texture(Gdx.files.local("moreapp/" + toIconFileName(app.icon_url)));
					pixmap.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					setIconTexture(pixmap);
					setDrawable(new TextureRegionDrawable(pixmap));
					usePlaceholder = false;
					setRotation(0);
				}
				catch (Exception e)
				{

				}
				iconReady = false;
			}
		}

		// icons are used as they are
		public final Texture setIconTexture(Texture px)
		{
			return px;
		}
	}

	public final BitmapFont font;
	public final boolean darkTheme;
	public final Table stage;
	public final String sourcePackage;
	public final String details;
	public final LoadingSpinner loadingSpinner;

	public ScrollPane scrollView;
	/**
	 * True from the start of fetchAppList until populateAppList; cancelLoading leaves it true, so
	 * act starts no new request after a failure.
	 */
	public boolean fetching;
	public Label titleLabel;

	/**
	 * Created on the first populateAppList; while it is null, act calls fetchAppList whenever no
	 * fetch is running.
	 */
	public Image panel;
	public Actor defaultBackButton;
	public Actor exitButton;
	public Actor extraButton;
	public Actor backButton;

	public MoreAppsScreen(BitmapFont font, final boolean darkTheme, String sourcePackage, String details)
	{
		this.font = font;
		this.darkTheme = darkTheme;
		this.sourcePackage = sourcePackage;
		this.details = details;

		// A 720x1280 table holds every panel actor, so hide and showPanel scale them all together.
		stage = new Table();
		stage.setSize(720, 1280);
		addActor(stage);

		stage.align(Align.center);
		stage.setDebug(false, true);

		loadingSpinner = new LoadingSpinner();
		loadingSpinner.setPosition(360, 640, Align.center);
		addActor(loadingSpinner);
		loadingSpinner.show();
	}

	@Override public void hide(Callback cb)
	{
		// super.hide runs only after the 0.25 s shrink finishes.
		stage.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.25f), Actions.run(new Runnable() {
			@Override public void run()
			{
				MoreAppsScreen.super.hide(cb);
			}
		})));
	}

	@Override public void onBack()
	{
		((ChessGame) Gdx.app.getApplicationListener()).playWinSound();
		hide();
	}

	public final void showPanel()
	{
		// Mirrors hide: the stage grows from scale 0 to 1 over 0.25 s.
		stage.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(1, 1, 0.25f)));
	}

	/**
	 * Fills a rounded rectangle by stamping a circle at each corner plus two crossing rectangles,
	 * then copies every non-transparent pixel into a second Pixmap in the same colour. With radius
	 * 0, as for the scroll knobs, the rectangles alone cover the whole area.
	 */
	public final Texture createButtonBackground(int width, int height, int radius, Color color)
	{
		Pixmap src = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		Pixmap px = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		// rounded-rectangle mask: four corner circles plus two crossing rectangles
		src.setColor(color);
		src.fillCircle(radius, radius, radius);
		src.fillCircle(width - radius - 1, radius, radius);
		src.fillCircle(radius, height - radius - 1, radius);
		src.fillCircle(width - radius - 1, height - radius - 1, radius);

		src.fillRectangle(radius, 0, width - 2 * radius, height);
		src.fillRectangle(0, radius, width, height - 2 * radius);

		px.setColor(color);

		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				if (src.getPixel(x, y) != 0)
				{
					px.drawPixel(x, y);
				}
			}
		}

		src.dispose();

		Texture finalPx = new Texture(px);
		finalPx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		px.dispose();
		return finalPx;
	}

	/**
	 * Same rounded shape, but pixels inside a band borderWidth wide along each edge take color,
	 * while interior pixels take borderColor.
	 */
	public final Texture createPanelBackground(int width, int height, int radius, Color color, int borderWidth, Color borderColor)
	{
		Pixmap src = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		Pixmap px = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		src.setColor(color);
		src.fillCircle(radius, radius, radius);
		src.fillCircle(width - radius - 1, radius, radius);
		src.fillCircle(radius, height - radius - 1, radius);
		src.fillCircle(width - radius - 1, height - radius - 1, radius);

		src.fillRectangle(radius, 0, width - 2 * radius, height);
		src.fillRectangle(0, radius, width, height - 2 * radius);

		// Near each corner a pixel whose distance sum to the two edges is under three times
		// borderWidth also takes color: with borderWidth 8 the limit is 24, so pixel (10, 10) at
		// the top-left gives 20 < 24 and joins the frame, thickening it along the curve.
		float minDistance = borderWidth * 3f;

		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				if (src.getPixel(x, y) != 0)
				{
					boolean inbetween = x >= borderWidth && x <= (width - borderWidth) && y >= borderWidth && y <= (height - borderWidth);


					if (!inbetween
							|| (x < radius && y < radius && x + y < minDistance)
							|| (x > width - radius && y < radius && width - x + y < minDistance)
							|| (x < radius && y > height - radius && height - y + x < minDistance)
							|| (x > width - radius && y > height - radius && width - x + (height - y) < minDistance))
					{
						px.setColor(color);
					}
					else
					{
						px.setColor(borderColor);
					}
					px.drawPixel(x, y);
				}
			}
		}

		src.dispose();

		Texture finalPx = new Texture(px);
		finalPx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		px.dispose();
		return finalPx;
	}

	public final NinePatch createPanelDrawable()
	{
		// In the dark theme the interior is black at 40% alpha, in the light theme opaque light
		// grey; it is passed as borderColor, so it fills the inside while the amber or grey colour
		// forms the frame.
		Color fillColor = Color.valueOf(darkTheme ? "000000" : "F3F3F3");
		if (darkTheme)
		{
			fillColor.a = 0.4f;
		}
		Texture px = createPanelBackground(650, 400, 20, Color.valueOf(darkTheme ? "F6AA00" : "CCCCCC"), 8, fillColor);
		// The 20-pixel split equals the corner radius, so the rounded corners keep their shape
		// when the panel is stretched to 648 wide and any height.
		NinePatch patch = new NinePatch(px, 20, 20, 20, 20);
		return patch;
	}

	public final ArrayList<Apps> loadCachedApps()
	{
		try
		{
			// Returns null when reading or parsing .moregames throws, which covers both a missing
			// cache and a server reply that is not a list.
			return new Json().fromJson(ArrayList.class, Apps.class, Gdx.files.local(".moregames"));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final String toIconFileName(String iconUrl)
	{
		// Keeps the text after the last slash and adds .png when needed: ".../icons/chess" gives
		// "chess.png" and ".../a.png" stays "a.png"; with no slash lastIndexOf returns -1, so the
		// whole string is used.
		String result = iconUrl.substring(iconUrl.lastIndexOf('/') + 1, iconUrl.length());
		if (!result.endsWith(".png"))
		{
			result = result + ".png";
		}
		return result;
	}

	public final void openAppPage(final Apps app)
	{
		ChessGame game = (ChessGame) Gdx.app.getApplicationListener();
		game.playWinSound();

		// For a product that game.isProductOwned reports as owned, only the sound plays and no
		// page opens.
		if (!game.isProductOwned(app.pkg))
		{
			String url = String.format(Locale.US, "http://moreapps.example/click.php?source=%s&target=%s&details=%s", sourcePackage, app.pkg, details);
			Gdx.net.openURI(url);
		}
	}

	public class LoadingSpinner extends Image
	{
		public boolean spinning;

		public LoadingSpinner()
		{
			setSize(100, 100);
			// The radius is half the 100-pixel width, so the dots run close to the image edge.
			setDrawable(createSpinnerDrawable((int) getWidth(), (int) getHeight(), (int) (getWidth() / 2), Color.valueOf("ffffff")));
		}

		public void show()
		{
			setAlign(Align.center);
			spinning = true;
		}

		@Override
		public void act(float delta)
		{
			super.act(delta);

			if (spinning)
			{
				rotateBy(-4);
			}
		}
	}

	/**
	 * Draws six dots at 60, 90 up to 210 degrees around the centre, with dot radius growing from 2
	 * to 7, so rotating the image reads as a spinner.
	 */
	public final TextureRegionDrawable createSpinnerDrawable(int width, int height, int radius, Color color)
	{
		Pixmap pixmapCanvas = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmapCanvas.setColor(color);
		pixmapCanvas.setFilter(Pixmap.Filter.BiLinear);

		int cx = width / 2;
		int cy = height / 2;
		// Pulls the arc 4 px inward: an icon button of 140 px with radius 42 puts the dot centres
		// 38 px from (70, 70).
		radius = radius - 4;

		// dots of growing size along part of a circle
		for (int i = 2; i < 8; i++)
		{
			pixmapCanvas.fillCircle((int) (cx + radius * Math.cos(Math.toRadians(i * 30))), (int) (cy + radius * Math.sin(Math.toRadians(i * 30))), i * 1);
		}

		Texture px = new Texture(pixmapCanvas);
		pixmapCanvas.dispose();
		px.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new TextureRegionDrawable(px);
	}

	public final void fetchAppList()
	{
		fetching = true;
		// Showing the cache first makes the grid appear before the network answers; a good reply
		// then lays it out again.
		ArrayList<Apps> cacheApps = loadCachedApps();
		if (cacheApps != null && cacheApps.size() > 0)
		{
			populateAppList(cacheApps);
		}

		Net.HttpRequest req = new Net.HttpRequest("GET");
		// Locale.US keeps the %d digits ASCII whatever the device locale.
		req.setUrl(String.format(Locale.US, "http://moreapps.example/moreapp/index.php?theme=%d&pkg=%s&details=%s", darkTheme ? 1 : 0, sourcePackage, this.details));
		Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
			@Override public void handleHttpResponse(Net.HttpResponse response)
			{
				if (response.getStatus().getStatusCode() == 200)
				{
					// The cache file is overwritten before parsing. A reply that does not parse
					// puts the old list back and ends in cancelLoading.
					final FileHandle cache = Gdx.files.local(".moregames");
					// Keeps the previous cache text so a reply that is not a usable list can be
					// written back below.
					final String old = cache.exists() ? cache.readString() : null;
					cache.writeString(response.getResultAsString(), false);
					final ArrayList<Apps> apps = loadCachedApps();
					if (apps != null && apps.size() > 0)
					{
						// Network callbacks run off the render thread, so actor changes are handed
						// over with postRunnable.
						Gdx.app.postRunnable(new Runnable() {
							@Override public void run()
							{
								populateAppList(apps);
							}
						});
					}
					else
					{
						if (old != null) cache.writeString(old, false);
						Gdx.app.postRunnable(new Runnable() {
							@Override public void run()
							{
								cancelLoading();
							}
						});
					}
				}
				else
				{
					// A status other than 200, and a failed request, remove the spinner; the
					// screen is hidden only if no list is on screen.
					Gdx.app.postRunnable(new Runnable() {
						@Override public void run()
						{
							cancelLoading();
						}
					});
				}
			}

			@Override public void cancelled()
			{
			}

			@Override public void failed(Throwable throwable)
			{
				Gdx.app.postRunnable(new Runnable() {
					@Override public void run()
					{
						cancelLoading();
					}
				});
			}
		});
	}

	public final void populateAppList(ArrayList<Apps> apps)
	{
		if (loadingSpinner.getParent() != null)
		{
			loadingSpinner.remove();
		}

		final ChessGame game = ((ChessGame) Gdx.app.getApplicationListener());
		fetching = false;

		// The first call builds the panel and the parts around the grid; later calls, such as the
		// network reply after a cached list, only fill the grid again.
		if (scrollView == null)
		{
			panel = new Image(createPanelDrawable());
			panel.setSize(648, 1000);
			panel.setPosition(360, 640, Align.center);

			stage.addActor(panel);

			titleLabel = new Label(game.translate(game.getLanguage(), "More Apps"), new Label.LabelStyle(font, Color.valueOf(darkTheme ? "ffffff" : "000000")));

			// This position is replaced by layoutAppList once the panel height is known.
			titleLabel.setPosition(panel.getX() + panel.getWidth() / 2, panel.getTop() - 30 - titleLabel.getPrefHeight() / 2, Align.center);

			stage.addActor(titleLabel);

			Table content = new Table();
			scrollView = new ScrollPane(content);
			// Knobs come from createButtonBackground with radius 0, giving plain rectangles 5 px
			// wide.
			scrollView.getStyle().vScrollKnob = new TextureRegionDrawable(createButtonBackground(5, 100, 0, Color.valueOf("5d5d5d")));
			scrollView.getStyle().hScrollKnob = new TextureRegionDrawable(createButtonBackground(5, 10, 0, Color.valueOf("b3b3b3")));
			scrollView.setFadeScrollBars(false);
			scrollView.setSize(panel.getWidth() * 0.95f, panel.getHeight() * 0.75f);
			scrollView.setPosition(360, 640, Align.center);

			stage.addActor(scrollView);

			// A default back button, when set, replaces backButton and sits centred on the panel's
			// top edge.
			if (defaultBackButton != null)
			{
				defaultBackButton.setPosition(panel.getX(Align.center), panel.getTop(), Align.center);
				stage.addActor(defaultBackButton);
				backButton = defaultBackButton;
			}

			if (backButton != null)
			{
				// Added once only, since this branch runs just while scrollView is null.
				backButton.addListener(new ClickListener() {
					@Override public void clicked(InputEvent event, float x, float y)
					{
						event.cancel();

						((ChessGame) Gdx.app.getApplicationListener()).playWinSound();
						hide();
					}
				});
			}

			if (extraButton != null)
			{
				extraButton.setPosition(panel.getX() + 15, panel.getTop() - extraButton.getHeight() - 15);
				stage.addActor(extraButton);
			}

			layoutAppList(apps);

			showPanel();
		}
		else
		{
			layoutAppList(apps);
		}
	}

	/**
	 * The spinner goes either way; the screen hides only if no list was ever shown, so a failed
	 * refresh keeps the cached grid.
	 */
	public final void cancelLoading()
	{
		if (loadingSpinner.getParent() != null)
		{
			loadingSpinner.remove();
		}

		if (scrollView == null) {
			hide();
		}
	}

	public void setExtraButton(Actor extraButton) {
		this.extraButton = extraButton;
	}

	/**
	 * The listener is attached on each call with a non-null actor; layoutAppList later places this
	 * actor as the last grid cell.
	 */
	public void setExitButton(Actor exitButton) {
		this.exitButton = exitButton;

		if (exitButton != null)
		{
			exitButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.cancel();
					ChessGame game = ((ChessGame) Gdx.app.getApplicationListener());
					game.playWinSound();
					game.showAchievements();
				}
			});
		}
	}

	public final void layoutAppList(ArrayList<Apps> apps)
	{
		Table content = (Table) scrollView.getWidget();
		// Clearing first removes the old buttons and the exit button, so repeated calls do not
		// duplicate cells.
		content.clear();

		// Each cell needs 140 plus 10 of padding; with the 648-wide panel the pane is 615.6 wide,
		// giving 4 columns.
		int columns = (int) (scrollView.getWidth() / (140 + 10));
		// The extra row leaves room for the exit button: with 8 apps the 8th ends row 2 and the
		// exit button starts row 3, so rows is 3.
		int rows = (apps.size() / columns) + 1;

		// Allows 160 per row plus 120 for title and margins, capped at 1088: 3 rows give 600.
		panel.setHeight(Math.min(rows * (140 + 20) + 60 + 60, 1088));
		panel.setPosition(360, 640, Align.center);

		// The pane leaves 120 px for the title and bottom margin and sits 20 px above the panel's
		// bottom, so a 600-high panel gets a 480-high pane.
		scrollView.setSize(panel.getWidth() * 0.95f, panel.getHeight() - 120);
		scrollView.setPosition(panel.getX() + (panel.getWidth() - scrollView.getWidth()) / 2, panel.getY() + 20);

		for (int i = 0; i < apps.size(); i++)
		{
			Cell<AppIconButton> cell = content.add(new AppIconButton(apps.get(i)));
			cell.width(140);
			cell.height(140);
			cell.padLeft(5);
			cell.padRight(5);
			cell.padTop(15);
			cell.padBottom(15);

			if ((i % columns) + 1 == columns)
			{
				content.row();
			}
		}

		if (exitButton != null)
		{
			Cell<Actor> cell = content.add(exitButton);
			cell.width(140);
			cell.height(140);
			cell.padLeft(5);
			cell.padRight(5);
			cell.padTop(15);
			cell.padBottom(15);
		}

		// Placed again after the height change so the title, back button and extra button follow
		// the new top edge.
		titleLabel.setPosition(panel.getX() + panel.getWidth() / 2, panel.getTop() - 60, Align.center);

		if (backButton != null)
		{
			backButton.setPosition(panel.getX(Align.center), panel.getTop(), Align.center);
		}

		if (extraButton != null)
		{
			extraButton.setPosition(panel.getX() + 15, panel.getTop() - extraButton.getHeight() - 15);
			// Added to the stage only when it has no parent yet.
			if (extraButton.getParent() == null)
			{
				stage.addActor(extraButton);
			}
		}
	}

	@Override public void act(float delta)
	{
		super.act(delta);

		// Starts the first fetch; afterwards fetching blocks repeats, and once a list is shown
		// panel is set and stops them.
		if (!fetching && panel == null)
		{
			fetchAppList();
		}
	}
}
