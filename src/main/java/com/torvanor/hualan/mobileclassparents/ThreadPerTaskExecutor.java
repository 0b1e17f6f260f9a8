/*
 * Runs each submitted task on its own new thread.
 */
package com.torvanor.hualan.mobileclassparents;

import java.util.concurrent.Executor;

class ThreadPerTaskExecutor implements Executor
{
	@Override
	public void execute(Runnable r)
	{
		new Thread(r).start();
	}
}
