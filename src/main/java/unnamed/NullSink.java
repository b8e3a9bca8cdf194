package unnamed;

/**
 * 丢弃所有写入数据的Sink实现。
 */
public final class NullSink implements ByteSink {
    @Override
    public void write(BufferSource source, long byteCount) {
        ParameterChecks.checkNotNull(source, "source");
        source.skip(byteCount);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public IoTimeout timeout() {
        return IoTimeout.NONE;
    }
}
