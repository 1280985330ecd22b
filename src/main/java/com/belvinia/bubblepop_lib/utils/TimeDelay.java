/*
 * A shared throttle: checkValidity() returns true once, then false until a Timer task re-arms it
 * 250 ms later.
 */
package com.belvinia.bubblepop_lib.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimeDelay
{
	private long  delay;
	private Timer timer;
	
	/**
	 * Written by the Timer thread in Task.run(), hence volatile.
	 */
	private volatile boolean valid;
	
	private static TimeDelay instance = null;
	
	private TimeDelay()
	{
		delay = 250;
		timer = new Timer();
		valid = true;
	}
	
	public static TimeDelay getSharedInstance()
	{
		if (instance == null)
			instance = new TimeDelay();
		
		return instance;
	}
	
	class Task extends TimerTask
	{
		@Override
		public void run()
		{
			valid = true;
		}
	}
 	
	// Returns true at most once per delay period
	public boolean checkValidity()
	{
		boolean returnValue = false;
		
		if (valid)
		{
			valid = false;
			// Calls at 0, 100 and 300 ms return true, false, true.
			timer.schedule(new Task(), delay);
			
			returnValue = true;
		}
		
		return returnValue;
	}
}
