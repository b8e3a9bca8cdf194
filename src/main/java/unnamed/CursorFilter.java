package unnamed;

import android.database.Cursor;
import android.widget.Filter;

/**
 * <p>Subclass of {@link Filter} that performs filtering on a {@link Cursor}.
 * A {@link CursorFilter} delegates the work back to the
 * {@link CursorFilter.FilterCallbacks}.</p>
 */
public class CursorFilter extends Filter {
    /**
     * Every filtering step is delegated to these callbacks; they must be set before the filter
     * runs.
     */
    public FilterCallbacks callbacks;

    public interface FilterCallbacks {
        /**
         * @return the current Cursor
         */
        Cursor getCursor();

        /**
         * Converts a cursor to a CharSequence
         *
         * @param cursor the cursor to be converted
         * @return the resulting CharSequence
         */
        CharSequence convertToString(Cursor cursor);

        /**
         * Returns a new cursor with the results of the specified query.
         *
         * @param constraint the constraint to filter on
         * @return the new cursor containing results of the query
         */
        Cursor runQuery(CharSequence constraint);

        /**
         * Called when filtering produced a cursor other than the current one.
         *
         * @param cursor the new cursor
         */
        void changeCursor(Cursor cursor);
    }

    /**
     * Creates a new cursor filter.
     *
     * @param callbacks the filter callbacks
     */
    public CursorFilter(FilterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return callbacks.convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // Runs on the filter's worker thread, so runQuery must be safe to call off the main
        // thread.
        Cursor cursor = callbacks.runQuery(constraint);

        FilterResults results = new FilterResults();
        // A null cursor is reported as zero results with no value.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = callbacks.getCursor();

        // A null result or the same cursor as before leaves the current cursor in place;
        // changeCursor is called only for a new cursor.
        if (results.values != null && results.values != oldCursor) {
            callbacks.changeCursor((Cursor) results.values);
        }
    }
}
