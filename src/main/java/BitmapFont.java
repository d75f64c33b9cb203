/*
 * Draws text either from glyphs cut out of one atlas image or, when images are off or none was
 * given, with a system font plus an optional one-pixel outline. The constructor reads glyph
 * metrics from the stream into parallel arrays indexed by glyph. It also builds an open-addressed
 * hash table from character to glyph index. stringWidth, lineHeight and drawText all pick the same
 * branch on DCMonk.useImages and glyphImage, so measuring and drawing agree; characters without a
 * glyph fall back to the space glyph.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    Image glyphImage;
    Font font;
    private int textColor;
    private int shadowColor;
    boolean shadow;
    int spacing;
    private int ascent;
    private int descent;
    private byte[] glyphX;
    private short[] glyphY;
    byte[] glyphAdvance;
    private byte[] glyphHeight;
    private byte[] glyphBaseline;
    private int[] hashTable;

    /**
     * With images, the stream supplies a glyph count, spacing, ascent and descent, then runs of
     * consecutive characters. Each run gives a count byte and its first character, followed by
     * that many records of atlas x, atlas y, advance, height and baseline. Otherwise only the
     * font, colours and shadow are kept, and a shadow colour of -1 turns the outline off.
     */
    public BitmapFont(Image img, DataInputStream din, Font system, int color, int shadow) throws IOException {
        if (DCMonk.useImages && img != null) {
            this.glyphImage = img;
            int count = din.readShort();
            this.spacing = din.readByte();
            this.ascent = din.readByte();
            this.descent = din.readByte();
            int i, tableSize;
            // smallest power of two not below 4/3 of the glyph count
            for (i = 1; i < (count << 2) / 3; i <<= 1) {
            }
            // For 100 glyphs the bound is 133, giving 256 slots; a power of two lets slots be
            // picked by masking and leaves free slots for probing.
            tableSize = i;

            this.hashTable = new int[tableSize];
            this.glyphX = new byte[count];
            this.glyphY = new short[count];
            this.glyphAdvance = new byte[count];
            this.glyphHeight = new byte[count];
            this.glyphBaseline = new byte[count];

            // Glyph indices are filled from count - 1 downward, so the last record read gets index
            // 0.
            while (count > 0) {
                int glyphCount = din.read();
                char codePoint = din.readChar();

                while (glyphCount-- > 0) {
                    count--;
                    this.glyphX[count] = din.readByte();
                    this.glyphY[count] = din.readShort();
                    this.glyphAdvance[count] = din.readByte();
                    this.glyphHeight[count] = din.readByte();
                    this.glyphBaseline[count] = din.readByte();
                    insertGlyph(codePoint, (short) count);
                    // Characters in a run are consecutive, so each record takes the next code
                    // point.
                    codePoint++;
                }
            }
        } else {
            this.font = system;
            this.textColor = color;
            this.shadowColor = shadow;
            this.shadow = shadow != -1;
        }
    }

    /**
     * Unknown characters map to the space glyph; if space is missing too, the result is -1.
     */
    final int glyphIndex(char c) {
        int idx;

        if ((idx = findGlyph(c)) == -1) {
            idx = findGlyph(' ');
        }

        return idx;
    }

    public final int stringWidth(String text) {
        if (!DCMonk.useImages || this.glyphImage == null) {
            // The outline adds one pixel on each side, hence 2 more.
            return this.font.stringWidth(text) + (this.shadow ? 2 : 0);
        }

        int width = 0;

        for (int i = 0; i < text.length(); i++) {
            int idx = glyphIndex(text.charAt(i));
            width += this.glyphAdvance[idx] + this.spacing;
        }

        // Each glyph adds its advance plus spacing; with negative spacing, the last one's spacing
        // is added back. Three glyphs of advance 5 with spacing -1 give 12, then 13.
        if (this.spacing < 0) {
            width -= this.spacing;
        }

        return width;
    }

    public final int lineHeight() {
        if (!DCMonk.useImages || this.glyphImage == null) {
            return this.font.getHeight() + (this.shadow ? 2 : 0);
        }

        return this.ascent + this.descent;
    }

    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        if (!DCMonk.useImages || this.glyphImage == null) {
            g.setFont(this.font);
            int originalColor = g.getColor();

            // Shift one pixel inward from the anchored edge, so the outline drawn one pixel up,
            // left, right and down stays inside the anchored box.
            if (this.shadow) {
                if ((anchor & Graphics.LEFT) != 0) {
                    x++;
                } else if ((anchor & Graphics.RIGHT) != 0) {
                    x--;
                }
                if ((anchor & Graphics.TOP) != 0) {
                    y++;
                } else if ((anchor & Graphics.BOTTOM) != 0) {
                    y--;
                }
                g.setColor(this.shadowColor);
                g.drawString(text, x, y - 1, anchor);
                g.drawString(text, x - 1, y, anchor);
                g.drawString(text, x + 1, y, anchor);
                g.drawString(text, x, y + 1, anchor);
            }

            g.setColor(this.textColor);
            g.drawString(text, x, y, anchor);
            // Restore the caller's colour.
            g.setColor(originalColor);
        } else {
            // x and y become the left end of the baseline, since glyphs are placed relative to it.
            if ((anchor & Graphics.HCENTER) != 0) {
                x -= stringWidth(text) >> 1;
            } else if ((anchor & Graphics.RIGHT) != 0) {
                x -= stringWidth(text);
            }

            if ((anchor & Graphics.TOP) != 0) {
                y += this.ascent;
            } else if ((anchor & Graphics.BOTTOM) != 0) {
                y -= this.descent;
            }

            if ((anchor & Graphics.VCENTER) != 0) {
                return;
            }

            // Each glyph is drawn by clipping to its cell, intersected with the caller's clip,
            // then drawing the whole atlas shifted so the glyph lands at x. The caller's clip is
            // restored at the end.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();

            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                int idx = glyphIndex(c);
                byte advance = this.glyphAdvance[idx];

                // Spaces only advance the pen.
                if (c != ' ') {
                    byte glyphBase = this.glyphBaseline[idx];
                    byte glyphH = this.glyphHeight[idx];

                    int rightEdge = clipX + clipWidth;
                    int bottomEdge = clipY + clipHeight;
                    int glyphLeft = Math.max(clipX, x);
                    int glyphTop = Math.max(clipY, y - glyphBase);
                    // The max calls keep the clip width and height from going negative when the
                    // glyph lies outside the clip.
                    int glyphRight = Math.max(glyphLeft, Math.min(rightEdge, x + advance));
                    int glyphBottom = Math.max(glyphTop, Math.min(bottomEdge, y - glyphBase + glyphH));

                    g.setClip(glyphLeft, glyphTop, glyphRight - glyphLeft, glyphBottom - glyphTop);

                    // Atlas x is read unsigned so it can reach 255.
                    int offsetX = this.glyphX[idx] & 0xFF;
                    g.drawImage(this.glyphImage, x - offsetX, y - this.glyphY[idx] - glyphBase, Graphics.TOP | Graphics.LEFT);
                }

                x += advance + this.spacing;
            }

            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    /**
     * Linear probing from the hash slot; an entry packs the character in the high 16 bits and the
     * glyph index in the low 16, and zero marks an empty slot.
     */
    private void insertGlyph(char c, short idx) {
        int hash = hash(c);

        for (int i = 0; i < this.hashTable.length; i++) {
            int slot = hash++ & (this.hashTable.length - 1);

            if (this.hashTable[slot] == 0) {
                this.hashTable[slot] = c << 16 | idx & 0xFFFF;
                return;
            }
        }
    }

    /**
     * Probes the same sequence as insertGlyph and stops at the first empty slot, returning -1 when
     * the character is absent.
     */
    private int findGlyph(char c) {
        int hash = hash(c);
        for (int i = 0; i < this.hashTable.length; i++) {
            int slot = hash++ & (this.hashTable.length - 1);
            int entry = this.hashTable[slot];
            if (entry == 0) {
                return -1;
            }
            if (entry >>> 16 == c) {
                return entry & 0xFFFF;
            }
        }
        return -1;
    }

    private static int hash(char c) {
        return (c + 4660) * (c + 17185);
    }
}
