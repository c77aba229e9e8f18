/*
 * Paces a loop near 120 updates per second. Each shouldUpdate call adds the wall-clock time since
 * the previous call to a debt in seconds, then subtracts one interval of about 8.33 ms from it.
 */
package ltd.pte.wavea.eternityforthedying;

final class FrameLimiter
{
	private long lastTime;
	private double frameInterval;
	private int targetFps;
	private double accumulator;

	public FrameLimiter()
	{
		targetFps = 120;
		resetTiming();
	}

	private void resetTiming()
	{
		frameInterval = 1.0 / targetFps;
		lastTime = System.currentTimeMillis();
		accumulator = 0.0;
	}

	public final boolean shouldUpdate()
	{
		boolean result = true;
		long currentTime = System.currentTimeMillis();
		long elapsedTime = currentTime - lastTime;
		lastTime = currentTime;
		accumulator += elapsedTime / 1000.0;
		accumulator -= frameInterval;
		// If the debt is above zero but within one interval, the call returns false and the debt
		// carries over: 12 ms elapsed from zero leaves 3.67 ms. More than one interval resets the
		// timing and returns true. Zero or below sleeps the deficit off.
		if (accumulator > 0.0)
		{
			if (accumulator > frameInterval)
			{
				resetTiming();
			}
			else
			{
				result = false;
			}
		}
		else
		{
			try
			{
				Thread.sleep((long)(-accumulator * 1000.0));
			}
			catch (InterruptedException e)
			{
			}
		}
		return result;
	}
}
