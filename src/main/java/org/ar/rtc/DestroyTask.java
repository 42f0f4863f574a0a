/*
 * Runnable that calls the given engine's destroy2 teardown on whichever thread runs it.
 */
package org.ar.rtc;

final class DestroyTask implements Runnable {
	final RtcEngineImpl engine;

	DestroyTask(RtcEngineImpl engine)
	{
		this.engine = engine;
	}

	@Override
	public final void run()
	{
		this.engine.destroy2();
	}
}
