package unnamed;

public class ColorTone {

    public final float rScale, sScale, tScale;

    public final String label;

    public static ColorTone[] tones;

    /**
     * Indexed as [col][row][level / 2]. Each entry is an index into tones.
     */
    public static final int[][][] lookupTable;

    static {
        ToneTableBuilder builder = new ToneTableBuilder();
        tones = builder.buildTones();
        lookupTable = builder.buildLookupTable();
    }

    /**
     * Picks the tone for the given cell (out-of-range indices fall back to 0) and the request's level.
     */
    public static BaseDrawable selectTone(int col, int row, DecodeRequest dp) {
        // Only indices above 7 are reset, so every table dimension must hold 8 entries.
        if (col > 7) {
            col = 0;
        }
        if (row > 7) {
            row = 0;
        }
        // The level is halved, so for example levels 4 and 5 both read slot 2.
        int lum = lookupTable[col][row][dp.getLevel() /2];
        ColorTone colorTone = tones[lum];
        return colorTone.createColor(dp);
    }

    public ColorTone(float rScale, float sScale, float tScale, String label) {
        this.rScale = rScale;
        this.sScale = sScale;
        this.tScale = tScale;
        this.label = label;
    }

    public final BaseDrawable createColor(DecodeRequest dp) {
        SessionRequest session = dp.getSession();
        float valueScale = session.scaleFor(dp.getLevel(), session.getMaxValue());
        return new ScaledColor(rScale /18f * valueScale,
                sScale /18f * valueScale, tScale /18f *valueScale);
    }

    public String getLabel() {
        return label;
    }
}
