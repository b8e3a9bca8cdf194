/*
 * Wraps another ExtractorOutput and forwards reset and createSpan unchanged. attach instead hands
 * the delegate a SeekMap view that adds offsetUs to the position of both seek points. That view
 * leaves the seek point times, isSeekable and the duration as the original map reports them.
 */
package unnamed;

import androidx.media3.extractor.SeekPoint;
import androidx.media3.extractor.TrackOutput;

/**
 * 将转交给委托 {@link ExtractorOutput} 的 SeekMap 中各 SeekPoint 的 b 值加上固定偏移的实现类。
 */
public final class OffsetExtractor implements ExtractorOutput {

    public final long offsetUs;
    public final ExtractorOutput delegate;

    public OffsetExtractor(long offsetUs, ExtractorOutput delegate) {
        this.offsetUs = offsetUs;
        this.delegate = delegate;
    }

    //定义一个用于获取OffsetExtractor相关成员变量的函数
    public static long getOffsetUs(OffsetExtractor f) {
        return f.offsetUs;
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public TrackOutput createSpan(int id, int type) {
        return delegate.createSpan(id, type);
    }

    @Override
    public void attach(SeekMap seekMap) {
        // The anonymous map keeps a reference to seekMap and asks it on every call, so each answer
        // comes from the source map at the time of the call.
        delegate.attach(new SeekMap() {
            @Override
            public boolean isSeekable() {
                return seekMap.isSeekable();
            }

            /**
             * 返回原 SeekMap 的结果，两个 SeekPoint 的 b 值都加上偏移。
             */
            @Override
            public SeekPoints getSeekPoints(long timeUs) {
                final SeekPoints seekPoints = seekMap.getSeekPoints(timeUs);
                // Example: with offsetUs 1000 and source points at positions 0 and 4096, the
                // result holds positions 1000 and 5096 with the same timeUs values.
                return new SeekPoints(new SeekPoint(seekPoints.first.timeUs, seekPoints.first.position + getOffsetUs(OffsetExtractor.this)),
                        new SeekPoint(seekPoints.second.timeUs, seekPoints.second.position + getOffsetUs(OffsetExtractor.this)));
            }

            @Override
            public long getDurationUs() {
                return seekMap.getDurationUs();
            }
        });
    }
}
