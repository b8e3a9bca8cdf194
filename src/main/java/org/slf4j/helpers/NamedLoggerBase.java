/*
 * Abstract SLF4J Logger that holds only a logger name and leaves every logging call and level
 * check to subclasses. Each of the five levels declares ten overloads, with and without a Marker,
 * plus two isEnabled checks. Being Serializable, an instance is not restored as itself:
 * readResolve swaps it for the logger that LoggerFactory returns for the same name.
 */
package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

public abstract class NamedLoggerBase implements Logger, Serializable {


	/**
	 * Fixed so that the stream's class version check does not depend on a computed UID.
	 */
	public static final long serialVersionUID = 7535258609338176893L;

	/**
	 * No constructor here sets the name; a subclass must assign it, because getName and
	 * readResolve both rely on it.
	 */
	public String name;

	public abstract void debug(String msg);

	public abstract void debug(String format, Object arg);

	public abstract void debug(String format, Object arg1, Object arg2);

	public abstract void debug(String msg, Throwable t);

	public abstract void debug(String format, Object... arguments);

	public abstract void debug(Marker marker, String msg);

	public abstract void debug(Marker marker, String format, Object arg);

	public abstract void debug(Marker marker, String format, Object arg1, Object arg2);

	public abstract void debug(Marker marker, String msg, Throwable t);

	public abstract void debug(Marker marker, String format, Object... arguments);

	@Override
	public abstract void error(String msg);

	public abstract void error(String format, Object arg);

	public abstract void error(String format, Object arg1, Object arg2);

	@Override
	public abstract void error(String msg, Throwable t);

	public abstract void error(String format, Object... arguments);

	public abstract void error(Marker marker, String msg);

	public abstract void error(Marker marker, String format, Object arg);

	public abstract void error(Marker marker, String format, Object arg1, Object arg2);

	public abstract void error(Marker marker, String msg, Throwable t);

	public abstract void error(Marker marker, String format, Object... arguments);

	@Override
	public String getName() {
		return name;
	}

	public abstract void info(String msg);

	public abstract void info(String format, Object arg);

	public abstract void info(String format, Object arg1, Object arg2);

	public abstract void info(String msg, Throwable t);

	public abstract void info(String format, Object... arguments);

	public abstract void info(Marker marker, String msg);

	public abstract void info(Marker marker, String format, Object arg);

	public abstract void info(Marker marker, String format, Object arg1, Object arg2);

	public abstract void info(Marker marker, String msg, Throwable t);

	public abstract void info(Marker marker, String format, Object... arguments);

	/**
	 * Subclasses decide whether a level is enabled; callers can check these before building costly
	 * messages.
	 */
	public abstract boolean isDebugEnabled();

	public abstract boolean isDebugEnabled(Marker marker);

	public abstract boolean isErrorEnabled();

	public abstract boolean isErrorEnabled(Marker marker);

	public abstract boolean isInfoEnabled();

	public abstract boolean isInfoEnabled(Marker marker);

	@Override
	public abstract boolean isTraceEnabled();

	public abstract boolean isTraceEnabled(Marker marker);

	public abstract boolean isWarnEnabled();

	public abstract boolean isWarnEnabled(Marker marker);

	/**
	 * Deserialization hands back LoggerFactory's logger for this name, so the copy read from the
	 * stream is discarded and the caller shares whatever logger the factory returns.
	 */
	public Object readResolve() throws ObjectStreamException {
		// Calls getName rather than the field, so a subclass that overrides getName controls the
		// lookup.
		return LoggerFactory.getLogger(getName());
	}

	@Override
	public abstract void trace(String msg);

	@Override
	public abstract void trace(String format, Object arg);

	@Override
	public abstract void trace(String format, Object arg1, Object arg2);

	@Override
	public abstract void trace(String msg, Throwable t);

	public abstract void trace(String format, Object... arguments);

	public abstract void trace(Marker marker, String msg);

	public abstract void trace(Marker marker, String format, Object arg);

	public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

	public abstract void trace(Marker marker, String msg, Throwable t);

	public abstract void trace(Marker marker, String format, Object... arguments);

	/**
	 * warn is the last level; like the others it has plain, one-, two-, varargs and Throwable
	 * forms, each repeated with a Marker first.
	 */
	public abstract void warn(String msg);

	public abstract void warn(String format, Object arg);

	public abstract void warn(String format, Object arg1, Object arg2);

	public abstract void warn(String msg, Throwable t);

	public abstract void warn(String format, Object... arguments);

	public abstract void warn(Marker marker, String msg);

	public abstract void warn(Marker marker, String format, Object arg);

	public abstract void warn(Marker marker, String format, Object arg1, Object arg2);

	public abstract void warn(Marker marker, String msg, Throwable t);

	public abstract void warn(Marker marker, String format, Object... arguments);
}
