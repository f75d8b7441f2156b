/*
 * Reads an InputStream line by line and throws every line away until the stream ends or a read
 * fails, then closes the stream. The label passed to the constructor is stored on the thread but
 * not read in run.
 */
package com.ralrobex.funnyplay.gp.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamDrainerThread extends Thread
{
  InputStream stream;
  String label;

  StreamDrainerThread(InputStream stream, String label)
  {
   this.stream = stream;
   this.label = label;
  }

  @Override
  public final void run()
  {
    try
    {
      BufferedReader	reader;
      reader = new BufferedReader(new InputStreamReader(this.stream));
      String line = null;
      while (true)
      {
        try
        {
          // Each line is read and dropped; the loop stops on null, which marks end of stream, or
          // on the first exception while reading.
          line = reader.readLine();
          if (line == null) {
            break;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          break;
        }
        continue;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    catch (Throwable t)
    {
      // other errors are ignored; the stream is still closed below
    }
    finally
    {
      // The close sits in finally, so the stream is closed however the read loop ended; an
      // exception from close is swallowed.
      if (this.stream != null)
        try
        {
          this.stream.close();
        }
        catch (Exception e)
        {
        }
    }
  }
}
