/*
 * Checks the MIDlet against its application spec when the application is constructed. An empty
 * result passes: a Registrator is created and a registration thread may start. Any other result
 * clears the display and destroys the MIDlet.
 */
import Reg.Registrator;

import RegForms.RegThread;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RegStarter
{
  private static String appSpec = "Shaolin Jump, /i1.png, DCMonk";
  private static Registrator registrator = null;

  public static void start(MIDlet midlet)
  {
    boolean regOk;
    String result = Registrator.CheckMidletsSecutiry(midlet, new String[] {appSpec});
    regOk = result.compareTo("") == 0;

    if (regOk)
    {
      registrator = new Registrator(midlet);
      regOk = true;
    }

    if (regOk)
    {
      RegThread registrationThread = new RegThread(midlet, registrator);
	  // The thread starts while the demo's elapsed count is below 4, or while the application is
	  // unregistered.
	  if(registrator.getDemoModeElapsed()<4 || !registrator.isRegistered())
		  registrationThread.start();
    }
    else
    {
      // Security check failed: close the application.
      try
      {
        Display.getDisplay(midlet).setCurrent(null);
        midlet.notifyDestroyed();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
