/*
 * A record of one screen visit: the constructor stamps the start time in milliseconds, builds a
 * tag from the name, and starts with an empty mutable params map and finished false.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ScreenTimeEvent
{
	public final String screenName;
	public final long startTime;
	public final String source;
	public final String tag;

	public final Map<String, String> params;
	public boolean finished;


	public ScreenTimeEvent(final String name, final String src)
	{
		tag = "Flurry.ScreenTime: " + name;
		screenName = name;
		source = src;
		startTime = System.currentTimeMillis();
		params = new HashMap<>();
		finished = false;
	}

}
