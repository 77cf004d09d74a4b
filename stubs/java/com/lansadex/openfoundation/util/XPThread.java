// Stand-in for the absent foundation library: a thread that runs an IXPRunnable.
package com.lansadex.openfoundation.util;

public class XPThread extends Thread
{
    public XPThread(IXPRunnable runnable)
    {
        super(runnable);
    }

    // A background thread does not keep the program alive.
    public void SetBackground(boolean bBackground)
    {
        setDaemon(bBackground);
    }

    public void Start()
    {
        start();
    }

    // An interrupt ends the sleep early and stays set on the thread.
    public static void Sleep(long lMilliSeconds)
    {
        try
        {
            Thread.sleep(lMilliSeconds);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
