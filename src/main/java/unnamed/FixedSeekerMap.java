package unnamed;

public final class FixedSeekerMap extends BitrateSeekMap implements t94 {
    public FixedSeekerMap(long inputLength, long dataStart, xo2.a header, boolean allowSeeks) {
        super(inputLength, dataStart, header.f, header.c, allowSeeks);
    }

    @Override
    public long c() {
        return -1L;
    }

    @Override
    public long e(long position) {
        return getTimeUsForPosition(position);
    }
}
