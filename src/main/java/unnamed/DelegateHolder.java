/*
 * Wraps a jlatexmath Atom and forwards box creation, left and right type queries and font lookup
 * to it. Two settings change what is forwarded: the wrapping flag marks a CharSymbol delegate as a
 * text symbol only for the createBox call, and a non-negative override value replaces both the
 * left and right types. setDelegate clears both settings, so they only apply to the delegate they
 * were set for.
 */
package unnamed;

import maximsblog.blogspot.com.jlatexmath.core.Atom;
import maximsblog.blogspot.com.jlatexmath.core.Box;
import maximsblog.blogspot.com.jlatexmath.core.CharFont;
import maximsblog.blogspot.com.jlatexmath.core.CharSymbol;
import maximsblog.blogspot.com.jlatexmath.core.Dummy;
import maximsblog.blogspot.com.jlatexmath.core.FixedCharAtom;
import maximsblog.blogspot.com.jlatexmath.core.Row;
import maximsblog.blogspot.com.jlatexmath.core.SpaceAtom;
import maximsblog.blogspot.com.jlatexmath.core.TeXEnvironment;
import maximsblog.blogspot.com.jlatexmath.core.TeXFont;

public class DelegateHolder {
    public Atom delegate;
    public boolean wrapped = false;
    public int overrideValue = -1;

    public DelegateHolder(Atom baseTransformation) {
        this.delegate = baseTransformation;
    }

    /**
     * Both settings are reset here so a flag or override chosen for the previous delegate does not
     * carry over to the new one.
     */
    public void setDelegate(FixedCharAtom delegate) {
        wrapped = false;
        overrideValue = -1;
        this.delegate = delegate;
    }

    /**
     * When wrapping is on, the delegate must be a CharSymbol, or the cast throws
     * ClassCastException. If createBox throws, removeMark is skipped.
     */
    public Box processRequest(TeXEnvironment request) {
        if (wrapped) {
            ((CharSymbol) delegate).markAsTextSymbol();
        }
        Box result = delegate.createBox(request);
        if (wrapped) {
            ((CharSymbol) delegate).removeMark();
        }

        return result;
    }

    public CharFont prepareSession(TeXFont request) {
        // Works only when the delegate is a CharSymbol; check isTrackingDelegate first.
        return ((CharSymbol) delegate).getCharFont(request);
    }

    // A negative override means the delegate's own value is used.
    public int getStartValue() {
        // Example: with override 3, both getStartValue and getEndValue return 3; with the default
        // -1, this returns the delegate's getLeftType.
        return overrideValue < 0 ? delegate.getLeftType() : overrideValue;
    }

    public int getEndValue() {
        return overrideValue < 0 ? delegate.getRightType() : overrideValue;
    }

    public boolean isTrackingDelegate() {
        return delegate instanceof CharSymbol;
    }

    public boolean isSpecialDelegate() {
        return delegate instanceof SpaceAtom;
    }

    /**
     * Stays on until setDelegate is called, and processRequest then needs a CharSymbol delegate.
     */
    public void enableWrapping() {
        wrapped = true;
    }

    public void linkTo(Dummy other) {
        // linkTo has an effect only when the delegate is a Row; for any other Atom nothing
        // happens.
        if (delegate instanceof Row) {
            Row selfParent = (Row) delegate;
            selfParent.setPreviousAtom(other);
        }
    }

    /**
     * Any negative value restores the delegate's own types; zero or above replaces both ends.
     */
    public void setOverrideValue(int value) {
        overrideValue = value;
    }
}
