/*
 * When the result code is "0", keeps only the fields with level 1 and opens a SelectFieldDialog
 * with them, using the binder's context and selection callback.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.FieldType;

import java.util.ArrayList;
import java.util.List;

public final class HotspotsCallback implements Consumer {
    public final AreasFocusBinder binder;

    public HotspotsCallback(AreasFocusBinder binder){
        this.binder = binder;
    }
    public final void onHotspotsLoaded(BaseResultEntity listBaseResultEntity) {
        if("0".equals(listBaseResultEntity.getCode())){
            List<FieldType> fieldList = (List)listBaseResultEntity.getData();
            List<FieldType> listTempData = new ArrayList();
            // A null or empty list still opens the dialog, just with no entries; any other result
            // code opens nothing.
            if (fieldList != null && fieldList.size() > 0) {
                int i = 0, size = fieldList.size();
                while (i < size) {
                    if (fieldList.get(i).getLevel() == 1) {
                        listTempData.add(fieldList.get(i));
                    }
                    i = i + 1;
                }
            }

            SelectFieldDialog selectFieldDialog = new SelectFieldDialog(AreasFocusBinder.getContext(binder), listTempData, AreasFocusBinder.getSubmitListener(binder));
            selectFieldDialog.show();

        }
    }

    @Override
    public void accept(Object t) {
        // Expects a BaseResultEntity; any other type fails the cast.
        this.onHotspotsLoaded((BaseResultEntity) t);
    }

}
