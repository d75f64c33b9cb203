/*
 * Builds a menu of link pages and the dialogs shown when a link cannot be used. loadMenu reads a
 * table of four int columns from a byte resource and gets link strings from parseLinks. It passes
 * both to buildMenu, which makes one Dialog per non-null link, in order. pageLinks and pages stay
 * index-aligned for that run. run opens the current link on its own thread and sets shown to -1
 * when opening fails. release drops the pages and dialogs, so loadMenu must run again before the
 * menu is shown.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class LinkMenu implements Runnable {

   static Dialog current;
   /**
    * One page per non-null link, in the order the links were parsed.
    */
   static Dialog[] pages;
   static String link;
   static int previous;
   static int shown;
   static int elapsed;
   public static int selected;
   /**
    * After buildMenu, holds only the non-null links, so pageLinks[i] is the link behind pages[i].
    */
   static String[] pageLinks;
   static Dialog noLinkDialog;
   static Dialog failDialog;
   static Image leftArrow;
   static Image rightArrow;
   static int openCommand;
   /**
    * Four columns of the same length: column 0 holds label string ids, 1 title ids, 2 image ids
    * and 3 icon ids, as buildMenu's arguments show.
    */
   private static int[][] menuData;
   /**
    * Count of non-null links, which is also the length of pages and pageLinks.
    */
   static int activeCount;


   /**
    * Opens link, which must be set first; when openUrl reports failure, shown becomes -1 so the
    * caller can react.
    */
   public final void run() {
      if(!AppMain.openUrl(link)) {
         shown = -1;
      }

   }

   private static String[] parseLinks() {
      String links = Clock.getString(5);
      if(links == null) {
         return new String[]{"none"};
      } else {
         // count the "!.!"-separated entries
         int count = 0;
         int end;
         // Counts pieces between separators; a trailing separator adds no empty piece. For
         // example, "a!.!b" counts 2, "a!.!" counts 1 and "!.!a" counts 2. An empty string counts
         // 0 and yields an empty array.
         for(int start = 0; start < links.length(); start = end + "!.!".length()) {
            ++count;
            if((end = links.indexOf("!.!", start)) == -1) {
               break;
            }
         }

         String[] result = new String[count];
         String lang = Clock.getString(156);
         int pos = 0;

         for(int index = 0; index < count; ++index) {
            int sep;
            String entry;
            if((sep = links.indexOf("!.!", pos)) == -1) {
               sep = links.length();
            }

            // An empty piece, such as the first one in "!.!a", becomes "nolink" rather than null,
            // so its page is still built.
            if(pos < sep) {
               entry = links.substring(pos, sep);
               if("none".equals(entry)) {
                  result[index] = null;
               } else if("nolink".equals(entry)) {
                  result[index] = "nolink";
               } else {
                  // Missing query parameters are appended with defaults, so "p=1" becomes
                  // "p=1&aid=4&clk=0&car=…&lng=…". The lng test has no "=", so any occurrence of
                  // "lng" suppresses it.
                  if(entry.indexOf("aid=") == -1) {
                     entry = entry + "&aid=4";
                  }

                  if(entry.indexOf("clk=") == -1) {
                     entry = entry + "&clk=0";
                  }

                  if(entry.indexOf("car=") == -1) {
                     entry = entry + "&car=" + Clock.getString(2);
                  }

                  if(entry.indexOf("lng") == -1) {
                     entry = entry + "&lng=" + lang;
                  }

                  result[index] = entry;
               }
            } else {
               result[index] = "nolink";
            }

            // a property may override the link for this slot
            if((entry = Clock.getProperty("DCHOC-GMG-" + index)) != null && !entry.equals("")) {
               entry = entry.trim();
               if(entry.equals("none")) {
                  entry = null;
               } else if(entry.equals(Clock.getString(25))) {
                  entry = null;
               }

               result[index] = entry;
            }

            // Skips past the separator, so the next indexOf starts at the following piece.
            pos = sep + "!.!".length();
         }

         return result;
      }
   }

   public static void loadMenu() {
      byte[] data = Clock.getBytes(65554);
      ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(byteStream);

      try {
         byte count;
         // The first byte gives the entry count; each entry then supplies four ints, one per
         // column, in entry-major order.
         menuData = new int[4][count = input.readByte()];

         for(int entry = 0; entry < count; ++entry) {
            for(int column = 0; column < 4; ++column) {
               menuData[column][entry] = input.readInt();
            }
         }

         input.close();
         byteStream.close();
      } catch (IOException e) {
         // A read failure leaves the entries not yet read at zero.
         ;
      }

      // Registers command 34, the id buildMenu also stores in openCommand and in each page's first
      // command slot.
      Clock.registerCommand(34, 155, (String[])null, 0);
      String[] links = parseLinks();
      buildMenu(menuData[1], menuData[3], menuData[0], menuData[2], links, 34, 5);
   }

   private static void buildMenu(int[] titleIds, int[] iconIds, int[] labelIds, int[] imageIds, String[] links, int style, int spacing) {
      // Every id array is read by the same index, and the links array is indexed alongside them,
      // so all are expected to match titleIds in length.
      int length = titleIds.length;
      String[] titles = new String[length];
      Image[] icons = new Image[length];
      String[] labels = new String[length];
      Image[] images = new Image[length];

      for(int i = 0; i < length; ++i) {
         titles[i] = Clock.getString(titleIds[i]);
         icons[i] = Clock.loadImage(iconIds[i]);
         labels[i] = Clock.getString(labelIds[i]);
         images[i] = Clock.loadImage(imageIds[i]);
      }

      pageLinks = links;
      activeCount = 0;

      for(int i = 0; i < links.length; ++i) {
         if(links[i] != null) {
            ++activeCount;
         }
      }

      openCommand = 34;
      // horizontal room taken by the arrow icons when there is more than one item
      int widthOffset = 0;
      if(activeCount > 1) {
         leftArrow = Clock.loadImage(65552);
         rightArrow = Clock.loadImage(65553);
         widthOffset = 5 * 2;
         // Pages are narrowed so the arrows fit beside them; for example, two 8-pixel arrows plus
         // the two 5-pixel gaps take 26 pixels off each page's width.
         widthOffset = leftArrow.getWidth() + rightArrow.getWidth() + widthOffset;
      }

      // Replaced by a compact array so that the skipped null links leave no gaps between pages.
      pageLinks = new String[activeCount];
      pages = new Dialog[activeCount];
      int itemIndex = 0;

      int linkIndex;
      for(linkIndex = 0; linkIndex < links.length; ++linkIndex) {
         if(links[linkIndex] != null) {
            pageLinks[itemIndex] = links[linkIndex];
            Image icon;
            if(icons[linkIndex] == null) {
               icon = null;
            } else {
               icon = icons[linkIndex];
            }

            String title;
            if(titles[linkIndex] == null) {
               title = null;
            } else {
               title = titles[linkIndex];
            }

            String label = null;
            Image image = null;
            if(images[linkIndex] != null) {
               image = images[linkIndex];
            }

            String labelText;
            if(labels[linkIndex] != null) {
               labelText = labels[linkIndex];
               // The label text gets a suffix from Clock.getSuffix(2) before it is placed on the
               // page.
               label = labelText + Clock.getSuffix(2);
            }

            Dialog item;
            (item = new Dialog()).setLayout(1, 2, image != null?1:0);
            item.setTitle(title, icon, 1);
            if(image != null) {
               item.addItem(0, 1, (String)null, new Image[]{image}, 0);
               item.addItem(1, 1, label, (Image[])null, 0);
            } else {
               item.addItem(0, 1, label, (Image[])null, 0);
            }

            item.commands[0] = 34;
            item.commands[1] = 5;
            item.setSize(Clock.getWidth() - widthOffset, Clock.getHeight(), false);
            pages[itemIndex] = item;
            ++itemIndex;
         }
      }

      // Both message dialogs share this title and fill the whole screen, each with a single
      // command, 1. Only their message strings, 157 and 158, differ.
      String softTitle = Clock.getString(48);
      (failDialog = new Dialog()).setLayout(1, 1, 0);
      failDialog.setTitle(softTitle, (Image)null, 1);
      failDialog.addItem(0, 1, Clock.getString(157), (Image[])null, 0);
      failDialog.commands[0] = 1;
      failDialog.setSize(Clock.getWidth(), Clock.getHeight(), false);
      (noLinkDialog = new Dialog()).setLayout(1, 1, 0);
      noLinkDialog.setTitle(softTitle, (Image)null, 1);
      noLinkDialog.addItem(0, 1, Clock.getString(158), (Image[])null, 0);
      noLinkDialog.commands[0] = 1;
      noLinkDialog.setSize(Clock.getWidth(), Clock.getHeight(), false);
   }

   // Drops the pages and the message dialogs and clears the softkeys.
   public static void release() {
      shown = 0;
      selected = 0;
      Clock.clearSoftkeys();
      current = null;
      pages = null;
      failDialog = null;
      noLinkDialog = null;
      leftArrow = null;
      rightArrow = null;
   }
}
