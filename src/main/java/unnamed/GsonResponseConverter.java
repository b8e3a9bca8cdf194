/*
 * Retrofit response converter that reads the body into the configured Type with Gson and closes
 * the body. When the result is one of the two result-envelope types, it shows a dialog with the
 * code and message and passes the code to the error-code handler. It then returns the parsed
 * object no matter what the code is.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.net.ApiResponse;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;

public final class GsonResponseConverter implements Converter {

    public final Gson gson;
    public final Type type;

    public GsonResponseConverter(Gson gson, Type type) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(type, "type");
        this.gson = gson;
        this.type = type;
    }

    public Object parseBody(ResponseBody value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Gson reads the body as a character stream into the target type, so the whole body is
        // consumed before it is closed.
        Object result = gson.fromJson(value.charStream(), type);
        value.close();
        // Both response shapes carry a result code that is reported and handled the same way.
        if (result instanceof BaseResultEntity) {
            BaseResultEntity baseResultEntity = (BaseResultEntity) result;
            DialogHelper.showMessageDialog(baseResultEntity.getCode(), baseResultEntity.getMessage());
            ErrorCodeHandler.handleErrorCode(baseResultEntity.getCode());
        }
        // This check is a separate if rather than else-if, so the result is tested against both
        // envelope types in turn.
        if (result instanceof ApiResponse) {
            ApiResponse apiResponse = (ApiResponse) result;
            DialogHelper.showMessageDialog(apiResponse.code, apiResponse.message);
            ErrorCodeHandler.handleErrorCode(apiResponse.code);
        }
        // The dialog and error handling do not stop the result from being returned, so callers get
        // the object even for error codes.
        return result;
    }

    @Override
    public Object convert(Object value) {
        // Retrofit passes a ResponseBody here, and any other input fails with a
        // ClassCastException.
        return parseBody((ResponseBody) value);
    }
}
