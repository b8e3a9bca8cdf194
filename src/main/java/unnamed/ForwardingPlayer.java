package unnamed;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.media3.exoplayer.ExoPlaybackException;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import androidx.media3.exoplayer.source.TrackGroupArray;

/**
 * Wraps a player and forwards almost every call unchanged. Timeline windows get the offset, seeks
 * are clamped to the known duration, and end of media is reported through endCallback.
 */
public final class ForwardingPlayer implements androidx.media3.exoplayer.f {
    public Function1 endCallback;
    public final androidx.media3.exoplayer.f delegate;

    @Override // androidx.media3.exoplayer.f
    public ExoPlaybackException l() {
        return this.delegate.l();
    }
    public final androidx.media3.common.o.d forwardingListener;
    public final long offsetMs;
    /**
     * Copy-on-write set: dispatch iterates over a snapshot, so a listener may add or remove
     * listeners while being called without a ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public ForwardingPlayer(androidx.media3.exoplayer.f realPlayer, long j) {
        Intrinsics.checkNotNullParameter(realPlayer, "realPlayer");
        this.delegate = realPlayer;
        this.offsetMs = j;
        // Kept in a field so that release() removes the same instance that was registered on the
        // real player.
        this.forwardingListener = new androidx.media3.common.o.d() {
            @Override // androidx.media3.common.o.d
            public void F(androidx.media3.common.o player, androidx.media3.common.o.c events) {
                Intrinsics.checkNotNullParameter(player, "player");
                Intrinsics.checkNotNullParameter(events, "events");
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((androidx.media3.common.o.d) it.next()).F(ForwardingPlayer.this, events);
                }
            }

            @Override // androidx.media3.common.o.d
            public void K(androidx.media3.common.s timeline, int reason) {
                Intrinsics.checkNotNullParameter(timeline, "timeline");
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((androidx.media3.common.o.d) it.next()).K(ForwardingPlayer.this.z0(), reason);
                }
            }

            @Override // androidx.media3.common.o.d
            public void t0(boolean isLoading) {
                // The default interface method runs first; then every loading change re-checks the
                // end position, which may invoke endCallback each time.
                androidx.media3.common.o.d.super.t0(isLoading);
                ForwardingPlayer.this.checkEndReached();
            }

            @Override // androidx.media3.common.o.d
            public void g0(boolean playWhenReady, int playbackState) {
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((androidx.media3.common.o.d) it.next()).g0(playWhenReady, playbackState);
                }
            }

            @Override // androidx.media3.common.o.d
            public void H(int playbackState) {
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((androidx.media3.common.o.d) it.next()).H(playbackState);
                }
                // Listeners are notified before endCallback runs, and the callback gets true for
                // state 4.
                if (playbackState == 4) {
                    Function1 endCallback = ForwardingPlayer.this.getEndCallback();
                    if (endCallback != null) {
                        endCallback.invoke(Boolean.TRUE);
                    }
                }
            }

            @Override // androidx.media3.common.o.d
            public void B(int playbackState) {
                Iterator it = ForwardingPlayer.this.listeners.iterator();
                while (it.hasNext()) {
                    ((androidx.media3.common.o.d) it.next()).B(playbackState);
                }
            }
        };
        // Registered last, after the forwarding listener field is set, so events from the delegate
        // reach this wrapper from now on.
        realPlayer.w0(this.forwardingListener);
    }

    public final Function1 getEndCallback() {
        return this.endCallback;
    }

    public final void setEndCallback(Function1 function1) {
        this.endCallback = function1;
    }

    /**
     * Does nothing while the duration is unknown. At or past the duration it calls a() on the
     * delegate and then reports true; otherwise it reports false.
     */
    public final void checkEndReached() {
        if (getValidDuration() <= 0) {
            return;
        }
        // The duration is read from the delegate again here, so a duration that changes between
        // calls is compared by its current value.
        if (this.delegate.L0() >= getValidDuration()) {
            this.delegate.a();
            Function1 function1 = this.endCallback;
            if (function1 != null) {
                function1.invoke(Boolean.TRUE);
                return;
            }
            return;
        }
        Function1 function12 = this.endCallback;
        if (function12 != null) {
            function12.invoke(Boolean.FALSE);
        }
    }

    /**
     * Returns the delegate duration in ms, or 0 when it is not positive or equals Long.MIN_VALUE +
     * 1. Callers treat 0 as "no known duration".
     */
    public final long getValidDuration() {
        Long duration = Long.valueOf(this.delegate.getDuration());
        if (duration.longValue() <= 0 || duration.longValue() == -9223372036854775807L) {
            duration = null;
        }
        if (duration != null) {
            return duration.longValue();
        }
        return 0L;
    }

    /**
     * Delegates everything to the wrapped timeline except window lookup, where the offset is
     * applied.
     */
    public final class OffsetTimeline extends androidx.media3.common.s {
        public final androidx.media3.common.s originalTimeline;

        public OffsetTimeline(androidx.media3.common.s originalTimeline) {
            Intrinsics.checkNotNullParameter(originalTimeline, "originalTimeline");
            this.originalTimeline = originalTimeline;
        }

        @Override // androidx.media3.common.s
        public int l(Object uid) {
            Intrinsics.checkNotNullParameter(uid, "uid");
            return this.originalTimeline.l(uid);
        }

        @Override // androidx.media3.common.s
        public androidx.media3.common.s.b q(int i, androidx.media3.common.s.b period, boolean z) {
            Intrinsics.checkNotNullParameter(period, "period");
            // The period object filled in by the wrapped timeline is returned unchanged.
            androidx.media3.common.s.b result = this.originalTimeline.q(i, period, z);
            Intrinsics.checkNotNullExpressionValue(result, "getPeriod(...)");
            return result;
        }

        @Override // androidx.media3.common.s
        public int s() {
            return this.originalTimeline.s();
        }

        @Override // androidx.media3.common.s
        public Object w(int i) {
            Object periodUid = this.originalTimeline.w(i);
            Intrinsics.checkNotNullExpressionValue(periodUid, "getUidOfPeriod(...)");
            return periodUid;
        }

        @Override // androidx.media3.common.s
        public androidx.media3.common.s.d y(int i, androidx.media3.common.s.d window, long j) {
            Intrinsics.checkNotNullParameter(window, "window");
            this.originalTimeline.y(i, window, j);
            // Only when the window's l flag is false, its n field is replaced by offsetMs in
            // microseconds. For example, 1500 ms becomes 1500000.
            if (!window.l) {
                window.n = Util.msToUs(ForwardingPlayer.this.offsetMs);
            }
            return window;
        }

        @Override // androidx.media3.common.s
        public int z() {
            return this.originalTimeline.z();
        }
    }

    @Override
    public long A() {
        return this.delegate.A();
    }

    @Override
    public boolean A0() {
        return this.delegate.A0();
    }

    @Override
    public int B() {
        return this.delegate.B();
    }

    @Override
    public void B0() {
        this.delegate.B0();
    }

    @Override
    public void C(TextureView textureView) {
        this.delegate.C(textureView);
    }

    @Override
    public boolean C0() {
        return this.delegate.C0();
    }

    @Override
    public androidx.media3.common.x D() {
        return this.delegate.D();
    }

    @Override
    public androidx.media3.common.v D0() {
        return this.delegate.D0();
    }

    @Override
    public void E() {
        this.delegate.E();
    }

    @Override
    public long E0() {
        return this.delegate.E0();
    }

    @Override
    public float F() {
        return this.delegate.F();
    }

    @Override
    public void F0(int newMaxSeekToPreviousPositionMs) {
        this.delegate.F0(newMaxSeekToPreviousPositionMs);
    }

    @Override
    public void G() {
        this.delegate.G();
    }

    @Override
    public void G0() {
        this.delegate.G0();
    }

    @Override
    public androidx.media3.common.b H() {
        return this.delegate.H();
    }

    @Override
    public void H0() {
        this.delegate.H0();
    }

    @Override
    public void I(List p0, boolean p1) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.I(p0, p1);
    }

    @Override
    public void I0(TextureView textureView) {
        this.delegate.I0(textureView);
    }

    @Override
    public androidx.media3.common.f J() {
        return this.delegate.J();
    }

    @Override
    public void J0() {
        this.delegate.J0();
    }

    @Override
    public void K() {
        this.delegate.K();
    }

    @Override
    public androidx.media3.common.l K0() {
        return this.delegate.K0();
    }

    @Override
    public void L(int p0, int p1) {
        this.delegate.L(p0, p1);
    }

    @Override
    public long L0() {
        return this.delegate.L0();
    }

    @Override
    public boolean M() {
        return this.delegate.M();
    }

    @Override
    public long M0() {
        return this.delegate.M0();
    }

    @Override
    public void N(int newMaxSeekToNextPositionMs) {
        this.delegate.N(newMaxSeekToNextPositionMs);
    }

    @Override
    public androidx.media3.common.k N0() {
        return this.delegate.N0();
    }

    @Override
    public int O() {
        return this.delegate.O();
    }

    @Override
    public androidx.media3.common.k O0(int p0) {
        return this.delegate.O0(p0);
    }

    @Override
    public void P(SurfaceView surfaceView) {
        this.delegate.P(surfaceView);
    }

    @Override
    public void P0(androidx.media3.common.b p0, boolean p1) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.P0(p0, p1);
    }

    @Override
    public void Q(int p0, int p1, List p2) {
        Intrinsics.checkNotNullParameter(p2, "p2");
        this.delegate.Q(p0, p1, p2);
    }

    @Override
    public boolean Q0() {
        return this.delegate.Q0();
    }

    @Override
    public void R(androidx.media3.common.l p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.R(p0);
    }

    @Override
    public int R0() {
        return this.delegate.R0();
    }

    @Override
    public void S(int newRepeatMode) {
        this.delegate.S(newRepeatMode);
    }

    @Override
    public boolean S0() {
        return this.delegate.S0();
    }

    @Override
    public TrackGroupArray T() {
        return this.delegate.T();
    }

    @Override
    public void T0(androidx.media3.exoplayer.source.i p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.T0(p0);
    }

    @Override
    public void U(int p0, int p1) {
        this.delegate.U(p0, p1);
    }

    @Override
    public boolean U0(int p0) {
        return this.delegate.U0(p0);
    }

    @Override
    public void V() {
        this.delegate.V();
    }

    @Override
    public boolean V0() {
        return this.delegate.V0();
    }

    @Override
    public void W(List p0, int p1, long p2) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.W(p0, p1, p2);
    }

    @Override
    public Looper W0() {
        return this.delegate.W0();
    }

    @Override
    public void X(boolean newShuffleModeEnabled) {
        this.delegate.X(newShuffleModeEnabled);
    }

    @Override
    public boolean X0() {
        return this.delegate.X0();
    }

    @Override
    public void Y(int p0) {
        this.delegate.Y(p0);
    }

    @Override
    public long Z() {
        return this.delegate.Z();
    }

    @Override
    public void a() {
        this.delegate.a();
    }

    @Override
    public long a0() {
        return this.delegate.a0();
    }

    @Override
    public int b() {
        return this.delegate.b();
    }

    @Override
    public void b0(int p0, List p1) {
        Intrinsics.checkNotNullParameter(p1, "p1");
        this.delegate.b0(p0, p1);
    }

    @Override
    public void c() {
        this.delegate.c();
    }

    @Override
    public long c0() {
        return this.delegate.c0();
    }

    @Override
    public void d(androidx.media3.common.n p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.d(p0);
    }

    @Override
    public void d0(androidx.media3.common.k mediaItem, boolean resetPosition) {
        Intrinsics.checkNotNullParameter(mediaItem, "p0");
        this.delegate.d0(mediaItem, resetPosition);
    }

    @Override
    public boolean e() {
        return this.delegate.e();
    }

    @Override
    public void e0(androidx.media3.common.k p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.e0(p0);
    }

    @Override
    public void f(int p0) {
        this.delegate.f(p0);
    }

    @Override
    public void f0() {
        this.delegate.f0();
    }

    @Override
    public int g() {
        return this.delegate.g();
    }

    @Override
    public void g0(int p0) {
        this.delegate.g0(p0);
    }

    @Override
    public long getDuration() {
        return this.delegate.getDuration();
    }

    @Override
    public androidx.media3.common.n h() {
        return this.delegate.h();
    }

    @Override
    public androidx.media3.common.w h0() {
        return this.delegate.h0();
    }

    @Override
    public void i(long j) {
        // Negative targets become 0. With a known duration, targets at or past it are clamped to
        // it; with duration 60000, a seek to 75000 goes to 60000. With no known duration there is
        // no upper limit.
        long position = j > 0 ? j : 0L;
        if (position >= getValidDuration() && getValidDuration() > 0) {
            position = getValidDuration();
        }
        this.delegate.i(position);
    }

    @Override
    public void i0(androidx.media3.common.k p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.i0(p0);
    }

    @Override
    public void j(float volume) {
        this.delegate.j(volume);
    }

    @Override
    public boolean j0() {
        return this.delegate.j0();
    }

    @Override
    public void k(float p0) {
        this.delegate.k(p0);
    }

    @Override
    public androidx.media3.common.l k0() {
        return this.delegate.k0();
    }

    @Override
    public boolean l0() {
        return this.delegate.l0();
    }

    @Override
    public int m() {
        return this.delegate.m();
    }

    @Override
    public void m0(androidx.media3.common.k p0, long p1) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.m0(p0, p1);
    }

    @Override
    public void n(Surface surface) {
        this.delegate.n(surface);
    }

    @Override
    public Event n0() {
        return this.delegate.n0();
    }

    @Override
    public boolean o() {
        return this.delegate.o();
    }

    @Override
    public void o0(androidx.media3.common.o.d p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.o0(p0);
    }

    @Override
    public long p() {
        return this.delegate.p();
    }

    @Override
    public int p0() {
        return this.delegate.p0();
    }

    @Override
    public void play() {
        this.delegate.play();
    }

    @Override
    public long q() {
        return this.delegate.q();
    }

    @Override
    public int q0() {
        return this.delegate.q0();
    }

    @Override
    public void r(int p0, long p1) {
        this.delegate.r(p0, p1);
    }

    @Override
    public void r0(boolean p0) {
        this.delegate.r0(p0);
    }

    @Override
    public void release() {
        // Only detaches this wrapper: the listener is removed, the set is cleared and the callback
        // is dropped. The delegate is not released here, so its owner must release it.
        this.delegate.o0(this.forwardingListener);
        this.listeners.clear();
        this.endCallback = null;
    }

    @Override
    public androidx.media3.common.o.b s() {
        return this.delegate.s();
    }

    @Override
    public void s0(androidx.media3.common.v p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.s0(p0);
    }

    @Override
    public void stop() {
        this.delegate.stop();
    }

    @Override
    public void t(boolean p0, int p1) {
        this.delegate.t(p0, p1);
    }

    @Override
    public void t0(SurfaceView surfaceView) {
        this.delegate.t0(surfaceView);
    }

    @Override
    public boolean u() {
        return this.delegate.u();
    }

    @Override
    public void u0(int p0, int p1) {
        this.delegate.u0(p0, p1);
    }

    @Override
    public void v() {
        this.delegate.v();
    }

    @Override
    public void v0(int p0, int p1, int p2) {
        this.delegate.v0(p0, p1, p2);
    }

    @Override
    public void w(boolean p0) {
        this.delegate.w(p0);
    }

    @Override
    public void w0(androidx.media3.common.o.d p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.w0(p0);
    }

    @Override
    public int x() {
        return this.delegate.x();
    }

    @Override
    public int x0() {
        return this.delegate.x0();
    }

    @Override
    public long y() {
        return this.delegate.y();
    }

    @Override
    public void y0(List p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.y0(p0);
    }

    @Override
    public void z(int p0, androidx.media3.common.k p1) {
        Intrinsics.checkNotNullParameter(p1, "p1");
        this.delegate.z(p0, p1);
    }

    @Override
    public androidx.media3.common.s z0() {
        // A new OffsetTimeline is built on every call, so two calls never return the same object.
        androidx.media3.common.s timeline = this.delegate.z0();
        Intrinsics.checkNotNullExpressionValue(timeline, "getCurrentTimeline(...)");
        return new OffsetTimeline(timeline);
    }
}
