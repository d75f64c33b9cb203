/*
 * Wraps bytes as a big-endian binary stream in one of two modes fixed at creation: fromBytes
 * builds a reader over a slice of an existing array, and createForWriting builds a writer that
 * fills a growing in-memory buffer. The reading flag picks the branch in size, toByteArray and
 * every write method. A read that runs out of data rethrows the EOFException unchecked through
 * sneakyThrow, while any other I/O failure yields zero or false. Writes on a reading instance are
 * silently ignored.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class DataBuffer {

   /**
    * Set only by fromBytes; together with offset and length it describes the slice that
    * toByteArray returns.
    */
   private byte[] data;
   private int offset;
   private int length;
   private boolean reading;
   DataInputStream input;
   private ByteArrayOutputStream buffer;
   private DataOutputStream output;


   private DataBuffer() {}

   /**
    * The stream reads data[offset] through data[offset + length - 1]. ByteArrayInputStream keeps a
    * reference to the caller's array, so later changes to that array show up in reads.
    */
   public static DataBuffer fromBytes(byte[] data, int offset, int length) {
      DataBuffer result = new DataBuffer();
      ByteArrayInputStream stream = new ByteArrayInputStream(data, offset, length);
      result.input = new DataInputStream(stream);
      result.data = data;
      result.length = length;
      result.offset = offset;
      result.reading = true;
      return result;
   }

   public static DataBuffer createForWriting() {
      DataBuffer result;
      (result = new DataBuffer()).buffer = new ByteArrayOutputStream();
      result.output = new DataOutputStream(result.buffer);
      result.reading = false;
      return result;
   }

   public final int size() {
      // In read mode this is the slice length, not the bytes still unread.
      return this.reading? this.length : this.buffer.size();
   }

   public final boolean readBoolean() {
      try {
         return this.input.readBoolean();
      } catch (EOFException e) {
         // sneakyThrow never returns normally, and the leading throw lets the method compile.
         // Callers get the EOFException even though no checked exception is declared.
         throw DataBuffer.<RuntimeException>sneakyThrow(e);
      } catch (IOException e) {
         return false;
      }
   }

   public final byte readByte() {
      try {
         return this.input.readByte();
      } catch (EOFException e) {
         throw DataBuffer.<RuntimeException>sneakyThrow(e);
      } catch (IOException e) {
         return 0;
      }
   }

   public final int readUnsignedByte() {
      try {
         return this.input.readUnsignedByte();
      } catch (EOFException e) {
         throw DataBuffer.<RuntimeException>sneakyThrow(e);
      } catch (IOException e) {
         return 0;
      }
   }

   public final short readShort() {
      try {
         return this.input.readShort();
      } catch (EOFException e) {
         throw DataBuffer.<RuntimeException>sneakyThrow(e);
      } catch (IOException e) {
         return 0;
      }
   }

   public final int readInt() {
      try {
         return this.input.readInt();
      } catch (EOFException e) {
         throw DataBuffer.<RuntimeException>sneakyThrow(e);
      } catch (IOException e) {
         return 0;
      }
   }

   public final void writeBoolean(boolean value) {
      if (!this.reading) {
         try {
            this.output.writeBoolean(value);
         } catch (IOException e) {
         }

      }
   }

   /**
    * DataOutputStream writes only the low 8 bits, so 300 is stored as 44.
    */
   public final void writeByte(int value) {
      if (!this.reading) {
         try {
            this.output.writeByte(value);
         } catch (IOException e) {
         }

      }
   }

   public final void writeInt(int value) {
      if (!this.reading) {
         try {
            this.output.writeInt(value);
         } catch (IOException e) {
         }

      }
   }

   public final byte[] toByteArray() {
      if(this.reading) {
         // When the slice covers the whole array, the caller gets the backing array itself, so
         // changes to it also reach this buffer. Otherwise the slice is copied: offset 2 and
         // length 3 over a 10-byte array give a new 3-byte array.
         if(this.offset == 0 && this.length == this.data.length) {
            return this.data;
         } else {
            byte[] result = new byte[this.length];
            System.arraycopy(this.data, this.offset, result, 0, this.length);
            return result;
         }
      } else {
         return this.buffer.toByteArray();
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
