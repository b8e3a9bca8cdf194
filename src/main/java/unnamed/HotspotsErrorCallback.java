/*
 * Logs a failed field-list request's message under the tag "SelectFieldDialog"; it holds no state,
 * so the one INSTANCE can be reused.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

public final class HotspotsErrorCallback implements Consumer {
    public static final HotspotsErrorCallback INSTANCE = new HotspotsErrorCallback();

    public final void onHotspotsError(Throwable throwable) {
        Logger.errorFormat("SelectFieldDialog", "getFieldList", throwable.getMessage());
    }

    @Override
    public void accept(Object t) {
        this.onHotspotsError((Throwable) t);
    }


}
