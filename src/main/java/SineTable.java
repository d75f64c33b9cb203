/**
 * Fixed-point sine table with interpolation and a linear congruential random generator.
 */
public final class SineTable {
    
    // 256 precalculated sine values for one full turn, scaled by 32768.
    private static int[] Sine = null;
    
    // Random generator state.
    private static int Rand   = 0;

    /** Sine of an angle where 65536 is a full turn, interpolated between table entries. */
    public static final int sin(int angle) {
        // Build the table on first use.
        if (Sine == null)
        {
            Sine = new int[256];
            int sin = 0;
            int cos = 32768;
            int i;
            for (i = 0; i < 64; i++)
            {
                Sine[i] = sin;
                
                // 804 / 32768 is about 2 pi / 256, one table entry per loop pass.
                cos -= sin*804 >> 15;
                sin += cos*804 >> 15;
            }
            Sine[i++] = 32768;
            // Mirror the first quarter.
            for (; i <= 128; i++)
            {
                // Entries 65 to 128 copy entries 63 down to 0.
                Sine[i] = Sine[64 - (i - 64)];
            }
            // Second half is the negated first half.
            for (; i < 256; i++)
            {
                Sine[i] = -Sine[i - 128];
            }
        } //if (Sine == null) 
            
        // The low 8 bits interpolate between neighbouring entries; angle 16384 lands exactly on
        // entry 64, giving 32768.
        int fraction = angle & 0xff;
        int index = angle >> 8;
        return Sine[index + 1 & 0xff] * fraction + Sine[index & 0xff] * (256 - fraction) >> 8;
    }
    
    /** Cosine of an angle where 65536 is a full turn. */
    public static final int cos(int angle) {
        return sin(angle + 16384);
    }
    
    /** Returns a pseudo-random number in the range 0 to limit - 1. */
    public static final int random(int limit) {
            SineTable.Rand = SineTable.Rand*1103515245 + 12345;
            // The top 17 bits times limit must fit in 32 unsigned bits, so limit may be at most
            // 32768.
            return (Rand >>> 15) * limit >>> 17;
    }
    
}
