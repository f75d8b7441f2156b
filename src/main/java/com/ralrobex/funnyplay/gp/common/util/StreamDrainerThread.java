package com.ralrobex.funnyplay.gp.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the stream to its end and throws every line away, so whatever writes to it is not held up
 * by an unread buffer.
 */
public final class StreamDrainerThread extends Thread
{
  InputStream stream;
  String label;

  StreamDrainerThread(InputStream paramInputStream, String paramString)
  {
   stream = paramInputStream;
   label = paramString;
  }

  @Override
  public final void run()
  {
    try
    {
      BufferedReader	localBufferedReader;
      // Uses the platform default charset; the decoding does not matter because the lines are
      // discarded.
      localBufferedReader = new BufferedReader(new InputStreamReader(this.stream));
      String str = null;
      while (true)
      {
        try
        {
          str = localBufferedReader.readLine();
          if (str == null) {
            break;
          }
        }
        catch (Exception localException5)
        {
          localException5.printStackTrace();
          // A read error stops draining; the stream is still closed in finally.
          break;
        }
        continue;
      }
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
    catch (Throwable localThrowable)
    {
      // other errors are ignored; the stream is still closed below
    }
    finally
    {
      // Runs on normal end, on exception and on Error, so the stream is always released when the
      // thread finishes.
      if (this.stream != null)
        try
        {
          this.stream.close();
        }
        catch (Exception localException1)
        {
        }
    }
  }
}
