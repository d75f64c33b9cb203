/*
 * Simulates two groups of falling particles, plus timed flash and fade overlays drawn over the
 * screen. init sets the mode, particle sizes and flash timer, and allocates the per-group arrays.
 * spawnParticles must then fill both groups (0 and 1) before update or render run, since those
 * loop over both. update moves the particles, counts down their state when they land and respawns
 * them, and also advances the flash timer through tick. sqrt builds its lookup tables on first
 * use, and the module draws its randomness from a small xor generator.
 */
import javax.microedition.lcdui.Graphics;

//emitter for particles - leafs etc, plus screen flash and fade overlays
public final class Particles
{
	//[0]-x, [1]-y, [2]-state (negative once landed), [3]-color phase (mode 3 only)
	private static int[][][] particles;
	/**
	 * Indexed by group, 0 or 1, and set by spawnParticles.
	 */
	private static int[] originX, originY, areaWidth, areaHeight, colors;

	/**
	 * init always sets this to 1; render, update and spawnParticles also branch on 3.
	 */
	public static int mode = 0;
	private static boolean enabled = true;
	/**
	 * In pixels, derived from the screen height in init.
	 */
	private static int fallSpeed, particleSize, largeParticleSize;

	private static int[] sinDeg;
	private static short[] sqrtTable;
	private static boolean tablesReady;
	private static int[] atanTable;

	private static boolean flashEnabled;
	private static int flashState, flashTimer;  //flash timing values
	public static int fadeTimer;

	/**
	 * Starts from bits 8 to 11 of the clock, so it begins between 0 and 15.
	 */
	private static int randomIndex;
	private static int[] randomState;

	static
	{
		System.currentTimeMillis();
		tablesReady = false;
		randomIndex = (int) (System.currentTimeMillis() >> 8 & 0xfL);
		randomState = new int[]{440777937, 1385877358, -210086711, 541049956, 838251821};
	}

	/**
	 * The remainder keeps the magnitude below 360, and a negative angle uses sin(-a) = -sin(a).
	 * Results are scaled so that 1.0 is about 256.
	 */
	private static int sin(int angle){
		angle%=360;
		if(angle<0)
			return -Particles.sinDeg[-angle];
		else return Particles.sinDeg[angle];
	}

	// Integer square root; the first call also builds the sine, arctangent and root tables.
	public static final int sqrt(int i) {

        if(i < 0)
            return 1;
        if(sqrtTable == null && !tablesReady)
        {
            int sin = 0;
            int cos = 32768;
            // About one degree in 1/32768 units: 2,058,878,976 / 3,600,000 = 571. The loop rotates
            // the (cos, sin) pair by this step once per degree.
            long step = (32768 * 31416L << 1) / 3600000L;
            Particles.sinDeg = new int[360];
            for(int x = 0; x < 360; x++)
            {
                Particles.sinDeg[x] = sin;
                cos = (int) (cos - (sin * step >> 15));
                sin = (int) (sin + (cos * step >> 15));
            }

            // Reduces the scale from 32768 to 256.
            for(int x = 0; x < 360; x++)
                Particles.sinDeg[x] = Particles.sinDeg[x] >> 7;

            int prev = -1;
            atanTable = new int[65];
            for(int y = 0; y <= 45; y++)
            {
                // This is 64 * tan(y), so the table maps 64 * tan to whole degrees for 0 to 45.
                // Skipped indexes below z are filled with y.
                int z = 16384 * sin(y) / sin(y + 90) >> 8;
                atanTable[z] = y;
                for(int x = z - 1; x > prev; x--)
                    atanTable[x] = y;

                prev = z;
            }

            atanTable[atanTable.length - 1] = 45;
            if(sqrtTable == null)
            {
                sqrtTable = new short[256];
                // Each entry is floor(sqrt(k * 256)), that is 16 * sqrt(k), built bit by bit from
                // the top bit down: for k = 4 it is sqrt(1024) = 32.
                for(int k = 0; k < 256; k++)
                {
                    int target = k << 8;
                    int x = 0;
                    for(int bit = 256; bit != 0; bit >>= 1)
                    {
                        int z = x ^ bit;
                        x = z;
                        if(z * z > target)
                            x ^= bit;
                    }

                    sqrtTable[k] = (short)x;
                }

            }
            tablesReady = true;
        }
        // Larger inputs take a table guess scaled to their magnitude, then one or two Newton
        // steps, (g + 1 + i / g) >> 1, and a final decrement if the square overshoots.
        if(i >= 65536)
        {
            if(i >= 16777216)
            {
                int guess;
                if(i >= 268435456)
                {
                    if(i >= 1073741824)
                        guess = sqrtTable[i >> 24] << 8;
                    else
                        guess = sqrtTable[i >> 22] << 7;
                }
                else if(i >= 67108864)
                    guess = sqrtTable[i >> 20] << 6;
                else
                    guess = sqrtTable[i >> 18] << 5;
                int first = guess + 1 + i / guess >> 1;
                int second = first + 1 + i / first >> 1;
                int root = second;
                if(second * second > i)
                    root--;
                return root;
            }
            int guess;
            if(i >= 1048576)
            {
                if(i >= 4194304)
                    guess = sqrtTable[i >> 16] << 4;
                else
                    guess = sqrtTable[i >> 14] << 3;
            }
            else if(i >= 262144)
                guess = sqrtTable[i >> 12] << 2;
            else
                guess = sqrtTable[i >> 10] << 1;
            int first = guess + 1 + i / guess >> 1;
            int root = first;
            if(first * first > i)
                root--;
            return root;
        }
        // For 20000, the table gives sqrt(78 * 256) = 141, plus 1 = 142. Since 142 * 142 = 20164
        // is above 20000, the result is 141.
        if(i >= 256)
        {
            int root;
            if(i >= 4096)
            {
                if(i >= 16384)
                    root = sqrtTable[i >> 8] + 1;
                else
                    root = (sqrtTable[i >> 6] >> 1) + 1;
            }
            else if(i >= 1024)
                root = (sqrtTable[i >> 4] >> 2) + 1;
            else
                root = (sqrtTable[i >> 2] >> 3) + 1;
            if(root * root > i)
                root--;
            return root;
        }
        // Below 256 the entry divided by 16 is the root: i = 100 gives 160 >> 4 = 10.
        return sqrtTable[i] >> 4;
    }

    public static void render(Graphics g)
	{
        g.setClip(0,0, Clock.getWidth(), Clock.getHeight());
        for(int j = 0 ; j < 2; j++)
		for(int i=0; i < particles[j].length; i++)
		{
			int ypos= particles[j][i][1];
			// Positions above the top or below the bottom wrap back onto the screen.
			if(ypos<0) ypos+=Clock.getHeight()-(Clock.getHeight()>>4);
			if(ypos>Clock.getHeight()) ypos-=Clock.getHeight();
			if(particles[j][i][2]<0)
			{
				// landed particles are drawn as small white specks
				if(ypos>GameScreen2.cameraY && !GameScreen2.bonusStageActive
						|| particles[j][i][0]<GameScreen2.wallWidth
						|| particles[j][i][0]>Clock.getWidth()-GameScreen2.wallWidth)
				{
					g.setColor(0xFFFFFF);
					// The state counts down after landing, so the speck pattern changes; states
					// below -4 use the default pattern.
					switch (particles[j][i][2])
					{
						case -4:
							g.fillRect(particles[j][i][0] + 2, ypos + 2, 2, 2);
							g.fillRect(particles[j][i][0] - 2, ypos - 2, 2, 2);
							break;
						case -3:
							g.fillRect(particles[j][i][0] + 3, ypos, 2, 2);
							g.fillRect(particles[j][i][0], ypos - 3, 2, 2);
							break;
						case -2:
							g.fillRect(particles[j][i][0] + 2, ypos - 2, 2, 2);
							break;
						default:
							g.fillRect(particles[j][i][0] + 2, ypos + 2, 2, 2);
							g.fillRect(particles[j][i][0] - 2, ypos - 2, 2, 2);
							break;
					}
				}
			}
			else
			{
				if(mode==3)
				{
					int phase=particles[j][i][3];
					boolean neg=phase<0;
					// A negative phase stores the bit-flipped value and marks the other direction;
					// ~ restores it.
					if(neg)phase=~phase;
					// The brightness rises and falls as a triangle: a phase of 300 gives 512 - 300
					// = 212.
					int level=phase<=256?phase:512-phase;
					g.setColor((level*183>>8<<16) + (level*136>>8<<8) + (level*27>>8) + 924953);
					//advance color phase
					phase+=8;
					if(phase>512)phase=0;
					if(neg)phase=~phase;
					particles[j][i][3]=phase;
				}
				else g.setColor(colors[j]);

				int elsize=particleSize;
				if(mode!=3){
					if(j==1)
						elsize=particles[j][i][2]<5?particleSize:largeParticleSize;
					elsize+=nextRandom(elsize>>1);
				}

				if(mode==1)
				{
					// leafs
					int slant=elsize/-3;
					if(GameScreen2.randomRange(3, 100)%2==1)
						g.drawLine(particles[j][i][0],		ypos,
								particles[j][i][0]-slant,	ypos-elsize);
					else
					{
						g.drawLine(particles[j][i][0]-1,		ypos,particles[j][i][0]-1,ypos-1);
						g.drawLine(particles[j][i][0]+1,		ypos,particles[j][i][0]-1,ypos-1);
						g.drawLine(particles[j][i][0],			ypos,
								particles[j][i][0]-slant,		ypos-elsize);
						g.drawLine(particles[j][i][0]-1,		ypos,
								particles[j][i][0]-slant-1,		ypos-elsize);
					}
				}
				else
					g.fillRect(particles[j][i][0], ypos, elsize, elsize);
			}
		}
		
	}

	public static void init(int transform)
	{
        if(originX==null)
		{
			originX=new int[2];
			originY=new int[2];
			areaWidth=new int[2];
			areaHeight=new int[2];
			colors=new int[2];
		}
		particles=new int[2][][];
		mode=1;
		// mode was just set to 1, so only enabled decides which branch runs.
		if(enabled && mode==1)
		{
			fallSpeed=Clock.getHeight()/15;
			particleSize=Clock.getHeight()/30;
			largeParticleSize=Clock.getHeight()/20;
		}else{
			fallSpeed=1;
			particleSize=mode==3?2:3;
			largeParticleSize=2;
		}
		flashEnabled=true;
		flashState=0;
		// The first flash starts once the summed deltas pass 20000.
		flashTimer=20000;
	}

	public static void update(int delta){
		if(!enabled)return;
		tick(delta);
		for(int type = 0 ; type < 2; type++ )
		for(int i=0; i < particles[type].length; i++)
		{
			if(particles[type][i][2]>=0)//particle is still falling
			{
				if(mode==1)
					particles[type][i][0]-=3;
				else
					particles[type][i][0]+=nextRandom(1)-nextRandom(2);
				particles[type][i][1]+= fallSpeed;
			}
			// While a particle stays inside its emitter bounds, its state counts down. Once below
			// 0 it has landed and stops moving, and at -8 it falls through to the respawn branch.
			if( particles[type][i][0]>=originX[type] && particles[type][i][1]<=originY[type]+areaHeight[type] && particles[type][i][2] != -8)
			{
				if(particles[type][i][2]<0 || (type==0 ? particles[type][i][0]<Clock.getHeight() :
					particles[type][i][0]<=Clock.getHeight()
						&& particles[type][i][1] >= Clock.getHeight()>>1)
					) particles[type][i][2]--;
			}
			else
			{
				// respawn above the emitter area
				particles[type][i][0]=originX[type]+nextRandom(particles[type].length*3>>1)*(areaWidth[type]/particles[type].length);
				particles[type][i][1]=originY[type]-nextRandom(20);
				if(mode==1)
				   particles[type][i][2]=nextRandom(8);
				else
				   particles[type][i][2]=nextRandom(64)+nextRandom(64);
			}
		}
	}

	// Alternates between a long pause and a short flash.
	public static void tick(int delta) {
        // State 0 waits for the timer to run out, then a 150-unit flash runs. After it, the next
        // pause is 10000 plus up to 9999.
        if(flashEnabled && (flashTimer -= delta) < 0)
        {
            if(flashState == 0)
            {
                flashState = 1;
                flashTimer = 150;
                return;
            }
            if(flashState == 1)
            {
                flashState = 0;
                flashTimer = 10000 + nextRandom(10000);
            }
        }
	}

    // Fills the area from the top-left corner with one repeated row of the given ARGB color.
    private static void fillBlock(Graphics g, int color, final int x, final int y, final int width, final int height)
	{
        int[] row = new int[width];
        for(int i = 0; i < width; i++)
            row[i] = color;

        g.setClip(0, 0, width, height);
        // A scan length of 0 repeats the single row for every line, and true blends the colour's
        // alpha channel.
        g.drawRGB(row, 0, 0, 0, 0, width, height, true);
    }

	public static boolean drawFlash(Graphics g)
	{
        boolean drawn = false;
        if(flashEnabled && flashState == 1) {
            // Within the 150-unit flash, timer values 25 to 50 and 75 to 125 give two light
            // pulses; the rest of the flash is dark.
            if(flashTimer >= 25 && flashTimer <= 50 || flashTimer >= 75 && flashTimer <= 125)
                fillBlock(g, 0x90FFFFFF, 0, 0, Clock.getWidth(), Clock.getHeight());
            else
                fillBlock(g, 0x90000000, 0, 0, Clock.getWidth(), Clock.getHeight());

            drawn = true;
        }
        return drawn;
    }

    public static boolean drawFade(Graphics g)
	{
        // A red tint covers fadeTimer values 50 to 500 and a dark tint covers the rest, so this
        // always draws and always returns true.
        if(fadeTimer >= 50 && fadeTimer <= 500)
            fillBlock(g, 0x90FF0000, 0, 0, Clock.getWidth(), Clock.getHeight());
        else if(fadeTimer < 50 || fadeTimer > 500)
            fillBlock(g, 0x90000000, 0, 0, Clock.getWidth(), Clock.getHeight());

        // Past 700 the cycle restarts from 0.
        if(fadeTimer > 700)
            fadeTimer = 0;

        return true;
    }

    public static void spawnParticles(int type, int x,
                                             int width, int height,
                                             int color, int spacing)
	{
		originX[type]=x;
		originY[type]=0;
		areaWidth[type] = width;
		areaHeight[type]=height;
        colors[type] = color;
		// Holds width / spacing particles: a spacing larger than the width gives none, and a
		// spacing of 0 throws ArithmeticException.
		particles[type] = new int[width / spacing][4];
		for(int i = 0 ; i< particles[type].length ; i++)
		{
			particles[type][i][0] = originX[type] + nextRandom(particles[type].length * 3 >> 1) * spacing;
			particles[type][i][1] = originY[type] + nextRandom(areaHeight[type]);
			if(mode == 1)
			   particles[type][i][2] = nextRandom(8);
			else
			   particles[type][i][2] = nextRandom(64) + nextRandom(64);
			
			if(mode == 3)
			{
				particles[type][i][3]=nextRandom(512);
				// start half of them in the other color direction
				if(nextRandom(20)<10)particles[type][i][3]=~particles[type][i][3];
			}
		}
	}

	// Returns a pseudo-random value in [0, limit).
	private static int nextRandom(int limit) {
        // Xors one of the five state words with the next one; the index wraps back to 0 after it
        // passes 23.
        randomState[randomIndex % 5] ^= randomState[++randomIndex % 5];
        if(randomIndex > 23)
            randomIndex = 0;
        // Takes 8 bits at a shift equal to the index and scales them by limit: a byte of 128 with
        // a limit of 10 gives 5, and a limit of 0 gives 0.
        return (randomState[randomIndex % 5] >> randomIndex & 0xff) * limit >> 8;
	}
}
