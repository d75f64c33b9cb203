/*
 * Applies a trial limit read from Clock properties. The constructor counts launches in the record
 * "pc" and sets state 1 once the count is above maxLaunches. update is called repeatedly: it
 * builds the three dialogs on first use, shows dialogs[state], and turns the command the dialog
 * returns into a result code, opening the link or closing the app. checkOption switches state
 * between the normal, expired and closing dialogs. Without property 10, hasLink is false and
 * update returns 2 straight away.
 */
import javax.microedition.lcdui.Image;

public final class TrialManager implements Runnable {

   Dialog currentDialog;
   private Dialog[] dialogs;
   private String linkUrl;
   int state = 0;
   int pending;
   int timeoutMillis;
   boolean exitRequested;
   private int launchCount;
   private int maxLaunches;
   private boolean linkAllowed;
   boolean hasLink;
   boolean finished;


   public TrialManager() {
      this.linkUrl = Clock.getProperty(10);
      this.hasLink = this.linkUrl != null;
      this.linkAllowed = !"nolink".equals(this.linkUrl);
      String timeout;
      if((timeout = Clock.getProperty(11)) != null) {
         // The property is in seconds, so "30" becomes 30000.
         this.timeoutMillis = Integer.parseInt(timeout) * 1000;
      }

      String launches;
      if((launches = Clock.getProperty(12)) != null) {
         this.maxLaunches = Integer.parseInt(launches);
         // A limit of 0 turns launch counting off, and state stays 0.
         if(this.maxLaunches != 0) {
            // Count launches in the record store.
            byte[] record;
            DataBuffer saved = Clock.loadRecord("pc");
            if(saved != null && (record = saved.toByteArray()) != null) {
               // The count is kept in one signed byte, so after 127 launches the stored value
               // reads back negative.
               this.launchCount = record[0];
            } else {
               record = new byte[1];
            }

            ++this.launchCount;
            record[0] = (byte)this.launchCount;
            Clock.saveRecord("pc", DataBuffer.fromBytes(record, 0, 1), 1);
            // With a limit of 3, the fourth launch stores 4, and 4 > 3 selects the expired dialog.
            if(this.launchCount > this.maxLaunches) {
               this.state = 1;
            }
         }
      }

   }

   /**
    * Returns true only for the two commands it handles. Command 2 works out state again from the
    * launch count, and command 4 moves to the closing dialog.
    */
   public final boolean checkOption(int command) {
      if(!this.hasLink) {
         return false;
      } else if(command == 2) {
         Clock.refresh();
         if(this.launchCount > this.maxLaunches) {
            this.state = 1;
         } else {
            this.state = 0;
         }

         return true;
      } else if(command == 4) {
         this.exitRequested = false;
         this.state = 2;
         return true;
      } else {
         return false;
      }
   }

   public final int update(int elapsed) {
      if(!this.hasLink) {
         return 2;
      } else if(this.finished) {
         return 0;
      } else {
         int result = 0;
         if(this.dialogs == null) {
            this.refresh();
         }

         // The first call after a state change shows the dialog and returns. Later calls poll it
         // for a chosen command.
         if(this.currentDialog != null && this.currentDialog == this.dialogs[this.state]) {
            int[] commands;
            if((commands = this.currentDialog.update(elapsed)) != null) {
               // Commands 1 and 5 return 4, and command 24 opens linkUrl. Commands 24 and 6 mark
               // the manager finished.
               if(commands[1] == 1) {
                  this.exitRequested = true;
                  result = 4;
               } else if(commands[1] == 24) {
                  AppMain.openUrl(this.linkUrl);
                  this.finished = true;
               } else if(commands[1] == 5) {
                  this.exitRequested = true;
                  result = 4;
               } else if(commands[1] == 6) {
                  this.finished = true;
               }
            }
         } else {
            this.currentDialog = this.dialogs[this.state];
            this.currentDialog.show();
         }

         // A non-zero result drops the dialogs and goes back to state 0, so the next update builds
         // them again.
         if(result != 0) {
            this.state = 0;
            Clock.resetInput();
            this.currentDialog = null;
            this.dialogs = null;
         }

         if(this.finished) {
            try {
               // Exceptions from shutdown are ignored. Later calls return 0 because finished is
               // set.
               AppMain.instance.destroyApp(false);
            } catch (Exception e) {
            }
         }

         return result;
      }
   }

   public final void run() {}

   public final void refresh() {
      String warningText = Clock.getString(159);
      String bodyText;
      if(this.maxLaunches > 0) {
         // Launches left include the current one: a limit of 5 after 2 launches shows 4.
         warningText = warningText + "\\n" + Clock.format(Clock.getString(160), new String[]{"" + (this.maxLaunches - this.launchCount + 1)});
         if(this.launchCount > this.maxLaunches) {
            bodyText = Clock.getString(161);
         } else {
            bodyText = Clock.getString(162);
         }
      } else {
         bodyText = Clock.getString(162);
      }

      String footerText;
      String closingText;
      // When the link is allowed, the link command is registered and its prompt is added to the
      // text. Otherwise the closing string is appended instead.
      if(this.linkAllowed) {
         Clock.registerCommand(24, 163, (String[])null, 0);
         footerText = bodyText + "\\n" + Clock.getString(164);
         closingText = Clock.getString(165);
      } else {
         closingText = Clock.getString(166);
         footerText = bodyText + "\\n" + closingText;
      }

      // The array index is the state: 0 is the warning, 1 the expired text and 2 the closing text.
      // commands[1] = 6 on dialogs 1 and 2 ends the app through update.
      this.dialogs = new Dialog[3];
      String buyLabel = Clock.getString(167);
      this.dialogs[0] = new Dialog();
      this.dialogs[0].setLayout(1, 2, 0);
      this.dialogs[0].setTitle(buyLabel, (Image)null, 1);
      this.dialogs[0].addItem(1, 1, warningText, (Image[])null, 0);
      this.dialogs[0].commands[0] = 1;
      this.dialogs[0].setSize(Clock.getWidth(), Clock.getHeight(), false);
      this.dialogs[1] = new Dialog();
      this.dialogs[1].setLayout(1, 2, 0);
      this.dialogs[1].setTitle(buyLabel, (Image)null, 1);
      this.dialogs[1].addItem(1, 1, footerText, (Image[])null, 0);
      if(this.linkAllowed) {
         this.dialogs[1].commands[0] = 24;
      }

      this.dialogs[1].commands[1] = 6;
      this.dialogs[1].setSize(Clock.getWidth(), Clock.getHeight(), false);
      this.dialogs[2] = new Dialog();
      this.dialogs[2].setLayout(1, 2, 0);
      this.dialogs[2].setTitle(buyLabel, (Image)null, 1);
      this.dialogs[2].addItem(1, 1, closingText, (Image[])null, 0);
      if(this.linkAllowed) {
         this.dialogs[2].commands[0] = 24;
      }

      if(this.launchCount > this.maxLaunches) {
         this.dialogs[2].commands[1] = 6;
      } else {
         this.dialogs[2].commands[1] = 6;
      }

      this.dialogs[2].setSize(Clock.getWidth(), Clock.getHeight(), false);
   }

   public final String getLinkUrl() {
      // Returns string 47, not linkUrl. The result is null when no link property exists.
      return !this.hasLink?null:Clock.getString(47);
   }

   public final int getState() {
      // Uses the same codes as update: 2 when no link property exists, otherwise 4.
      return !this.hasLink?2:4;
   }
}
