/*
 * Wraps a MIDP Image with a Graphics for drawing, made only when the image is mutable, plus a clip
 * size. When both clip dimensions are non-zero, they replace the image size reported by getWidth
 * and getHeight.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageBuffer {

   Image image;
   Graphics graphics;
   int[] pixelCache;
   int[][] pixelRows;
   int clipX;
   int clipY;
   int clipWidth;
   int clipHeight;


   public ImageBuffer(Image image) {
      this.image = image;
      if(this.image.isMutable()) {
         this.graphics = image.getGraphics();
      }

   }

   public ImageBuffer(int width, int height) {
      this.image = Image.createImage(width, height);
      this.graphics = this.image.getGraphics();
   }

   public ImageBuffer(int resourceId) {
      this(Clock.loadImage(resourceId));
   }

   /**
    * The frame argument is not read. A zero width or height puts the Graphics clip back to the
    * full image, and immutable images skip the Graphics step.
    */
   public final void resetClip(int frame, int width, int height) {
      this.clipX = 0;
      this.clipY = 0;
      this.clipWidth = width;
      this.clipHeight = height;
      if(this.image.isMutable()) {
         if (this.hasClip()) {
            this.graphics.setClip(0, 0, width, height);
         } else {
            this.graphics.setClip(0, 0, this.image.getWidth(), this.image.getHeight());
         }
      }
   }

   public final boolean hasClip() {
      if(this.clipWidth != 0 && this.clipHeight != 0) {
         return true;
      }
      else return false;
   }

   public final int getHeight() {
      return this.clipHeight != 0?this.clipHeight:this.image.getHeight();
   }

   public final void getRGB(int[] pixels, int offset, int scanlength, int x, int y, int width, int height) {
      if (this.hasClip()) {}

      // Coordinates refer to the whole image, whatever clip size is set.
      this.image.getRGB(pixels, offset, scanlength, x, y, width, height);
   }

   public final int getWidth() {
      return this.clipWidth != 0?this.clipWidth:this.image.getWidth();
   }
}
