package unnamed;

import androidx.annotation.Nullable;

public final class VbriSeeker implements t94 {
    public final long dataSize;
    public final long durationUs;
    public final long[] positions;
    public final long[] timesUs;

    /**
     * Returns null when the frame count is not positive or entrySize is outside 1 to 4. A data
     * size that differs from inputLength is only logged.
     */
    @Nullable
    public static VbriSeeker parse(long inputLength, long position, xo2.a header, j33 frame) {
        long tableEntry;
        frame.V(10);
        int frameCount = frame.q();
        if (frameCount <= 0) {
            return null;
        }
        long durationUs = r45.b1(frameCount, header.d >= 32000 ? 1152000000L : 576000000L, header.d);
        int entryCount = frame.N();
        int scale = frame.N();
        int entrySize = frame.N();
        frame.V(2);
        // Table positions are clamped to at least this value.
        long minPosition = position + header.c;
        long[] timesUs = new long[entryCount];
        long[] positions = new long[entryCount];
        int i = 0;
        while (i < entryCount) {
            // Times are evenly spaced: 4 entries over 8,000,000 us give 0, 2,000,000, 4,000,000
            // and 6,000,000.
            timesUs[i] = (i * durationUs) / entryCount;
            positions[i] = Math.max(position, minPosition);
            if (entrySize != 1) {
                if (entrySize != 2) {
                    if (entrySize != 3) {
                        if (entrySize != 4) {
                            return null;
                        }
                        tableEntry = frame.L();
                    } else {
                        tableEntry = frame.K();
                    }
                } else {
                    tableEntry = frame.N();
                }
            } else {
                tableEntry = frame.H();
            }
            // After the loop, position is the end of the data and becomes dataSize.
            position += tableEntry * scale;
            i++;
        }
        if (inputLength != -1 && inputLength != position) {
            xu1.j("VbriSeeker", "VBRI data size mismatch: " + inputLength + ", " + position);
        }
        return new VbriSeeker(timesUs, positions, durationUs, position);
    }

    @Override
    public long c() {
        return this.dataSize;
    }

    @Override
    public long i() {
        return this.durationUs;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public long e(long position) {
        return this.timesUs[r45.l(this.positions, position, true, true)];
    }

    @Override
    public q94.a h(long timeUs) {
        long[] times = this.timesUs;
        int index = r45.l(times, timeUs, true, true);
        s94 seekPoint = new s94(times[index], this.positions[index]);
        // A point at or after timeUs, or the last entry, is returned alone; otherwise it is paired
        // with the next entry.
        if (seekPoint.a >= timeUs || index == times.length - 1) {
            return new q94.a(seekPoint);
        }
        int i = index + 1;
        return new q94.a(seekPoint, new s94(times[i], this.positions[i]));
    }

    public VbriSeeker(long[] timesUs, long[] positions, long durationUs, long dataSize) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.durationUs = durationUs;
        this.dataSize = dataSize;
    }
}
